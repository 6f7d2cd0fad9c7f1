package br.org.fenletix.guiauol.manager.bean;

/**
 * Name, id, category and repository of a theme, plus its rating bean. Everything defaults to null.
 */
public class ThemeBean {

	private String themeName 				    = null;
	private String themeId 					    = null;
	private String themeRepository 			    = null;
	private String themeCat 				    = null;
	private ThemeRatingBean ratingId 			= null;



	/**
	 * @return the themeName
	 */
	public String getThemeName() {
		return themeName;
	}

	/**
	 * @param themeName the themeName to set
	 */
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	/**
	 * @return the themeId
	 */
	public String getThemeId() {
		return themeId;
	}

	/**
	 * @param themeId the themeId to set
	 */
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	/**
	 * @return the themeRepository
	 */
	public String getThemeRepository() {
		return themeRepository;
	}

	/**
	 * @param themeRepository the themeRepository to set
	 */
	public void setThemeRepository(String themeRepository) {
		this.themeRepository = themeRepository;
	}

	/**
	 * @return the themeCat
	 */
	public String getThemeCat() {
		return themeCat;
	}

	/**
	 * @param themeCat the themeCat to set
	 */
	public void setThemeCat(String themeCat) {
		this.themeCat = themeCat;
	}

	public ThemeRatingBean getRatingId() {

		return ratingId;
	}

	public void setRatingId(ThemeRatingBean ratingId) {

		this.ratingId = ratingId;
	}

	public String toString(){
		// String concatenation prints a null field as "null", including an unset ratingId.
		String toRet = "Name= ["+themeName+"] Id=["+themeId+"] Cat=["+themeCat+"] Rep= ["+themeRepository+"] "+ratingId;

		return toRet;
	}
}
