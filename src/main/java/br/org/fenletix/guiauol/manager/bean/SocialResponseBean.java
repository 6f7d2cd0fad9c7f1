/*
 * Mutable holder for a social response: code, error, SN number, social token, auth type,
 * new-session flag and response type, each with its own setter and getter. Nothing is validated,
 * and fields never set read back as 0, null or false, so a caller cannot tell an unset code from a
 * code of 0.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class SocialResponseBean implements Serializable {


	private static final long serialVersionUID = -2391469751523490671L;

	private int mCode;
	private String mError;
	private int mSN;
	private String mSocialToken;
	private String mSocialAuthType;
	private boolean mNewSession;
	private String mSocialResponseType;


	public SocialResponseBean() {		
	}

	public void setCode(int code)
	{
		this.mCode = code;
	}

	public void setError(String error)
	{
		this.mError = error;		
	}	

	public void setSN(int sn)
	{
		this.mSN = sn;
	}	

	public void setSocialToken(String socialToken) {
		this.mSocialToken = socialToken;
	}

	public void setSocialAuthType(String type)
	{
		this.mSocialAuthType = type;
	}	

	public void setNewSession(boolean isNewSession)
	{
		this.mNewSession = isNewSession;
	}	

	public void setSocialResponseType(String responceType)
	{
		this.mSocialResponseType = responceType;
	}	


	public int getCode() {
		return mCode;
	}	

	public String getError() {

		return mError;
	}	

	public int getSN() {
		return mSN;
	}	


	public String getSocialToken() {
		return mSocialToken;
	}


	public String getSocialAuthType() {
		return mSocialAuthType;
	}	

	public boolean isNewSession() {

		return mNewSession;
	}	

	public String getSocialResponseType() {

		return mSocialResponseType;
	}	

}
