package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>AttractionDetailsMovieBean</code> class.</p>
 */
public class AttractionDetailsMovieBean implements Serializable{

	/**
	 * Movie details together with the theaters showing it. Features and trailer are created up
	 * front, so their getters return non-null objects unless replaced with null. Changing this
	 * number breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = 8355017898929515890L;
	
	private String mId = null;
	/**
	 * Primitive, so it reads 0 until set rather than null as in the place and event beans.
	 */
	private long mSubjectId = 0;	
	private String mTitle = null;
	private String mGenre = null;
	private String mDirector = null;
	private String mStars = null;
	private String mRank = null;
	private String mShareUrl = null;
	private String mSummary = null;
	private String mReview = null;
	private String mAlbumUrl = null;
	private String mPosterUrl = null;
	private MovieFeaturesBean mFeatures = new MovieFeaturesBean();
	private MovieTrailerBean mTrailer = new MovieTrailerBean();
	/**
	 * Stays -1 until a search-result position is set.
	 */
	private int mPositionIndex = -1;
	/**
	 * Defaults to false and is read through istUpcoming.
	 */
	private boolean mUpcoming = false;
	/**
	 * Kept as the text given, with no date parsing here.
	 */
	private String mDebutDate = null;
	private List<TheaterBean> mTheaterList = new ArrayList<TheaterBean>();
	
	/**
	 * Returns the id.
	 * 
	 * @return the id.
	 */
	public String getId() {
		return mId;
	}
	
	/**
	 * Sets the id.
	 * 
	 * @param id the id to set.
	 */
	public void setId(String id) {
		mId = id;
	}
	
	/**
	 * Returns the title.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Sets the title.
	 * 
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}

	/**
	 * Returns the genre.
	 * 
	 * @return the genre
	 */
	public String getGenre() {
		return mGenre;
	}

	/**
	 * Sets the genre.
	 * 
	 * @param genre the genre to set
	 */
	public void setGenre(String genre) {
		this.mGenre = genre;
	}

	/**
	 * Returns the director.
	 * 
	 * @return the director
	 */
	public String getDirector() {
		return mDirector;
	}

	/**
	 * Sets the director.
	 * 
	 * @param director the director to set
	 */
	public void setDirector(String director) {
		this.mDirector = director;
	}

	/**
	 * Returns the stars.
	 * 
	 * @return the stars
	 */
	public String getStars() {
		return mStars;
	}

	/**
	 * Sets the stars.
	 * 
	 * @param stars the stars to set
	 */
	public void setStars(String stars) {
		this.mStars = stars;
	}
	
	/**
	 * Sets the debut date.
	 * 
	 * @param debutDate the debut date to set.
	 */
	public void setDebutDate(String debutDate){
		mDebutDate = debutDate;
	}
	
	/**
	 * Returns the debut date.
	 * 
	 * @return the debut date.
	 */
	public String getDebutDate(){
		return mDebutDate;
	}
	
	/**
	 * Is upcoming movie.
	 * 
	 * @return true/false if is upcoming movie.
	 */
	public boolean istUpcoming() {
		return mUpcoming;
	}
	
	/**
	 * Sets is upcoming movie.
	 * 
	 * @param upcoming the true/false value.
	 */
	public void setUpcoming(boolean upcoming) {
		this.mUpcoming = upcoming;
	}

	/**
	 * Returns the rank.
	 * 
	 * @return the rank
	 */
	public String getRank() {
		return mRank;
	}

	/**
	 * Sets the rank.
	 * 
	 * @param rank the rank to set
	 */
	public void setRank(String rank) {
		this.mRank = rank;
	}

	/**
	 * Returns the shareUrl.
	 * 
	 * @return the shareUrl
	 */
	public String getShareUrl() {
		return mShareUrl;
	}

	/**
	 * Sets the shareUrl.
	 * 
	 * @param shareUrl the shareUrl to set
	 */
	public void setShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}

	/**
	 * Returns the summary.
	 * 
	 * @return the summary
	 */
	public String getSummary() {
		return mSummary;
	}

	/**
	 * Sets the summary.
	 * 
	 * @param summary the summary to set
	 */
	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	/**
	 * Returns the review.
	 * 
	 * @return the review
	 */
	public String getReview() {
		return mReview;
	}

	/**
	 * Sets the review.
	 * 
	 * @param review the review to set
	 */
	public void setReview(String review) {
		this.mReview = review;
	}

	/**
	 * Returns the albumUrl.
	 * 
	 * @return the albumUrl
	 */
	public String getAlbumUrl() {
		return mAlbumUrl;
	}

	/**
	 * Sets the albumUrl.
	 * 
	 * @param albumUrl the albumUrl to set
	 */
	public void setAlbumUrl(String albumUrl) {
		// Removes every space character from the URL, so "a b.jpg" is stored as "ab.jpg". Tabs and
		// other whitespace are kept, and null is stored as null.
		this.mAlbumUrl = (albumUrl != null) ? albumUrl.replaceAll(" ", "") : albumUrl;
	}

	/**
	 * Returns the posterUrl.
	 * 
	 * @return the posterUrl
	 */
	public String getPosterUrl() {
		return mPosterUrl;
	}

	/**
	 * Sets the posterUrl.
	 * 
	 * @param posterUrl the posterUrl to set
	 */
	public void setPosterUrl(String posterUrl) {
		this.mPosterUrl = posterUrl;
	}

	/**
	 * Returns the features.
	 * 
	 * @return the features
	 */
	public MovieFeaturesBean getFeatures() {
		return mFeatures;
	}

	/**
	 * Sets the features.
	 * 
	 * @param features the features to set
	 */
	public void setFeatures(MovieFeaturesBean features) {
		this.mFeatures = features;
	}

	/**
	 * Returns the trailer.
	 * 
	 * @return the trailer
	 */
	public MovieTrailerBean getTrailer() {
		return mTrailer;
	}

	/**
	 * Sets the trailer.
	 * 
	 * @param trailer the trailer to set
	 */
	public void setTrailer(MovieTrailerBean trailer) {
		this.mTrailer = trailer;
	}
	
	/**
	 * Returns the theater list.
	 * 
	 * @return the theater list.
	 */
	public List<TheaterBean> getTheaterList() {
		// Returns the live list, so changes made by the caller affect this bean.
		return mTheaterList;
	}

	/**
	 * Sets the theaterList.
	 * 
	 * @param theaterList the theaterList to set.
	 */
	public void setTheaterList(List<TheaterBean> theaterList) {
		// Keeps the caller's list itself. After passing null, addTheater throws
		// NullPointerException.
		this.mTheaterList = theaterList;
	}
	
	/**
	 * Add theater in theaterList.
	 * 
	 * @param theater the theater to add.
	 */
	public void addTheater(TheaterBean theater){
		// There is no null check, so this throws NullPointerException when the theater list was
		// set to null.
		mTheaterList.add(theater);
		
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
	 * Returns the subject Id.
	 * 
	 * @return the subject Id.
	 */
	public long getSubjectId() {
		return mSubjectId;
	}
	
	/**
	 * Sets the subject Id.
	 * 
	 * @param subjectId the subjectId to set.
	 */
	public void setSubjectId(long subjectId) {
		this.mSubjectId = subjectId;
	}	
}
