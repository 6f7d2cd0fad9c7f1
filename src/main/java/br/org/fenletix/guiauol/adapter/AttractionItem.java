/*
 * Carries one attraction's list data as a serializable bean: titles, dates, rating, price, poster,
 * trailer, coordinates, comment count and picture. It also holds a list item type and an optional
 * header title. Equality and hash code rest only on the item id, so two items with the same id
 * count as equal in sets and maps whatever their other fields hold.
 */
package br.org.fenletix.guiauol.adapter;

import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;

import java.io.Serializable;

public class AttractionItem implements Serializable {

	private static final long serialVersionUID = 4586787074681640579L;

	private String mMainTitle = null;
	private String mSubtitle = null;
	private String mSimpleDescription = null;
	private long mItemId = 0;
	private String mDateUpdated = null;
	private String mNext = null;
	private boolean isMultipleAddress = false;
	private String mDistance = null;
	private AttractionType mType = null;
	private String mDebutDate = null;
	private boolean mUpcoming = false;
	/**
	 * New items default to a regular list entry until setItemType changes it.
	 */
	private Constants.ListItemType mItemType = Constants.ListItemType.LIST_ITEM;
	private String headerTitle = null;
	private String mPosterThumb = null;
	private float mRatingAverage = 0;
	private String mTrailerUrl = null;
	private float mAveragePrice = 0;
	private long mSubjectID = 0;
	private double mLatitude = 0d;
	private double mLongitude = 0d;
	private long mTotalComments;
	
	private String picture = null;
	
	public AttractionItem() {
		super();
	}

	/**
	 * Builds an item from its id, update date and next value, leaving every other field at its
	 * default.
	 */
	public AttractionItem(long itemId, String dateUpdated, String next) {
		super();
		this.mItemId = itemId;
		this.mDateUpdated = dateUpdated;
		this.mNext = next;
	}

	public String getMainTitle() {
		return mMainTitle;
	}

	public void setMainTitle(String title) {
		this.mMainTitle = title;
	}

	public String getSubtitle() {
		return mSubtitle;
	}

	public void setSubtitle(String subtitle) {
		this.mSubtitle = subtitle;
	}

	public String getSimpleDescription() {
		return mSimpleDescription;
	}

	public void setSimpleDescription(String desc) {
		this.mSimpleDescription = desc;
	}

	public long getItemId() {
		return mItemId;
	}

	public void setItemId(long itemId) {
		this.mItemId = itemId;
	}

	public String getDateUpdated() {
		return mDateUpdated;
	}

	public void setDateUpdated(String dateUpdated) {
		this.mDateUpdated = dateUpdated;
	}

	public boolean isMultipleAddress() {
		return isMultipleAddress;
	}

	public void setMultipleAddress(boolean isMultipleAddress) {
		this.isMultipleAddress = isMultipleAddress;
	}

	public AttractionType getType() {
		return mType;
	}

	public void setType(AttractionType type) {
		this.mType = type;
	}

	public String getDistance() {
		return mDistance;
	}

	public void setDistance(String distance) {
		this.mDistance = distance;
	}

	public String getNext() {
		return mNext;
	}

	public void setNext(String next) {
		this.mNext = next;
	}

	public String getDebutDate() {
		return mDebutDate;
	}

	public void setDebutDate(String debutDate) {
		this.mDebutDate = debutDate;
	}

	public boolean isUpcoming() {
		return mUpcoming;
	}

	public void setUpcoming(boolean upcoming) {
		this.mUpcoming = upcoming;
	}

	public String getPosterThumb() {
		return mPosterThumb;
	}

	public void setPosterThumb(String posterThumb) {
		this.mPosterThumb = posterThumb;
	}

	public float getRatingAverage() {
		// Stored rating is scaled down by 20
		float result = mRatingAverage;
		// For example, a stored 80 returns 4.0, and a stored 0 is returned unchanged as 0.
		if (result != 0.0) {
			result = mRatingAverage / 20;
		}
		return result;
	}

	/**
	 * Stores the raw value; getRatingAverage returns it divided by 20, so pass the unscaled figure
	 * here.
	 */
	public void setRatingAverage(float ratingAverage) {
		this.mRatingAverage = ratingAverage;
	}

	public String getTrailerUrl() {
		return mTrailerUrl;
	}

	public void setTrailerUrl(String trailerURL) {
		this.mTrailerUrl = trailerURL;
	}

	public void setItemType(Constants.ListItemType type) {
		this.mItemType = type;
	}

	public Constants.ListItemType getItemType() {
		return mItemType;
	}

	public String getHeaderTitle() {
		return headerTitle;
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
	}

	public float getAveragePrice() {
		return mAveragePrice;
	}

	public void setAveragePrice(float averagePrice) {
		this.mAveragePrice = averagePrice;
	}

	/**
	 * The primitive id is boxed on return, so the result is never null; an item whose subject id
	 * was never set returns 0.
	 */
	public Long getSubjectId() {
		return mSubjectID;
	}

	public void setSubjectId(long subjectId) {
		this.mSubjectID = subjectId;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double mLatitude) {
		this.mLatitude = mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double mLongitude) {
		this.mLongitude = mLongitude;
	}

	public long getTotalComments() {
		return mTotalComments;
	}

	public void setTotalComments(long totalComments) {
		this.mTotalComments = totalComments;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves; for id 5 the result
		// is 31 * 1 + 5 = 36.
		result = prime * result + (int) (mItemId ^ (mItemId >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the check uses instanceof, subclasses of AttractionItem also compare equal by
		// id.
		if (!(obj instanceof AttractionItem))
			return false;
		AttractionItem other = (AttractionItem) obj;
		// Only the id is compared, matching hashCode, so equal items always share a hash code.
		if (mItemId != other.mItemId)
			return false;
		return true;
	}

}
