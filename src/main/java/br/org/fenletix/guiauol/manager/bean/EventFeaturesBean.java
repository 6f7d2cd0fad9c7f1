/*
 * Holds descriptive details of an event as free text: stars, awards, duration, age rating and
 * staff. Each field starts null and is read and written only through its accessor, with no parsing
 * or validation.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;

public class EventFeaturesBean implements Serializable {

    private static final long serialVersionUID = 3456405262364333112L;

    /**
     * Kept as text like every other field here, so any rating format a caller stores is returned
     * unchanged.
     */
    private String mStars = null;

    private String mAwards = null;

    private String mDuration = null;

    private String mAgeRating = null;

    private String mStaff = null;

    public String getStars() {
        return mStars;
    }

    public void setStars(String mStars) {
        this.mStars = mStars;
    }

    public String getAwards() {
        return mAwards;
    }

    public void setAwards(String mAwards) {
        this.mAwards = mAwards;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String mDuration) {
        this.mDuration = mDuration;
    }

    public String getAgeRating() {
        return mAgeRating;
    }

    public void setAgeRating(String mAgeRating) {
        this.mAgeRating = mAgeRating;
    }

    public String getStaff() {
        return mStaff;
    }

    public void setStaff(String mStaff) {
        this.mStaff = mStaff;
    }

}
