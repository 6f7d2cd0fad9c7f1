/*
 * Abstract base for the slideshow screens. onCreate builds an AQuery helper, sets the shared
 * AjaxCallback timeout, loads the six transition animations into static fields and reads the
 * attraction and gallery extras from the launching intent. Subclasses then call loadAndShowImage.
 * It shows the progress bar, may send a metrics track, and asks the ImageBean to load its bitmap.
 * The callback hides the progress bar and either hands the image to the subclass's showImage or
 * logs the error. Subclasses must assign mPhotoLoading and mPhotosList before the first load.
 */
package br.org.fenletix.guiauol;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.manager.PhotoLoadedCallback;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AlbumDetailsMetricsTrack;
import br.org.fenletix.guiauol.slideshow.Photos;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

public abstract class MainSlideshowActivity extends BaseActivity {

	public static final String EXTRA_PHOTO_BEAN = "photo_bean";
	public static final String EXTRA_CURRENT_POSITION = "current_position";
	public static final String EXTRA_PHOTO_LIST = "photo_list";
	public static final String EXTRA_AUTO_SHOW_MODE = "auto_show_mode";

	public static final String EXTRA_ATTRACTION_CATEGORY = "attraction_category";
	public static final String EXTRA_ATTRACTION_NAME = "attraction_name";
	public static final String EXTRA_GALLERY_NAME = "gallery_name";
	public static final String EXTRA_IS_ATTRACTION_UNIT = "is_attraction_unit";

	/**
	 * Applied through the static AjaxCallback.setTimeout, so it sets the AQuery request timeout
	 * for the whole process and not only for this screen.
	 */
	public static final int INITIAL_REQUEST_TIMEOUT = 10000; // milliseconds.
	public static final int FULLSCREEN_REQUEST = 1;
	public static enum TransictionAnimation { RIGHT_SCROLL, LEFT_SCROLL, FADE }
	
    /**
     * These are static, so every instance shares one set. Each onCreate reloads them with the new
     * activity as context, and subclasses attach their listeners after super.onCreate returns.
     */
    protected static Animation FADE_IN;
    protected static Animation FADE_OUT;
    protected static Animation SLIDE_IN_LEFT;
    protected static Animation 	SLIDE_OUT_RIGHT;
    protected static Animation SLIDE_IN_RIGHT;
    protected static Animation SLIDE_OUT_LEFT;

	private static final String TAG = MainSlideshowActivity.class.getSimpleName();

	protected AQuery mAndroidQuery;

	protected Photos mPhotosList;

	protected String mAttractionName;
	protected String mAttractionCategory;
	protected String mGalleryName;
	protected boolean mIsAttractionUnit;
	
	protected ProgressBar mPhotoLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mAndroidQuery = new AQuery(this);
		AjaxCallback.setTimeout(INITIAL_REQUEST_TIMEOUT);
		
        FADE_IN = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        FADE_OUT = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        SLIDE_IN_LEFT = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        SLIDE_OUT_RIGHT = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        SLIDE_IN_RIGHT = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        SLIDE_OUT_LEFT = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
		
		Intent intent = getIntent();
		
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle. Missing string keys come back as null, and the boolean defaults to false.
		mAttractionName = intent.getExtras().getString(EXTRA_ATTRACTION_NAME);
		mAttractionCategory = intent.getExtras().getString(EXTRA_ATTRACTION_CATEGORY);
		mGalleryName = intent.getExtras().getString(EXTRA_GALLERY_NAME);
		mIsAttractionUnit = intent.getExtras().getBoolean(EXTRA_IS_ATTRACTION_UNIT, false);
	}
	
	protected void loadAndShowImage(final ImageBean imageToLoad, final TransictionAnimation anim, boolean trackMetrics) {
		setLoadingStatus(true);
		
		// The track is sent only when requested and when both category and name are non-empty. The
		// position is one-based, so the image at index 0 is reported as 1. mPhotosList must
		// already be set when this runs.
		if (trackMetrics && UtilString.isStringNotEmpty(mAttractionCategory) && UtilString.isStringNotEmpty(mAttractionName)) {
			UOLMetricsTrackerManager.getInstance().sendTrack( new AlbumDetailsMetricsTrack(mAttractionCategory, mAttractionName, mPhotosList.indexOf(imageToLoad) + 1 ));
		}
		
		// Loading may finish later, so the progress bar stays visible until onPhotoLoaded or
		// onError runs.
		imageToLoad.loadBitmapImage(mAndroidQuery, new PhotoLoadedCallback() {
			
			@Override
			public void onPhotoLoaded(ImageBean image) {
				setLoadingStatus(false);
				showImage(image, anim);
			}
			
			@Override
			public void onError(ImageBean image, String error) {
				setLoadingStatus(false);
				Log.e(TAG, "ERROR \"" + error + "\" LOADING IMAGE: " + image.toString());
			}
		}, false);
	}
	
	/**
	 * mPhotoLoading is found by the subclass in its layout. It must be assigned before the first
	 * load, or this call throws a NullPointerException.
	 */
	protected void setLoadingStatus(boolean loadingStatus) {
		mPhotoLoading.setVisibility(loadingStatus ? ProgressBar.VISIBLE : ProgressBar.GONE);
	}

	/**
	 * Called with the loaded image and the animation given to loadAndShowImage; a null animation
	 * is passed through unchanged.
	 */
	protected abstract void showImage(ImageBean image, TransictionAnimation anim);

}
