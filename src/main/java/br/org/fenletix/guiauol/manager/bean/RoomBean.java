package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named room with its movies. The list starts empty, so addMovie works on a new bean.
 */
public class RoomBean implements Serializable {

	private static final long serialVersionUID = -1866735011916561527L;
	
	private String mName							= null;
	private List<MovieBean> mMovieList				= null;

	/**
	 * new instance
	 */
	public RoomBean() {
		mMovieList = new ArrayList<MovieBean>();
	}

	/**
	 * Get the name of the room
	 * @return Room name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Set the room name
	 * @param name Room name
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Get the movies for this room
	 * @return List of Movie
	 */
	public List<MovieBean> getMovieList() {
		// Returns the live list, not a copy.
		return mMovieList;
	}

	/**
	 * Set the movies for this room
	 * @param movieList MovieList
	 */
	public void setMovieList(List<MovieBean> movieList) {
		// Keeps the given reference. After passing null, addMovie throws NullPointerException.
		this.mMovieList = movieList;
	}
	
	/**
	 * Add a new Movie to this room
	 * @param movie Movie
	 */
	public void addMovie (MovieBean movie) {
		mMovieList.add(movie);
	}
}
