package br.org.fenletix.guiauol.adapter;

import java.io.Serializable;

/**
 * 
 * Class that contains search item results. It is used for persistence.
 * 
 */
public class SearchItem implements Serializable {

    /**
     * Persisted instances are read back by this fixed id. Adding, removing or renaming fields
     * changes what older saved data can be read into. Keep the id unless old data should be
     * rejected.
     */
    private static final long serialVersionUID = 1L;

    private long              mId              = 0;

    private String            mNext            = null;

    private String            mCategory        = null;

    private String            mLabel           = null;

    private String            mDetails         = null;

    private double            mLatitude        = 0;

    private double            mLongitude       = 0;

    private boolean           mUpcoming        = false;

    private String            mPosterThumb     = null;

    /**
     * Stored boxed, but getRatingAverage unboxes it to long. A null passed to setRatingAverage
     * makes the getter throw NullPointerException.
     */
    private Long              mRatingAverage   = 0L;

    private String            mTrailerUrl      = null;

    private String            mAveragePrice    = null;

    /**
     * Leaves every field at its default: id 0, coordinates 0, not upcoming, rating 0, and the
     * strings null.
     */
    public SearchItem() {
        // Empty constructor
    }

    /**
     * The parameter order is category, details, label, which differs from the field order.
     * Swapping the last two compiles silently because both are Strings.
     */
    public SearchItem(long id, String category, String details, String label) {
        this.mId = id;
        this.mCategory = category;
        this.mLabel = label;
        this.mDetails = details;
    }

    /**
     * @return the id
     */
    public long getId() {
        return this.mId;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.mId = id;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return this.mCategory;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(String category) {
        this.mCategory = category;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.mLabel;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.mLabel = label;
    }

    /**
     * @return the next
     */
    public String getNext() {
        return this.mNext;
    }

    /**
     * @param next the next to set
     */
    public void setNext(String next) {
        this.mNext = next;
    }

    /**
     * @return the details
     */
    public String getDetails() {
        return this.mDetails;
    }

    /**
     * @param details the details to set
     */
    public void setDetails(String details) {
        this.mDetails = details;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return this.mLatitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return this.mLongitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }
    
    /**
     * Indicates if event is upcoming
     * @return true for upcoming event. false otherwise
     */
    public boolean isUpcoming(){
        return this.mUpcoming;
    }
    
    /**
     * Sets event as upcoming
     * @param upcoming true for upcoming. false otherwise
     */
    public void setUpcoming(boolean upcoming){
        this.mUpcoming = upcoming;
    }
    
    /**
     * Getter for the average price
     * @return the price string representation
     */
    public String getAveragePrice(){
        return this.mAveragePrice;
    }
    
    /**
     * Setter for the average price
     * @param averagePrice the price string representation
     */
    public void setAveragePrice(String averagePrice){
        this.mAveragePrice = averagePrice;
    }
    
    /**
     * Getter for poster thumb image
     * @return
     */
    public String getPosterThumb(){
        return this.mPosterThumb;
    }
    
    /**
     * Setter for poster thumb
     * @param poster
     */
    public void setPosterThumb(String poster){
        this.mPosterThumb = poster;
    }
    
    /**
     * Getter for rating average
     * @return the rating average
     */
    public long getRatingAverage(){
        return this.mRatingAverage;
    }
    
    /**
     * Setter for rating average
     * @param rating the rating average
     */
    public void setRatingAverage(Long rating){
        this.mRatingAverage = rating;
    }
    
    /**
     * Getter for trailer url
     * @return
     */
    public String getTrailerUrl(){
        return this.mTrailerUrl;
    }
    
    /**
     * Setter for trailer url
     * @param trailerURL
     */
    public void setTrailerUrl(String trailerURL){
        this.mTrailerUrl = trailerURL;
    }
}
