/*
 * Full-screen photo viewer built on MainSlideshowActivity. onCreate reads the photo list and
 * starting position from the intent or saved state, wires the static transition animations and
 * loads the first photo with a fade. Touches on the zoomable image go first to SwipeController,
 * which at normal scale turns horizontal swipes into previous or next navigation, and then to
 * ZoomController, which fades the zoom buttons in and hides them two seconds after the last
 * interaction. Each image change plays an out animation whose end starts the matching in
 * animation, and the in animation's start swaps in the current photo's bitmap. The current photo
 * number is saved across recreation and returned to the caller on back.
 */
package br.org.fenletix.guiauol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.ZoomControls;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsBaseMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUserActionsMetricsTrack;
import br.org.fenletix.guiauol.slideshow.Photos;
import br.org.fenletix.guiauol.util.Log;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;
import java.util.List;

public class SlideShowFullscreenActivity extends MainSlideshowActivity implements View.OnTouchListener {
	
	private static final String LOG_TAG = SlideShowFullscreenActivity.class.getSimpleName();
	
	private ImageViewTouch mImageZoomView;

	private ZoomControls mZoomButtons;

	/**
	 * Touch coordinates kept between calls of SwipeController.onTouch; only the last ACTION_DOWN
	 * position carries over to the next event.
	 */
	private float downX, downY, upX, upY;
	/**
	 * Minimum travel, in the same units as MotionEvent.getX and getY, that counts as a swipe.
	 */
	static final int MIN_DISTANCE = 100;

	private SwipeController mSwipeController;
	private ZoomController mZoomController;
	
	/**
	 * Declared again in this class, so sendMetrics reads this field, which onCreate fills from
	 * EXTRA_IS_ATTRACTION_UNIT. The base class's field of the same name is set separately in
	 * super.onCreate.
	 */
	protected boolean mIsAttractionUnit;

	/**
	 * Initiate the screen elements.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_slideshow_fullscreen);

		mZoomButtons = (ZoomControls) findViewById(R.id.zoomControl);
		mImageZoomView = (ImageViewTouch) findViewById(R.id.zoomPage);
		mPhotoLoading = (ProgressBar) findViewById(R.id.imageLoading);
		
		// ZoomController's constructor attaches click listeners to mZoomButtons, so it must be
		// built after findViewById has assigned that field.
		mSwipeController = new SwipeController();
		mZoomController = new ZoomController();
		
		// One listener serves both controllers; onTouch below decides how the event is split
		// between them.
		mImageZoomView.setOnTouchListener(this);

		Intent bundle = getIntent();

		// Recupera a posicao da Unit, que sera lida pela MainActivity.
		// Lista de Units (fotos), passadas como parametros da Activity.
		int currentPosition=0;
		
		if (bundle!=null){
			@SuppressWarnings("unchecked")
			List<ImageBean> images = (ArrayList<ImageBean>) bundle.getSerializableExtra(EXTRA_PHOTO_BEAN);
			currentPosition = bundle.getIntExtra(EXTRA_CURRENT_POSITION, 0);
			mPhotosList = new Photos(images);
			
			mIsAttractionUnit = bundle.getBooleanExtra(EXTRA_IS_ATTRACTION_UNIT, false);
		}

		// Caso a Activity seja recriada, utiliza a posicao atual informada na
		// base.
		currentPosition = (savedInstanceState != null) ? savedInstanceState.getInt(EXTRA_CURRENT_POSITION) : currentPosition ;

		// A recreated activity takes the number stored by onSaveInstanceState instead of the
		// intent's position. With a list, the position is applied, the animations are wired and
		// the zoom buttons are hidden before the first load. Without one, the screen closes with
		// RESULT_CANCELED.
		if (mPhotosList != null) { 
			mPhotosList.setCurrentImageNumber(currentPosition);

			Log.d(LOG_TAG, "PAGE: " + mPhotosList.getCurrentImage().getPhotoNumber());
			
			// Listeners must be attached before startSlideShow, since the first load plays
			// FADE_OUT and relies on its end listener to start FADE_IN.
			loadAnimations();
			mZoomButtons.setVisibility(View.INVISIBLE);
			
			startSlideShow();
		} else {
			// TODO: Mensagem de erro aqui.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaches the drawable and then calls the view's own clear and dispose. The null check
		// covers a destroy that happens before the view was found.
		if (mImageZoomView != null) {
			mImageZoomView.setImageDrawable(null);
			mImageZoomView.clear();
			mImageZoomView.dispose();
		}
	}

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity;
		// overridePendingTransition(0, 0) then turns off the closing animation.
		setResult(RESULT_OK, getResult());
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}
	
    private void loadAnimations() {
    	// Each out animation only chains to its in animation when it ends. Each in animation, as
    	// it starts, resets the zoom to 1.0 and sets the bitmap of mPhotosList's current image
    	// rather than the image passed to showImage, so the photo shown follows the list position
    	// at that moment. These listeners replace any set earlier on the shared static animations.
    	FADE_IN.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	mImageZoomView.zoomTo(1.0f, 100f); // Dessa forma, é possível centralizar a imagem.
            	mImageZoomView.setImageBitmap(mPhotosList.getCurrentImage().getBitmapImage(), null, -1, -1);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) { }
        });
    	
    	FADE_OUT.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) { }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            	mImageZoomView.startAnimation(FADE_IN);
            }
        });
        
    	// Animation listeners para adicionar o efeito de troca de imagens ao pressionar os botões laterais.
    	SLIDE_IN_LEFT.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	mImageZoomView.zoomTo(1.0f, 100f); // Dessa forma, é possível centralizar a imagem.
            	mImageZoomView.setImageBitmap(mPhotosList.getCurrentImage().getBitmapImage(), null, -1, -1);
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) { }
        });
        
    	// RIGHT_SCROLL (previous photo) slides out to the right and then in from the left;
    	// LEFT_SCROLL (next photo) pairs SLIDE_OUT_LEFT with SLIDE_IN_RIGHT below.
    	SLIDE_OUT_RIGHT.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) { }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            	mImageZoomView.startAnimation(SLIDE_IN_LEFT);
            }
        });
                
        SLIDE_IN_RIGHT.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            	mImageZoomView.zoomTo(1.0f, 100f); // Dessa forma, é possível centralizar a imagem.
            	mImageZoomView.setImageBitmap(mPhotosList.getCurrentImage().getBitmapImage(), null, -1, -1);
            	
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) { }
        });
        
        SLIDE_OUT_LEFT.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) { }
            
            @Override
            public void onAnimationRepeat(Animation animation) { }
            
            @Override
            public void onAnimationEnd(Animation animation) {
            	mImageZoomView.startAnimation(SLIDE_IN_RIGHT);
            }
        });
    }

	/**
	 * Retorna a posicao da imagem atual para ser carregada pela principal.
	 * 
	 * @return
	 */
	private Intent getResult() {
		// Sends back getPhotoNumber under EXTRA_CURRENT_POSITION; this is the same value
		// onSaveInstanceState stores.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CURRENT_POSITION, mPhotosList.getCurrentImage().getPhotoNumber());
		return intent;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(LOG_TAG, "onSaveInstanceState");
		// Restored in onCreate and passed to setCurrentImageNumber, so recreating the activity
		// keeps the viewer on the same photo.
		outState.putInt(EXTRA_CURRENT_POSITION, mPhotosList.getCurrentImage().getPhotoNumber());

		super.onSaveInstanceState(outState);
	}

	private void startSlideShow() {
		// Metrics are off for the first image; only later navigation sends tracks.
		loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.FADE, false);
	}
	
	@Override
	protected void showImage(final ImageBean image, TransictionAnimation anim) {
		// A known animation only starts the out half, and the in animation's listener sets the
		// bitmap later. A null animation sets the bitmap at once at scale 1.0.
		if (anim != null) {
			switch (anim) {
			case FADE:
				mImageZoomView.startAnimation(FADE_OUT);
				break;

			case RIGHT_SCROLL:
				mImageZoomView.startAnimation(SLIDE_OUT_RIGHT);
				break;

			case LEFT_SCROLL:
				mImageZoomView.startAnimation(SLIDE_OUT_LEFT);
				break;
			
			default:
				break;
			}
		} else {
			mImageZoomView.zoomTo(1.0f, 100f); // Dessa forma, é possível centralizar a imagem.
			mImageZoomView.setImageBitmap(image.getBitmapImage(), null, -1, -1);
		}
		
		// Runs for every shown image, passing 3 to the list's preloadPhotos.
		mPhotosList.preloadPhotos(mAndroidQuery, 3);
	}

	private boolean showPreviousPhoto() {
		// showImage's caller here both moves the position and reports success. When
		// showPreviousImage returns false, nothing is sent or loaded. A successful move sends the
		// change-photo track here and the album track inside loadAndShowImage.
		boolean hasPreviousPhoto = mPhotosList.showPreviousImage();
		if (hasPreviousPhoto) {
			
			sendMetrics();
			loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.RIGHT_SCROLL, true);
		}
		return hasPreviousPhoto;
	}

	private boolean showForwardPhoto() {
		boolean hasNextPhoto = mPhotosList.showNextImage();
		if (hasNextPhoto) {
			
			sendMetrics();
			loadAndShowImage(mPhotosList.getCurrentImage(), TransictionAnimation.LEFT_SCROLL, true);
		}
		return hasNextPhoto;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The && short-circuits, so ZoomController only sees the event when the image view
		// consumed it in SwipeController. Because ZoomController returns false, this method
		// returns false in both cases.
		return mSwipeController.onTouch(v, event) && mZoomController.onTouch(v, event);
	}

	private void sendMetrics() {
		// Chooses the unit or non-unit track type by mIsAttractionUnit; both carry CHANGE_PHOTO.
		if (mIsAttractionUnit) {
			UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUnitUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));
		} else {
			UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));
		}
	}
	
	private class SwipeController implements View.OnTouchListener {
		
		private void onRightToLeftSwipe(android.view.View v) {
			Log.d(LOG_TAG, "RightToLeftSwipe!");
			showForwardPhoto();
		}

		private void onLeftToRightSwipe(android.view.View v) {
			Log.d(LOG_TAG, "LeftToRightSwipe!");
			showPreviousPhoto();
		}

		/**
		 * Vertical swipes are detected and logged but change nothing.
		 */
		private void onTopToBottomSwipe(android.view.View v) {
			Log.d(LOG_TAG, "onTopToBottomSwipe!");
		}

		private void onBottomToTopSwipe(android.view.View v) {
			Log.d(LOG_TAG, "onBottomToTopSwipe!");
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean consumeEvent = true;
			if (event != null) {
				// Swipes are only tracked at scale 1 with one finger, so panning a zoomed image or
				// pinching never changes the photo. In every branch the event also goes to the
				// image view, and its result is returned.
				if ((mImageZoomView.getScale() == 1f) && event.getPointerCount() == 1) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// ACTION_DOWN falls into the ACTION_UP block with the up position equal to
						// the down position. Both deltas are then 0 and no swipe fires; the real
						// check runs on ACTION_UP.
						downX = event.getX();
						downY = event.getY();
					}
					// falls through
					case MotionEvent.ACTION_UP: {
						upX = event.getX();
						upY = event.getY();

						// Example: down at x=400 and up at x=250 gives deltaX 150. That is above
						// 100 and positive, so it is a right-to-left swipe and the next photo is
						// shown. A horizontal swipe breaks out before the vertical check.
						float deltaX = downX - upX;
						float deltaY = downY - upY;

						// swipe horizontal?
						if (Math.abs(deltaX) > MIN_DISTANCE) {
							// left or right
							if (deltaX < 0) { this.onLeftToRightSwipe(v); break; }
							if (deltaX > 0) { this.onRightToLeftSwipe(v); break; }
						}
						else {
							Log.d(LOG_TAG, "Swipe was only " + Math.abs(deltaX)	+ " long, need at least " + MIN_DISTANCE);
						}

						// swipe vertical?
						if (Math.abs(deltaY) > MIN_DISTANCE) {
							// top or down
							if (deltaY < 0) {this.onTopToBottomSwipe(v);}
							else if (deltaY > 0) {this.onBottomToTopSwipe(v); }

						} else {
							Log.d(LOG_TAG, "Swipe was only " + Math.abs(deltaX)	+ " long, need at least " + MIN_DISTANCE);
						}
						break;
					}
					default:
						break;
					}
					consumeEvent = mImageZoomView.onTouchEvent(event);
				} else {
					consumeEvent = mImageZoomView.onTouchEvent(event); // Comportamento default do Zoom
				}
			}
			return consumeEvent;
		}
	}
	
	public class ZoomController implements View.OnTouchListener {

		/**
		 * Fades for the zoom buttons; setAnimations gives each a duration of 400 ms.
		 */
		final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);

		/**
		 * Milliseconds without a touch or zoom click before the buttons fade out.
		 */
		public static final long ZOOM_BUTTON_DELAY = 2000; 
		/**
		 * The step is added, not multiplied. From scale 1.0, two zoom-in clicks give 1.75 and then
		 * 2.5, capped at getMaxScale().
		 */
		public static final float ZOOM_STEP = 0.75F; 

		/**
		 * mZoomButtonActive is true while the buttons are fully shown, and mIsAnimating blocks a
		 * new fade while one is running. Together they let fade-in start only from hidden and
		 * fade-out only from shown.
		 */
		private boolean mZoomButtonActive;
		private boolean mIsAnimating;

		public ZoomController() {
			setAnimations();
			mZoomButtonActive = false;
			mIsAnimating = false;
			mZoomButtons.setOnZoomInClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Log.d(LOG_TAG, "ZoonIn");
					
					// Removing and resending message 0 restarts the two-second hide timer on each
					// click.
					mHideZoomButtons.removeMessages(0);
					mHideZoomButtons.sendEmptyMessageDelayed(0, ZOOM_BUTTON_DELAY);

					float newScale = mImageZoomView.getScale() + ZOOM_STEP; // Zoom In
					newScale = (newScale < mImageZoomView.getMaxScale()) ? newScale : mImageZoomView.getMaxScale(); // Validates max zoom
	                mImageZoomView.zoomTo(newScale, 100f);
				}
			});
			mZoomButtons.setOnZoomOutClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Log.d(LOG_TAG, "ZoonOut");
					
					mHideZoomButtons.removeMessages(0);
					mHideZoomButtons.sendEmptyMessageDelayed(0, ZOOM_BUTTON_DELAY);
					
					float newScale = mImageZoomView.getScale() - ZOOM_STEP; // Zoom Out
					// Example: from 1.5, one step gives 0.75, which is clamped to 1.0; from 1.75
					// it gives exactly 1.0.
					newScale = (newScale > 1f) ? newScale : 1f; // Validate min zoom
	                mImageZoomView.zoomTo(newScale, 100f);
				}
			});
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch restarts the hide timer, and the first touch while the buttons are
			// hidden starts the fade-in. Returning false leaves the event unconsumed.
			mHideZoomButtons.removeMessages(0);
			mHideZoomButtons.sendEmptyMessageDelayed(0, ZOOM_BUTTON_DELAY);

			if (!mIsAnimating && !mZoomButtonActive) {
				mIsAnimating = true;
				mZoomButtons.startAnimation(fadeIn);
				findViewById(R.id.zoomWindow).invalidate();
			}
			
			return false;
		}

		// ////////////////////////////////////////////////
		// //////////PRIVATE METHODS///////////////////////
		// //////////////////////////////////////////////

		private void setAnimations() {

			// //////////////////Animações Botões Zooms //////////////////
			fadeIn.setDuration(400);
			fadeOut.setDuration(400);

			fadeIn.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mIsAnimating = false;
					mZoomButtonActive = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					// Visibility is switched on at the start so the fade-in can be seen; fade-out
					// hides the view only at its end.
					mIsAnimating = true;
					mZoomButtons.setVisibility(View.VISIBLE);
				}
			});

			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mIsAnimating = false;
					mZoomButtonActive = false;
					mZoomButtons.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
					mIsAnimating = true;
				}
			});

		}

		// /Handler para esconder os botoes apos delay/
		private Handler mHideZoomButtons = new Handler() {
			// The Handler is created with the thread that builds ZoomController, which is the UI
			// thread in onCreate, so delayed messages run there and may change views.
			@Override
			public void handleMessage(Message msg) {

				if (!mIsAnimating && mZoomButtonActive) { // Só pode mover o
															// proximo layout se
															// o atual estiver
															// parado e visivel.
					mIsAnimating = true;
					mZoomButtons.startAnimation(fadeOut);
					findViewById(R.id.zoomWindow).invalidate();
				}
			}
		};

	}
}
