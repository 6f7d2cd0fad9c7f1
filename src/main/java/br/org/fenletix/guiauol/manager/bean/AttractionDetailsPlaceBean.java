package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsPlaceBean</code> class.</p>
 */
public class AttractionDetailsPlaceBean extends AttractionDetailsPlaceOrEventBean implements Serializable {
	
	/**
	 * Place details on top of the id, share URL and locals shared through the base class. Changing
	 * this number breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = -3031730067249398368L;

	private String mName = null;
	private String mDescription = null;
	private String mGenre = null;
	/**
	 * Kept as text and not scaled, unlike the average rating of the address bean.
	 */
	private String mRating = null;
	private List<String> mPictures = new ArrayList<String>();
	/**
	 * Stays -1 until a search-result position is set.
	 */
	private int mPositionIndex = -1;
	/**
	 * Boxed, so null means no subject id has been set.
	 */
	private Long mSubjectID = null;
	
	/**
	 * Returns the name.
	 * 
	 * @return the name.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name the name to set.
	 */
	public void setName(String name) {
		mName = name;
	}
	
	/**
	 * Returns the description.
	 * 
	 * @return the description.
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description the description to set.
	 */
	public void setDescription(String description) {
		mDescription = description;
	}

	/**
	 * Returns the genre.
	 * 
	 * @return the genre.
	 */
	public String getGenre() {
		return mGenre;
	}

	/**
	 * Sets the genre.
	 * 
	 * @param genre the genre to set.
	 */
	public void setGenre(String genre) {
		mGenre = genre;
	}
	
	/**
	 * Returns the rating.
	 * 
	 * @return the rating.
	 */
	public String getRating() {
		return mRating;
	}

	/**
	 * Sets the rating.
	 * 
	 * @param rating the rating to set.
	 */
	public void setRating(String rating) {
		mRating = rating;
	}
	
	/**
	 * Returns the pictures.
	 * 
	 * @return the pictures.
	 */
	public List<String> getPictures() {
		return mPictures;
	}
	
	/**
	 * Add the picture.
	 * 
	 * @param picture add the picture.
	 */
	public void addPicture(String picture) {
		// Drops the picture without error if the list was set to null.
		if(mPictures != null){
			mPictures.add(picture);
		}
	}
	
	/**
	 * Sets the pictures.
	 * 
	 * @param pictures the list with pictures.
	 */
	public void setPictures(List<String> pictures) {
		// Keeps the caller's list itself, and null makes addPicture a no-op.
		mPictures = pictures;
	}
	
	/**
	 * Sets the position on the search results.
	 * 
	 * @param position the position to set.
	 */
	public void setPositionIndex(int position) {
		mPositionIndex = position;
	}
	
	/**
	 * Returns the position on the search results.
	 * 
	 * @return the position on the search results.
	 */
	public int getPositionIndex() {
		return mPositionIndex;
	}
	
	/**
	 * Returns the SubjectID.
	 * 
	 * @return the SubjectID.
	 */
	public Long getSubjectID() {
		return mSubjectID;
	}
	
	/**
	 * Sets the SubjectID.
	 * 
	 * @param id the SubjectID to set.
	 */
	public void setSubjectID(Long id) {
		mSubjectID = id;
	}
}
