/*
 * Shows a photo album one image at a time in an ImageSwitcher, with a caption panel, a credit line
 * and an "n de total" counter. The photos come from the launching intent, either as a list of URLs
 * or as a serialized album bean, and are wrapped in the inherited mPhotosList, whose current index
 * is the shared position for every part of the screen. The back and forward buttons, horizontal
 * swipes and a timed auto-show handler all move that index through showForwardPhoto or
 * showPreviousPhoto. Tapping the image or the fullscreen button opens SlideShowFullscreenActivity,
 * and the position it returns is shown here. The caption panel can expand to the full slideshow
 * height and collapse back to a fifth of the screen.
 */
package br.org.fenletix.guiauol;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.enums.ScreenOrientation;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAlbumBean;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsBaseMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUserActionsMetricsTrack;
import br.org.fenletix.guiauol.slideshow.ExpandCollapseAnimation;
import br.org.fenletix.guiauol.slideshow.Photos;
import br.org.fenletix.guiauol.slideshow.ReportAfterDrawTextView;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the switcher's view factory, the click and touch listener for its own controls, and the
 * after-draw listener of the caption text.
 */
public class ImageFullScreenActivity extends MainSlideshowActivity implements ViewSwitcher.ViewFactory,
        View.OnClickListener, View.OnTouchListener, ReportAfterDrawTextView.ReportAfterDrawTextViewListener {

    private static final String LOG_TAG = ImageFullScreenActivity.class.getSimpleName();

    /**
     * Minimum travel in MotionEvent pixels for a gesture to count as a swipe; anything shorter is
     * handled as a click.
     */
    public static final int MIN_DISTANCE = 100;
    /**
     * Preload range passed to preloadPhotos after each image is shown; onDestroy passes -1
     * instead.
     */
    public static final int PRELOAD_RANGE = 3;
    /**
     * Milliseconds between automatic advances while auto-show mode is on.
     */
    public static final int SHOW_DELAY = 3000;

    /**
     * Set in onSaveInstanceState so that onDestroy skips its final preload call when state was
     * saved first.
     */
    private boolean mChangedActivityOrientation;

    /**
     * Kept in a field so that isCollapsing can tell whether the last collapse animation is still
     * running.
     */
    ExpandCollapseAnimation mCollapseAnimation;
    private boolean mCollapsed;
    /**
     * Caption height in pixels when collapsed: 20% of the screen height, so a 1920-pixel display
     * gives 384.
     */
    private int mCollapsedHeight;

    private ScrollView mScrollView;
    private ReportAfterDrawTextView mSubtitleTextView;
    private TextView mCredit;
    private TextView mPages;

    private ImageSwitcher mImageFull = null;
    private RelativeLayout mSubtitleView = null;
    private ImageButton mNextButton;
    private ImageButton mPreviousButton;
    private ImageButton mPlayPauseButton;
    private ImageButton mFullscreenButton;
    private ImageButton mExpandCollapseButton;
    private boolean mAutoShowMode = false;
    /**
     * Coordinates of the last down and up touch events, written by SwipeController.
     */
    private float downX, downY, upX, upY;

    /**
     * Starting position, read from saved state or from the intent; afterwards mPhotosList holds
     * the live position.
     */
    private int mCurrentSelected = -1;
    /**
     * Set only when the intent carries "photo_list"; otherwise the album bean is used.
     */
    private List<String> mPhotosUrls;
    private List<ImageBean> mImageBeanList;
    private SwipeController mSwipeController;
    private AttractionDetailsAlbumBean mMovieAlbum = null;

    /**
     * Height of the slideshow view, measured on the first expand and cached for later ones; null
     * until then.
     */
    private Integer mParentViewHeight;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);

        mChangedActivityOrientation = false;

        mImageFull = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        // The factory must be set before any image is assigned, because the switcher builds its
        // two child ImageViews through makeView.
        mImageFull.setFactory(this);

        mPhotoLoading = (ProgressBar) findViewById(R.id.imageLoading);
        mPreviousButton = (ImageButton) findViewById(R.id.back);
        mNextButton = (ImageButton) findViewById(R.id.forward);
        mPlayPauseButton = (ImageButton) findViewById(R.id.play);
        mFullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        mSubtitleView = (RelativeLayout) findViewById(R.id.subtitle_fragment);
        mScrollView = (ScrollView) findViewById(R.id.slideshow_subtitle_scroll);
        mExpandCollapseButton = (ImageButton) findViewById(R.id.subtitle_expand_button);

        mSubtitleTextView = (ReportAfterDrawTextView) findViewById(R.id.text);
        mCredit = (TextView) findViewById(R.id.author_credit);
        mPages = (TextView) findViewById(R.id.pages);

        mPreviousButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mPlayPauseButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mImageFull.setOnTouchListener(this);
        mImageFull.setOnClickListener(this);
        mSubtitleTextView.setListener(this);
        mSubtitleView.setOnClickListener(null);
        // The caption panel gets the swipe handler too, so swipes over the caption also change the
        // photo.
        mSubtitleView.setOnTouchListener(this);

        // Saved state takes precedence over the intent for the position and the auto-show flag; a
        // fresh start leaves auto-show off.
        if (savedInstanceState != null) {
            mCurrentSelected = savedInstanceState.getInt("current_position");
            mAutoShowMode = savedInstanceState.getBoolean("auto_show_mode");

        } else {
            mCurrentSelected = getIntent().getIntExtra("current_position", 0);
        }
        mPhotosUrls = getIntent().getStringArrayListExtra("photo_list");
        mMovieAlbum = (AttractionDetailsAlbumBean) getIntent().getSerializableExtra("photo_bean");

        // A URL list takes precedence over the album bean when both extras are present.
        if (mPhotosUrls != null) {
            createBeanFromUrlList();
        } else if (mMovieAlbum != null) {
            final List<ImageBean> images = mImageBeanList = mMovieAlbum.getPhotoList();
            mPhotosList = new Photos(images);

            for (ImageBean b : images) {
                // Album beans receive this activity as their context, as the URL path does through
                // the ImageBean constructor.
                b.setmContext(this);
            }

        }

        mPhotosList.setCurrentImageNumber(mCurrentSelected);
        mSwipeController = new SwipeController();

        // The caption always starts collapsed, even after a recreation.
        mCollapsed = true;
        initialiseSubtitle();

        clearLayout();
        // The first image fades in; auto-show is toggled only afterwards, because its timer calls
        // showForwardPhoto on this list.
        loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.FADE, true);

        // this should be the last
        toogleShowMode(mAutoShowMode);
    }

    /**
     * Builds one ImageBean per URL, using the list index both as the string id and as the photo
     * number, so getPhotoNumber matches the list position. For example, the third URL becomes id
     * "2" with number 2.
     */
    private void createBeanFromUrlList() {
        final List<ImageBean> imageList = new ArrayList<ImageBean>();

        for (int i = 0; i < mPhotosUrls.size(); i++) {
            final ImageBean bean = new ImageBean(String.valueOf(i), i, this);
            bean.setPhotoUrl(mPhotosUrls.get(i));
            imageList.add(bean);
        }
        mPhotosList = new Photos(imageList);
    }

    @Override
    public View makeView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        ImageView view = (ImageView) inflater.inflate(R.layout.view_photo, mImageFull, false);
        setScaleTypeForImageView(view);

        return view;
    }

    @Override
    protected void onDestroy() {
        // On a final destroy, the list is asked to preload with -1 rather than PRELOAD_RANGE; this
        // is skipped when state was saved first.
        if ((mPhotosList != null) && !mChangedActivityOrientation) {
            mPhotosList.preloadPhotos(mAndroidQuery, -1);
        }
        // Drops any pending auto-advance message, so the handler does not fire after the activity
        // is gone.
        mAutoShow.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Save the activity state when it's going to stop.
     *
     * @param outState The Bundle into which the caller should place its saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(LOG_TAG, "onSaveInstanceState");
        mChangedActivityOrientation = true;
        outState.putBoolean("auto_show_mode", mAutoShowMode);
        // Saves the live photo number rather than mCurrentSelected, which only holds the starting
        // position.
        outState.putInt("current_position", mPhotosList.getCurrentImage().getPhotoNumber());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result.
        finish();
    }

    private void initialiseSubtitle() {
        // Uses the display height, not the view height, so the collapsed size does not depend on
        // layout having happened.
        DisplayMetrics metrics = UtilDisplay.getDisplayMetrics(this);
        // the height when collapsed
        mCollapsedHeight = (int) (metrics.heightPixels * 0.2);
        setViewHeight(mCollapsedHeight);
    }

    private void setViewHeight(int height) {
        // Assumes the caption panel sits in a RelativeLayout; setting the params again makes the
        // new height take effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSubtitleView.getLayoutParams();
        lp.height = height;
        mSubtitleView.setLayoutParams(lp);
    }

    public void setSubtitleContent() {
        // Does nothing until the photo list and its current image exist.
        if ((mPhotosList == null) || (mPhotosList.getCurrentImage() == null)) {
            return;
        }

        String stringTemp = mPhotosList.getCurrentImage().getLegend();

        // A legend that is null or only whitespace is treated as empty; otherwise it is rendered
        // as HTML.
        if ((stringTemp != null) && (stringTemp.trim().length() > 0)) {
            mSubtitleTextView.setText(Html.fromHtml(stringTemp));
            mSubtitleView.setVisibility(View.VISIBLE);
            // Translucent black (ARGB, with alpha 0xB8) behind the caption text.
            mSubtitleView.setBackgroundColor(0xB8000000);
        } else {
            // An empty legend clears the text and the background; the panel's visibility is left
            // as it was.
            mSubtitleTextView.setText("");
            mSubtitleView.setBackgroundDrawable(null);
        }

        stringTemp = mPhotosList.getCurrentImage().getCredit();

        // A null credit leaves the previous photo's credit text in place.
        if (stringTemp != null) {
            mCredit.setText(Html.fromHtml(stringTemp));
        }

        // Shows a 1-based counter: the int addition is evaluated before the string concatenation,
        // so photo number 0 of 12 displays "1 de 12".
        mPages.setText(mPhotosList.getCurrentImage().getPhotoNumber() + 1 + " de " + mPhotosList.size());
    }

    /**
     * Clear the image view
     */
    private void clearLayout() {
        // Passing a null photo clears the switcher's image.
        setPhoto(null, null);
    }

    /**
     * Set the photo on the layout
     *
     * @param photo
     *            The photo
     * @param anim
     *            Image animation, if null will not animate
     */
    public void setPhoto(ImageBean photo, TransictionAnimation anim) {

        if ((photo == null) || (this == null)) {
            setPhotoBitmap(null);
        } else {
            if (anim != null) {
                // Forward navigation uses LEFT_SCROLL, where the new image enters from the right;
                // backward navigation uses RIGHT_SCROLL, the mirror image.
                switch (anim) {
                    case FADE:
                        mImageFull.setInAnimation(FADE_IN);
                        mImageFull.setOutAnimation(FADE_OUT);

                        break;
                    case RIGHT_SCROLL:
                        mImageFull.setInAnimation(SLIDE_IN_LEFT);
                        mImageFull.setOutAnimation(SLIDE_OUT_RIGHT);

                        break;
                    case LEFT_SCROLL:
                        mImageFull.setInAnimation(SLIDE_IN_RIGHT);
                        mImageFull.setOutAnimation(SLIDE_OUT_LEFT);

                        break;
                    default:
                        break;
                }
            } else {
                // With no animation, the image switches instantly.
                mImageFull.setInAnimation(null);
                mImageFull.setOutAnimation(null);
            }

            // A bean whose bitmap is still null leaves the switcher empty.
            setPhotoBitmap(photo.getBitmapImage());
        }
    }

    private void setPhotoBitmap(Bitmap bitmap) {
        if (mImageFull != null) {
            if (bitmap == null) {
                mImageFull.setImageDrawable(null);
            } else {
                mImageFull.setImageDrawable(new BitmapDrawable(bitmap));
            }
        }
    }

    private void setScaleTypeForImageView(ImageView view) {
        // Landscape centres the image; portrait pins it to the top, leaving room below for the
        // caption.
        if (UtilDisplay.getScreenOrientation(this) == ScreenOrientation.LANDSCAPE) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.FIT_START);
        }
    }

    /**
     * Advances the list and, if a next photo exists, shows it sliding in from the right. Metrics
     * are sent only for manual navigation. The returned flag tells the auto-show handler when the
     * end of the album is reached.
     */
    private boolean showForwardPhoto() {
        boolean hasNextPhoto = mPhotosList.showNextImage();

        if (hasNextPhoto) {
            if (!mAutoShowMode) {
                sendMetrics();
            }
            loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.LEFT_SCROLL, true);
        }

        return hasNextPhoto;
    }

    /**
     * Mirror of showForwardPhoto: steps back if possible, with the image sliding in from the left.
     */
    private boolean showPreviousPhoto() {
        boolean hasPreviousPhoto = mPhotosList.showPreviousImage();
        if (hasPreviousPhoto) {
            if (!mAutoShowMode) {
                sendMetrics();
            }
            loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.RIGHT_SCROLL, true);
        }

        return hasPreviousPhoto;
    }

    @Override
    protected void showImage(ImageBean image, MainSlideshowActivity.TransictionAnimation anim) {
        setPhoto(image, anim);
        setSubtitleContent();
        mPhotosList.preloadPhotos(mAndroidQuery, PRELOAD_RANGE);
    }

    public void expandOrColapseClicked(View view) {
        expandOrCollapse();
    }

    /**
     * Enabling auto-show first removes any queued message 0, so repeated enabling never runs two
     * timers. Disabling removes nothing; a pending message is simply ignored, because the handler
     * checks mAutoShowMode. The play button shows pause while auto-show is on.
     */
    private void toogleShowMode(boolean autoShow) {
        mAutoShowMode = autoShow;
        Log.d(LOG_TAG, "toogleShowMode: " + mAutoShowMode);
        if (mAutoShowMode) {
            mAutoShow.removeMessages(0);
            mAutoShow.sendEmptyMessageDelayed(0, SHOW_DELAY);
        }
        if (mAutoShowMode) {
            mPlayPauseButton.setImageResource(R.drawable.pause_button);
        } else {
            mPlayPauseButton.setImageResource(R.drawable.play_button);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            toogleShowMode(false);
            showPreviousPhoto();
        }
        if (v.getId() == R.id.forward) {
            toogleShowMode(false);
            showForwardPhoto();
        }
        if (v.getId() == R.id.play) {
            toogleShowMode(!mAutoShowMode);
        }
        if ((v.getId() == R.id.fullscreen) || (v.getId() == R.id.imageSwitcher)) {
            openFullScreen();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touch handling is delegated to the swipe controller.
        return mSwipeController.onTouch(v, event);
    }

    /**
     * Turns a down/up touch pair into a swipe or a click. Only the horizontal distance decides: a
     * distance of 100 pixels or less becomes performClick on the touched view.
     */
    private class SwipeController implements View.OnTouchListener {

        /*
         * (non-Javadoc)
         *
         * @see android.view.View.OnTouchListener#onTouch(android.view.View,
         * android.view.MotionEvent)
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // Consuming ACTION_DOWN is required to receive the matching ACTION_UP.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();
                    upY = event.getY();

                    // A positive deltaX means the finger moved left. For example, down at x=500
                    // and up at x=300 gives 200, which is over 100, so the album moves to the next
                    // photo.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // swipe horizontal?
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // left or right
                        if (deltaX < 0) {
                            this.onLeftToRightSwipe(v);
                            return true;
                        }
                        if (deltaX > 0) {
                            this.onRightToLeftSwipe(v);
                            return true;
                        }
                    } else {
                        Log.d(LOG_TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);

                        // Routes a short tap to the view's click handling; on the image switcher,
                        // this opens full screen.
                        return v.performClick();
                    }
                    // swipe vertical?
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            this.onTopToBottomSwipe(v);
                            return true;
                        }
                        if (deltaY > 0) {
                            this.onBottomToTopSwipe(v);
                            return true;
                        }
                    } else {
                        Log.d(LOG_TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);

                        return v.performClick();
                    }

                    break;
                }
            }
            // Move, cancel and other actions are not consumed.
            return false;
        }

        /**
         * A right-to-left swipe stops auto-show and goes forward.
         */
        private void onRightToLeftSwipe(View v) {
            Log.d(LOG_TAG, "RightToLeftSwipe!");

            toogleShowMode(false);
            showForwardPhoto();
        }

        /**
         * A left-to-right swipe stops auto-show and goes back.
         */
        private void onLeftToRightSwipe(View v) {
            Log.d(LOG_TAG, "LeftToRightSwipe!");

            toogleShowMode(false);
            showPreviousPhoto();
        }

        private void onTopToBottomSwipe(View v) {
            Log.d(LOG_TAG, "onTopToBottomSwipe!");
        }

        private void onBottomToTopSwipe(View v) {
            Log.d(LOG_TAG, "onBottomToTopSwipe!");
        }
    }

    /**
     * Auto-show timer, bound to the thread that created the activity. Each message 0 advances one
     * photo and schedules the next after SHOW_DELAY; when no next photo exists, auto-show is
     * switched off and the play icon returns.
     */
    private Handler mAutoShow = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mAutoShowMode) {
                boolean hasNextPhoto = showForwardPhoto();
                if (hasNextPhoto) {
                    sendEmptyMessageDelayed(0, SHOW_DELAY);
                } else {
                    toogleShowMode(false);
                }
            }
        }
    };

    /**
     * Toggles the caption between its two heights according to mCollapsed.
     */
    public void expandOrCollapse() {
        if (mCollapsed) {
            expand();
        } else {
            collapse();
        }
    }

    private void expand() {
        // Measured only once; later expansions reuse the cached height even if the layout changes.
        if (mParentViewHeight == null) {
            View parentView = findViewById(R.id.slideshow_view);
            mParentViewHeight = parentView.getHeight();
        }
        // Expands over 500 ms to the full height of the slideshow view, then swaps the button to
        // the collapse icon.
        ExpandCollapseAnimation expandAnimation = new ExpandCollapseAnimation(mSubtitleView, mParentViewHeight,
                ExpandCollapseAnimation.Type.EXPAND);
        expandAnimation.setDuration(500);
        mSubtitleView.startAnimation(expandAnimation);
        ImageButton button = (ImageButton) findViewById(R.id.subtitle_expand_button);
        button.setImageResource(R.drawable.subtitle_collapse);

        mCollapsed = false;

    }

    private void collapse() {
        // Collapses over 400 ms back to the collapsed height, which was computed in
        // initialiseSubtitle.
        mCollapseAnimation = new ExpandCollapseAnimation(mSubtitleView, mCollapsedHeight,
                ExpandCollapseAnimation.Type.COLLAPSE);
        mCollapseAnimation.setDuration(400);
        mSubtitleView.startAnimation(mCollapseAnimation);
        ImageButton button = (ImageButton) findViewById(R.id.subtitle_expand_button);
        button.setImageResource(R.drawable.subtitle_expand);

        // Set right away, before the animation ends, which is why afterDraw also checks
        // isCollapsing.
        mCollapsed = true;
    }

    @Override
    public void afterDraw() {
        if (mCollapsed && !isCollapsing()) {
            if (isSubtitleExceedsScrollLimits()) {
                mExpandCollapseButton.setVisibility(View.VISIBLE);
            } else {
                mExpandCollapseButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @return true if the subtitle exceeds the scrollview limit, false otherwise
     */
    public boolean isSubtitleExceedsScrollLimits() {
        return mSubtitleTextView.getHeight() > mScrollView.getHeight();
    }

    public boolean isCollapsing() {
        // True only while a collapse animation exists and has not ended.
        return (mCollapseAnimation != null) && !mCollapseAnimation.hasEnded();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult");

        // Request code 1 matches openFullScreen; the returned position becomes current and fades
        // in.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            int currentPosition = data.getIntExtra("current_position", 0);
            mPhotosList.setCurrentImageNumber(currentPosition);
            loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.FADE, false);
        }
    }

    /**
     * Hands the whole photo list, the current photo number and the attraction details to the
     * fullscreen screen. overridePendingTransition(0, 0) suppresses the window transition.
     */
    private void openFullScreen() {
        Intent intent = new Intent(this, SlideShowFullscreenActivity.class);
        intent.putExtra("photo_bean", mPhotosList);
        intent.putExtra("current_position", mPhotosList.getCurrentImage().getPhotoNumber());
        intent.putExtra("attraction_name", mAttractionName);
        intent.putExtra("attraction_category", mAttractionCategory);
        intent.putExtra("gallery_name", mGalleryName);
        intent.putExtra("is_attraction_unit", mIsAttractionUnit);

        startActivityForResult(intent, 1);
        this.overridePendingTransition(0, 0);
    }

    /**
     * Sends a CHANGE_PHOTO action; the track class depends on whether the album belongs to an
     * attraction unit.
     */
    private void sendMetrics() {
        if (mIsAttractionUnit) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUnitUserActionsMetricsTrack(
                    AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));
        } else {
            UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(
                    AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));
        }
    }
}
