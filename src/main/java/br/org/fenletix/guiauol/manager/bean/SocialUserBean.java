package br.org.fenletix.guiauol.manager.bean;

import android.text.Html;

import java.io.Serializable;

/**
 * Holds a social user's profile and session fields. Apart from getUserName, every getter returns
 * exactly what was set. Strings default to null and booleans to false.
 */
public class SocialUserBean implements Serializable {

	private static final long serialVersionUID = 3162101956138443570L;

	private String mUserName;
	private String mAvatarUrl;
	private String mUserStatus;
	private String mUserRole;
	private String mProductGroupId;
	private String mThemeId;
	private String mGroupUserId;
	private String mCodProfileHash;
	/**
	 * Defaults to false until setReplyNotification is called.
	 */
	private boolean mReplyNotification;
	private String mCodProfile;
	private String mSocialId;
	private String mSource;
	private String mCreated;
	private String mModeration;
	private String mSocialNetwork;
	private String mUniqueId;
	/**
	 * Defaults to false, so a new bean counts as not logged in.
	 */
	private boolean mIsLogged;
	/**
	 * The token and signature are not transient, so they are written out together with the rest of
	 * the bean whenever it is serialized.
	 */
	private String mToken;
	private String mSignature;

	public SocialUserBean()
	{

	}

	/**
	 * Get the user group id
	 * 
	 * @return mGroupUserId
	 */
	public String getGroupUserId() {
		return mGroupUserId;
	}

	/**
	 * Set the user group id
	 * 
	 * @param groupUserId
	 */
	public void setGroupUserId(String groupUserId) {
		this.mGroupUserId = groupUserId;
	}

	/**
	 * 
	 * @return Profile Hash
	 */
	public String getCodProfileHash() {
		return mCodProfileHash;
	}

	/**
	 * 
	 * @param codProfileHash
	 */
	public void setCodProfileHash(String codProfileHash) {
		this.mCodProfileHash = codProfileHash;
	}

	/**
	 * @return the mUserName
	 */
	public String getUserName() {
		
		// Does not return the stored string as it is. The value is parsed as HTML every time, so
		// tags are dropped and entities are decoded: "A &amp; B" reads "A & B". As a result,
		// setUserName followed by getUserName is not always a round trip, and code that needs the
		// raw value cannot get it here.
		if (mUserName == null) {
			return null;
		}
		return  Html.fromHtml(mUserName).toString();
		
	}

	/**
	 * @param username the Username to set
	 */
	public void setUserName(String username) {
		// Stored raw, with any markup left in place until read.
		this.mUserName = username;
	}

	/**
	 * @return the AvatarUrl
	 */
	public String getAvatarUrl() {

		return mAvatarUrl;
	}

	/**
	 * @param avatarUrl
	 *            the AvatarUrl to set
	 */
	public void setAvatarUrl(String avatarUrl) {

		this.mAvatarUrl = avatarUrl;
	}

	/**
	 * @return the UserStatus
	 */
	public String getUserStatus() {

		return mUserStatus;
	}

	/**
	 * @param UserStatus
	 *            the UserStatus to set
	 */
	public void setUserStatus(String UserStatus) {

		this.mUserStatus = UserStatus;
	}

	/**
	 * @return the UserRole
	 */
	public String getUserRole() {

		return mUserRole;
	}

	/**
	 * @param UserRole
	 *            the UserRole to set
	 */
	public void setUserRole(String UserRole) {

		this.mUserRole = UserRole;
	}

	/**
	 * @return the ProductGroupId
	 */
	public String getProductGroupId() {

		return mProductGroupId;
	}

	/**
	 * @param ProductGroupId
	 *            the ProductGroupId to set
	 */
	public void setProductGroupId(String ProductGroupId) {

		this.mProductGroupId = ProductGroupId;
	}

	/**
	 * @return the ThemeId
	 */
	public String getThemeId() {

		return mThemeId;
	}

	/**
	 * @param ThemeId
	 *            the ThemeId to set
	 */
	public void setThemeId(String ThemeId) {

		this.mThemeId = ThemeId;
	}

	/**
	 * @return the ReplyNotification
	 */
	public boolean isReplyNotification() {

		return mReplyNotification;
	}

	/**
	 * @param ReplyNotification
	 *            the ReplyNotification to set
	 */
	public void setReplyNotification(boolean ReplyNotification) {

		this.mReplyNotification = ReplyNotification;
	}

	/**
	 * @return the CodProfile
	 */
	public String getCodProfile() {

		return mCodProfile;
	}

	/**
	 * @param CodProfile
	 *            the CodProfile to set
	 */
	public void setCodProfile(String CodProfile) {

		this.mCodProfile = CodProfile;
	}

	/**
	 * @return the SocialId
	 */
	public String getSocialId() {

		return mSocialId;
	}

	/**
	 * @param SocialId
	 *            the SocialId to set
	 */
	public void setSocialId(String SocialId) {

		this.mSocialId = SocialId;
	}

	/**
	 * @return the Source
	 */
	public String getSource() {

		return mSource;
	}

	/**
	 * @param Source
	 *            the Source to set
	 */
	public void setSource(String Source) {

		this.mSource = Source;
	}

	/**
	 * @return the Created
	 */
	public String getCreated() {

		return mCreated;
	}

	/**
	 * @param Created
	 *            the Created to set
	 */
	public void setCreated(String Created) {

		this.mCreated = Created;
	}

	/**
	 * @return the Moderation
	 */
	public String getModeration() {

		return mModeration;
	}

	/**
	 * @param Moderation
	 *            the Moderation to set
	 */
	public void setModeration(String Moderation) {

		this.mModeration = Moderation;
	}

	/**
	 * @return the SocialNetwork
	 */
	public String getSocialNetwork() {

		return mSocialNetwork;
	}

	/**
	 * @param SocialNetwork
	 *            the SocialNetwork to set
	 */
	public void setSocialNetwork(String SocialNetwork) {

		this.mSocialNetwork = SocialNetwork;
	}

	/**
	 * @return the UniqueId
	 */
	public String getUniqueId() {

		return mUniqueId;
	}
	
	/**
	 * @param UniqueId
	 *            the UniqueId to set
	 */
	public void setUniqueId(String UniqueId) {

		this.mUniqueId = UniqueId;
	}

	/**
	 * isLogged
	 * 
	 * @return true if user is logged and false if not
	 */
	public boolean isLogged() {
		return mIsLogged;
	}

	/**
	 * setIsLogged
	 * 
	 * @param isLogged
	 */
	public void setIsLogged(boolean isLogged) {
		mIsLogged = isLogged;
	}

	/**
	 * getToken
	 * 
	 * @return return user's token
	 */
	public String getToken() {
		return mToken;
	}

	/**
	 * setToken
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		this.mToken = token;
	}

	/**
	 * getSignature
	 * 
	 * @return user's signature
	 */
	public String getSignature() {
		return mSignature;
	}

	/**
	 * setSignature
	 * 
	 * @param sig
	 */
	public void setSignature(String sig) {
		this.mSignature = sig;
	}
}
