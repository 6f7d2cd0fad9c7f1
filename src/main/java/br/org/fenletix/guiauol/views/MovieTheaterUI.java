/*
 * Holds the views of a movie theater detail screen in static fields that mapMovieTheaterComponents
 * fills from an inflated root view. The method looks up each id, casts the view and applies its
 * starting state. The scroll content, name, address block, phone block and social separator start
 * hidden, the favourite toggle starts disabled, and the report-error button gets its icon and
 * label. Because the fields are static, they belong to the class, and each call overwrites them
 * with views from the latest root.
 */
package br.org.fenletix.guiauol.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.util.UtilUI;

public class MovieTheaterUI {

    /**
     * Progress bar empty
     */
    public static ProgressBar mProgressEmpty = null;
    public static ScrollView mItemContent = null;
    
    public static TextView mMovieTheaterName = null;
    
    /** Following Address */
    public static LinearLayout mAddressContainer = null;
    public static TextView mAddressStreet = null;
    public static TextView mAddressNeighbourhood = null;
    public static TextView mAddressDistance = null;
    /** End Address*/
    
    public static LinearLayout mCheckinFavouriteContainer = null;
    public static ToggleButton mCheckinButton = null;
    public static ToggleButton mFavouriteButton = null;
    public static View mSocialSeparator = null;

    
    /** Phone container */
    public static RelativeLayout mPhoneContainer = null;
    public static TextView mPhoneNumber = null;
    
    public static TextView mOtherInfos = null;
    
    public static RelativeLayout mWebSiteContainer = null;
	public static TextView mWebSiteLabel = null;
	
	/** Text information*/
	public static RelativeLayout mTextContainer = null;
	public static TextView mLocalNameLabel = null;
    /** Article list container */
    public static LinearLayout mListContent = null;
    
    public static Button mButtonReportError = null;
    public static Button mButtonHelpsAndTips = null;
    
    public static TextView mWarningText = null;

    /**
     * The only instance field; mapMovieTheaterComponents neither reads nor sets it.
     */
    public View mRootAppsView = null;

    /**
     * Returns true only when every lookup finds its view. A missing id sets componentsOK to false
     * but does not stop the method, so the remaining fields are still mapped. The fields for
     * missing ids keep their previous value, which is null on the first call. Casts are unchecked,
     * so a view of the wrong type under an id throws ClassCastException instead of returning
     * false.
     */
    public static boolean mapMovieTheaterComponents(View rootView) {
        boolean componentsOK = true;

        View progressBarEmpty = rootView.findViewById(R.id.movie_theater_progress_bar_loading);
        if (progressBarEmpty != null) {
            // The loading bar is left in its layout state, while the content views below start
            // hidden.
            mProgressEmpty = (android.widget.ProgressBar) progressBarEmpty;
        } else {
            componentsOK = false;
        }

        View scrollView = rootView.findViewById(R.id.movie_theater_scroll_view);
        if (scrollView != null) {
            mItemContent = (ScrollView) scrollView;
            // The detail content starts hidden. The street, neighbourhood and distance texts are
            // not hidden one by one, since their container is hidden as a whole.
            mItemContent.setVisibility(View.GONE);
        } else {
            componentsOK = false;
        }

        View movieTheaterName = rootView.findViewById(R.id.movie_theater_name);
        if (movieTheaterName != null) {
            mMovieTheaterName = (TextView) movieTheaterName;
            mMovieTheaterName.setVisibility(View.GONE);
        } else {
            componentsOK = false;
        }
        
        View addressContainer = rootView.findViewById(R.id.movie_theater_address_container);
        if (addressContainer != null) {
            mAddressContainer = (LinearLayout) addressContainer;
            mAddressContainer.setVisibility(View.GONE);
        } else {
            componentsOK = false;
        }
        
        View textStreet = rootView.findViewById(R.id.text_address_street_number);
        if (textStreet != null) {
            mAddressStreet = (TextView) textStreet;
        } else {
            componentsOK = false;
        }
        
        View textNeighbourhood = rootView.findViewById(R.id.text_address_neighborhood_region);
        if (textNeighbourhood != null) {
            mAddressNeighbourhood = (TextView) textNeighbourhood;
        } else {
            componentsOK = false;
        }
        
        View textDistance = rootView.findViewById(R.id.text_address_distance);
        if (textDistance != null) {
            mAddressDistance = (TextView) textDistance;
        } else {
            componentsOK = false;
        }
        
        View phoneContainer = rootView.findViewById(R.id.movie_theater_phone_content);
        if (phoneContainer != null) {
            mPhoneContainer = (RelativeLayout) phoneContainer;
            mPhoneContainer.setVisibility(View.GONE);
        } else {
            componentsOK = false;
        }
        
        View textPhoneNumber = rootView.findViewById(R.id.text_phone_number_default);
        if (textPhoneNumber != null) {
            mPhoneNumber = (TextView) textPhoneNumber;
        } else {
            componentsOK = false;
        }
        
        View textOtherInfos = rootView.findViewById(R.id.movie_theater_infos);
        if (textOtherInfos != null) {
            mOtherInfos = (TextView) textOtherInfos;
        } else {
            componentsOK = false;
        }
        
        View textHeaderContainer = rootView.findViewById(R.id.movie_theater_header);
        if (textHeaderContainer != null) {
            mTextContainer = (RelativeLayout) textHeaderContainer;
        } else {
            componentsOK = false;
        }
        
        View textPhoneLabel = rootView.findViewById(R.id.movie_theater_text_header);
        if (textPhoneLabel != null) {
            mLocalNameLabel = (TextView) textPhoneLabel;
        } else {
            componentsOK = false;
        }

        View listContent = rootView.findViewById(R.id.movie_theater_list_content);
        if (listContent != null) {
            mListContent = (LinearLayout) listContent;
        } else {
            componentsOK = false;
        }
        
        View buttonReportError = rootView.findViewById(R.id.button_report_error);
        if (buttonReportError != null) {
        	mButtonReportError = (Button) buttonReportError;
        	// UtilUI.setIconText gives this button its icon and label from resources. It is the
        	// only view whose content is set at mapping time.
        	UtilUI.setIconText(rootView.getContext(), mButtonReportError, R.drawable.ic_error_report, R.string.communicate_error);
        } else {
            componentsOK = false;
        }
        
        View buttonHelpsTips = rootView.findViewById(R.id.button_help_and_tips);
        if (buttonHelpsTips != null) {
        	mButtonHelpsAndTips = (Button) buttonHelpsTips;
        } else {
            componentsOK = false;
        }
        
        
        // The web site row and its text come from ids named for an event but fill the theater's
        // web site fields, and neither is hidden here.
        View eventWebSite = rootView.findViewById(R.id.event_web_site);
        if (eventWebSite != null) {
            mWebSiteContainer = (RelativeLayout) eventWebSite;
        } else {
            componentsOK = false;
        }
        
        View textWebSite = rootView.findViewById(R.id.text_web_site);
        if (textWebSite != null) {
            mWebSiteLabel = (TextView) textWebSite;
        } else {
            componentsOK = false;
        }
        
        View checkinFavoriteContainer = rootView.findViewById(R.id.checkin_favourite_container);
        if (checkinFavoriteContainer != null) {
            mCheckinFavouriteContainer = (LinearLayout) checkinFavoriteContainer;
        } else {
            componentsOK = false;
        }
        
        View checkinButton = rootView.findViewById(R.id.checkin_button);
        if (checkinButton != null) {
            mCheckinButton = (ToggleButton) checkinButton;
        } else {
            componentsOK = false;
        }
        
        View favoriteButton = rootView.findViewById(R.id.favourite_button);
        if (favoriteButton != null) {
            mFavouriteButton = (ToggleButton) favoriteButton;
            // The favourite toggle starts disabled, while the check-in toggle beside it is left
            // enabled.
            mFavouriteButton.setEnabled(false);
        } else {
            componentsOK = false;
        }
        
        View socialSeparator = rootView.findViewById(R.id.divider_favorite);
        if (socialSeparator != null) {
            // Kept as a plain View because only its visibility is changed.
            mSocialSeparator = socialSeparator;
            mSocialSeparator.setVisibility(View.GONE);
        } else {
            componentsOK = false;
        }
        
        // The working-hours warning keeps its layout visibility and text; nothing here hides it or
        // fills it.
        View warningText = rootView.findViewById(R.id.text_warning_working_hours);
        if (warningText != null) {
            mWarningText = (TextView) warningText;
        } else {
            componentsOK = false;
        }
        
        return componentsOK;
    }
    
}
