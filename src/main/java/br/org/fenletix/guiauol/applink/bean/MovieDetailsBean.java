package br.org.fenletix.guiauol.applink.bean;

/**
 * A movie picked in the car together with the theater that shows it. Filled when a choice of a
 * movie or theater list is picked and handed to MovieTheaterInfoAppLinkScreenStep.
 */
public class MovieDetailsBean {

	private String mMovieId = null;

	private String mMovieTitle = null;

	private String mTheaterName = null;

	private String mTheaterId = null;

	/**
	 * Coordinates default to 0, which the info step reads as "no coordinates".
	 */
	private double mTheaterLatitude = 0;

	private double mTheaterLongitude = 0;

	public String getMovieId() {
		return mMovieId;
	}

	public void setMovieId(String movieId) {
		mMovieId = movieId;
	}

	public String getMovieTitle() {
		return mMovieTitle;
	}

	public void setMovieTitle(String movieTitle) {
		mMovieTitle = movieTitle;
	}

	public String getTheaterName() {
		return mTheaterName;
	}

	public void setTheaterName(String theaterName) {
		mTheaterName = theaterName;
	}

	public String getTheaterId() {
		return mTheaterId;
	}

	public void setTheaterId(String theaterId) {
		mTheaterId = theaterId;
	}

	public double getTheaterLatitude() {
		return mTheaterLatitude;
	}

	public void setTheaterLatitude(double theaterLatitude) {
		mTheaterLatitude = theaterLatitude;
	}

	public double getTheaterLongitude() {
		return mTheaterLongitude;
	}

	public void setTheaterLongitude(double theaterLongitude) {
		mTheaterLongitude = theaterLongitude;
	}
}
