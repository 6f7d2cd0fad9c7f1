/*
 * Describes a movie by id, title, director, genre and stars, and groups its screenings by date in
 * a map from a date string to a list of sessions. Equality and hashing use only the id, with null
 * allowed, so collections treat two beans with the same id as one movie.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieBean implements Serializable {

    private static final long serialVersionUID = 1143370755004381754L;

    private String mId = null;

    private String mTitle = null;

    private String mDirector = null;

    private String mGenre = null;

    private String mStars = null;

    /**
     * Stored as plain text and never compared or parsed here.
     */
    private String mUpdateTime = null;

    /**
     * Keyed by date text in a HashMap, so iteration order does not follow the dates.
     */
    private Map<String, List<MovieSessionBean>> mSessionMap = new HashMap<String, List<MovieSessionBean>>();

    public MovieBean() {
        super();
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDirector() {
        return mDirector;
    }

    public void setDirector(String mDirector) {
        this.mDirector = mDirector;
    }

    public String getGenre() {
        return mGenre;
    }

    public void setGenre(String mGenre) {
        this.mGenre = mGenre;
    }

    public String getStars() {
        return mStars;
    }

    public void setStars(String mStars) {
        this.mStars = mStars;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(String mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }

    public Map<String, List<MovieSessionBean>> getSessionMap() {
        return mSessionMap;
    }

    /**
     * Replaces the map by reference, so later addSession calls write into the caller's map.
     * Passing null makes addSession throw.
     */
    public void setSessionMap(Map<String, List<MovieSessionBean>> mSessionMap) {
        this.mSessionMap = mSessionMap;
    }

    /**
     * Putting a date that is already present replaces its whole session list instead of merging
     * the sessions.
     */
    public void addSession(String date, List<MovieSessionBean> session) {
        this.mSessionMap.put(date, session);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MovieBean) {
            MovieBean movie = (MovieBean) obj;
            // The check is null-safe. Two movies whose ids are both null are equal, and one null
            // id never equals a non-null id.
            if (this.mId == null ? movie.mId == null : this.mId.equals(movie.mId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: beans with the same id hash alike, and a null id hashes to 0.
        return mId == null ? 0 : mId.hashCode();
    }

}
