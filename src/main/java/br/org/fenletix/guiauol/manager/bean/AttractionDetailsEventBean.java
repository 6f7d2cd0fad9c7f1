package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsEventBean</code> class.</p>
 */
public class AttractionDetailsEventBean extends AttractionDetailsPlaceOrEventBean implements Serializable {

	/**
	 * Event details on top of the id, share URL and locals shared through the base class. Changing
	 * this number breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 429546974532399705L;
	
	private String mTitle = null;
	private String mSummary = null;
	private String mDirector = null;
	private String mGenre = null;
	private String mRank = null;
	/**
	 * Boxed, so it is null until set, unlike the primitive subject id of the address bean.
	 */
	private Long mSubjectID = null;
	private EventFeaturesBean mFeatures = new EventFeaturesBean();
	/**
	 * Stays -1 until a search-result position is set.
	 */
	private int mPositionIndex = -1;
	private List<String> mPictures = new ArrayList<String>();
	
	/**
	 * Returns the title.
	 * 
	 * @return the title.
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the title to set.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Returns the summary.
	 * 
	 * @return the summary.
	 */
	public String getSummary() {
		return mSummary;
	}

	/**
	 * Sets the summary.
	 * 
	 * @param summary the summary to set.
	 */
	public void setSummary(String summary) {
		mSummary = summary;
	}

	/**
	 * Returns the director.
	 * 
	 * @return the director.
	 */
	public String getDirector() {
		return mDirector;
	}

	/**
	 * Sets the director.
	 * 
	 * @param director the director to set.
	 */
	public void setDirector(String director) {
		this.mDirector = director;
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
	 * Returns the rank.
	 * 
	 * @return the rank.
	 */
	public String getRank() {
		return mRank;
	}

	/**
	 * Sets the rank.
	 * 
	 * @param rank the rank to set.
	 */
	public void setRank(String rank) {
		mRank = rank;
	}

	/**
	 * Returns the features.
	 * 
	 * @return the features.
	 */
	public EventFeaturesBean getFeatures() {
		return mFeatures;
	}

	/**
	 * Sets the features.
	 * 
	 * @param features the features to set.
	 */
	public void setFeatures(EventFeaturesBean features) {
		mFeatures = features;
	}
	
	/**
	 * Returns the pictures.
	 * 
	 * @return the pictures.
	 */
	public List<String> getPictures() {
		// Returns the live list, so changes made by the caller affect this bean.
		return mPictures;
	}
	
	/**
	 * Add the picture.
	 * 
	 * @param picture add the picture.
	 */
	public void addPicture(String picture) {
		// If the list was replaced by null through setPictures, the picture is silently dropped
		// instead of throwing.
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
		// Stores the caller's list itself rather than a copy, and later changes through either
		// reference are shared.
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
