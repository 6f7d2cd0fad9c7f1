package br.org.fenletix.guiauol.manager.bean;

/**
 * Every setter turns null into "". After the three-argument constructor the getters never return
 * null, but the no-argument constructor leaves all three fields null.
 */
public class ShareBean{
	private String mURL; //private instance variables
	private String mDescription;
	private String mTitle;

	/**
	 * new instance
	 */
	public ShareBean()
	{
	}

	/**
	 * new instance
	 * 
	 * @param title Title
	 * @param description Description
	 * @param url URL
	 */
	public ShareBean(String title, String description, String url)
	{
		// Goes through the setters so that null arguments become empty strings.
		this.setTitle(title);
		this.setDescription(description);
		this.setUrl(url);
	}

	/**
	 * get the URL
	 * 
	 * @return URL
	 */
	public String getUrl() {
		return mURL;
	}

	/**
	 * set the URL
	 * 
	 * @param url URL
	 */
	public void setUrl(String url) {
		if(url != null)
			this.mURL = url;
		else
			this.mURL = "";
	}	

	/**
	 * get the Description
	 * 
	 * @return Description
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * set the Description
	 * 
	 * @param description Description
	 */
	public void setDescription(String description) {
		if(description != null)
			this.mDescription = description;
		else
			this.mDescription = "";
	}	

	/**
	 * get the title
	 * 
	 * @return Title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * set the title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if(title != null)
			this.mTitle = title;
		else
			this.mTitle = "";
	}	

	@Override
	public String toString()
	{
		// Shows only the title.
		return "Title: " + this.getTitle();
	}

}
