/*
 * Looks up and caches, in static fields, the widgets of a movie screen and of its four tab views
 * so other code can reach them without repeated lookups. mapMovieComponents finds each widget by
 * id in the main root view. It then inflates the description, review, photo gallery and trailer
 * layouts with no parent and finds their widgets, storing each hit in the outer class or the
 * matching nested class. Several containers are hidden and the record radio button is pre-checked
 * during mapping. Because every filled field is static, all callers share one set of views, and a
 * new mapping call replaces the tab roots with fresh inflations.
 */
package br.org.fenletix.guiauol.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.util.UtilUI;

/**
 * Cache class that holds the mappings for the components of the view 
 * @see br.org.fenletix.guiauol.R.layout#view_movie_description
 * @see br.org.fenletix.guiauol.R.layout#view_movie_details_tab_review
 * @see br.org.fenletix.guiauol.R.layout#view_movie_gallery_tab_review
 * @see br.org.fenletix.guiauol.R.layout#view_movie_details_tab_trailer
 */
public class MovieUI {
	
	// MAIN SCREEN -->
	// Root View:
	public View mRootAppsView = null;
	
	// Progress Bar:
	public static ProgressBar mProgressEmpty = null;
	
	// Main scroll view:
	public static ScrollView mItemContent = null;
	
	// Header UI:	
	public static ImageView mHeaderSeparator = null;
	/**
	 * Set to the record section button's id during mapping, then hidden along with the header
	 * until other code shows it.
	 */
	public static RadioGroup mSectionsRadioGroup = null;
	public static View mDivider1 = null;
	public static View mDivider2 = null;
	public static TextView mErrorReport = null;
	public static RadioButton mRadioButtonSectionRecord = null;
	public static RadioButton mRadioButtonSectionReview = null;
	public static RadioButton mRadioButtonSectionPhotoGallery = null;
	
	/**
	 * Hidden during mapping, like the other section-level containers, so it starts out of view.
	 */
	public static ViewGroup mSectionContainer = null;
		
	// Movie ListFeed:
	public static LinearLayout mListMovieTheaterContainer = null;
	/**
	 * Found by id container_movie_list_content inside the main root; unlike its outer container it
	 * is not hidden during mapping.
	 */
	public static LinearLayout mListContainer = null;
	public static TextView mListContainerLabel = null;
	public static Button mSeeAllButton = null;
	
	/**
	 * Gets its icon and label through UtilUI.setIconText when mapped.
	 */
	public static Button mButtonReportError = null;
	public static Button mButtonHelpsAndTips = null;
	
	// The progress bar
	public static ProgressBar mLoadProgress = null;
	
	// UPCOMING COMPONENTS
	public static RelativeLayout mTextContainer = null;
	/**
	 * Hidden during mapping; mUpcomingDate below is found separately and left visible inside it.
	 */
	public static LinearLayout mUpcomingContainer = null;
	public static TextView mUpcomingDate = null;
		
	// DESCRIPTION TAB -->
	public static class MovieRecordUI {
		
		/**
		 * Inflated from view_movie_description with a null parent, so it is detached until some
		 * caller adds it to a layout; every widget in this class is looked up inside it.
		 */
		public static View mRoot = null;
		
		// Tab content
		public static ImageView mPoster = null;
		public static ImageButton mTrailer = null;
		public static TextView mTitle = null;
		public static TextView mOriginalTitle = null;
		public static TextView mDirector = null;
		public static TextView mDuration = null;
		public static TextView mDistributor = null;
		public static TextView mSynopsis = null;
		
		public static ViewGroup mRatingContainer = null;
		public static TextView mRatingValue = null;
		
		public static ToggleButton mFavourite = null;
		public static ImageButton mBuyTicket = null;
	}
	
	// REVIEW TAB -->
	public static class MovieReviewUI {
		
		/**
		 * Inflated from view_movie_details_tab_review with no parent; mReview is the only widget
		 * looked up in it.
		 */
		public static View mRoot = null;
		
		// Tab content
		public static TextView mReview = null;
	}	
	
	// PHOTO GALLERY TAB -->
	public static class MoviePhotoGalleryUI {
		
		/**
		 * Inflated from view_movie_gallery_tab_review with no parent; its three widgets are
		 * optional and their absence never fails the mapping.
		 */
		public static View mRoot = null;
		
		// Tab content
		public static Gallery mImageGalleryView = null;
		public static TextView mNoImage = null;
		public static ProgressBar mGalleryLoading = null;
		
	}	
	
	// TRAILER TAB -->
	public static class MovieTrailerUI {
		
		/**
		 * Inflated from view_movie_details_tab_trailer with no parent; all three of its widgets
		 * are required for a true result.
		 */
		public static View mRoot = null;
		
		// Tab content
		public static ImageView mThumbnail = null;
		public static ImageView mPlayThumbnail = null;
		public static TextView mDescription = null;
		
	}
	
	/**
	 * Maps the components of the view
	 * @param aInflater inflater used for the tab views
	 * @param aRoot root view of the main screen
	 * @return true if the mapping happened as expected
	 */
	public static boolean mapMovieComponents(LayoutInflater aInflater, View aRoot) {
		// Starts true and is only ever set to false, so one missing id makes the whole call return
		// false while the remaining lookups still run and fill their fields.
		boolean mappingOK = true;
		
    	// Reused for every lookup; each result is null-checked before its cast, and a view of an
    	// unexpected class would throw ClassCastException at the cast.
    	View result = null;
    	
    	/* The loading progress bar */
    	result = aRoot.findViewById(R.id.movie_progress_bar_loading);
        // On a failed lookup the static field is not cleared; it keeps the value from an earlier
        // call, or null on the first call.
        if (result != null) {
        	mProgressEmpty = (ProgressBar) result;
        } else {
        	mappingOK = false;
        }

    	/* The view's main Scroll Container */
    	result = aRoot.findViewById(R.id.movie_scroll_view);
        if (result != null) {
        	mItemContent = (ScrollView) result;
        	// Hidden right after lookup; the main content starts out of view.
        	mItemContent.setVisibility(View.GONE);
        } else {
        	mappingOK = false;
        }
        
        /* The header separator */
		result = aRoot.findViewById(R.id.header_separator);
		if (result != null) {
			mHeaderSeparator = (ImageView) result;
			mHeaderSeparator.setVisibility(View.GONE);
		} else {
			mappingOK = false;
		}
        
        /* The movie sections radio group indicator */
		result = aRoot.findViewById(R.id.radioGroup_movie_sections);
		if (result != null) {
			mSectionsRadioGroup  = (RadioGroup) result;
			// Checked before hiding, so the record section is the selected one once the group is
			// shown.
			mSectionsRadioGroup.check(R.id.radioButton_movie_section_record);
			mSectionsRadioGroup.setVisibility(View.GONE);
		} else {
			mappingOK = false;
		}    
		
        // Stored as a plain View with no cast, so any view class with this id is accepted.
        result = aRoot.findViewById(R.id.divider1);
		if (result != null) {
			mDivider1 = result;
		} else {
			mappingOK = false;
		}
		
		result = aRoot.findViewById(R.id.divider2);
		if (result != null) {
			mDivider2 = result;
		} else {
			mappingOK = false;
		}
		
		// Hidden during mapping, like the other upcoming-section widgets.
		result = aRoot.findViewById(R.id.container_upcoming_section);
		if (result != null) {
			mUpcomingContainer  = (LinearLayout) result;
			mUpcomingContainer.setVisibility(View.GONE);
		} else {
			mappingOK = false;
		} 
        
		result = aRoot.findViewById(R.id.upcoming_label);
		if (result != null) {
			mUpcomingDate  = (TextView) result;
		} else {
			mappingOK = false;
		}   
		 
		// The three section buttons are kept as well as the group, so each can be reached
		// directly; the group's check above used the record button's id.
		result = aRoot.findViewById(R.id.radioButton_movie_section_record);
		if (result != null) {
			mRadioButtonSectionRecord = (RadioButton) result;
		} else {
			mappingOK = false;
		}
		
		result = aRoot.findViewById(R.id.radioButton_movie_section_review);
		if (result != null) {
			mRadioButtonSectionReview = (RadioButton) result;
		} else {
			mappingOK = false;
		}
		
		result = aRoot.findViewById(R.id.radioButton_movie_section_photo_gallery);
		if (result != null) {
			mRadioButtonSectionPhotoGallery = (RadioButton) result;
		} else {
			mappingOK = false;
		}
			
		// Hidden during mapping, like the header widgets above.
		result = aRoot.findViewById(R.id.container_movie_section);
		if (result != null) {
			mSectionContainer = (ViewGroup) result;
			mSectionContainer.setVisibility(View.GONE);
		} else {
			mappingOK = false;
		}
			
		// Cast to RelativeLayout; it is stored in the field grouped under the upcoming components.
		result = aRoot.findViewById(R.id.movie_sub_list_header);
        if (result != null) {
        	mTextContainer = (RelativeLayout) result;
        } else {
        	mappingOK = false;
        }
        
        // The outer list container is hidden here, while its label and inner content container
        // below stay visible inside it.
        result = aRoot.findViewById(R.id.container_movie);
        if (result != null) {
        	mListMovieTheaterContainer = (LinearLayout) result;
        	mListMovieTheaterContainer.setVisibility(View.GONE);
        } else {
        	mappingOK = false;
        }
        
		result = aRoot.findViewById(R.id.movie_sub_list_text_header);
        if (result != null) {
        	mListContainerLabel = (TextView) result;
        } else {
        	mappingOK = false;
        }
        
		// Hidden during mapping.
		result = aRoot.findViewById(R.id.button_see_all_cinemas);
        if (result != null) {
        	mSeeAllButton = (Button) result;
        	mSeeAllButton.setVisibility(View.GONE);
        } else {
        	mappingOK = false;
        }
        
        // A separate progress bar from mProgressEmpty; this one is hidden during mapping.
        result = aRoot.findViewById(R.id.theater_progress_bar_loading);
        if (result != null) {
        	mLoadProgress = (ProgressBar) result;
        	mLoadProgress.setVisibility(View.GONE);
        } else {
        	mappingOK = false;
        }

        result = aRoot.findViewById(R.id.container_movie_list_content);
        if (result != null) {
        	mListContainer = (LinearLayout) result;
        } else {
        	mappingOK = false;
        }
        
        // setIconText needs a Context, so it is taken from aRoot; the icon and label are applied
        // only when the button was found.
        result = aRoot.findViewById(R.id.button_report_error);
		if (result != null) {
			mButtonReportError = (Button)result;
			UtilUI.setIconText(aRoot.getContext(),mButtonReportError,R.drawable.ic_error_report,R.string.communicate_error);
		} else {
			mappingOK = false;
		}
		
		result = aRoot.findViewById(R.id.button_help_and_tips);
		if (result != null) {
			mButtonHelpsAndTips = (Button)result;
		} else {
			mappingOK = false;
		}
		
		// The view with id text_warning_working_hours is stored in the field named mErrorReport.
		result = aRoot.findViewById(R.id.text_warning_working_hours);
		if (result != null) {
			mErrorReport = (TextView) result;
		} else {
			mappingOK = false;
		}
        
    	/***** Movie Info View ********/
        MovieRecordUI.mRoot = aInflater.inflate(R.layout.view_movie_description,null,false);
        
        // From here on lookups search the freshly inflated description view instead of aRoot, so
        // these ids must exist in that layout.
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_image);
        if (result != null) {
        	MovieRecordUI.mPoster = (ImageView) result;
        } else {
        	mappingOK = false;
        }
        
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_btn_trailer);
        if (result != null) {
        	MovieRecordUI.mTrailer = (ImageButton) result;
        } else {
        	mappingOK = false;
        }
        
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_title);
        if (result != null) {
        	MovieRecordUI.mTitle = (TextView) result;
        } else {
        	mappingOK = false;
        }
        
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_original_title_value);
        if (result != null) {
        	MovieRecordUI.mOriginalTitle = (TextView) result;
        } else {
        	mappingOK = false;
        }
        
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_director_value);
        if (result != null) {
        	MovieRecordUI.mDirector = (TextView) result;
        } else {
        	mappingOK = false;
        }

        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_duration_value);
        if (result != null) {
        	MovieRecordUI.mDuration = (TextView) result;
        } else {
        	mappingOK = false;
        }
        
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_distributor_value);
        if (result != null) {
        	MovieRecordUI.mDistributor = (TextView) result;
        } else {
        	mappingOK = false;
        }

        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_desc);
        if (result != null) {
        	MovieRecordUI.mSynopsis = (TextView) result;
        } else {
        	mappingOK = false;
        }

        // Both the rating container and the value text inside it are kept.
        result = MovieRecordUI.mRoot.findViewById(R.id.container_movie_rating);
        if (result != null) {
        	MovieRecordUI.mRatingContainer = (ViewGroup) result;
        } else {
        	mappingOK = false;
        }

        result = MovieRecordUI.mRoot.findViewById(R.id.textView_movie_rating_value);
        if (result != null) {
        	MovieRecordUI.mRatingValue = (TextView) result;
        } else {
        	mappingOK = false;
        }

        result = MovieRecordUI.mRoot.findViewById(R.id.favourite_button);
        if (result != null) {
        	MovieRecordUI.mFavourite = (ToggleButton)result;
        } else {
        	mappingOK = false;
        }

        result = MovieRecordUI.mRoot.findViewById(R.id.buy_ticket_button);
        if (result != null) {
        	MovieRecordUI.mBuyTicket = (ImageButton) result;
        } else {
        	mappingOK = false;
        }
        
		/***** Reviews Tab View ********/
        MovieReviewUI.mRoot = aInflater.inflate(R.layout.view_movie_details_tab_review,null,false);
		
		// Only lookup in the review layout; a missing id clears the result flag.
		result = MovieReviewUI.mRoot.findViewById(R.id.textView_movie_review);
        if (result != null) {
        	MovieReviewUI.mReview = (TextView) result;
        } else {
        	mappingOK = false;
        }        

		/***** Photo Gallery Tab View ********/
        MoviePhotoGalleryUI.mRoot = aInflater.inflate(R.layout.view_movie_gallery_tab_review,null,false);
		// The gallery and no-image text are hidden on mapping. Unlike every other lookup, none of
		// these three sets mappingOK to false when missing, and the field then keeps its earlier
		// value.
		result = MoviePhotoGalleryUI.mRoot.findViewById(R.id.gallery);
        if (result != null) {
        	MoviePhotoGalleryUI.mImageGalleryView = (Gallery) result;
        	MoviePhotoGalleryUI.mImageGalleryView.setVisibility(View.GONE);
        }
		
		result = MoviePhotoGalleryUI.mRoot.findViewById(R.id.no_img);
        if (result != null) {
        	MoviePhotoGalleryUI.mNoImage = (TextView) result;
        	MoviePhotoGalleryUI.mNoImage.setVisibility(View.GONE);
        }
        
        // The loading bar is left with the visibility set in its layout.
        result = MoviePhotoGalleryUI.mRoot.findViewById(R.id.progress_bar_loading);
        if (result != null) {
        	MoviePhotoGalleryUI.mGalleryLoading = (ProgressBar) result;
        }		
		
		/***** Trailer Tab View ********/
        MovieTrailerUI.mRoot = aInflater.inflate(R.layout.view_movie_details_tab_trailer,null,false);
		// Lookups now search the trailer layout inflated just above.
		result = MovieTrailerUI.mRoot.findViewById(R.id.imageView_trailer_thumbnail);
        if (result != null) {
        	MovieTrailerUI.mThumbnail = (ImageView)result;
        } else {
        	mappingOK = false;
        }
		
		result = MovieTrailerUI.mRoot.findViewById(R.id.imageView_play_trailer_thumbnail);
        if (result != null) {
        	MovieTrailerUI.mPlayThumbnail = (ImageView)result;
        } else {
        	mappingOK = false;
        }

		result = MovieTrailerUI.mRoot.findViewById(R.id.textView_trailer_descritpion);
        if (result != null) {
        	MovieTrailerUI.mDescription = (TextView)result;
        } else {
        	mappingOK = false;
        }
        
        // True only when every required id was found in aRoot and in the description, review and
        // trailer layouts; the three gallery ids never affect it.
        return mappingOK;
	}
}
