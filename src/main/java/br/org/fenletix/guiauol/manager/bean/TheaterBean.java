/*
 * Mutable record for one theater: ids, name, a movies string, street address, coordinates, last
 * update text, rating, comment count and a map of session times by date. Setters store values
 * unchanged, and the one derived value is getRating, which rescales the stored rating on every
 * read.
 */
package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TheaterBean implements Serializable
{
	private static final long serialVersionUID 						= 9055564762617184623L;

	private String mId 												= null;

	private String mSubjectId 										= null;

	private double mRating 											= 0;

	private int mComments 											= 0;

	private String mName 											= null;

	private String mMovies 											= null;

	private String mStreet 											= null;

	private String mHouseNumber 									= null;

	private String mNeighborhood 									= null;

	private String mRegion 											= null;

	private String mPostalCode 										= null;

	/**
	 * Latitude and longitude start at 0, so a theater whose coordinates were never set reads as
	 * the point 0, 0 rather than as missing.
	 */
	private double mLatitude 										= 0;

	private double mLongitude 										= 0;

	private String mUpdateTime 										= null;

	/**
	 * Map with sessions for this theater
	 * key: Date, Value: List of Times
	 */
	private Map<String, Set<String>> mSessions 						= new HashMap<String, Set<String>> ();

	public String getId()
	{
		return mId;
	}

	public void setId(String id)
	{
		this.mId = id;
	}

	public String getName()
	{
		return mName;
	}

	public void setName(String name)
	{
		this.mName = name;
	}

	public String getMovies()
	{
		return mMovies;
	}

	public void setMovies(String movies)
	{
		this.mMovies = movies;
	}

	public String getStreet()
	{
		return mStreet;
	}

	public void setStreet(String street)
	{
		this.mStreet = street;
	}

	public String getHouseNumber()
	{
		return mHouseNumber;
	}

	public void setHouseNumber(String houseNumber)
	{
		this.mHouseNumber = houseNumber;
	}

	public String getNeighborhood()
	{
		return mNeighborhood;
	}

	public void setNeighborhood(String neighborhood)
	{
		this.mNeighborhood = neighborhood;
	}

	public String getRegion()
	{
		return mRegion;
	}

	public void setRegion(String region)
	{
		this.mRegion = region;
	}

	public String getPostalCode()
	{
		return mPostalCode;
	}

	public void setPostalCode(String postalCode)
	{
		this.mPostalCode = postalCode;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public void setLatitude(double latitude)
	{
		this.mLatitude = latitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public void setLongitude(double longitude)
	{
		this.mLongitude = longitude;
	}

	public String getUpdateTime()
	{
		return mUpdateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.mUpdateTime = updateTime;
	}

	public Map<String, Set<String>> getSessions()
	{
		return mSessions;
	}

	/**
	 * Replaces the whole map rather than merging, and passing null makes a later addSession throw
	 * NullPointerException.
	 */
	public void setSessions(Map<String, Set<String>> sessions)
	{
		this.mSessions = sessions;
	}

	public void addSession(String date, Set<String> times)
	{
		// A date already present has its set of times replaced, not merged, so two calls for the
		// same date leave only the set from the second call.
		mSessions.put(date, times);
	}

	public String getSubjectId()
	{
		return mSubjectId;
	}

	public void setSubjectId(String sujectId)
	{
		this.mSubjectId = sujectId;
	}

	public double getRating()
	{
		// Divides on read, not on write, so setRating(80) reads back as 4.0, and passing that
		// result back into setRating makes the next read give 0.2. An unset rating reads as 0.
		return mRating / 20;
	}

	public void setRating(double rating)
	{
		this.mRating = rating;
	}

	public int getComments()
	{
		return mComments;
	}

	public void setComments(int comments)
	{
		this.mComments = comments;
	}
}
