/*
 * Holds one postal address with its coordinates and the id of the subject it belongs to, as a
 * serializable bean with paired getters and setters. Text fields start null and coordinates start
 * at 0, so an item built with the empty constructor reports a location of (0, 0) until the
 * coordinates are set.
 */
package br.org.fenletix.guiauol.adapter;

import br.org.fenletix.guiauol.maps.bean.Point;

import java.io.Serializable;

public class AddressItem implements Serializable {

    private static final long serialVersionUID = 5375496812923816300L;

    private String mStreet = null;
    private String mNeighbourhood = null;
    private String mRegion = null;
    private String mCity = null;
    private String mState = null;
    private String mPostalCode = null;
    private double mLatitude = 0d;
    private double mLongitude = 0d;
    /**
     * Boxed so it can stay null after the empty constructor; the full constructor always sets it
     * because it takes a primitive long.
     */
    private Long mSubjectID = null;

    public AddressItem() {

    }

    public AddressItem(String mStreet, String mNeighbourhood, String mRegion,
            String mCity, String mState, String mPostalCode, double mLatitude,
            double mLongitude, long mSubjectID) {
        this.mCity = mCity;
        this.mNeighbourhood = mNeighbourhood;
        this.mPostalCode = mPostalCode;
        this.mRegion = mRegion;
        this.mState = mState;
        this.mStreet = mStreet;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        this.mSubjectID = mSubjectID;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String mStreet) {
        this.mStreet = mStreet;
    }

    public String getNeighborhood() {
        return mNeighbourhood;
    }

    public void setNeighborhood(String mNeighbourhood) {
        this.mNeighbourhood = mNeighbourhood;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public String getState() {
        return mState;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String mPostalCode) {
        this.mPostalCode = mPostalCode;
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

    /**
     * Builds a new Point from the current latitude and longitude on every call, so later setter
     * calls do not change a Point already returned.
     */
    public Point getLocation() {
        Point location = new Point(mLatitude, mLongitude);
        return location;
    }

    public Long getSubjectID() {
        return mSubjectID;
    }

    /**
     * Accepts null, unlike the constructor argument.
     */
    public void setSubjectID(Long mSubjectID) {
        this.mSubjectID = mSubjectID;
    }
}
