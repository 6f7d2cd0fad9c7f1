package br.org.fenletix.guiauol.manager.bean;

/**
 * The rating ids of a theme. The user rating id names the rating a user gives when commenting.
 */
public class ThemeRatingBean {

	private int mUser = 0;

	/**
	 * @return the id of the user rating
	 */
	public int getUser() {
		return mUser;
	}

	/**
	 * @param user - the id of the user rating
	 */
	public void setUser(int user) {
		this.mUser = user;
	}
}
