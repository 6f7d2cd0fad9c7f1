/*
 * Holds one entry of a place list: identity, category, label, details, coordinates, picture,
 * distance text, cost, rating and rating count, plus an item type and header title so the same
 * bean can also stand for a row that is not a place. The eight-argument constructor fills only the
 * descriptive fields, and the rest keep their defaults until set. Identity in equals and hashCode
 * rests on mId alone, so two beans with the same id match even if every other field differs.
 */
package br.org.fenletix.guiauol.manager.bean;

import br.org.fenletix.guiauol.constants.Constants;

import java.io.Serializable;

public class PlaceAroundBean implements Serializable {

	private static final long serialVersionUID = -5296668716121179047L;

	private Long mId								= null;
	private String mCategory						= null;
	private String mNext							= null;
	private String mLabel							= null;
	private String mDetails							= null;
	private Double mLatitude 						= null;
	private Double mLongitude 						= null;
	private String mPicture 						= null;
	private String distance 						= null;
	private float subjectID							= 0;
	private float averageCost						= 0;
	private float averageRating 					= 0;
    private int numRating							= 0;

    /**
     * Defaults to a plain list item, and no constructor sets it, so a row built for another role
     * must call setItemType.
     */
    private Constants.ListItemType mItemType		= Constants.ListItemType.LIST_ITEM;

    private String headerTitle			= null;

	public PlaceAroundBean() { }

	public PlaceAroundBean(Long id, String category, String next,String label, String details,
			Double latitude, Double longitude, String picture) {
		this.setId(id);
		this.setCategory(category);
		this.setNext(next);
		this.setLabel(label);
		this.setDetails(details);
		this.setLatitude(latitude);
		this.setLongitude(longitude);
		this.setPicture(picture);
	}

	public Long getId() {
		return mId;
	}
	public void setId(Long id) {
		this.mId = id;
	}
	public String getCategory() {
		return mCategory;
	}
	public void setCategory(String category) {
		this.mCategory = category;
	}
	public String getNext() {
		return mNext;
	}
	public void setNext(String next) {
		this.mNext = next;
	}
	public String getLabel() {
		return mLabel;
	}
	public void setLabel(String label) {
		this.mLabel = label;
	}
	public String getDetails() {
		return mDetails;
	}
	public void setDetails(String details) {
		this.mDetails = details;
	}
	public Double getLatitude() {
		return mLatitude;
	}
	public void setLatitude(Double latitude) {
		this.mLatitude = latitude;
	}
	public Double getLongitude() {
		return mLongitude;
	}
	public String getPicture()
	{
		return mPicture;
	}
	public void setLongitude(Double longitude) {
		this.mLongitude = longitude;
	}
	public void setPicture(String picture) {
		this.mPicture = picture;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * @return the AverageCost
	 */
	public float getAverageCost() {
		return averageCost;
	}

	/**
	 * @param averageCost
	 *            the AverageCost to set
	 */
	public void setAverageCost(float averageCost) {

		this.averageCost = averageCost;
	}

	/**
	 * @return the averageRating
	 */
	public float getAverageRating() {
		return averageRating;
	}

	/**
	 * @param averageRating the averageRating to set
	 */
	public void setAverageRating(float averageRating) {

        // Convert the rating received that goes from 0 to 100 to the range between 0 and 5
        if(averageRating != 0) {
            averageRating = averageRating / 20;
        }
		// The stored value is already on the 0 to 5 scale, so feeding getAverageRating back into
		// this setter divides again: 85 becomes 4.25, and 4.25 passed back becomes 0.2125.
		this.averageRating = averageRating;
	}

    /**
     * @return the NumRating
     */
    public int getNumRating() {

        return numRating;
    }

    /**
     * @param numRating
     *            the NumRating to set
     */
    public void setNumRating(int numRating) {

        this.numRating = numRating;
    }

	public float getSubjectID() {
		return subjectID;
	}

	public void setSubjectID(float subjectID) {
		this.subjectID = subjectID;
	}

    public Constants.ListItemType getItemType() {
        return mItemType;
    }

    public void setItemType(Constants.ListItemType itemType) {
        this.mItemType = itemType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id hashes as 0, giving 31 for the whole bean, which matches equals treating two
		// null ids as equal.
		result = prime * result + ((mId == null) ? 0 : mId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an instanceof test rather than a class comparison, so an instance of a subclass
		// with the same id also counts as equal.
		if (!(obj instanceof PlaceAroundBean))
			return false;
		PlaceAroundBean other = (PlaceAroundBean) obj;
		// Two beans that both lack an id are equal, so a hash set keeps only one of them.
		if (mId == null) {
			if (other.mId != null)
				return false;
		} else if (!mId.equals(other.mId))
			return false;
		return true;
	}

}
