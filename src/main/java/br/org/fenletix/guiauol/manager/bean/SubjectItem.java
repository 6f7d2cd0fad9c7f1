package br.org.fenletix.guiauol.manager.bean;

public class SubjectItem {

	private int 	themeId 			= 0;

	private String	themeRepository 	= null;

	private int 	total 				= 0;

	private double rating 				= 0;

	/**
	 * @return the themeId
	 */
	public int getThemeId() {

		return themeId;
	}

	/**
	 * @param themeId the themeId to set
	 */
	public void setThemeId(int themeId) {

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
	 * @return the total
	 */
	public int getTotal() {

		return total;
	}

	/**
	 * @param total the total to set
	 */
	public void setTotal(int total) {

		this.total = total;
	}

	/**
	 * @return the rating
	 */
	public double getRating() {

		double value = rating;

        // For average ratings that were not determined.
        if(value != 0) {
			// The stored value is on a 0 to 100 scale and is returned divided by 20, so 70 reads
			// as 3.5. setRating stores the raw value, so setRating(getRating()) is not a round
			// trip.
			value = value / 20;
		}

		return value;
	}
	
	/**
	 * @return the rating
	 */
	public float getRatingAsFloat() {
		
		// The same scaled rating as getRating, returned as a float: 70 gives 3.5f.
		String floatStr = Double.toString(getRating());
		
		return Float.parseFloat(floatStr);		
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(double rating) {

		this.rating = rating;
	}

}
