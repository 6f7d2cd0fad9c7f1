/*
 * Holds a list of image beans, tracks which one is currently shown, steps forward and back from
 * it, and keeps bitmaps loaded only for images near the current one. Navigation uses each image's
 * getPhotoNumber() as its index in the list, so photo numbers must match positions 0 to size - 1.
 */
package br.org.fenletix.guiauol.slideshow;

import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.util.Log;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class Photos extends ArrayList<ImageBean> {

	private static final long serialVersionUID = -8265612956649838836L;
	
	private ImageBean mCurrentShowingImage;
	
	/**
	 * Copies the given list and makes the first image current. An empty list leaves no current
	 * image, so navigation returns false and preloading does nothing.
	 */
	public Photos(List<ImageBean> copyFrom) {
		super(copyFrom.size());
		this.addAll(copyFrom);
		
		if (this.size() > 0) {
			mCurrentShowingImage = this.get(0);
		}
	}
	
	public void setCurrentImageNumber(int number) {
		// Numbers outside 0 to size - 1 are ignored and the current image is kept.
		if (number >= 0 && number < this.size()) {
			mCurrentShowingImage = this.get(number);
		}
	}
	
	public ImageBean getCurrentImage() {
		return mCurrentShowingImage;
	}
	
	public boolean showPreviousImage() {
		boolean showPreviousImage = false;
		
		// Moves back only when the current number is 1 to size - 1; at 0 it returns false and
		// keeps the image.
		if (mCurrentShowingImage != null && 
				mCurrentShowingImage.getPhotoNumber() > 0 && mCurrentShowingImage.getPhotoNumber() < this.size()) {
			mCurrentShowingImage = this.get(mCurrentShowingImage.getPhotoNumber() - 1);
			showPreviousImage = true;
		}
		
		return showPreviousImage;
	}
	
	public boolean showNextImage() {
		boolean showNextImage = false;
		
		// Example with 5 photos: number 3 steps to 4, and number 4 returns false.
		if (mCurrentShowingImage != null && 
				mCurrentShowingImage.getPhotoNumber() >= 0 && mCurrentShowingImage.getPhotoNumber() < this.size() - 1) {
			mCurrentShowingImage = this.get(mCurrentShowingImage.getPhotoNumber() + 1);
			showNextImage = true;
		}
		
		return showNextImage;
	}
	
	public void preloadPhotos(AQuery androidQuery, int numberOfPhotosToLoadBeforeAndAfterCurrent) {
		if (mCurrentShowingImage != null) {
			for (ImageBean photo : this) {
				// Example: current 5 and distance 2 load photos 3 to 7 and clear any loaded bitmap
				// outside that range.
				if (Math.abs(mCurrentShowingImage.getPhotoNumber() - photo.getPhotoNumber()) <= 
						numberOfPhotosToLoadBeforeAndAfterCurrent) {
					if (!photo.bitmapImageIsLoaded()) {
						Log.d("Photos", "Loading Image " + photo.getPhotoNumber());
						photo.loadBitmapImage(androidQuery, null, false);
					}
				}
				else {
					if (photo.bitmapImageIsLoaded()) {
						Log.d("Photos", "Cleaning Image " + photo.getPhotoNumber());
						photo.clearBitmapImage(false);
					}
				}
			}
		}
	}

}
