/*
 * Carries one comment for display: its id, text, moderation and message state, vote and rating
 * figures, author profile and social-network identity, the subject it belongs to, and its replies.
 * Replies are a list of the same type, so a thread forms a tree whose nodes point to their parent
 * through parentID. Equality and hashing use only commentId, so a refreshed copy of a comment
 * matches the one already held in a list or set. Every field is set through a setter, and no field
 * is derived from another.
 */
package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.enums.SocialNetworkType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentItemBean implements Serializable {

    private static final long serialVersionUID = -818501570431130670L;

    /**
     * Zero is both the default and a valid long, so two beans whose ids were never set compare
     * equal and share a hash code.
     */
    private long commentId = 0;
    /**
     * Stored as given, not copied, so changing the Date object afterwards also changes this
     * comment's date.
     */
    private Date creationDate = null;
    private String content = null;
    private String moderationStatus = null;
    /**
     * Zero is the default here; the class does not check that this id belongs to a comment in any
     * replies list.
     */
    private long parentID = 0;
    /**
     * hasChild, hasMoreChildren and replyCount are independent of the replies list, so a caller
     * that adds replies must also update these flags and the count.
     */
    private boolean hasChild = false;
    private long likeCount = 0;
    private boolean wasLiked = false; // If the user already liked this comment
    private long dislikeCount = 0;
    private String recommended = null;
    /**
     * This flag is not derived from ratingAverage. Callers should test it first, because 0 is also
     * the default average.
     */
    private boolean hasRating = false;
    private float ratingAverage = 0;
    private String ratingContent = null;
    private boolean hasMoreChildren = false;
    private int replyCount = 0;
    private String messageStatus = null;
    private String messageType = null;

    // User information
    private String idtGroupUser = null;
    private String codProfile = null;
    private String codProfileHash = null;
    private String nickName = null;
    private int userStatus = 0;
    private String avatar = null;

    private String socialUser = null;
    private SocialNetworkType socialNetwork = null;
    private String uniqueUserId = null;
    private String mediaContent = null;
    private long subjectId = 0;
    private String subjectURL = null;
    private String subjectTitle = null;

    /**
     * Starts as an empty list so getReplies can be appended to at once. setReplies swaps in the
     * caller's list by reference, and that list may be null.
     */
    private List<CommentItemBean> replies = new ArrayList<CommentItemBean>();

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModerationStatus() {
        return moderationStatus;
    }

    public void setModerationStatus(String moderationStatus) {
        this.moderationStatus = moderationStatus;
    }

    public long getParentID() {
        return parentID;
    }

    public void setParentID(long parentID) {
        this.parentID = parentID;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(long dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public boolean isHasRating() {
        return hasRating;
    }

    public void setHasRating(boolean hasRating) {
        this.hasRating = hasRating;
    }

    public float getRatingAverage() {
        return ratingAverage;
    }

    public void setRatingAverage(float ratingAverage) {
        this.ratingAverage = ratingAverage;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }

    public boolean isHasMoreChildren() {
        return hasMoreChildren;
    }

    public void setHasMoreChildren(boolean hasMoreChildren) {
        this.hasMoreChildren = hasMoreChildren;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getIdtGroupUser() {
        return idtGroupUser;
    }

    public void setIdtGroupUser(String idtGroupUser) {
        this.idtGroupUser = idtGroupUser;
    }

    public String getCodProfile() {
        return codProfile;
    }

    public void setCodProfile(String codProfile) {
        this.codProfile = codProfile;
    }

    public String getCodProfileHash() {
        return codProfileHash;
    }

    public void setCodProfileHash(String codProfileHash) {
        this.codProfileHash = codProfileHash;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSocialUser() {
        return socialUser;
    }

    public void setSocialUser(String socialUser) {
        this.socialUser = socialUser;
    }

    /**
     * The getter is spelled getSocialNetworks while the setter is setSocialNetwork, so code that
     * pairs accessors by name must use both spellings as they stand.
     */
    public SocialNetworkType getSocialNetworks() {
        return socialNetwork;
    }

    public void setSocialNetwork(SocialNetworkType socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    public String getUniqueUserId() {
        return uniqueUserId;
    }

    public void setUniqueUserId(String uniqueUserId) {
        this.uniqueUserId = uniqueUserId;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectURL() {
        return subjectURL;
    }

    public void setSubjectURL(String subjectURL) {
        this.subjectURL = subjectURL;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the id. For commentId 42 this is the hash of the string "42".
        // Equal ids therefore give equal hashes, as equals requires.
        return (String.valueOf(this.commentId)).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        // Only the id is compared. Content, counts and replies are ignored, so an edited copy
        // still equals the original.
        if (o != null && o instanceof CommentItemBean && ((CommentItemBean) o).commentId == this.commentId) {
            equals = true;
        }
        return equals;
    }

    @Override
    public String toString() {
        // A null content prints as the word null after the id, for example "42 - null".
        return this.commentId + " - " + this.content;
    }

    public List<CommentItemBean> getReplies() {
        return replies;
    }

    public void setReplies(List<CommentItemBean> replies) {
        this.replies = replies;
    }

    public boolean isWasLiked() {
        return wasLiked;
    }

    public void setWasLiked(boolean wasLiked) {
        this.wasLiked = wasLiked;
    }

}
