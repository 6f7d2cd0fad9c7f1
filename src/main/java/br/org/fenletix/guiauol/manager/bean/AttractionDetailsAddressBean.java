package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.util.UtilString;

import java.io.Serializable;

/**
 * <p><code>AttractionDetailsAddressBean</code> class.</p>
 */
public class AttractionDetailsAddressBean implements Serializable{

	/**
	 * Address of an attraction with its coordinates, comment count and rating. Identity in equals
	 * and hashCode rests only on the subject id. Changing this number makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2454937635927529272L;
	
	private String mStreet = null;
	private String mHouseNumber = null;
	private String mNeighborhood = null;
	private String mRegion = null;
	private String mCity = null;
	private String mState = null;
	private String mPostalCode = null;
	/**
	 * Latitude and longitude stay 0 until set, so an unset address yields a location at (0, 0).
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;
	private long mSubjectId = 0;
	private int mTotalComments = 0;
	private double mAverageRating = 0;
	
	/**
	 * Returns the street.
	 * 
	 * @return the street.
	 */
	public String getStreet() {
		return mStreet;
	}

	/**
	 * Sets the street.
	 * 
	 * @param street the street to set.
	 */
	public void setStreet(String street) {
		mStreet = street;
	}

	/**
	 * Returns the house number.
	 * 
	 * @return the house number.
	 */
	public String getHouseNumber() {
		return mHouseNumber;
	}

	/**
	 * Sets the house number.
	 * 
	 * @param houseNumber the house number to set.
	 */
	public void setHouseNumber(String houseNumber) {
		mHouseNumber = houseNumber;
	}

	/**
	 * Returns the neighborhood.
	 * 
	 * @return the neighborhood.
	 */
	public String getNeighborhood() {
		return mNeighborhood;
	}

	/**
	 * Sets the neighborhood.
	 * 
	 * @param neighborhood the neighborhood to set.
	 */
	public void setNeighborhood(String neighborhood) {
		mNeighborhood = neighborhood;
	}

	/**
	 * Returns the region.
	 * 
	 * @return the region.
	 */
	public String getRegion() {
		return mRegion;
	}

	/**
	 * Sets the region.
	 * 
	 * @param region the region to set.
	 */
	public void setRegion(String region) {
		mRegion = region;
	}

	/**
	 * Returns the city.
	 * 
	 * @return the city.
	 */
	public String getCity() {
		return mCity;
	}

	/**
	 * Sets the city.
	 * 
	 * @param city the city to set.
	 */
	public void setCity(String city) {
		mCity = city;
	}

	/**
	 * Returns the state.
	 * 
	 * @return the state.
	 */
	public String getState() {
		return mState;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state the state to set.
	 */
	public void setState(String state) {
		mState = state;
	}

	/**
	 * Returns the postal code.
	 * 
	 * @return the postal code.
	 */
	public String getPostalCode() {
		return mPostalCode;
	}

	/**
	 * Sets the postal code.
	 * 
	 * @param postalCode the postal code to set.
	 */
	public void setPostalCode(String postalCode) {
		mPostalCode = postalCode;
	}

	/**
	 * Returns the latitude.
	 * 
	 * @return the latitude.
	 */
	public double getLatitude() {
		return mLatitude;
	}

	/**
	 * Sets the latitude.
	 * 
	 * @param latitude the latitude to set.
	 */
	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	/**
	 * Returns the longitude.
	 * 
	 * @return the longitude.
	 */
	public double getLongitude() {
		return mLongitude;
	}

	/**
	 * Sets the longitude.
	 * 
	 * @param longitude the longitude to set.
	 */
	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}
	
	/**
	 * Returns the location.
	 * 
	 * @return the location
	 */
	public Point getLocation() {
		// A new Point is built on every call from the current coordinates, so later setter calls
		// do not reach points already handed out.
		Point location = new Point(mLatitude,mLongitude);
		return location;
	}

	/**
	 * Sets the total comments.
	 * 
	 * @param totalComments the totalComments to set
	 */
	public void setTotalComments(int totalComments) {
		this.mTotalComments = totalComments;
	}

	/**
	 * Returns the total comments.
	 * 
	 * @return the total comments
	 */
	public int getTotalComments() {
		return mTotalComments;
	}
	
	/**
	 * Sets the average rating.
	 * 
	 * @param averageRating the averageRating to set
	 */
	public void setAverageRating(double averageRating) {
		this.mAverageRating = averageRating;
	}

	/**
	 * Returns the average rating.
	 * 
	 * @return the average rating
	 */
	public int getAverageRating() {
		// The cast applies before the division, so the stored rating is truncated to an int and
		// then integer-divided by 20. For example, 87.5 becomes 87 and then 4, and any rating
		// below 20 gives 0.
		return (int)mAverageRating/20;
	}
	
	/**
	 * Returns the subject id.
	 * 
	 * @return the subject id
	 */
	public long getSubjectId() {
		return mSubjectId;
	}

	/**
	 * Sets the subject id.
	 * 
	 * @param subjectId the subject id to set
	 */
	public void setSubjectId(long subjectId) {
		this.mSubjectId = subjectId;
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
				
		// Parts are joined in the order street, neighborhood, city. A separator is added only when
		// text already precedes the part: ", " before the neighborhood and " - " before the city.
		if (mStreet != null && UtilString.isStringNotEmpty(mStreet)) {
			str.append(mStreet);
		}
		if (mNeighborhood != null && UtilString.isStringNotEmpty(mNeighborhood)) {
			if (UtilString.isStringNotEmpty(str.toString())) {
				str.append(", ");
			}
			str.append(mNeighborhood);
		}
		if (mCity != null && UtilString.isStringNotEmpty(mCity)) {
			if (UtilString.isStringNotEmpty(str.toString())) {
				str.append(" - ");
			}
			str.append(mCity);
		}

		return str.toString();
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Hashes only the subject id, matching equals. The long is folded into an int by xoring
		// its high and low halves, so for subject id 5 the result is 31 * 1 + 5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (mSubjectId ^ (mSubjectId >>> 32));
		return result;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof AttractionDetailsAddressBean))
			return false;
		AttractionDetailsAddressBean other = (AttractionDetailsAddressBean) obj;
		// Two addresses with the same subject id are equal even if every other field differs, so a
		// HashSet or HashMap keeps only one of them.
		if (mSubjectId != other.mSubjectId)
			return false;
		return true;
	}
}
