/*
 * Base fragment for the movie and movie-theater detail screens. Async tasks fetch a movie bean, a
 * theater bean, an album and bitmaps, and their results fill the static view holders MovieUI,
 * MovieTheaterUI and AttractionCommentsUI. From those results it also builds lists of theaters,
 * rooms and today's sessions. A subclass maps the views with the map methods, then starts
 * TaskRetrieveMovieBean or TaskRetrieveTheaterBean. Each task's updateResultOnUI stores the bean,
 * refreshes favourite and share state and starts the social query; this object then, as an
 * Observer of SocialAuthenticationStatus, loads comments once. Navigation, login and error reports
 * go to whichever of HomePhoneListener or HomeTabletListener onAttach found on the activity.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.ImageFullScreenActivity;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.VideoPlayerActivity;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.MovieGalleryAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.controller.CommentController;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.enums.MovieDetailsSection;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterWithMovieFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieWithMovieTheaterFragmentTab;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.DateCinemaManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAddressBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsAlbumBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.MovieSessionBean;
import br.org.fenletix.guiauol.manager.bean.MovieTrailerBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsSectionMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsBaseMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUserActionsMetricsTrack;
import br.org.fenletix.guiauol.task.FavoriteOperationTask;
import br.org.fenletix.guiauol.task.MovieAlbumAsyncTask;
import br.org.fenletix.guiauol.task.MovieBeanAsyncTask;
import br.org.fenletix.guiauol.task.PosterBitmapAsyncTask;
import br.org.fenletix.guiauol.task.TheatherBeanAsyncTask;
import br.org.fenletix.guiauol.task.TrailerThumbBitmapAsyncTask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilDate;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.util.UtilsConfig;
import br.org.fenletix.guiauol.views.AttractionCommentsUI;
import br.org.fenletix.guiauol.views.MovieTheaterUI;
import br.org.fenletix.guiauol.views.MovieUI;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Subclasses supply the share data through loadShare and getShare, inflate the layouts and decide
 * which retrieval task to run. The Observer role is used only to wait for one social status
 * update, after which comments are rebuilt.
 */
public abstract class MoviesFragment extends Fragment implements Observer {

	private final static String LOG_TAG =
			MoviesFragment.class.getSimpleName();
		
	/**
	 * Its title is read each time updateCommentController builds a new CommentController, so
	 * loadShare should run before comments are loaded, as both retrieval tasks do.
	 */
	protected ShareBean mShareBean = new ShareBean();
	/**
	 * Output pattern for the debut date of upcoming movies; updateMovieLayout parses the raw value
	 * with RECEIVED_DATE_FORMAT and reformats it with this one.
	 */
	private static final String DISPLAY_DATE_FORMAT = "dd/MM/yyyy";
	/**
	 * Cap on theaters listed under a movie by updateTheaterOnMoviesLayout; a longer list also
	 * shows the see-all button, whose listener lists every theater through populateCinema.
	 */
	private static final int NUMBER_OF_MOVIE_THEATER = 5;
	private static final String RECEIVED_DATE_FORMAT = "yyyy-MM-dd hh:mm:ss";
    /**
     * Bundle keys. onSaveInstanceState writes item id, category, next type, list type, both beans,
     * current section, selection and attraction list, and restoreSavedState reads the same keys
     * back; the rest are shared with subclasses.
     */
    protected static final String SAVE_BUNDLE_KEY_LIST_SELECTED = "position_selected";
	protected static final String SAVE_BUNDLE_KEY_ATTRACTION_ID = "attractionId"; 
	protected static final String SAVE_BUNDLE_KEY_ATTRACTION_TYPE = "attractionType"; 
	protected static final String SAVE_BUNDLE_KEY_ATTRACTION_LIST = "attractionList"; 
	protected static final String SAVE_BUNDLE_KEY_CATEGORY_ABBREV = "category";
	protected static final String SAVE_BUNDLE_KEY_BEAN_MOVIE = "movieBean";
	protected static final String SAVE_BUNDLE_KEY_BEAN_THEATER = "theaterBean";
	protected static final String SAVE_BUNDLE_KEY_BEAN_MOVIE_ALBUM = "movieAlbum";	
	protected static final String SAVE_BUNDLE_KEY_LIST_TYPE = "listType"; 
	protected static final String SAVE_BUNDLE_KEY_NEXT_TYPE = "nextType"; 
	protected static final String SAVE_BUNDLE_KEY_ITEM_ID = "itemId"; 
	protected static final String SAVE_BUNDLE_KEY_DISTANCE = "distance"; 
	protected static final String SAVE_BUNDLE_KEY_CATEGORY_ABREV = "category_abrev"; 
	protected static final String SAVE_BUNDLE_KEY_ATTRACTION_ARRAY = "attraction_array";
	protected static final String SAVE_BUNDLE_KEY_CURRENT_SECTION = "current_section";
	protected static final String SAVE_BUNDLE_KEY_COMMENT_BEAN = "comment_bean";	
		
	/**
	 * Category abbreviation sent with favourite operations, comment controllers, address
	 * navigation and metrics from every screen built on this class, whatever mCategoryAbbrev
	 * holds.
	 */
	protected static final String CATEGORY_ABBREV_MOVI = "movi";
	/**
	 * Saved and restored, and passed to the error-report and theater-selection callbacks; the
	 * favourite and comment paths use CATEGORY_ABBREV_MOVI instead.
	 */
	protected String mCategoryAbbrev;
	protected String mItemId;
	protected String mTag;	
	/**
	 * Last theater handed to addTheater, compared with the next one to decide whether a distance
	 * header is needed; set to null before each list build so the first theater always gets a
	 * header.
	 */
	private TheaterBean mPreviousTheater;
    /**
     * Zero until the gallery first reports a selection. GalleryListener stores position plus one,
     * so the automatic selection made when the adapter is set is not tracked. Example: the first
     * callback at position 0 sees 0, sends nothing and stores 1; a swipe to position 1 then sends
     * a change-photo track and stores 2.
     */
    private int mGalleryPosition;
	
	protected String mOrder;
	
    /**
     * Index of the item in the calling list, -1 when none. It is saved with the state and copied
     * into each retrieved bean through setPositionIndex.
     */
    protected int mSelection = -1;
		
	/**
	 * Static holders for tablet list widgets, shared by every instance. Only mLeftList is assigned
	 * here, by mapTabletListComponets; the protected constructor lets subclasses extend it.
	 */
	public static class TABLET_UI {
		public static ListView mLeftList;
		
		public static Spinner mOrderSpinner;
		public static Button mFilterButton;
		public static EditText mSearchEditText;
		public static TextView mCategoryNameTxt;

		protected TABLET_UI() {
		}
	}	
	
	/**
	 * Most recent favourite task, replaced each time favourite or socialAuthentication starts a
	 * new one; it is not cancelled in onDestroyView.
	 */
	private FavoriteOperation mFavoriteTask;
  	
	/**
	 * Passed to every CommentController built in updateCommentController and kept across state
	 * saves.
	 */
	protected String mNextType;
	
    /**
     * onAttach sets exactly one of these two, so every callback site tries the phone listener
     * first and falls back to the tablet one.
     */
    protected HomePhoneListener mHomePhoneListener;
    protected HomeTabletListener mHomeTabletListener;
      
	/**
	 * When a subclass sets it, onSaveInstanceState saves its items instead of mAttractionArray,
	 * and FavoriteOperation notifies it so list rows redraw their favourite state.
	 */
	protected EndlessAdapter mAttractionListAdapter;

	/**
	 * Taken once in onCreate and used by updateTheaterLayout for the distance label; the theater
	 * lists fetch a fresh location instead.
	 */
	protected Point mCurrentLocation;
	protected Context mContext;
	
	/**
	 * Attraction list saved and restored across state changes; when an adapter exists,
	 * onSaveInstanceState first replaces it with the adapter's current items.
	 */
	protected ArrayList<AttractionItem> mAttractionArray;	
	/**
	 * Kept so onDestroyView can cancel an album load that is still running.
	 */
	protected LoadMovieAlbumLoaderTask mAlbumLoadTask;
	protected FragmentManager mFragmentManager;
	protected LayoutInflater mInflater;
	
	/**
	 * Section currently shown; updateMovieLayout writes it on each render and onSaveInstanceState
	 * saves it.
	 */
	protected MovieDetailsSection mCurrentSection;
	
	/**
	 * Chooses the sub-list. On the theater screen, ROOM lists rooms showing the current movie and
	 * MOVIE lists the movies on today; on the movie screen, ROOM lists rooms and MOVIE_THEATER
	 * lists theaters.
	 */
	protected ListToShow mListToShow;	

	/**
	 * Name of the last section picked in the radio group, sent with section metrics; an unknown
	 * radio id leaves the previous name in place.
	 */
	protected String mTabName;
	
	/**
	 * Distance bucket limits loaded from R.array.distance_headers by updateTheaterOnMoviesLayout.
	 * calcPos finds the bucket of a distance, and addTheater puts the limit into each header text.
	 */
	private int[] mDistanceArray;
	
	/**
	 * Process-wide status singleton. startSocialQuery registers this fragment as an observer, and
	 * update or onDestroyView removes it.
	 */
	protected SocialAuthenticationStatus mSocialStatus;
	/**
	 * Bookmark state read from the cache by checkFavourite. A tap on a favourite button asks for
	 * the opposite of this value, not for the button's checked state.
	 */
	private boolean mIsFavourite;
	
	/**
	 * Created in onCreate only when both a context and a home listener exist; favourite and the
	 * authentication listener use it to wait for login.
	 */
	protected SocialAuthenticationManager mAuthManager;
	
	/**
	 * Cached bitmaps so the record and trailer sections can be redrawn without downloading again;
	 * TaskRetrieveMovieBean clears both when a new movie arrives.
	 */
	protected Bitmap mMoviePoster;
	protected Bitmap mMovieTrailerThumbnail;
	
	/**
	 * Static, so one adapter is shared by all instances. updateGalleryView builds it only when
	 * null, TaskRetrieveMovieBean resets it for each new movie, and startGalleryFullScreen reads
	 * photos from it.
	 */
	public static MovieGalleryAdapter mGalleryAdapter;
	/**
	 * Handles of running loads, kept only so onDestroyView can cancel them with interruption.
	 */
	protected AsyncTask<Void, Void, AttractionDetailsMovieTheaterBean> mTheaterCurrentTask;
	protected AsyncTask<Void, Void, AttractionDetailsMovieBean> mMovieCurrentTask;
	protected AsyncTask<String, Void, Bitmap> mDownloadPosterBitmapCurrentTask;
	protected AsyncTask<String, Void, Bitmap> mDownloadTrailerThumbnailBitmapCurrentTask;
	
 	/**
 	 * Album of the current movie, loaded once per movie by LoadMovieAlbumLoaderTask; it is not
 	 * saved with the state and is passed whole to the full-screen gallery.
 	 */
 	protected AttractionDetailsAlbumBean mMovieAlbum;
	protected MovieTheaterUI mMovieTheaterUi;
	protected MovieUI mMovieUi;
	protected AttractionCommentsUI mCommentsUI;
	/**
	 * Rebuilt by updateCommentController after disposing the previous one; onDestroyView and
	 * onDestroy release it.
	 */
	protected CommentController mCommentController;
	/**
	 * getSubjectId prefers this bean over mTheaterBean, so on a screen holding both, favourites
	 * and comments refer to the movie.
	 */
	protected AttractionDetailsMovieBean mMovieBean;
	protected AttractionDetailsMovieTheaterBean mTheaterBean;
	
	/**
	 * Section views cached for the current movie. Gallery, review, trailer and default are built
	 * on first display, the record view is rebuilt on every display, and all are reset when a new
	 * movie bean arrives.
	 */
	private View mViewGallery;
	private View mViewRecord;
	private View mViewReview;
	private View mViewTrailler;
	private View mViewDefaultRecord;
	
	/**
	 * Title shown in the record section, "---" when empty; it is also given to the gallery adapter
	 * when that is built.
	 */
	private String mMovieTitle;
	
	/**
	 * Tracks photo changes in the gallery and skips the selection the widget reports when it first
	 * gets an adapter.
	 */
	private class GalleryListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    if (mGalleryPosition > 0) {
	            UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));
	        }
		    
			mGalleryPosition = position + 1;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}  
	
	/**
	 * Blocking error dialog with a single neutral button that dismisses it; both the builder and
	 * the dialog are made non-cancelable, so back or an outside tap leaves it open.
	 */
	public void showDialogError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error_dialog_action_title);
		builder.setMessage(R.string.error_dialog_action_message);
		builder.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}	
	
	/**
	 * Same non-cancelable pattern as showDialogError, with the texts for a failed phone call.
	 */
	private void showCallDialogError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error_call_dialog_action_title);
		builder.setMessage(R.string.error_call_dialog_action_message);
		builder.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});		
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.setCancelable(false);			
		dialog.show();		
	}

	/**
	 * Dials the number shown in the theater view, not the bean's telephone, so it uses whatever
	 * updateTheaterLayout put into that label.
	 */
	private class PhoneListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CALL));
			
			String telephoneNumber = MovieTheaterUI.mPhoneNumber.getText().toString();
			
			Intent startPhone = new Intent(Intent.ACTION_VIEW);
			startPhone.setData(Uri.parse("tel:" + telephoneNumber));
			
			// When no activity handles the tel: intent, the exception is logged and the call error
			// dialog replaces a crash.
			try {
				startActivity(startPhone);
			} catch(ActivityNotFoundException exception){
		    	Log.e(LOG_TAG, "Erro ao fazer a liga\u00e7\u00e3o.", exception);
		    	
		    	showCallDialogError();
			}	
		}
	}
	
	/**
	 * Opens the theater site in the in-app browser activity using the text of the website label.
	 */
	private class WebSiteListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			String webURL = MovieTheaterUI.mWebSiteLabel.getText().toString();
			
		    if (!webURL.startsWith("http://") && !webURL.startsWith("https://")) {
		        webURL = "http://" + webURL;
	        }
			
			UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.SEE_WEBSITE));
			
	        // getActivity is null once the fragment is detached, and the browser is then not
	        // opened.
	        Context context = getActivity();
	        if (context != null) {
	            BrowseActivity.openBrowserActivity(context, webURL);	        	
	        }
		}
	}	
	
	/**
	 * Hands the theater location, name and address to whichever home listener exists so it can
	 * show the map; the last argument is passed as null.
	 */
	private class AddressListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Point movieTheaterLocation = mTheaterBean.getAddressLocation();

			if (mHomePhoneListener != null) {
		        mHomePhoneListener.onAddressSelected(
		            movieTheaterLocation,
		            mTheaterBean.getName(),
		            mTheaterBean.getAddress(),
		            CATEGORY_ABBREV_MOVI,
		            null);
		    } else if (mHomeTabletListener != null) {
		    	mHomeTabletListener.onAddressSelected(
		        movieTheaterLocation,
		            mTheaterBean.getName(),
		            mTheaterBean.getAddress(),
		            CATEGORY_ABBREV_MOVI,
		            null);
		   }
		}
	}
	
	/**
	 * Reports an error for the current theater, using its name and share URL. mTheaterBean must be
	 * loaded before this button is tapped.
	 */
	private class BtnReportTheaterErrorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Report Theater Error!!!");
			
			if (mHomePhoneListener != null) {
		        mHomePhoneListener.onErrorReport(mTheaterBean.getName(), mCategoryAbbrev, mTheaterBean.getShareUrl());
		    } else if (mHomeTabletListener != null) {
		    	mHomeTabletListener.onErrorReport(mTheaterBean.getName(), mCategoryAbbrev, mTheaterBean.getShareUrl());
		   }			
		}
	}	
	
	/**
	 * Same as the theater report but for the movie, using its title and share URL from mMovieBean.
	 */
	private class BtnReportMovieErrorListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Log.d(LOG_TAG, "Report Movie Error!!!");
			
			if (mHomePhoneListener != null) {
		        mHomePhoneListener.onErrorReport(mMovieBean.getTitle(), mCategoryAbbrev, mMovieBean.getShareUrl());
		    } else if (mHomeTabletListener != null) {
		    	mHomeTabletListener.onErrorReport(mMovieBean.getTitle(), mCategoryAbbrev, mMovieBean.getShareUrl());
		    }			
		}
	}	
	
	/**
	 * Opens tips and help on whichever home listener exists, passing true.
	 */
	private class BtnHelpAndTipsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		    Log.e(LOG_TAG, "Help and Tips!!!");
		    
            if (mHomePhoneListener != null) {
                mHomePhoneListener.onTipsAndHelp(true);
            } else if (mHomeTabletListener != null) {
                mHomeTabletListener.onTipsAndHelp(true);
            }		    
		}
	}
	
	/**
	 * Opens the ticket URL from the "tickets" config entry in an external viewer; if no activity
	 * can handle it, showDialogError appears instead.
	 */
	private class BtnBuyTicketListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.BUY_TICKET));
			
			String url = UtilsConfig.getConfigURL("tickets");
	
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				startActivity(intent);
			} catch(ActivityNotFoundException exception){
				Log.e(LOG_TAG, "Erro ao abrir a url dos ingressos.", exception);
				showDialogError();
			}
		}
	}
	
	/**
	 * Static because it reads no fragment state; it only logs the change.
	 */
	private static class BtnCheckinListener implements CompoundButton.OnCheckedChangeListener {
        @Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.d(LOG_TAG, "on Checkin Click!!!");
		}
	}
	
	/**
	 * Opens the full-screen gallery at the tapped photo position.
	 */
	private class BtnPhotoClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startGalleryFullScreen(position);            
        }
	}
	
	/**
	 * Starts VideoPlayerActivity with the trailer URL and movie title. Nothing happens when the
	 * bean, the trailer or its URL is missing, so the same listener can sit on the poster and the
	 * record trailer button.
	 */
	private class TrailerThumbnailListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mMovieBean != null) {
				MovieTrailerBean trailer = mMovieBean.getTrailer();
				if (trailer != null) {
					String trailerUrl = trailer.getUrl();
					if (UtilString.isStringNotEmpty(trailerUrl)) {
						Intent videoIntent = new Intent(getActivity(), VideoPlayerActivity.class);
						videoIntent.putExtra("videoUrl", trailerUrl);
						videoIntent.putExtra("movieName", mMovieBean.getTitle());
						startActivity(videoIntent);
					}
				}
			}
		}
	}	
	
	/**
	 * Swaps the see-all button for the progress indicator, then populateCinema rebuilds the list
	 * with every theater and hides the progress again on the UI thread.
	 */
	private class BtnSeeAllListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			MovieUI.mLoadProgress.setVisibility(View.VISIBLE);
			MovieUI.mSeeAllButton.setVisibility(View.GONE);
			populateCinema();
		}
	}
	
	/**
	 * Used by the gallery adapter; it opens the full-screen view at the gallery's selected
	 * position rather than at the clicked view.
	 */
	private class OpenImageLargeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int selectedImage = MovieUI.MoviePhotoGalleryUI.mImageGalleryView.getSelectedItemPosition();
            startGalleryFullScreen(selectedImage);            
        }		
	}
	
    /**
     * Binds listeners to the theater views once MovieTheaterUI has found them. If mapping fails,
     * handleError pops this fragment off the back stack.
     */
    protected void mapMovieTheaterComponents(View root) {
    	if (MovieTheaterUI.mapMovieTheaterComponents(root)) {
        	MovieTheaterUI.mAddressContainer.setOnClickListener(new AddressListener());
    	    MovieTheaterUI.mPhoneContainer.setOnClickListener(new PhoneListener());
    	    
    	    MovieTheaterUI.mButtonReportError.setOnClickListener(new BtnReportTheaterErrorListener());
    	    MovieTheaterUI.mButtonHelpsAndTips.setOnClickListener(new BtnHelpAndTipsListener());
    	    
    	    MovieTheaterUI.mWebSiteContainer.setOnClickListener(new WebSiteListener());
    	    
    	    boolean isSocialEnabled = ConfigSocialManager.isApiSocialEnabled();
    	    boolean isFavoriteEnabled = ConfigSocialManager.isBookmarkBtnEnabled();
    	    boolean isCheckinEnabled = ConfigSocialManager.isCheckInEnabled();
    	    
    	    // Favourite and check-in are governed by separate config flags; a disabled feature
    	    // hides its button instead of leaving it inert.
    	    if (isFavoriteEnabled) {
    	    	MovieTheaterUI.mFavouriteButton.setOnClickListener(mBtnFavouriteListener);
    	    	MovieTheaterUI.mFavouriteButton.setEnabled(true);
    	    } else {
    	    	MovieTheaterUI.mFavouriteButton.setVisibility(View.GONE);
    	    }
    	    
    	    if (isCheckinEnabled) {
                MovieTheaterUI.mCheckinButton.setOnCheckedChangeListener(new BtnCheckinListener());
    	    } else {
    	    	MovieTheaterUI.mCheckinButton.setVisibility(View.GONE);
    	    }
    	    
    	    // The shared container goes away when the social API is off, or when both buttons are
    	    // off. Example: social on, favourite on, check-in off keeps the container with only
    	    // the favourite button.
    	    if (!isSocialEnabled || (!isFavoriteEnabled && !isCheckinEnabled)) {
    	    	MovieTheaterUI.mCheckinFavouriteContainer.setVisibility(View.GONE);
    	    	MovieTheaterUI.mSocialSeparator.setVisibility(View.GONE);
    	    }
    	    
    	} else {
    	    handleError();
    	}    	
    }
    
    /**
     * MovieUI mapping needs mInflater, which onCreateView stores, so this must run after
     * onCreateView. A failed mapping pops the back stack.
     */
    protected void mapMovieComponents(View mRootAppsView) {
    	if (MovieUI.mapMovieComponents(mInflater, mRootAppsView)) {
    		MovieUI.mSectionsRadioGroup.setOnCheckedChangeListener(new SectionRadioGroupCheckedListener());
    		
    		MovieUI.mSeeAllButton.setOnClickListener(new BtnSeeAllListener());	
    		
    		MovieUI.mButtonReportError.setOnClickListener(new BtnReportMovieErrorListener());
    	    MovieUI.mButtonHelpsAndTips.setOnClickListener(new BtnHelpAndTipsListener());
    	    
    		MovieUI.MovieTrailerUI.mThumbnail.setOnClickListener(new TrailerThumbnailListener());
    		MovieUI.MoviePhotoGalleryUI.mImageGalleryView.setOnItemClickListener(new BtnPhotoClickListener());
    		
    		MovieUI.MovieRecordUI.mTrailer.setOnClickListener(new TrailerThumbnailListener());
    		
    		boolean isFavoriteEnabled = ConfigSocialManager.isBookmarkBtnEnabled();
    		// On the movie record the favourite button is disabled rather than hidden when
    		// bookmarks are off.
    		MovieUI.MovieRecordUI.mFavourite.setEnabled(isFavoriteEnabled);
    	} else {
    	    handleError();
    	}    	
    }	
	
	/**
	 * Stores the tablet left list in the static TABLET_UI holder; a layout without it pops the
	 * back stack.
	 */
	protected void mapTabletListComponets(View mRootAppsView) {
		ListView leftList = (ListView) mRootAppsView.findViewById(R.id.event_left_list);
        if (leftList != null) {
        	TABLET_UI.mLeftList = leftList;
        } else {
            handleError();
        }		
	}
	
	/**
	 * Must run before updateCommentController, startSocialQuery or any movie section render, since
	 * all of them dereference mCommentsUI.
	 */
	public void mapAttractionComments(View rootLayoutView) {
        mCommentsUI = new AttractionCommentsUI();
        if (!mCommentsUI.mapAttractionComments(rootLayoutView)) {
            handleError();
        }		
	}
	
	/**
	 * onAttach runs before onCreate, so the home listener is already known here and the
	 * authentication manager can be built from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this.getActivity();
		
        mSocialStatus = SocialAuthenticationStatus.getInstance();
		
		if (mContext != null) {
	        mCurrentLocation = UtilLocation.retrieveLocation(mContext);	        
		}
		
		// Whichever listener onAttach set; both types are HomeListener, which is what
		// SocialAuthenticationManager takes.
		HomeListener homeListener = ((mHomePhoneListener != null) ? mHomePhoneListener : mHomeTabletListener);
		
        if ((mContext != null) && (homeListener != null)) {
            mAuthManager = new SocialAuthenticationManager(mContext, homeListener);
        }		
	}

	/**
	 * Beans are stored as Serializable; the album and bitmaps are not saved and are fetched again
	 * after restore.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(SAVE_BUNDLE_KEY_ITEM_ID, mItemId);
		outState.putString(SAVE_BUNDLE_KEY_CATEGORY_ABBREV, mCategoryAbbrev);
		outState.putString(SAVE_BUNDLE_KEY_NEXT_TYPE, mNextType);
		outState.putSerializable(SAVE_BUNDLE_KEY_LIST_TYPE, mListToShow);
		outState.putSerializable(SAVE_BUNDLE_KEY_BEAN_MOVIE, mMovieBean);
		outState.putSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER, mTheaterBean);
		outState.putSerializable(SAVE_BUNDLE_KEY_CURRENT_SECTION, mCurrentSection);
		outState.putInt(SAVE_BUNDLE_KEY_LIST_SELECTED, mSelection);
		// The adapter's items are newer than the field, so they replace it before it is written.
		if (mAttractionListAdapter != null) {
			mAttractionArray = mAttractionListAdapter.getItemsArray();
		}
		outState.putSerializable(SAVE_BUNDLE_KEY_ATTRACTION_LIST, mAttractionArray);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the fields saved by {@link #onSaveInstanceState(Bundle)}. As in AttractionFragment,
	 * a field is taken from the bundle only while it is still null, so values given to a
	 * constructor win; the selection is taken whenever the bundle holds it. The album is not
	 * kept (its photos may hold bitmaps) and is fetched again.
	 * 
	 * @param savedInstanceState the saved state, may be null
	 */
	@SuppressWarnings("unchecked")
	protected void restoreSavedState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return;
		}
		if (mItemId == null || mItemId.trim().equals(UtilString.STR_EMPTY)) {
			mItemId = savedInstanceState.getString(SAVE_BUNDLE_KEY_ITEM_ID);
		}
		if (mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(UtilString.STR_EMPTY)) {
			mCategoryAbbrev = savedInstanceState.getString(SAVE_BUNDLE_KEY_CATEGORY_ABBREV);
		}
		if (mNextType == null || mNextType.trim().equals(UtilString.STR_EMPTY)) {
			mNextType = savedInstanceState.getString(SAVE_BUNDLE_KEY_NEXT_TYPE);
		}
		if (mListToShow == null) {
			mListToShow = (ListToShow) savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_LIST_TYPE);
		}
		if (mMovieBean == null) {
			mMovieBean = (AttractionDetailsMovieBean) savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_BEAN_MOVIE);
		}
		if (mTheaterBean == null) {
			mTheaterBean = (AttractionDetailsMovieTheaterBean) savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER);
		}
		if (mCurrentSection == null) {
			mCurrentSection = (MovieDetailsSection) savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_CURRENT_SECTION);
		}
		// The current value is the default, so a bundle without the key keeps mSelection
		// unchanged.
		mSelection = savedInstanceState.getInt(SAVE_BUNDLE_KEY_LIST_SELECTED, mSelection);
		// The instanceof test is false for a missing key (null) and for any non-list value, so
		// only a real ArrayList is cast.
		if (mAttractionArray == null && savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_ATTRACTION_LIST) instanceof ArrayList<?>) {
			mAttractionArray = (ArrayList<AttractionItem>) savedInstanceState.getSerializable(SAVE_BUNDLE_KEY_ATTRACTION_LIST);
		}
	}
	
    /**
     * Social status is refreshed before checkFavourite reads the bookmark cache, so the buttons
     * show the state after a login or logout made on another screen.
     */
    @Override
    public void onResume() {
        mSocialStatus.updateSocialStatus(mContext);
        checkFavourite();

        super.onResume();
    }	

	/**
	 * Only stores the inflater that the mapping and list-building methods use; the view itself
	 * comes from super, so subclasses inflate their own layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);	
	}	
	
	/**
	 * Any activity that is not a HomePhoneListener is cast to HomeTabletListener; if that cast
	 * fails, a ClassCastException naming the activity is thrown.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
    	mFragmentManager = getFragmentManager();
		
        try {
            if (activity instanceof HomePhoneListener) {
            	mHomePhoneListener = (HomePhoneListener) activity;
            } else {
            	mHomeTabletListener = (HomeTabletListener) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }
	}	
	
	/**
	 * Cancels the stored loads so their UI callbacks do not touch the static view holders after
	 * this view is gone, and stops observing the shared social status.
	 */
	@Override
	public void onDestroyView() {
		if (mTheaterCurrentTask != null) {
			mTheaterCurrentTask.cancel(true);
		}
		
		if (mMovieCurrentTask != null) {
			mMovieCurrentTask.cancel(true);
		}
		
		if (mDownloadPosterBitmapCurrentTask != null) {
			mDownloadPosterBitmapCurrentTask.cancel(true);
		}
		
		if (mDownloadTrailerThumbnailBitmapCurrentTask != null) {
			mDownloadTrailerThumbnailBitmapCurrentTask.cancel(true);
		}
		
		if (mAlbumLoadTask != null) {
			mAlbumLoadTask.cancel(true);
		}
		
		if (mCommentController != null) {
			mCommentController.cancelCommentsTask();
			mCommentController.dispose();
		}
		
		if (mSocialStatus != null) {
			mSocialStatus.deleteObserver(this);
		}
		
		super.onDestroyView();
	}
	
	/**
	 * Releases the comment controller and the authentication manager at the end of the fragment's
	 * life; onDestroyView has already disposed the comment controller once.
	 */
	@Override
	public void onDestroy() {
		
		if (mCommentController != null) {
			mCommentController.onDestroy();
		}
		
		if (mAuthManager != null) {
		    mAuthManager.dispose();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Leaves the screen by popping the back stack; mFragmentManager comes from onAttach, so this
	 * cannot run before attachment.
	 */
	protected void handleError() {
		mFragmentManager.popBackStack();
	}	
	
    /**
     * Implementations fill the share data; both retrieval tasks call it after storing their bean.
     */
    protected abstract void loadShare();
    public abstract ShareBean getShare();
	
    /**
     * Method that adds or removes the event from bookmarks.
     * 
     * @param buttonView button checked
     * @param isChecked if event is checked
     */
    public void favourite(CompoundButton buttonView, boolean isChecked, View.OnClickListener listener, SocialAuthenticationListener socialAuthenticationListener) {
        // When authenticated, the bookmark change runs in FavoriteOperation. Otherwise the button
        // is unchecked with its change listener detached so nothing fires, the auth listener is
        // queued, and login is requested; a completed login resumes through
        // mSocialAuthFavoriteListener and socialAuthentication.
        if (mSocialStatus.isSocialAuthenticated()) {
            mFavoriteTask = new FavoriteOperation(getActivity(), getSubjectId(), isChecked, (ToggleButton) buttonView);
            mFavoriteTask.execute();
        } else {
            buttonView.setOnCheckedChangeListener(null);
            buttonView.setChecked(false);
            
            buttonView.setOnClickListener(listener);
            
            mAuthManager.addAuthenticationListener(socialAuthenticationListener);

            if (mHomePhoneListener != null) {
                mHomePhoneListener.onLoginSelected(Constants.LoginMode.ALL);
            } else if (mHomeTabletListener != null) {
                mHomeTabletListener.onLoginSelected(Constants.LoginMode.ALL);
            }
        }
    }	
    
    /**
     * Bookmark task for the movie category. On completion it reports the outcome, puts the button
     * back to its previous state on failure, and resyncs both favourite buttons.
     */
    private class FavoriteOperation extends FavoriteOperationTask {
        private final Boolean mIsChecked;
        private final ToggleButton mButton;
        private final Context mContext;

        /**
         * Keeps the requested direction and button so onPostExecute can revert it; the context is
         * stored for toasts.
         */
        public FavoriteOperation(Context context, Long subjectId, Boolean isChecked, ToggleButton button) {
            super(context, subjectId, isChecked, CATEGORY_ABBREV_MOVI);
            mIsChecked = isChecked;
            mButton = button;
            mContext = context;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Four outcomes. Example: an add (checked true) that fails shows the add error and
            // unchecks the button without firing its change listener; a removal that succeeds only
            // shows the removal toast.
            if (mIsChecked && !result) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_social_add_favorite_error), Toast.LENGTH_LONG).show();

                if (mButton != null) {
                    mButton.setOnCheckedChangeListener(null);
                    mButton.setChecked(false);
                    
                    mButton.setOnClickListener(mBtnFavouriteListener);
                }                
            } else if (!mIsChecked && !result) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_social_remove_favorite_error), Toast.LENGTH_LONG).show();

                if (mButton != null) {
                    mButton.setOnCheckedChangeListener(null);
                    mButton.setChecked(true);
                    
                    mButton.setOnClickListener(mBtnFavouriteListener);                    
                }                
            } else if (mIsChecked && result) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_social_add_favorite_success), Toast.LENGTH_LONG).show();
            } else if (!mIsChecked && result) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_social_remove_favorite_sucess), Toast.LENGTH_LONG).show();
            }
            // The next tap toggles against the bookmark cache, which the task has just updated.
            checkFavourite();

            // A failed operation sends the user to login again, passing false; this dereferences
            // whichever home listener exists.
            if (!result) {
                HomeListener homeListener = ((mHomePhoneListener != null) ? mHomePhoneListener : mHomeTabletListener);
                homeListener.onLoginSelected(Constants.LoginMode.ALL, false);
            }
            
            // List rows read favourite state from the bookmark cache, so the adapter is notified
            // to redraw them.
            if (mAttractionListAdapter != null) {
                mAttractionListAdapter.notifyDataSetChanged();            
            }
        }
    }   
    
	/**
	 * Opens ImageFullScreenActivity at a position in the static gallery adapter, passing the whole
	 * album so the viewer can page through it. Without a context it does nothing.
	 */
	private void startGalleryFullScreen(int position) {
		if (mContext != null ) {
            ImageBean selectedItem = (ImageBean) mGalleryAdapter.getItem(position);
			
            Intent imageIntent = new Intent(mContext, ImageFullScreenActivity.class);			
			
			if (selectedItem != null) {
				imageIntent.putExtra("image_url", selectedItem.getPhotoUrl());	
			}
			
			imageIntent.putExtra("photo_bean", mMovieAlbum);	
			imageIntent.putExtra("current_position", position);	
			
			// Naming extras are added only when both the movie and its album are known; the
			// gallery name falls back to the movie title when the album has no title.
			if ((mMovieBean != null) && (mMovieAlbum != null)) {
                String galleryName;
			    
			    if (UtilString.isStringNotEmpty(mMovieAlbum.getTitle())) {
	                galleryName = mMovieAlbum.getTitle();
			    } else {
	                galleryName = mMovieBean.getTitle();			        
			    }
			    
			    imageIntent.putExtra("attraction_name", mMovieBean.getTitle());
			    imageIntent.putExtra("attraction_category", UtilString.categoryAbbrevToCategory(getContext(), CATEGORY_ABBREV_MOVI));
			    imageIntent.putExtra("gallery_name", galleryName);
		    	imageIntent.putExtra("is_attraction_unit", false);
			}
			
			mContext.startActivity(imageIntent);
		}
	}   

	/**
	 * Shared click listener for both favourite buttons. The button's checked state only chooses
	 * the metric; the operation always requests the opposite of mIsFavourite. Example:
	 * mIsFavourite false leads to favourite with isChecked true, an add.
	 */
	private View.OnClickListener mBtnFavouriteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase action;
			
            if (((ToggleButton) v).isChecked()) {
            	action = AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.ADD_BOOKMARK;
            } else {
            	action = AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.REMOVE_BOOKMARK;
            }
            
            UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUserActionsMetricsTrack(action));			
            
            // A subject id of 0 means no bean is loaded yet, so only the metric is sent.
            if (getSubjectId() != 0) {
			    favourite((CompoundButton) v, !mIsFavourite, mBtnFavouriteListener, mSocialAuthFavoriteListener);
            }
		}
	};	
	
    /**
     * Subject id used for bookmarks and comments: the movie's when a movie bean exists, otherwise
     * the theater address's, otherwise 0.
     */
    protected long getSubjectId() {
        long subjectId = 0;
    	
    	if (mMovieBean != null) {
    		subjectId = mMovieBean.getSubjectId();
    	} else if (mTheaterBean != null) {
    		subjectId = mTheaterBean.getAddress().getSubjectId();
    	}
    	
    	return subjectId;
    }
    
    /**
     * Replaces the comment controller with one for the current subject and authentication state.
     * With a positive subject id and a fragment that supports comments it loads comments and
     * subject data, clearing old rows first when cleanupView is true; otherwise it shows the empty
     * message and only wires listeners.
     */
    protected void updateCommentController(boolean cleanupView) {
    	long currentSubjectId = getSubjectId();
    	
        boolean isCommentFragment = CommentController.isFragmentCommentSupported(this);
    	
    	// With comments disabled by config, the whole comments block is hidden and no controller
    	// is built.
    	if (ConfigSocialManager.areCommentsEnabled()) {
            if (mCommentController != null) {
                mCommentController.cancelCommentsTask();
                mCommentController.dispose();
            }
            mCommentController = new CommentController(getActivity(), CATEGORY_ABBREV_MOVI, mNextType, mCommentsUI, mShareBean.getTitle(), getSubjectId(), mSocialStatus.isSocialAuthenticated(), false);
			
			if ((currentSubjectId > 0) && isCommentFragment) {
			    if (cleanupView) {
			        mCommentsUI.mCommentsContainer.removeAllViews();
			    }
			    
				mCommentController.retrieveCommentsAsync(currentSubjectId, null);
				mCommentController.retrieveSubjectBeanAsync(currentSubjectId);
			} else {
		        mCommentsUI.mProgressComment.setVisibility(View.GONE);
		        mCommentsUI.mCommentEmptyInfo.setVisibility(View.VISIBLE);
		        mCommentController.setupAttractionCommentsListeners(mCommentsUI);
			}
		} else {
			mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		}
    }
    
    /**
     * Shows the comment progress and clears old rows, then registers for one social status update;
     * update rebuilds the comment controller when that update arrives.
     */
    protected void startSocialQuery() {
    	boolean areCommentsEnabled = ConfigSocialManager.areCommentsEnabled();
    	if (areCommentsEnabled) {
    		mCommentsUI.mProgressComment.setVisibility(View.VISIBLE);
	    	mCommentsUI.mCommentsContainer.removeAllViews();
		} else {
			mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		}
    	
    	if (ConfigSocialManager.isApiSocialEnabled()) {
    		mSocialStatus.updateSocialStatus(mContext);
    		mSocialStatus.addObserver(this);
    	}		
    }
    
	/**
	 * One-shot observer: the first SocialAuthenticationStatus notification rebuilds comments
	 * without clearing views, then this fragment unregisters.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof SocialAuthenticationStatus) {
			updateCommentController(false);
			
			mSocialStatus.deleteObserver(this);
		}
	}	
	
    /**
     * Loads a movie bean for a city and item id. updateResultOnUI resets every per-movie cache
     * before rendering, so sections, bitmaps, album and the static gallery adapter belong to the
     * new movie.
     */
    public class TaskRetrieveMovieBean extends MovieBeanAsyncTask {

		public TaskRetrieveMovieBean(String currentCity, String movieItemId) {
			super(currentCity, movieItemId);
		}

		/**
		 * Order matters: caches are cleared before the first render, share data is ready before
		 * startSocialQuery builds the comment controller, and favourite state is read with the new
		 * subject id.
		 */
		@Override
		protected void updateResultOnUI(AttractionDetailsMovieBean result) {
			mMovieBean = result;
			
			mMovieBean.setPositionIndex(mSelection);
			 
			mCurrentSection = MovieDetailsSection.RECORD;
			
			mViewGallery = null;
			mViewRecord = null;
			mViewReview = null;
			mViewTrailler = null;
			mMoviePoster = null;
			mViewDefaultRecord = null;
			
			mMovieAlbum = null;
			mMovieTrailerThumbnail = null;
			MoviesFragment.mGalleryAdapter = null;

			checkFavourite();
			
			loadShare();
			
            // The section metric is sent only while the context exists and the task is not
            // cancelled.
            if ((mContext != null) && !isCancelled()) {
                String tabName = mContext.getResources().getString(R.string.movie_details_section_record);
                
                if (mMovieBean != null) {
                    String category = UtilString.categoryAbbrevToCategory(getContext(), CATEGORY_ABBREV_MOVI);
                    if (category != null) {
                    	UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsSectionMetricsTrack(category, mMovieBean.getTitle(), tabName));                    	
                    }
                }
            }			
			
			// If another section radio was checked, RadioGroup.check fires
			// SectionRadioGroupCheckedListener, which renders the record section once before
			// updateMovieAllInfo renders it with the sub-list.
			MovieUI.mSectionsRadioGroup.check(R.id.radioButton_movie_section_record);
			updateMovieAllInfo(mMovieBean, MovieDetailsSection.RECORD, mListToShow);
			
			startSocialQuery();
		}

		/**
		 * A failed load leaves the screen through handleError.
		 */
		@Override
		protected void onError() {
			handleError();
		}
	};	
	
    /**
     * Loads a theater bean. A null result is ignored and leaves the screen as it was; a non-null
     * one fills the header, share and favourite state, the chosen sub-list and metrics, then
     * starts the social query.
     */
    public class TaskRetrieveTheaterBean extends TheatherBeanAsyncTask {

		public TaskRetrieveTheaterBean(String currentCity, String theatherItemId) {
			super(currentCity, theatherItemId);
		}

		@Override
		protected void updateResultOnUI(AttractionDetailsMovieTheaterBean result) {
			if (result != null) {
				mTheaterBean = result;
				
				mTheaterBean.setPositionIndex(mSelection);
				updateTheaterLayout(mTheaterBean);
				loadShare();
                checkFavourite();
                
                // ROOM lists this theater's rooms showing the current movie, MOVIE lists distinct
                // movies with today's remaining sessions; any other list type leaves mListContent
                // untouched.
                if (mListToShow == ListToShow.ROOM) {
                	List<RoomBean> roomList = mTheaterBean.getRoomList();
                	updateRoomOnMovieTheaterLayout(roomList, MovieTheaterUI.mListContent);
                } else if (mListToShow == ListToShow.MOVIE) {
                	List<RoomBean> roomList = mTheaterBean.getRoomList();
                	updateMoviesOnTheaterLayout(roomList, MovieTheaterUI.mListContent);
                }
                
				if (mTheaterBean != null) {
                    String category = UtilString.categoryAbbrevToCategory(getContext(), CATEGORY_ABBREV_MOVI);
                    if (category != null) {
                    	UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsUnitMetricsTrack(category, mTheaterBean.getName()));                    	
                    }				    
				}
				
				startSocialQuery();
			}
		}

		@Override
		protected void onError() {
			handleError();
		}
	};
	
	/**
	 * Loads the movie album from its URL; a null result leaves mMovieAlbum unset and the loading
	 * indicator showing.
	 */
	private class LoadMovieAlbumLoaderTask extends MovieAlbumAsyncTask {
        public LoadMovieAlbumLoaderTask(String albumUrl) {
            super(albumUrl);
        }

        @Override
        protected void updateResultOnUI(AttractionDetailsAlbumBean resultAlbumBean) {
            if (resultAlbumBean != null) {
                mMovieAlbum = resultAlbumBean;
                updateGalleryView();
            }
        }
    }	

    /**
     * Shows the trailer thumbnail and play overlay when the download succeeds and hides both when
     * it fails; the bitmap is cached for later trailer renders.
     */
    private class TaskDownloadTrailerThumbnailBitmap extends TrailerThumbBitmapAsyncTask {
		@Override
		protected void updateResultOnUI(Bitmap result) {
			if (result != null) {
				mMovieTrailerThumbnail = result;
				
				MovieUI.MovieTrailerUI.mThumbnail.setImageBitmap(mMovieTrailerThumbnail);
				
				MovieUI.MovieTrailerUI.mPlayThumbnail.setVisibility(View.VISIBLE);
				MovieUI.MovieTrailerUI.mThumbnail.setVisibility(View.VISIBLE);
			} else {
				MovieUI.MovieTrailerUI.mThumbnail.setVisibility(View.GONE);
				MovieUI.MovieTrailerUI.mPlayThumbnail.setVisibility(View.GONE);
			}
		}
	};
	
    /**
     * On success the poster is cached and opens the trailer when tapped; on failure the default
     * image is shown as background with no bitmap and no click listener.
     */
    private class TaskDownloadPosterBitmap extends PosterBitmapAsyncTask {
		@Override
		protected void updateResultOnUI(Bitmap result) {
			if (result != null) {
				mMoviePoster = result;
				MovieUI.MovieRecordUI.mPoster.setImageBitmap(mMoviePoster);
				MovieUI.MovieRecordUI.mPoster.setVisibility(View.VISIBLE);
				MovieUI.MovieRecordUI.mPoster.setOnClickListener(new TrailerThumbnailListener());
			} else {
				MovieUI.MovieRecordUI.mPoster.setVisibility(View.VISIBLE);
				MovieUI.MovieRecordUI.mPoster.setBackgroundResource(R.drawable.default_image);
				MovieUI.MovieRecordUI.mPoster.setImageBitmap(null);		
			}
		}
	};
	
    /**
     * The parameter shadows the field of the same name. Each text view is shown only when its
     * value is non-empty; an empty value hides the whole container so no blank row remains.
     */
    protected void updateTheaterLayout(AttractionDetailsMovieTheaterBean mTheaterBean) {
    	MovieTheaterUI.mProgressEmpty.setVisibility(View.GONE);
    	MovieTheaterUI.mItemContent.setVisibility(View.VISIBLE);
    	
    	if (UtilString.isStringNotEmpty(mTheaterBean.getName())) {
    	    MovieTheaterUI.mMovieTheaterName.setText(mTheaterBean.getName());
    	    MovieTheaterUI.mMovieTheaterName.setVisibility(View.VISIBLE);
    	} else {
    	    MovieTheaterUI.mMovieTheaterName.setVisibility(View.GONE);
    	}
    	
    	AttractionDetailsAddressBean address = mTheaterBean.getAddress();
    	if (address != null) {
    	    if (UtilString.isStringNotEmpty(address.getStreet())) {
        	    MovieTheaterUI.mAddressStreet.setText(address.getStreet());
        	    MovieTheaterUI.mAddressNeighbourhood.setText(address.getNeighborhood());
        	    MovieTheaterUI.mAddressContainer.setVisibility(View.VISIBLE);
    	    } else {
        	    MovieTheaterUI.mAddressContainer.setVisibility(View.GONE);
    	    }
    	} else {
    	    MovieTheaterUI.mAddressContainer.setVisibility(View.GONE);
    	}
   	    
    	if (UtilString.isStringNotEmpty(mTheaterBean.getTelephone())) {
    	    MovieTheaterUI.mPhoneNumber.setText(mTheaterBean.getTelephone());
        	MovieTheaterUI.mPhoneContainer.setVisibility(View.VISIBLE);
    	} else {
    	    MovieTheaterUI.mPhoneContainer.setVisibility(View.GONE);
    	}
    	    
    	if (UtilString.isStringNotEmpty(mTheaterBean.getInfo())) {    	
    	    MovieTheaterUI.mOtherInfos.setText(mTheaterBean.getInfo());
    	    MovieTheaterUI.mOtherInfos.setVisibility(View.VISIBLE);
    	} else {
        	MovieTheaterUI.mOtherInfos.setVisibility(View.GONE);
    	}
	    
    	if (UtilString.isStringNotEmpty(mTheaterBean.getUrlSite())) {
    	    String webSite = mTheaterBean.getUrlSite();
    	    if (webSite.contains("http://")) {
    	        webSite = webSite.substring("http://".length(), webSite.length());
    	    }
    	    MovieTheaterUI.mWebSiteLabel.setText(webSite);
    	    MovieTheaterUI.mWebSiteContainer.setVisibility(View.VISIBLE);
    	} else {
    	    MovieTheaterUI.mWebSiteContainer.setVisibility(View.GONE);
    	}
    	
    	Point addressLocation = mTheaterBean.getAddressLocation();
    	double distance = UtilLocation.calcDistance(mCurrentLocation, addressLocation);
    	DecimalFormat twoDigit = new DecimalFormat("#.#");
    	// Distance is shown with at most one decimal and only below 100 km. Example: 3.14159
    	// formats as "3.1 km", 5.0 as "5 km", and 150 hides the label.
    	if (distance < 100) {
        	MovieTheaterUI.mAddressDistance.setText(twoDigit.format(distance)+" km");
        	MovieTheaterUI.mAddressDistance.setVisibility(View.VISIBLE);
    	} else {
    		MovieTheaterUI.mAddressDistance.setVisibility(View.GONE);
    	}
    	
    	// The warning view exists only in some layouts, hence the null check.
    	if (MovieTheaterUI.mWarningText != null) {
    		MovieTheaterUI.mWarningText.setText(mContext.getString(R.string.movie_screen_warning));
    	}
    }
    
    /**
     * The parameter shadows the field. Renders one section into the shared section container and
     * records it as current; a null bean leaves the screen through handleError.
     */
    public void updateMovieLayout(AttractionDetailsMovieBean mMovieBean, MovieDetailsSection section) {
    	this.mCurrentSection = section;
    	if (mMovieBean != null) {
	    	MovieUI.mProgressEmpty.setVisibility(View.GONE);
	    	MovieUI.mItemContent.setVisibility(View.VISIBLE);
    	    
    	    String debutDate = mMovieBean.getDebutDate();
    	    
    	    // The upcoming banner appears only for upcoming movies with a non-blank debut date; if
    	    // parsing fails the error is logged and the banner is left as it was.
    	    if ((mMovieBean.istUpcoming() && (debutDate != null) && (debutDate.trim().length() > 0))) {
                try {
                    SimpleDateFormat receivedFormater = new SimpleDateFormat(RECEIVED_DATE_FORMAT);
                    Date date = receivedFormater.parse(debutDate);
                    
                    SimpleDateFormat displayFormater = new SimpleDateFormat(DISPLAY_DATE_FORMAT);
                    String dataDisplay = displayFormater.format(date);
                    
                    MovieUI.mUpcomingContainer.setVisibility(View.VISIBLE);                
                    MovieUI.mUpcomingDate.setText(" "+dataDisplay);                    
                } catch(ParseException e) {
                    Log.e(LOG_TAG, "It was not possible to format debut date.");
                }
    		}
	    	
	    	// Gallery, review, trailer and the default case reuse a view built once per movie;
	    	// RECORD is rebuilt each time so poster, trailer button and buy button follow the
	    	// current bean. Only record views keep the theater list, report buttons and comments
	    	// visible.
	    	switch (section) {
	    	    case PHOTO_GALLERY:
	    	    	if (mViewGallery == null) {
	    	    		mViewGallery = updateMoviePhotoGalleryLayout(mMovieBean);
	    	    	}
	    	    	
	    	    	addViewToTabContainer(mViewGallery);
	    	    	updateComponentsVisibility(View.GONE);
	    	    	break;
	    	    case RECORD:
	    	    	mViewRecord = updateMovieRecordLayout(mMovieBean);
	    	    	addViewToTabContainer(mViewRecord);
    	    	
	    	    	updateComponentsVisibility(View.VISIBLE);
	    	    	break;
	    	    case REVIEW:
	    	    	if (mViewReview == null) {
	    	    		mViewReview = updateMovieReviewLayout(mMovieBean);
	    	    	}
	    	    	
	    	    	addViewToTabContainer(mViewReview);
	    	    	updateComponentsVisibility(View.GONE);
	    	    	break;
	    	    case TRAILER:
	    	    	if (mViewTrailler == null) {
	    	    		mViewTrailler = updateMovieTrailerLayout(mMovieBean);
	    	    	}	    	    	
	    	    	addViewToTabContainer(mViewTrailler);
	    	    	updateComponentsVisibility(View.GONE);
	    	    	break;
	    	    default:
	    	    	if (mViewDefaultRecord == null) {
	    	    		mViewDefaultRecord = updateMovieRecordLayout(mMovieBean);
	    	    	}	    	    	
	    	    	addViewToTabContainer(mViewDefaultRecord);
	    	    	updateComponentsVisibility(View.VISIBLE);
	    	    	break;	    	    	
	    	} 	   
    	} else {
    		handleError();
    	}
    }	
    
    /**
     * Shows or hides everything below the section: the theater lists, see-all, report and help
     * buttons, and comments. The trailer root is set to GONE for every value.
     */
    private void updateComponentsVisibility(int visibility) {
    	MovieUI.mListMovieTheaterContainer.setVisibility(visibility);
		MovieUI.mListContainer.setVisibility(visibility);
		MovieUI.mSeeAllButton.setVisibility(visibility);
		
		MovieUI.mButtonReportError.setVisibility(visibility);
		MovieUI.mButtonHelpsAndTips.setVisibility(visibility);
		MovieUI.mErrorReport .setVisibility(visibility);
		MovieUI.MovieTrailerUI.mRoot.setVisibility(View.GONE);
		mCommentsUI.mCommentsContainer.setVisibility(visibility);
		mCommentsUI.mCommentsMainContainer.setVisibility(visibility);
    }
    
    /**
     * A View can have only one parent, and addView throws if it already has one, so a cached
     * section view is first detached from any other parent before the container is cleared and
     * refilled.
     */
    private void addViewToTabContainer(View view) {
    	if (view != null) {
    	    ViewParent parent = view.getParent();
    	    if ((parent != null) && (parent != MovieUI.mSectionContainer)) {
    	        ViewGroup group = (ViewGroup) parent;
    	        group.removeView(view);
    	    }
    	    
    	    MovieUI.mSectionContainer.removeAllViews();
    		MovieUI.mSectionContainer.addView(view);
    		MovieUI.mSectionContainer.setVisibility(View.VISIBLE);    		
    		MovieUI.mSectionsRadioGroup.setVisibility(View.VISIBLE);
    		MovieUI.mHeaderSeparator.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Fills the record section and returns its root. A cached poster is reused; otherwise a
     * download starts and TaskDownloadPosterBitmap fills it later. Without a poster URL the
     * default image is shown.
     */
    public View updateMovieRecordLayout(AttractionDetailsMovieBean mMovieBean) {
    	if (UtilString.isStringNotEmpty(mMovieBean.getPosterUrl())) {
    	    if (mMoviePoster != null) {
    	        MovieUI.MovieRecordUI.mPoster.setImageBitmap(mMoviePoster);
        	    MovieUI.MovieRecordUI.mPoster.setVisibility(View.VISIBLE);
        	    MovieUI.MovieRecordUI.mPoster.setOnClickListener(new TrailerThumbnailListener());
    	    } else {
    	        mDownloadPosterBitmapCurrentTask = new TaskDownloadPosterBitmap();
                mDownloadPosterBitmapCurrentTask.execute(mMovieBean.getPosterUrl());    	        
    	    }
    	} else {
            MovieUI.MovieRecordUI.mPoster.setVisibility(View.VISIBLE);
            MovieUI.MovieRecordUI.mPoster.setBackgroundResource(R.drawable.default_image);
            MovieUI.MovieRecordUI.mPoster.setImageBitmap(null);
   	    }
    	
    	// INVISIBLE rather than GONE keeps the button's space, so the row does not shift when
    	// there is no trailer.
    	if (UtilString.isStringNotEmpty(mMovieBean.getTrailer().getUrl())) {
    		MovieUI.MovieRecordUI.mTrailer.setOnClickListener(new TrailerThumbnailListener());
    		MovieUI.MovieRecordUI.mTrailer.setVisibility(View.VISIBLE);
    	} else {
    		MovieUI.MovieRecordUI.mTrailer.setVisibility(View.INVISIBLE);
    	}
    	
	    // Missing text fields show "---" instead of being hidden so the record keeps its layout;
	    // the synopsis and rating are hidden when absent.
	    mMovieTitle = (UtilString.isStringNotEmpty(mMovieBean.getTitle())) ? mMovieBean.getTitle() : "---";
        MovieUI.MovieRecordUI.mTitle.setText(mMovieTitle);
        MovieUI.MovieRecordUI.mTitle.setVisibility(View.VISIBLE);
        
        String text = (UtilString.isStringNotEmpty(mMovieBean.getFeatures().getOriginalTitle())) ? mMovieBean.getFeatures().getOriginalTitle() : "---";
        MovieUI.MovieRecordUI.mOriginalTitle.setText(text);
        MovieUI.MovieRecordUI.mOriginalTitle.setVisibility(View.VISIBLE);
        
        text = (UtilString.isStringNotEmpty(mMovieBean.getDirector())) ? mMovieBean.getDirector() : "---";
        MovieUI.MovieRecordUI.mDirector.setText(text);
        MovieUI.MovieRecordUI.mDirector.setVisibility(View.VISIBLE);
       
        text = (UtilString.isStringNotEmpty(mMovieBean.getFeatures().getDuration())) ? mMovieBean.getFeatures().getDuration() : "---";
        MovieUI.MovieRecordUI.mDuration.setText(text);
        MovieUI.MovieRecordUI.mDuration.setVisibility(View.VISIBLE);

        text = (UtilString.isStringNotEmpty(mMovieBean.getFeatures().getDistributor())) ? mMovieBean.getFeatures().getDistributor() : "---";
        MovieUI.MovieRecordUI.mDistributor.setText(text);
        MovieUI.MovieRecordUI.mDistributor.setVisibility(View.VISIBLE);
        
        if (UtilString.isStringNotEmpty(mMovieBean.getSummary())) {
            MovieUI.MovieRecordUI.mSynopsis.setText(mMovieBean.getSummary());
            MovieUI.MovieRecordUI.mSynopsis.setVisibility(View.VISIBLE);
        } else {
            MovieUI.MovieRecordUI.mSynopsis.setVisibility(View.GONE);
        }

        if (UtilString.isStringNotEmpty(mMovieBean.getRank())) {
        	MovieUI.MovieRecordUI.mRatingContainer.setVisibility(View.VISIBLE);
        	MovieUI.MovieRecordUI.mRatingValue.setText(mMovieBean.getRank());
        	MovieUI.MovieRecordUI.mRatingValue.setVisibility(View.VISIBLE);
        } else {
        	MovieUI.MovieRecordUI.mRatingContainer.setVisibility(View.GONE);
        }
        
        // Upcoming movies cannot be bought, so the buy button is hidden and its listener removed;
        // checkFavourite then widens the favourite button to fill the row.
        if (mMovieBean.istUpcoming()) {
        	MovieUI.MovieRecordUI.mBuyTicket.setVisibility(View.GONE);
        	MovieUI.MovieRecordUI.mBuyTicket.setOnClickListener(null);
        } else {
        	MovieUI.MovieRecordUI.mBuyTicket.setVisibility(View.VISIBLE);
        	MovieUI.MovieRecordUI.mBuyTicket.setOnClickListener(new BtnBuyTicketListener());
        }
        
        return  MovieUI.MovieRecordUI.mRoot;
    } 
    
    /**
     * Returns the review root, with the review text hidden when the bean has none.
     */
    public View updateMovieReviewLayout(AttractionDetailsMovieBean mMovieBean) {
    	if (UtilString.isStringNotEmpty(mMovieBean.getReview())) {
            MovieUI.MovieReviewUI.mReview.setText(mMovieBean.getReview());
            MovieUI.MovieReviewUI.mReview.setVisibility(View.VISIBLE);
        } else {
            MovieUI.MovieReviewUI.mReview.setVisibility(View.GONE);
        }
    	
    	return MovieUI.MovieReviewUI.mRoot;    	
    }		
    
    /**
     * Starts the album load once per movie; while loading, the spinner shows and
     * LoadMovieAlbumLoaderTask fills the gallery when done. An already loaded album is shown at
     * once, and a blank album URL leaves the gallery untouched.
     */
    public View updateMoviePhotoGalleryLayout(AttractionDetailsMovieBean mMovieBean) {
    	String albumURL = mMovieBean.getAlbumUrl();

        if ((albumURL != null)  && (albumURL.trim().length() > 0)) {
            if (mMovieAlbum == null) {
        	    MovieUI.MoviePhotoGalleryUI.mGalleryLoading.setVisibility(View.VISIBLE);
                mAlbumLoadTask = new LoadMovieAlbumLoaderTask(albumURL);
                mAlbumLoadTask.execute();
            } else {
                updateGalleryView();
            }
        } 
        
        return MovieUI.MoviePhotoGalleryUI.mRoot;
    }
    
    /**
     * Uses the cached thumbnail or downloads it, and shows the description when present. A missing
     * trailer hides the trailer root, which is still returned for the section container.
     */
    public View updateMovieTrailerLayout(AttractionDetailsMovieBean mMovieBean) {
    	MovieTrailerBean trailer = mMovieBean.getTrailer();
    	
    	if (trailer != null) {
        	if (UtilString.isStringNotEmpty(trailer.getThumb())) {
        	    if (mMovieTrailerThumbnail != null) {
        	        MovieUI.MovieTrailerUI.mThumbnail.setImageBitmap(mMovieTrailerThumbnail);
        	        MovieUI.MovieTrailerUI.mThumbnail.setVisibility(View.VISIBLE);
        	        MovieUI.MovieTrailerUI.mPlayThumbnail.setVisibility(View.VISIBLE);
        	    } else {
        	        mDownloadTrailerThumbnailBitmapCurrentTask = new TaskDownloadTrailerThumbnailBitmap();
        	        mDownloadTrailerThumbnailBitmapCurrentTask.execute(trailer.getThumb());
        	    }
        	} else {
        		MovieUI.MovieTrailerUI.mPlayThumbnail.setVisibility(View.GONE);
        		MovieUI.MovieTrailerUI.mThumbnail.setVisibility(View.GONE);
        	}
        	
        	if (UtilString.isStringNotEmpty(trailer.getDescription())) {
        	    MovieUI.MovieTrailerUI.mDescription.setText(trailer.getDescription());
        	    MovieUI.MovieTrailerUI.mDescription.setVisibility(View.VISIBLE);
        	} else {
        	    MovieUI.MovieTrailerUI.mDescription.setVisibility(View.GONE);
        	}    		
    	} else {
    		MovieUI.MovieTrailerUI.mRoot.setVisibility(View.GONE);
    	}
    	
    	return MovieUI.MovieTrailerUI.mRoot;
    } 
    
    /**
     * One row of the theater's movie list: a movie and its sessions for today that have not
     * started, gathered across every room.
     */
    private class MovieItem {
    	public MovieBean movie;
    	public List<MovieSessionBean> sessionDate;
    }
    
    /**
     * Inflates the shared list-item layout, hides its favourite, distance, rating and comment
     * widgets, and fills title, subtitle and schedule. INVISIBLE keeps the hidden widgets' space
     * so rows line up with theater rows.
     */
    private void addMovie(final MovieItem movieItem, LinearLayout mainContainer) {
    	final String title = movieItem.movie.getTitle();
    	String genre = movieItem.movie.getGenre();
    	String director = movieItem.movie.getDirector();
        
        View viewMovieInfo = mInflater.inflate(R.layout.item_list_multiple_place, null);
        TextView viewTitle = (TextView) viewMovieInfo.findViewById(R.id.event_local_item_basic_info_title);
        TextView viewSubtitle = (TextView) viewMovieInfo.findViewById(R.id.event_local_item_basic_info_complement_1);
        TextView viewDescription = (TextView) viewMovieInfo.findViewById(R.id.event_local_item_basic_info_complement_2);

        ToggleButton viewFavourite = (ToggleButton) viewMovieInfo.findViewById(R.id.favourite_button);
        if (viewFavourite != null) {
        	viewFavourite.setVisibility(View.GONE);
        }
                                
        TextView viewDistance = (TextView) viewMovieInfo.findViewById(R.id.event_local_distance);
        viewDistance.setVisibility(View.INVISIBLE);

        CustomRatingBar viewRating = (CustomRatingBar) viewMovieInfo.findViewById(R.id.average_rating);
        viewRating.setVisibility(View.INVISIBLE);

        TextView viewComments = (TextView) viewMovieInfo.findViewById(R.id.average_comments);
        viewComments.setVisibility(View.INVISIBLE);  
        
        viewTitle.setText(title);
        
        // Example: genre "Drama" and director "Smith" give "Drama | Smith"; only a genre gives
        // "Drama"; otherwise the director is set even when it too is empty.
        if (UtilString.isStringNotEmpty(genre) && UtilString.isStringNotEmpty(director)) {
                viewSubtitle.setText(genre + " | " + director);
        } else if (UtilString.isStringNotEmpty(genre)) {
        	viewSubtitle.setText(genre);
        } else {
        	viewSubtitle.setText(director);
        }
        
        // At most the first four remaining sessions of the day
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; (i < movieItem.sessionDate.size()) && (i < 4); i++) {
        	 sBuilder.append(movieItem.sessionDate.get(i).getTime()).append(" ");
        }

        // Session times are joined by spaces, every ":" becomes "h" and the day_today text is put
        // in front. Example: "14:30" and "17:00" read "14h30 17h00" after that prefix. Without any
        // session the empty-schedule text is shown.
        if (UtilString.isStringNotEmpty(sBuilder.toString().trim())) {
            String today = mContext.getString(R.string.day_today) + ": ";
        	viewDescription.setText(today + sBuilder.toString().trim().replaceAll(":", "h"));
        } else {
            viewDescription.setText(getActivity().getString(R.string.empty_movie_schedule));
        }
        
        viewMovieInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(LOG_TAG, "Selected: "+ title);
				
				// Phone opens the movie for this theater; tablet uses a left slide, with no
				// animation when this fragment is a MovieTheaterWithMovieFragmentTab.
				if (mHomePhoneListener != null) {
				    mHomePhoneListener.onMovieSelected(movieItem.movie.getId(), mTheaterBean);
				} else {
					MainActivityTablet.Animation animType = MainActivityTablet.Animation.LEFT_SLIDE;
					
					if (MoviesFragment.this instanceof MovieTheaterWithMovieFragmentTab) {
						animType = MainActivityTablet.Animation.DISABLE;
					}
					
					mHomeTabletListener.onMovieSelectedByTheater(CATEGORY_ABBREV_MOVI, mTheaterBean, movieItem.movie.getId(), animType);
				}
			}
        });
        
        mainContainer.addView(viewMovieInfo);
    }     
    
    /**
     * This method can be used to populate a movie list.
     * 
     * @param roomList
     */
    protected void updateMoviesOnTheaterLayout(List<RoomBean> roomList, LinearLayout mainContainer) {
    	// Builds the theater's movie list. Movies are grouped by id across rooms so a film shown
    	// in several rooms gets one row, and movies without a title are skipped. Rows come from a
    	// HashMap, so their order is not defined, and the label counts distinct movies.
    	mainContainer.removeAllViews();
    	
        Map<String, MovieItem> movieMap = new HashMap<String, MoviesFragment.MovieItem>();
        
        for (RoomBean room : roomList) {           
            List<MovieBean> movieList = room.getMovieList();

            for (MovieBean movie : movieList) {
            	if (UtilString.isStringNotEmpty(movie.getTitle())) {
	            	Date dNow = new Date();
	            	SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
	            	String currentDate = ft.format(dNow);
	            	
	            	MovieItem movieItem = movieMap.get(movie.getId());
	            	
	            	if (movieItem == null) {
	            		movieItem = new MovieItem();
	            		movieItem.movie = movie;
	            		movieItem.sessionDate = new ArrayList<MovieSessionBean>(); 
	            		movieMap.put(movie.getId(), movieItem);
	            	}
	            	
	                Map<String, List<MovieSessionBean>> sessionMap = movie.getSessionMap();
	                // Sessions are looked up under today's date formatted as year-month-day; a
	                // movie with no entry for today keeps an empty session list and shows the
	                // empty-schedule text.
	                List<MovieSessionBean> sessionList = sessionMap.get(currentDate);
	                
	                if (sessionList != null) {
	                	for (MovieSessionBean session : sessionList) {
	                		// Keeps sessions whose time compares at or after the current hour of
	                		// day. Example: for zero-padded times with the current hour "14:00",
	                		// "13:00" is dropped and "15:30" kept.
	                		if (session.getTime().compareTo(UtilDate.getCurrentHourOfDay()) >= 0){
	                            movieItem.sessionDate.add(session);
	                		}
	                	}
	                }
            	}
            }
        }
      
        Set<Map.Entry<String, MovieItem>> allMovieItems = movieMap.entrySet();
        for (Map.Entry<String, MovieItem> entry : allMovieItems) {
        	addMovie(entry.getValue(), mainContainer);
		}
        
        MovieTheaterUI.mLocalNameLabel.setText(mContext.getString(R.string.on_exibition_total, allMovieItems.size()));
    }	
    
    /**
     * Index of the first bucket limit at or above the distance, or the array length when the
     * distance is beyond all of them, or 0 with no array. Example: limits 1, 5, 10 put 0.8 at 0,
     * 3.2 at 1 and 12 at 3.
     */
    private int calcPos(Double distance) {
        int i=0;
        
        if (mDistanceArray != null) {
            while(i<mDistanceArray.length && distance > mDistanceArray[i]) {
                i++;
            }
        }
        return i;
    }
    
    
    /**
     * Builds one theater row and, when the theater starts a new distance bucket, adds a header
     * straight to mainContainer; the row is returned for the caller to add, so the header always
     * comes before it. mDistanceArray must already be loaded.
     */
    private View addTheater(final TheaterBean theater, Point currentLocation, LinearLayout mainContainer) {
        View viewTheaterInfo = mInflater.inflate(R.layout.item_list_multiple_place, null);       
        TextView viewName = (TextView) viewTheaterInfo.findViewById(R.id.event_local_item_basic_info_title);
        TextView viewComplement1 = (TextView) viewTheaterInfo.findViewById(R.id.event_local_item_basic_info_complement_1);
        TextView viewComplement2 = (TextView) viewTheaterInfo.findViewById(R.id.event_local_item_basic_info_complement_2);
        TextView viewDistance = (TextView) viewTheaterInfo.findViewById(R.id.event_local_distance);
        CustomRatingBar viewRating = (CustomRatingBar) viewTheaterInfo.findViewById(R.id.average_rating);
        TextView viewComments = (TextView) viewTheaterInfo.findViewById(R.id.average_comments);
        TextView viewSeparator = (TextView) viewTheaterInfo.findViewById(R.id.item_separator);
        
        ToggleButton viewFavourite = (ToggleButton) viewTheaterInfo.findViewById(R.id.favourite_button);


        if (viewFavourite != null) {
        	// The favourite toggle appears only for theaters already bookmarked, from the local
        	// cache, and is then shown checked.
        	boolean isFavourite = BookmarkManager.isSubjectCached(mContext, String.valueOf(theater.getSubjectId()));
        	
            if (isFavourite) {
                viewFavourite.setVisibility(View.VISIBLE);
                viewFavourite.setChecked(isFavourite);                	
            } else {
                viewFavourite.setVisibility(View.GONE);
            }
        }
        
        if (viewRating != null){
            // The rating is truncated to a whole number, so 3.7 shows as 3 stars, and the bar is
            // disabled so it only displays.
            int rating = (int) theater.getRating();
            viewRating.setRating(rating);
            viewRating.setEnabled(false);
        }
        Point theaterLocation = new Point(theater.getLatitude(), theater.getLongitude());
        Double distance = UtilLocation.calcDistance(currentLocation, theaterLocation);
        
        // Example with limits 1, 5, 10: distances 0.8, 2.5 and 3.0 fall in buckets 0, 1 and 1, so
        // headers go before the first two theaters and the third joins the second's group.
        int currentPos = calcPos(distance);
        int previousPos = -1;
        if (mPreviousTheater != null) {
            previousPos = calcPos(UtilLocation.calcDistance(currentLocation, new Point(mPreviousTheater.getLatitude(), mPreviousTheater.getLongitude())));
        }
        // A header is added only when this theater falls in a different distance bucket from the
        // previous one. This relies on the list being sorted by distance. mPreviousTheater is reset
        // when a list build starts, then carries over from the last theater added.
        boolean header = currentPos == previousPos;
        
        // A distance header starts a new group; the item separator is hidden below it
        if (!header) {
            View viewAddressDetailsHeader = mInflater.inflate(R.layout.item_list_header, null);
            
            // Distances beyond every limit give the array length, which is pulled back to the last
            // index so the header text can read mDistanceArray.
            if (currentPos >= mDistanceArray.length) {
                currentPos = mDistanceArray.length-1;
            }
            TextView txHeader = (TextView) viewAddressDetailsHeader.findViewById(R.id.item_header);
            int headerText;
            // Beyond 90 km the last-header text is used, still formatted with the clamped limit.
            if (distance>90) {
                headerText = R.string.distance_last_header;
            } else {
                headerText = R.string.distance_header;
            }
            txHeader.setText(mContext.getString(headerText, mDistanceArray[currentPos]));
            
            if (mainContainer != null) {
            	mainContainer.addView(viewAddressDetailsHeader);
            }
            
            // The row directly under a header hides its own separator line.
            viewSeparator.setVisibility(View.GONE);
        }
        
        if (viewComments != null) {
            viewComments.setVisibility(View.GONE);
        }
        
        if (viewName != null) {
            viewName.setText(theater.getName());
        }
        
        if (viewComplement1 != null) { 
            viewComplement1.setText(theater.getStreet()+", "+theater.getHouseNumber());
        }
        
        // The schedule line is filled only when the theater has sessions; otherwise the layout's
        // own text stays.
        if (theater.getSessions() != null && viewComplement2 != null) {
        	StringBuilder allSession = DateCinemaManager.buildTheaterTime(getActivity(), theater);    
        	
        	if(UtilString.isStringNotEmpty(allSession.toString().trim())) {
        		viewComplement2.setText(allSession.toString().trim());
        	} else {
        		viewComplement2.setText(getActivity().getString(R.string.empty_movie_schedule));
        	}
        }
        
        DecimalFormat twoDigit = new DecimalFormat("#.#");
        // Rows at 100 km or more keep the distance text the layout was inflated with.
        if (distance < 100) {
            viewDistance.setText(twoDigit.format(distance)+" km");         
        }
        
        viewTheaterInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone opens the theater for the current movie; tablet slides left, except inside
                // MovieWithMovieTheaterFragmentTab where the animation is disabled.
                if (mHomePhoneListener != null) {
                    mHomePhoneListener.onMovieTheaterSelected(theater.getId(),mMovieBean);
                } else {
                	MainActivityTablet.Animation animType = MainActivityTablet.Animation.LEFT_SLIDE;
                	
                	if (MoviesFragment.this instanceof MovieWithMovieTheaterFragmentTab) {
                		animType = MainActivityTablet.Animation.DISABLE;
                	}                	
                	
                	mHomeTabletListener.onMovieTheaterSelectedByMovie(mCategoryAbbrev, mMovieBean, theater.getId(), animType);
                }
            }
        });
        
        // Recorded after the row is built, so the next call compares against this theater.
        mPreviousTheater = theater;
        
        return viewTheaterInfo;
    }
    
    /**
     * This method can be used to populate a movie theater list.
     * 
     * @param theaterList
     */
    protected void updateTheaterOnMoviesLayout(List<TheaterBean> theaterList, LinearLayout mainContainer) {
    	// Lists at most NUMBER_OF_MOVIE_THEATER theaters, nearest first, with distance headers. An
    	// empty or null list hides the list container and the see-all button.
    	if ((theaterList != null) && !theaterList.isEmpty()) {
            String header;    		
    		
    		// A single theater uses its own header string, given the count (1) as argument.
    		if (theaterList.size() == 1) {
    		    header = getActivity().getString(R.string.on_exibition_single_theater, theaterList.size());
    		} else {
    		    header = getActivity().getString(R.string.on_exibition);
    		}
    		
    	    MovieUI.mListContainerLabel.setText(header);
    	    
    	    // The label ends as the header text followed by the theater count and the word
    	    // "cinemas", styled through Html.fromHtml.
    	    MovieUI.mListContainerLabel.setText(Html.fromHtml(header + " <font color=\"#F57F20\">" + theaterList.size() + " cinemas</font>"));
    		
    		Point currentLocation = UtilLocation.retrieveLocation(getActivity());
            
            // Sorting works on the bean's own list in place, so later users of the list, including
            // populateCinema, see it nearest first.
            Collections.sort(theaterList, new LocationComparator(currentLocation));

            // Bucket limits and the previous theater are reset here; addTheater needs both set
            // before the first row is built.
            mDistanceArray = mContext.getResources().getIntArray(R.array.distance_headers);
            mPreviousTheater = null;
            
            for (int i = 0; (i < theaterList.size()) && (i < NUMBER_OF_MOVIE_THEATER); i++) {
                View view = addTheater(theaterList.get(i), currentLocation, mainContainer);
                mainContainer.addView(view);
            }
            
            // Example: 8 theaters show the nearest 5 plus the see-all button, and populateCinema
            // then lists all 8.
            if (theaterList.size() > NUMBER_OF_MOVIE_THEATER) {
            	MovieUI.mSeeAllButton.setVisibility(View.VISIBLE);
            } else {
            	MovieUI.mSeeAllButton.setVisibility(View.GONE);
            }
            
            MovieUI.mListMovieTheaterContainer.setVisibility(View.VISIBLE);
    	} else {
    		MovieUI.mListMovieTheaterContainer.setVisibility(View.GONE);
    		MovieUI.mSeeAllButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Adds one row for this room only when it shows the current movie, matched by id against
     * mMovieBean; the loop stops at the first match, so a room yields at most one row.
     */
    private void addRoom(RoomBean room, LinearLayout mainContainer) {
        List<MovieBean> movieList = room.getMovieList();

        for (MovieBean movie : movieList) {
        	if (mMovieBean.getId().equals(movie.getId())) {
        		View viewRoomInfo = mInflater.inflate(R.layout.item_list_room, null);
                TextView viewName = (TextView) viewRoomInfo.findViewById(R.id.room_name);
                TextView viewSchedule = (TextView) viewRoomInfo.findViewById(R.id.room_schedule_time);
                
        		StringBuilder roomName = new StringBuilder(room.getName());
                
        		Map<String, List<MovieSessionBean>> sessionMap = movie.getSessionMap();
        		List<MovieSessionBean> sessionList = sessionMap.get(UtilDate.getToday());
        		
        		// The 3D suffix depends only on the first session listed for today.
        		if ((sessionList != null) && !sessionList.isEmpty()) {
        		    if (sessionList.get(0).is3d()) {
        		        roomName.append(" ("+getActivity().getString(R.string.dimension_type)+")");
        		    }
        		}
        		
                viewName.setText(roomName);
                
                // Schedule text comes from DateCinemaManager; a blank result shows the
                // empty-schedule string instead.
                StringBuilder allSession = DateCinemaManager.buildRoomTime(getActivity(), movie);
                
            	if(UtilString.isStringNotEmpty(allSession.toString().trim())) {
            		viewSchedule.setText(allSession.toString().trim());
            	} else {
            		viewSchedule.setText(getActivity().getString(R.string.empty_movie_schedule));
            	}
            	
            	mainContainer.addView(viewRoomInfo);
            	
        		break;
        	}
        }    	
    }
    
    /**
     * This method can be used to populate a movie room list.
     * 
     * @param roomList
     */
    protected void updateRoomOnMoviesLayout(List<RoomBean> roomList, LinearLayout mainContainer) {
    	// Lists the rooms of mTheaterBean under the movie screen, titled with the theater name.
    	// Rooms not showing the current movie add nothing, so the list can end up empty while
    	// still visible.
    	if ((roomList != null) && !roomList.isEmpty()) {
    		MovieUI.mListContainerLabel.setText(mTheaterBean.getName());
    		
    		mainContainer.removeAllViews();
    		
            for (RoomBean room : roomList) {
            	addRoom(room, mainContainer);
            }
            
    		MovieUI.mListMovieTheaterContainer.setVisibility(View.VISIBLE);
            MovieUI.mSeeAllButton.setVisibility(View.GONE);
    	} else {
    		// With no rooms, both the list and the text container are hidden.
    		MovieUI.mListMovieTheaterContainer.setVisibility(View.GONE);
    		MovieUI.mTextContainer.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Same as updateRoomOnMoviesLayout but for the theater screen's views; see-all is not touched
     * here.
     */
    protected void updateRoomOnMovieTheaterLayout(List<RoomBean> roomList, LinearLayout mainContainer) {
    	if ((roomList != null) && !roomList.isEmpty()) {
    		MovieTheaterUI.mLocalNameLabel.setText(mTheaterBean.getName());
    		
    		mainContainer.removeAllViews();
    		
            for (RoomBean room : roomList) {
            	addRoom(room, mainContainer);
            }
            
            MovieTheaterUI.mListContent.setVisibility(View.VISIBLE);
    	} else {
    		MovieTheaterUI.mListContent.setVisibility(View.GONE);
    		MovieTheaterUI.mTextContainer.setVisibility(View.GONE);
    	}
    }    
    
    /**
     * Each optional section radio, with its divider, shows only when the movie has data for it. If
     * both gallery and review are hidden, the group itself is hidden and the header separator
     * shown, leaving the record as the only section.
     */
    protected void updateMovieSectionRadioGroupVisibility() {
        if (!UtilString.isStringNotEmpty(mMovieBean.getAlbumUrl())) {
            MovieUI.mRadioButtonSectionPhotoGallery.setVisibility(View.GONE);
            MovieUI.mDivider2.setVisibility(View.GONE);
        } else {
            MovieUI.mRadioButtonSectionPhotoGallery.setVisibility(View.VISIBLE);
            MovieUI.mDivider2.setVisibility(View.VISIBLE);
        }
        
        if (!UtilString.isStringNotEmpty(mMovieBean.getReview())) {
            MovieUI.mRadioButtonSectionReview.setVisibility(View.GONE);
            MovieUI.mDivider1.setVisibility(View.GONE);
        } else {
            MovieUI.mRadioButtonSectionReview.setVisibility(View.VISIBLE);
            MovieUI.mDivider1.setVisibility(View.VISIBLE);
        }
        
        if ((MovieUI.mRadioButtonSectionPhotoGallery.getVisibility() == View.GONE) && (MovieUI.mRadioButtonSectionReview.getVisibility() == View.GONE)) {
            MovieUI.mSectionsRadioGroup.setVisibility(View.GONE);
            MovieUI.mHeaderSeparator.setVisibility(View.VISIBLE);
        } else {
            MovieUI.mSectionsRadioGroup.setVisibility(View.VISIBLE); 
            MovieUI.mHeaderSeparator.setVisibility(View.GONE);
        }        
    }
    
    /**
     * Chooses which list sits under the movie: ROOM uses the theater bean's rooms, MOVIE_THEATER
     * the movie bean's theaters; either does nothing when its bean is null.
     */
    protected void updateMovieSubList(ListToShow listType) {
        if (listType == ListToShow.ROOM) {
            if (mTheaterBean != null) {
                List<RoomBean> roomList = mTheaterBean.getRoomList();
                updateRoomOnMoviesLayout(roomList, MovieUI.mListContainer);
            }
        } else if (listType == ListToShow.MOVIE_THEATER) {            
            if (mMovieBean != null) {
                List<TheaterBean> movieTheatherList = mMovieBean.getTheaterList();
                MovieUI.mListContainer.removeAllViews();
                updateTheaterOnMoviesLayout(movieTheatherList, MovieUI.mListContainer);
            }
        }
    }
    
    /**
     * Renders the section from mMovieBean, refreshes which section radios show, and builds the
     * sub-list only outside the gallery, where updateComponentsVisibility hides the list
     * containers.
     */
    protected void updateMovieAllInfo(AttractionDetailsMovieBean bean, MovieDetailsSection section, ListToShow listType) {
        updateMovieLayout(mMovieBean, section);
        updateMovieSectionRadioGroupVisibility();
        
        if (section != MovieDetailsSection.PHOTO_GALLERY) {
            updateMovieSubList(listType);        
        }
    }    
	
    /**
     * Lists every theater of the movie with distance headers, after a fresh location fetch and
     * sort. It reuses mDistanceArray as loaded by an earlier updateTheaterOnMoviesLayout, and it
     * runs on the UI thread, so the progress is hidden right after the rows are added.
     */
    private void populateCinema() {
		List<TheaterBean> movieTheatherList = mMovieBean.getTheaterList();
    	Point currentLocation = UtilLocation.retrieveLocation(mContext);
        
        Collections.sort(movieTheatherList, new LocationComparator(currentLocation));
		
		MovieUI.mListContainer.removeAllViews();
		// Reset so the first theater always starts with a header.
		mPreviousTheater = null;
		
		List<View> listView = new ArrayList<View>();
		for (final TheaterBean theater : movieTheatherList) {
			MovieUI.mListContainer.addView(addTheater(theater, currentLocation, MovieUI.mListContainer));
		}
		
		for (View view : listView) {
			MovieUI.mListContainer.addView(view);
		}
		
		MovieUI.mLoadProgress.setVisibility(View.GONE);		
	}
    
    /**
     * Populates images with gallery
     */
    public void updateGalleryView() {
        // Builds the gallery adapter only when the static one is null, so a later call for the
        // same movie reuses it. An album with no photos leaves the gallery and no-image views as
        // they were; a null album shows the no-image view.
        if (mMovieAlbum != null) {
            MovieUI.MoviePhotoGalleryUI.mGalleryLoading.setVisibility(View.GONE);

            List<ImageBean> photoList = mMovieAlbum.getPhotoList();
            
            if (photoList != null && photoList.size() > 0) {
                if (mGalleryAdapter == null) {
                    mGalleryAdapter = new MovieGalleryAdapter(mContext, mMovieAlbum.getPhotoList(), R.layout.item_movie_gallery, mMovieTitle, new OpenImageLargeListener());
                } 
                
                MovieUI.MoviePhotoGalleryUI.mImageGalleryView.setAdapter(mGalleryAdapter);
                MovieUI.MoviePhotoGalleryUI.mImageGalleryView.setVisibility(View.VISIBLE);
                MovieUI.MoviePhotoGalleryUI.mImageGalleryView.setOnItemSelectedListener(new GalleryListener());
                MovieUI.MoviePhotoGalleryUI.mNoImage.setVisibility(View.GONE);
            }                     
        } else {
            MovieUI.MoviePhotoGalleryUI.mNoImage.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Renders the chosen section and sends a section metric with its name; the trailer section has
     * no case here.
     */
    private class SectionRadioGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		    switch (checkedId) {
			    case R.id.radioButton_movie_section_record:
			    	updateMovieLayout(mMovieBean, MovieDetailsSection.RECORD);
		    	    mTabName = getActivity().getResources().getString(R.string.movie_details_section_record);
		    	    break;
			    case R.id.radioButton_movie_section_review:
			    	updateMovieLayout(mMovieBean, MovieDetailsSection.REVIEW);
		    	    mTabName = getActivity().getResources().getString(R.string.movie_details_section_review);		    	    
		    	    break;
			    case R.id.radioButton_movie_section_photo_gallery:
			    	updateMovieLayout(mMovieBean, MovieDetailsSection.PHOTO_GALLERY);
		    	    mTabName = getActivity().getResources().getString(R.string.movie_details_section_photo_gallery);
		    	    break;
			    default:
		    	    break;
		    }
		    
		    if ((mTabName != null) && (mMovieBean != null)) {
				String category = UtilString.categoryAbbrevToCategory(getContext(), CATEGORY_ABBREV_MOVI);
				if (category != null) {
					UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsSectionMetricsTrack(category, mMovieBean.getTitle(), mTabName));
				}
		    }
		}
    }


    /**
     * Reads the bookmark cache for the current subject id and syncs both favourite buttons. Each
     * change listener is removed before setChecked so no handler fires, and the shared click
     * listener is attached again.
     */
    private void checkFavourite() {
        mIsFavourite = BookmarkManager.isSubjectCached(mContext, String.valueOf(getSubjectId()));
        
        if (MovieTheaterUI.mFavouriteButton != null) {
            MovieTheaterUI.mFavouriteButton.setOnCheckedChangeListener(null);
            MovieTheaterUI.mFavouriteButton.setChecked(mIsFavourite);
            MovieTheaterUI.mFavouriteButton.setOnClickListener(mBtnFavouriteListener);
        }

        if (MovieUI.MovieRecordUI.mFavourite != null) {
            MovieUI.MovieRecordUI.mFavourite.setOnCheckedChangeListener(null);
            MovieUI.MovieRecordUI.mFavourite.setChecked(mIsFavourite);
            MovieUI.MovieRecordUI.mFavourite.setOnClickListener(mBtnFavouriteListener);
            
            // Upcoming movies hide the buy button, so the favourite button takes the whole row
            // with weight 1 and no right margin.
            if ((mMovieBean != null) && mMovieBean.istUpcoming()) {
            	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) MovieUI.MovieRecordUI.mFavourite.getLayoutParams();
            	layoutParams.weight = 1.0f;
            	layoutParams.rightMargin = 0;
            	MovieUI.MovieRecordUI.mFavourite.setLayoutParams(layoutParams);
            }
        }
    }        
    
    /**
     * Completes a pending favourite operation once social authentication succeeds.
     */
    public void socialAuthentication(final ToggleButton button, SocialAuthenticationListener socialListener, final View.OnClickListener buttonListener) {
        // The listener is removed first so this completion runs only once. After a 100 ms delay
        // posted to the button, the button is checked and an add operation starts; it always adds,
        // matching the add that led to the login request.
        mAuthManager.removeAuthenticationListener(socialListener);

        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setOnCheckedChangeListener(null);
                button.setChecked(true);
                
                button.setOnClickListener(buttonListener);

                mFavoriteTask = new FavoriteOperation(getActivity(), getSubjectId(), true, button);
                mFavoriteTask.execute();
            }
        }, 100L);
    }    
    
    /**
     * Resumes a favourite add after login, using the theater screen's button when it is mapped and
     * the movie record's button otherwise. A cancelled login only unregisters, leaving the button
     * unchecked as favourite set it.
     */
    private SocialAuthenticationListener mSocialAuthFavoriteListener = new SocialAuthenticationListener() {
        @Override
        public void onAuthenticationCompleted() {
            ToggleButton button = (MovieTheaterUI.mFavouriteButton != null) ? 
                    MovieTheaterUI.mFavouriteButton : MovieUI.MovieRecordUI.mFavourite;
            
            socialAuthentication(button, MoviesFragment.this.mSocialAuthFavoriteListener, mBtnFavouriteListener);
        }

        @Override
        public void onAuthenticationCancelled() {
            mAuthManager.removeAuthenticationListener(mSocialAuthFavoriteListener);
        }
    };	
	
}
