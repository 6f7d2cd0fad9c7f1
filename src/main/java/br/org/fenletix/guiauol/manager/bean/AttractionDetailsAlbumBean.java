package br.org.fenletix.guiauol.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo album of an attraction: its title and its photos in album order. It is passed between
 * screens as an Intent extra, so it is Serializable.
 */
public class AttractionDetailsAlbumBean implements Serializable {

	private static final long serialVersionUID = -2926385815394786812L;

	private String mTitle = null;
	private List<ImageBean> mPhotoList = new ArrayList<ImageBean>();

	/**
	 * @return the album title, or null when the album has none
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * Appends a photo to the end of the album.
	 * 
	 * @param photo - the photo to add
	 */
	public void addPhoto(ImageBean photo) {
		mPhotoList.add(photo);
	}

	/**
	 * @return the live list of photos, in the order they were added
	 */
	public List<ImageBean> getPhotoList() {
		return mPhotoList;
	}
}
