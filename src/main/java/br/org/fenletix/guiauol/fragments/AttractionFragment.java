/*
 * Serves as the base for the event and place detail screens. It fetches an attraction bean through
 * the inner retrieve tasks, fills header, details, comments and address-list views from it, and
 * handles taps on phone, website, address, payment, gallery and favourite controls. The bean
 * fields, mAddressItem and the UI holder objects are state shared by many methods and listeners.
 * The map methods must run before the update methods, because they create the holders that the
 * update methods write to. Favouriting may go through social login, and comments load once the
 * social status notifies this fragment as an Observer.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.ImageFullScreenActivity;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.PhotoSwipeAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.controller.CommentController;
import br.org.fenletix.guiauol.custom.CustomRatingBar;
import br.org.fenletix.guiauol.custom.PagedView;
import br.org.fenletix.guiauol.fragments.phone.EventMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.EventOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.tablet.EventAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.EventOneAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.AttractionDetailsManager;
import br.org.fenletix.guiauol.manager.ConfigSocialManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalFeaturesBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceOrEventBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsScheduleBean;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsBaseMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitUserActionsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUserActionsMetricsTrack;
import br.org.fenletix.guiauol.task.EventItemAsyncTask;
import br.org.fenletix.guiauol.task.FavoriteOperationTask;
import br.org.fenletix.guiauol.task.PlaceItemAsyncTask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionCommentsUI;
import br.org.fenletix.guiauol.views.AttractionDetailsUI;
import br.org.fenletix.guiauol.views.AttractionEventLocalUI;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;
import br.org.fenletix.guiauol.views.AttractionHeaderUI;
import br.org.fenletix.guiauol.views.AttractionLocalHeaderUI;
import br.org.fenletix.guiauol.views.AttractionPlaceLocalUI;
import br.org.fenletix.guiauol.views.AttractionPlaceRootUI;
import br.org.fenletix.guiauol.views.QuickActionView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that startSocialQuery can register it on the SocialAuthenticationStatus
 * singleton, and update() then reacts to the next status change.
 */
public abstract class AttractionFragment extends Fragment implements Observer {

	/**
	 * Bundle key for mSelection. onSaveInstanceState writes it and restoreSavedState reads it
	 * back.
	 */
	protected static final String STATE_LIST_SELECTED = "position_selected";

	protected static final String LOG_TAG = AttractionFragment.class.getSimpleName();

	/**
	 * Built in onCreate only when both a context and a home listener exist, so it can stay null.
	 * The favourite flow adds login listeners to it and removes them again, and onDestroy disposes
	 * it.
	 */
	protected SocialAuthenticationManager mAuthManager;

	/**
	 * Held so onDestroyView can cancel them. Nothing in this class assigns them, so onDestroyView
	 * cancels whichever of them has been set.
	 */
	protected AsyncTask<Void, Void, AttractionDetailsEventBean> mEventCurrentTask = null;
	protected AsyncTask<Void, Void, AttractionDetailsPlaceBean> mPlaceCurrentTask = null;
	
	/**
	 * Captured in onAttach. handleError pops this manager's back stack.
	 */
	protected FragmentManager mFragmentManager = null;
	/**
	 * onAttach sets one of these two, depending on the activity's type. Every navigation call in
	 * this class tests the phone listener first and falls back to the tablet one.
	 */
	protected HomePhoneListener mHomePhoneListener = null;
	protected HomeTabletListener mHomeTabletListener = null;

	/**
	 * Identify the shown attraction. They are saved and restored with the instance state and
	 * passed on to home-listener and comment-controller calls.
	 */
	protected String mItemType = null;
	protected String mItemID = null;
	protected String mCategoryAbbrev = null;

	/**
	 * Whenever code here tests both beans, it checks the event bean before the place bean, so an
	 * event bean wins if both are set.
	 */
	protected AttractionDetailsEventBean mEventBean = null;
	protected AttractionDetailsPlaceBean mPlaceBean = null;
	/**
	 * The address last passed to updateAddressDetailsLayout. The address click listener and the
	 * gallery metrics read it, and getSubjectId uses it as a fallback source of the subject id.
	 */
	protected AttractionDetailsLocalBean mAddressItem = null;

	/**
	 * Bundle keys shared by onSaveInstanceState and restoreSavedState. Both methods must use the
	 * same key for each value, or restored fields stay null.
	 */
	protected String SAVE_BUNDLE_KEY_EVENT_BEAN = "event_bean";
	protected String SAVE_BUNDLE_KEY_PLACE_BEAN = "place_bean";
	protected String SAVE_BUNDLE_KEY_ADDRESS_ITEM = "address_bean";
	protected String SAVE_BUNDLE_KEY_ATTRACTION_ID = "attractionId";
	protected String SAVE_BUNDLE_KEY_LOCAL_ID = "localId";
	protected String SAVE_BUNDLE_KEY_ATTRACTION_LIST = "attractionList";
	protected String SAVE_BUNDLE_KEY_ATTRACTION_TYPE = "attractionType";
	protected String SAVE_BUNDLE_KEY_ATTRACTION_TITLE = "attractionTitle";
	protected String SAVE_BUNDLE_KEY_CATEGORY_ABBREV = "category";
	protected String SAVE_BUNDLE_KEY_COMMENT_BEAN = "comment_bean";

	/**
	 * Captured in onCreateView. updateAddressesDetailsLayout inflates rows and distance headers
	 * with it, so it depends on onCreateView having run first.
	 */
	protected LayoutInflater mInflater = null;
	/**
	 * Filled by the header update methods from the loaded bean. The report-error listener sends
	 * the title and share URL, and the gallery metrics use the title.
	 */
	public String mTitle = null;
	public String mShareUrl = null;
	public String mDescription = null;

	/**
	 * The hosting activity, taken in onCreate. It is used for resources, dialogs and bookmark
	 * cache lookups, and it is cast to Activity when the comment controller is built.
	 */
	protected Context mContext = null;
	/**
	 * Id of the selected local. When it is non-empty, the gallery metrics look up that local's
	 * name instead of the first local's.
	 */
	protected String mLocalId = null;

	/**
	 * List kept across state saves. onSaveInstanceState refreshes it from the adapter before
	 * writing it out.
	 */
	protected ArrayList<AttractionItem> mAttractionArray = null;
	protected EndlessAdapter mAttractionListAdapter = null;
	/**
	 * Selected list position, -1 until restored. Each retrieved bean gets it as its position
	 * index.
	 */
	protected int mSelection = -1;
	protected String mTag = null;
	protected String mOrder = null;
	/**
	 * Location snapshot from onCreate, used for the single-address distance labels. The
	 * multiple-address list reads a fresh location on each call.
	 */
	protected Point mCurrentLocation = null;

	/**
	 * View holders created by the map methods; each is null until its layout is mapped. The
	 * metrics code uses whichever of mHeaderUI and mLocalHeaderUI is non-null to choose between
	 * the full-page and unit track types.
	 */
	protected AttractionHeaderUI mHeaderUI = null;
	protected AttractionDetailsUI mDetailsUI = null;
	protected AttractionLocalHeaderUI mLocalHeaderUI = null;
	protected AttractionEventRootUI mEventRootUI = null;
	protected AttractionEventLocalUI mEventLocalUI = null;
	protected AttractionPlaceLocalUI mPlaceLocalUI = null;
	protected AttractionPlaceRootUI mPlaceRootUI = null;
	protected AttractionCommentsUI mCommentsUI = null;

	/**
	 * Shared status singleton. This fragment observes it from startSocialQuery until the next
	 * update call unregisters it.
	 */
	protected SocialAuthenticationStatus mSocialStatus = null;
	protected CommentController mCommentController = null;

	/**
	 * mIsFavouriteChecked holds the favourite state the click listener acts on. Cache checks, task
	 * results and the login flow update it.
	 */
	private FavoriteOperation mFavoriteTask = null;
	private boolean mIsFavouriteChecked = false;

	/**
	 * Fragment creating life cycle methods
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
        // Fetches the status singleton now, so startSocialQuery, favourite and onDestroy can use
        // it without null checks against their own lookups.
        mSocialStatus = SocialAuthenticationStatus.getInstance();
        
        /**
         * The authManager uses whichever of HomePhoneListener or HomeTabletListener
         * was set when the fragment was attached
         */        
        
        HomeListener homeListener;
        // onAttach runs before onCreate in the fragment lifecycle, so one of the two listeners is
        // normally set by now. The phone listener takes precedence.
        if (mHomePhoneListener != null){
        	homeListener = mHomePhoneListener;
        }else{
        	homeListener = mHomeTabletListener;
        }
        
		// The manager needs both a context and a listener. If either is missing, mAuthManager
		// stays null.
		if (mContext != null && homeListener != null) {
			mAuthManager = new SocialAuthenticationManager(mContext, homeListener);
		}

		if (mContext != null) {
			// Read once here. The single-address distance labels reuse this value and do not
			// refresh it.
			mCurrentLocation = UtilLocation.retrieveLocation(mContext);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		// The inflater is kept for later row inflation. The view returned is whatever the base
		// Fragment produces, which is null by default.
		mInflater = inflater;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Captured at attach time so handleError can pop the back stack later.
		mFragmentManager = getFragmentManager();

		try {
			// Any activity that is not a phone listener is cast to the tablet listener. If it is
			// neither, the ClassCastException is rethrown with a clearer message, and attaching
			// fails.
			if (activity instanceof HomePhoneListener) {
				mHomePhoneListener = (HomePhoneListener) activity;
			} else {
				mHomeTabletListener = (HomeTabletListener) activity;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement HomeListener");
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling with interruption means an AsyncTask will call onCancelled instead of
		// onPostExecute, so a late result cannot reach views that are being destroyed. The comment
		// tasks are cancelled for the same reason.
		if (mEventCurrentTask != null) {
			mEventCurrentTask.cancel(true);
		}

		if (mPlaceCurrentTask != null) {
			mPlaceCurrentTask.cancel(true);
		}

		if (mCommentController != null) {
			mCommentController.cancelCommentsTask();
		}

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unregisters in case update() never ran after startSocialQuery. Otherwise the singleton
		// would keep a reference to this destroyed fragment.
		if (mSocialStatus != null) {
			mSocialStatus.deleteObserver(this);
		}

		// The auth manager and the comment controller hold listeners and tasks, so both are
		// released before the fragment goes away.
		if (mAuthManager != null) {
			mAuthManager.dispose();
		}

		if (mCommentController != null) {
			mCommentController.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Every identity field and bean is written even when null, because Bundle accepts null
		// values. restoreSavedState then fills only the fields that are still empty.
		outState.putString(SAVE_BUNDLE_KEY_ATTRACTION_ID, mItemID);
		outState.putString(SAVE_BUNDLE_KEY_ATTRACTION_TYPE, mItemType);
		outState.putString(SAVE_BUNDLE_KEY_ATTRACTION_TITLE, mTitle);
		outState.putInt(STATE_LIST_SELECTED, mSelection);
		outState.putString(SAVE_BUNDLE_KEY_CATEGORY_ABBREV, mCategoryAbbrev);
		outState.putSerializable(SAVE_BUNDLE_KEY_EVENT_BEAN, mEventBean);
		outState.putSerializable(SAVE_BUNDLE_KEY_PLACE_BEAN, mPlaceBean);
		outState.putSerializable(SAVE_BUNDLE_KEY_ADDRESS_ITEM, mAddressItem);
		outState.putString(SAVE_BUNDLE_KEY_LOCAL_ID, mLocalId);
		outState.putString("search_tag", mTag);
		outState.putString("search_order", mOrder);
		
		// The adapter holds the list it currently shows, so its items replace the cached array.
		// The saved list then matches what was on screen.
		if (mAttractionListAdapter != null) {
			mAttractionArray = mAttractionListAdapter.getItemsArray();
		}

		outState.putSerializable(SAVE_BUNDLE_KEY_ATTRACTION_LIST, mAttractionArray);

		super.onSaveInstanceState(outState);
	}

	/**
	 * 
	 * @param Bundle
	 * 
	 * <br>
	 * This method restore the AttractionBean (could be an Event or Place Bean),
	 *         this model that we'll use as a cache, we need to assign to this object the bean
	 *         information that we've saved <br>
	 */

	protected void restoreSavedState(Bundle savedInstanceState) {
		// Each string is taken from the bundle only when it is null or blank. A non-blank value
		// set before this call is kept rather than replaced by the saved one.
		if ((mItemID == null || mItemID.trim().equals(UtilString.STR_EMPTY))
		        && savedInstanceState != null) {
			mItemID = savedInstanceState.getString(SAVE_BUNDLE_KEY_ATTRACTION_ID);
		}

		if ((mItemType == null || mItemType.trim().equals(UtilString.STR_EMPTY))
		        && savedInstanceState != null) {
			mItemType = savedInstanceState.getString(SAVE_BUNDLE_KEY_ATTRACTION_TYPE);
		}

		if ((mTitle == null || mTitle.trim().equals(UtilString.STR_EMPTY))
		        && savedInstanceState != null) {
			mTitle = savedInstanceState.getString(SAVE_BUNDLE_KEY_ATTRACTION_TITLE);
		}

		// Unlike the other fields, the selection is overwritten whenever a bundle is present.
		// getInt yields 0 if the key is missing, not -1.
		if (savedInstanceState != null) {
			mSelection = savedInstanceState.getInt(STATE_LIST_SELECTED);
		}

		if ((mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(UtilString.STR_EMPTY))
		        && savedInstanceState != null) {
			mCategoryAbbrev = savedInstanceState.getString(SAVE_BUNDLE_KEY_CATEGORY_ABBREV);
		}

		// Beans are restored only while still null. The casts rely on the same keys holding these
		// types, which onSaveInstanceState provides.
		if (mEventBean == null && savedInstanceState != null) {
			mEventBean = (AttractionDetailsEventBean) savedInstanceState
			        .getSerializable(SAVE_BUNDLE_KEY_EVENT_BEAN);
		}

		if (mPlaceBean == null && savedInstanceState != null) {
			mPlaceBean = (AttractionDetailsPlaceBean) savedInstanceState
			        .getSerializable(SAVE_BUNDLE_KEY_PLACE_BEAN);
		}
		if (mAddressItem == null && savedInstanceState != null){
			mAddressItem = (AttractionDetailsLocalBean) savedInstanceState
					.getSerializable(SAVE_BUNDLE_KEY_ADDRESS_ITEM);
		}
		
		if ((mLocalId == null || mLocalId.trim().equals("")) && savedInstanceState != null) {
			mLocalId = savedInstanceState.getString(SAVE_BUNDLE_KEY_LOCAL_ID);
		}

		// Tag and order use literal keys and are restored only when null. An empty string counts
		// as already set, unlike the blank checks above.
		if (mTag == null && savedInstanceState != null) {
			mTag = savedInstanceState.getString("search_tag");
		}

		if (mOrder == null && savedInstanceState != null) {
			mOrder = savedInstanceState.getString("search_order");
		}

		if (mAttractionArray == null && savedInstanceState != null) {

			Serializable objSerializable = savedInstanceState
			        .getSerializable(SAVE_BUNDLE_KEY_ATTRACTION_LIST);

			// The instanceof test skips a missing entry or an entry of another type instead of
			// throwing. The element type is not checked, so the cast is unchecked.
			if (objSerializable instanceof ArrayList<?>) {
				mAttractionArray = (ArrayList<AttractionItem>) objSerializable;
			}
		}
	}

	/**
	 * Attractions Details common methods
	 */

	/**
	 * 
	 * @param View
	 * 
	 * <br>
	 * Method to map the Attractions Comments UI in the 
	 *         root layout of Event or Places one unit 
	 *         fragments and/or activities.
	 */
	
	public void mapAttractionComments(View rootLayoutView){
		// Each map method creates a fresh holder. If the holder reports that the layout lacks its
		// views, handleError pops the back stack.
		mCommentsUI = new AttractionCommentsUI();
		if (!mCommentsUI.mapAttractionComments(rootLayoutView)){
			handleError();
		}
	}

	public void mapAttractionHeader(View rootLayoutView){
		mHeaderUI = new AttractionHeaderUI();
		// Listeners are attached only after a successful mapping, because the setup methods
		// dereference the holder's view fields.
		if (mHeaderUI.mapAttractionHeader(rootLayoutView)){
			setupAttractionHeaderListeners(mHeaderUI);
		}else{
			handleError();
		}
	}

	protected void setupAttractionHeaderListeners(AttractionHeaderUI headerUI){
		// Report-error and help buttons are wired before the social setup. The header and
		// local-header variants share these two listeners.
		headerUI.mButtonReportError.setOnClickListener(mButtonReportErrorListener);
		headerUI.mButtonHelpsAndTips.setOnClickListener(mButtonHelpAndTipsListener);
		// Social authentication UI
		boolean isSocialEnabled = ConfigSocialManager.isApiSocialEnabled();
		// Favourite is enabled only if the config allows bookmarks and the layout left the button
		// visible. A button hidden by the layout stays unused even when bookmarks are on.
		boolean isFavoriteEnabled = ((ConfigSocialManager.isBookmarkBtnEnabled())
							&& (headerUI.mFavouriteButton.getVisibility() == View.VISIBLE));
		boolean isCheckinEnabled =  ConfigSocialManager.isCheckInEnabled();		

		// Favorites button
		if (isFavoriteEnabled) {
			// The initial checked state comes from the local bookmark cache, keyed by the subject
			// id as a decimal string. For example, subject 42 is looked up as "42".
			mIsFavouriteChecked = BookmarkManager.isSubjectCached(mContext,
			        String.valueOf(getSubjectId()));
			headerUI.mFavouriteButton.setChecked(mIsFavouriteChecked);
			headerUI.mFavouriteButton.setOnClickListener(mBtnFavouriteListener);
			// enable favorite button
			headerUI.mFavouriteButton.setEnabled(true);

			// A zero subject id means no bean or address is loaded yet, so the repeat check is
			// skipped. checkFavourite also syncs the local-header button.
			if (getSubjectId() != 0) {
				checkFavourite();
			}

		} else {
			headerUI.mFavouriteButton.setVisibility(View.GONE);
		}

		// check-in button
		if (isCheckinEnabled) {
			headerUI.mCheckinButton.setOnCheckedChangeListener(mButtonCheckinListener);
		} else {
			headerUI.mCheckinButton.setVisibility(View.GONE);
		}

		// The shared container is hidden when the social API is off, or when both favourite and
		// check-in are off. For example, bookmarks on with check-in off keeps it visible.
		if (!isSocialEnabled || (!isFavoriteEnabled && !isCheckinEnabled)) {
			headerUI.mCheckinFavouriteContainer.setVisibility(View.GONE);
		}

		// With a bean already loaded, the favourite button is re-enabled here. Otherwise update()
		// enables it once the social status arrives.
		if ((mPlaceBean != null) || (mEventBean != null)) {
			headerUI.mFavouriteButton.setEnabled(true);
		}
	}

	public void mapDetails(View rootLayoutView){
		mDetailsUI = new AttractionDetailsUI();
		if (mDetailsUI.mapDetails(rootLayoutView)){
			setupAttractionDetailsListeners(mDetailsUI);
		}else{
			handleError();
		}
	}

	protected void setupAttractionDetailsListeners(AttractionDetailsUI detailsUI){
		detailsUI.mAddressContainer.setOnClickListener(mAddressListener);
		detailsUI.mPhoneContainer.setOnClickListener(mPhoneListener);
		detailsUI.mWebSiteContainer.setOnClickListener(mWebSiteListener);
		detailsUI.mContainerLogoCreditCards.setOnClickListener(mCreditCardContainerClickListener);
		detailsUI.mContainerLogoTickets.setOnClickListener(mTicketContainerClickListener);
	}

	public void mapLocalHeader(View rootLayoutView){
		mLocalHeaderUI = new AttractionLocalHeaderUI();
		if (mLocalHeaderUI.mapLocalHeader(rootLayoutView)){
			setupAttractionLocalHeaderListeners(mLocalHeaderUI);
		}else{
			handleError();
		}
	}

	/**
	 * Mirrors the header setup, with two differences: the favourite flag ignores the button's
	 * current visibility, and there is no subject-id check before reading the cache.
	 */
	protected void setupAttractionLocalHeaderListeners(AttractionLocalHeaderUI localHeaderUI){
		localHeaderUI.mButtonReportError.setOnClickListener(mButtonReportErrorListener);
		localHeaderUI.mButtonHelpsAndTips.setOnClickListener(mButtonHelpAndTipsListener);
		// Social authentication UI
		Boolean isSocialEnabled = ConfigSocialManager.isApiSocialEnabled();
		Boolean isFavoriteEnabled = ConfigSocialManager.isBookmarkBtnEnabled();
		Boolean isCheckinEnabled =  ConfigSocialManager.isCheckInEnabled();
		// Favorites button
		if(isFavoriteEnabled){
			// Concatenating with "" produces the same decimal key as String.valueOf in the header
			// variant, so both variants hit the same cache entry.
			if(BookmarkManager.isSubjectCached(mContext, "" + getSubjectId())){
				mIsFavouriteChecked = true;
			}else{
				mIsFavouriteChecked = false;
			}
			localHeaderUI.mFavouriteButton.setChecked(mIsFavouriteChecked);
			localHeaderUI.mFavouriteButton.setOnClickListener(mBtnFavouriteListener);
			//enable favorite button
			localHeaderUI.mFavouriteButton.setEnabled(true);

		} else {
			localHeaderUI.mFavouriteButton.setVisibility(View.GONE);
		}

		// check-in button
		if(isCheckinEnabled){
			localHeaderUI.mCheckinButton.setOnCheckedChangeListener(mButtonCheckinListener);
		} else {
			localHeaderUI.mCheckinButton.setVisibility(View.GONE);
		}

		if(!isSocialEnabled || (!isFavoriteEnabled && !isCheckinEnabled))
		{
			localHeaderUI.mCheckinFavouriteContainer.setVisibility(View.GONE);
		}

		if((mPlaceBean != null) || (mEventBean != null)){
			localHeaderUI.mFavouriteButton.setEnabled(true);
		}
	}

	/**
	 * Used by every map method when a view is missing. Before onAttach the manager is null, and
	 * the call does nothing.
	 */
	protected void handleError() {
		// pops back stack, returning to the previous fragment/activity
		if (mFragmentManager != null) {
			mFragmentManager.popBackStack();
		}
	}
	
	/**
	 * 
	 * @param AttractionDetailsEventBean bean, AttractionHeaderUI headerUI
	 * 
	 * <br>
	 * Method to update the information of the Attractions Header in the Event Fragments
	 * 
	 */

	protected void updateEventAttractionHeader(AttractionDetailsEventBean bean,
			AttractionHeaderUI headerUI) {

		// The title is copied into mTitle for the report-error and gallery-metrics code. An empty
		// title hides the label and leaves mTitle unchanged.
		if (UtilString.isStringNotEmpty(bean.getTitle())) {
			mTitle = bean.getTitle();
			headerUI.mTitleLabel.setText(bean.getTitle());
			headerUI.mTitleLabel.setVisibility(View.VISIBLE);
		}else{
			headerUI.mTitleLabel.setVisibility(View.GONE);
		}

		List<String> pictures = bean.getPictures();

		// The gallery appears when there is at least one picture. The indicator gets one dot per
		// adapter page, and its active dot follows mHeaderUI's current page.
		if (pictures != null && pictures.size() > 0) {
			headerUI.mPagedView.setVisibility(View.VISIBLE);
			headerUI.mPagedIndicator.setVisibility(View.VISIBLE);
			PhotoSwipeAdapter photoAdapter = new PhotoSwipeAdapter(mContext, pictures,
			        R.layout.item_attraction_gallery);
			headerUI.mPagedView.setAdapter(photoAdapter);
			headerUI.mPagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
			headerUI.mPagedIndicator.setDotCount(photoAdapter.getCount());
			headerUI.mPagedIndicator.setActiveDot(mHeaderUI.mPagedView.getCurrentPage());
		} else {
			headerUI.mPagedView.setVisibility(View.GONE);
			headerUI.mPagedIndicator.setVisibility(View.GONE);
		}

		// Populate the subcategory
		if (UtilString.isStringNotEmpty(bean.getGenre())) {
			headerUI.mSubcategoryTitleLabel.setText(bean.getGenre());
			headerUI.mSubcategoryTitleLabel.setVisibility(View.VISIBLE);
		}else{
			headerUI.mSubcategoryTitleLabel.setVisibility(View.GONE);
		}

		// Populate the description
		if (UtilString.isStringNotEmpty(bean.getSummary())) {
			// The summary goes both into mDescription and into the subcategory label. Chef,
			// sommelier and age-rating text is appended to this label later.
			mDescription = bean.getSummary();
			headerUI.mSubcategoryLabel.setText(bean.getSummary());
			headerUI.mSubcategoryLabel.setVisibility(View.VISIBLE);
		}else{
			headerUI.mSubcategoryLabel.setVisibility(View.GONE);
		}

		// Populate summary information
		StringBuilder eventInfo = new StringBuilder();

		// The summary is built line by line: director, then stars, then staff, each followed by
		// NEW_LINE. Any of them may be missing.
		if (UtilString.isStringNotEmpty(bean.getDirector())) {
			eventInfo.append(getString(R.string.director));
			eventInfo.append(" ");
			eventInfo.append(bean.getDirector());
			eventInfo.append(UtilString.NEW_LINE);
		}

		if (UtilString.isStringNotEmpty(bean.getFeatures().getStars())) {
			eventInfo.append(mContext.getString(R.string.prefix_stars));
			eventInfo.append(" ");
			eventInfo.append(bean.getFeatures().getStars());
			eventInfo.append(UtilString.NEW_LINE);
		}
		
		if (UtilString.isStringNotEmpty(bean.getFeatures().getStaff())) {
			eventInfo.append(bean.getFeatures().getStaff());
			eventInfo.append(UtilString.NEW_LINE);
		}

		// Removes only the final line break. For example, a director-only event gives "<director
		// label> X" plus NEW_LINE, which becomes a single line with no trailing break.
		if (eventInfo.toString().endsWith(UtilString.NEW_LINE)) {
			final int last = eventInfo.lastIndexOf(UtilString.NEW_LINE);
			eventInfo.replace(last, last + UtilString.NEW_LINE.length(), UtilString.STR_EMPTY);
		}

		if (UtilString.isStringNotEmpty(eventInfo.toString())) {
			headerUI.mSummaryLabel.setText(eventInfo.toString().trim());
			headerUI.mSummaryLabel.setVisibility(View.VISIBLE);
		}else{
			headerUI.mTitleDivider.setVisibility(View.GONE);
		}

		// The divider shows when either the bean summary or the built event info is non-empty.
		if (UtilString.isStringNotEmpty(bean.getSummary())
		        || UtilString.isStringNotEmpty(eventInfo.toString())) {
			headerUI.mTitleDivider.setVisibility(View.VISIBLE);
		}else{
			headerUI.mSummaryLabel.setVisibility(View.GONE);
		}

		// The rank text goes into the guide container; without a rank, the whole container is
		// hidden.
		if (UtilString.isStringNotEmpty(bean.getRank())) {
			headerUI.mRatingLabel.setText(bean.getRank());
			headerUI.mFolhaGuideContainer.setVisibility(View.VISIBLE);
		} else {
			headerUI.mFolhaGuideContainer.setVisibility(View.GONE);
		}
		
		// The share URL is updated only when non-empty, so a previous value survives a bean that
		// has none.
		if (UtilString.isStringNotEmpty(bean.getShareUrl())) {
			mShareUrl = bean.getShareUrl();
		}
	}

	/**
	 * 
	 * @param PagedView pagedView, int position
	 * 
	 * <br>
	 * Opens the full screen gallery at the clicked picture, passing the gallery pictures
	 *         and the metrics information
	 * 
	 */
	private void handlePageClick(PagedView pagedView, int position) {
		// Builds the intent for ImageFullScreenActivity. The start position and the photo list
		// travel as extras, and the metrics extras are added by addMetricsGalleryInfo.
		Log.d(LOG_TAG, "Clicked on page :::: " + position);

		// Opens the gallery view
		Intent imageIntent = new Intent(getActivity(), ImageFullScreenActivity.class);
		imageIntent.putExtra("current_position", position);
		addMetricsGalleryInfo(imageIntent);
		// The cast assumes the adapter's resource data is an ArrayList. Without an adapter, the
		// photo_list extra is simply absent.
		PhotoSwipeAdapter adapter = (PhotoSwipeAdapter) pagedView.getAdapter();

		if (adapter != null) {
			imageIntent.putStringArrayListExtra("photo_list",
			        (ArrayList<String>) adapter.getResourceData());
		}

		startActivity(imageIntent);
	}

	/**
	 * 
	 * @param AttractionDetailsPlaceBean bean, AttractionHeaderUI headerUI
	 * 
	 * <br>
	 * Method to update the information of the Attractions Header in the Place Fragments
	 * 
	 */

	protected void updatePlaceAttractionHeader(AttractionDetailsPlaceBean bean,
			AttractionHeaderUI headerUI) {

		// Places use their name as the title. The name is stored in mTitle just as an event's
		// title is.
		if (UtilString.isStringNotEmpty(bean.getName())) {
			mTitle = bean.getName();
			headerUI.mTitleLabel.setText(bean.getName());
			headerUI.mTitleLabel.setVisibility(View.VISIBLE);
		}else{
			headerUI.mTitleLabel.setVisibility(View.GONE);
		}

		List<String> pictures = bean.getPictures();

		if (pictures != null && pictures.size() > 0) {
			headerUI.mPagedView.setVisibility(View.VISIBLE);
			headerUI.mPagedIndicator.setVisibility(View.VISIBLE);
			PhotoSwipeAdapter photoAdapter = new PhotoSwipeAdapter(mContext, pictures,
			        R.layout.item_attraction_gallery);
			headerUI.mPagedView.setAdapter(photoAdapter);
			headerUI.mPagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
			headerUI.mPagedIndicator.setDotCount(photoAdapter.getCount());
			headerUI.mPagedIndicator.setActiveDot(mHeaderUI.mPagedView.getCurrentPage());
		} else {
			headerUI.mPagedView.setVisibility(View.GONE);
			headerUI.mPagedIndicator.setVisibility(View.GONE);
		}

		// Genre and description share one block. The divider shows if either is present, and when
		// both are missing the divider and both labels are hidden.
		if (UtilString.isStringNotEmpty(bean.getGenre())
		        || UtilString.isStringNotEmpty(bean.getDescription())) {

			if (UtilString.isStringNotEmpty(bean.getGenre())) {
				headerUI.mSubcategoryTitleLabel.setText(bean.getGenre());
				headerUI.mSubcategoryTitleLabel.setVisibility(View.VISIBLE);
			}else{
				headerUI.mSubcategoryTitleLabel.setVisibility(View.GONE);
			}

			if (UtilString.isStringNotEmpty(bean.getDescription())) {
				mDescription = bean.getDescription();
				headerUI.mSubcategoryLabel.setText(bean.getDescription());
				headerUI.mSubcategoryLabel.setVisibility(View.VISIBLE);
			}else{
				headerUI.mSubcategoryLabel.setVisibility(View.GONE);
			}

			headerUI.mTitleDivider.setVisibility(View.VISIBLE);
		} else {
			headerUI.mTitleDivider.setVisibility(View.GONE);
			headerUI.mSubcategoryLabel.setVisibility(View.GONE);
			headerUI.mSubcategoryTitleLabel.setVisibility(View.GONE);
		}
		
		// The summary is not shown for places
		headerUI.mSummaryLabel.setVisibility(View.GONE);

		// For places, the guide container is made visible in both branches, either with the rating
		// or with the not-available text.
		if (UtilString.isStringNotEmpty(bean.getRating())) {
			headerUI.mRatingLabel.setText(bean.getRating());
			headerUI.mFolhaGuideContainer.setVisibility(View.VISIBLE);
		} else {
			headerUI.mFolhaGuideContainer.setVisibility(View.VISIBLE);
			headerUI.mRatingLabel.setText(mContext.getString(R.string.rating_not_available));
		}
		
		// The share URL is kept only when non-empty, matching the event header.
		if (UtilString.isStringNotEmpty(bean.getShareUrl())) {
			mShareUrl = bean.getShareUrl();
		}
	}

	/**
	 * 
	 * @param AttractionDetailsEventBean bean
	 * 
	 * <br>
	 * Method to update the information of the Attractions-Local Header in the Event Fragments
	 * 
	 */

	protected void updateEventLocalHeader(AttractionDetailsEventBean bean) {

		// The local header never shows a gallery. Its subcategory label is emptied so that the
		// chef, sommelier and age text appended afterwards starts from nothing.
		if (UtilString.isStringNotEmpty(bean.getTitle())) {
			mTitle = bean.getTitle();
			mLocalHeaderUI.mTitleLabel.setText(bean.getTitle());
			mLocalHeaderUI.mTitleLabel.setVisibility(View.VISIBLE);
		} else {
			mLocalHeaderUI.mTitleLabel.setVisibility(View.GONE);
		}

		mLocalHeaderUI.mPagedView.setVisibility(View.GONE);
		mLocalHeaderUI.mPagedIndicator.setVisibility(View.GONE);

		mLocalHeaderUI.mSubcategoryLabel.setText(UtilString.STR_EMPTY);
		mLocalHeaderUI.mSubcategoryLabel.setVisibility(View.GONE);
		
		if (UtilString.isStringNotEmpty(bean.getShareUrl())) {
			mShareUrl = bean.getShareUrl();
		}

	}

	/**
	 * 
	 * @param AttractionDetailsPlaceBean bean
	 * 
	 * <br>
	 * Method to adjust the information of the Attractions-Local Header in the Place Fragments
	 *         <br>
	 * 
	 */

	protected void updatePlaceLocalHeader(AttractionDetailsPlaceBean bean) {

		if (UtilString.isStringNotEmpty(bean.getName())) {
			mTitle = bean.getName();
			mLocalHeaderUI.mTitleLabel.setText(bean.getName());
			mLocalHeaderUI.mTitleLabel.setVisibility(View.VISIBLE);
		} else {
			mLocalHeaderUI.mTitleLabel.setVisibility(View.GONE);
		}

		// The genre subtitle is only ever made visible here. Without a genre, the label keeps
		// whatever state the layout gave it.
		if (UtilString.isStringNotEmpty(bean.getGenre())) {
			mLocalHeaderUI.mSubTitleLabel.setVisibility(View.VISIBLE);
			mLocalHeaderUI.mSubTitleLabel.setText(bean.getGenre());
		}

		mLocalHeaderUI.mPagedView.setVisibility(View.GONE);
		mLocalHeaderUI.mPagedIndicator.setVisibility(View.GONE);

		mLocalHeaderUI.mSubcategoryLabel.setText(UtilString.STR_EMPTY);
		mLocalHeaderUI.mSubcategoryLabel.setVisibility(View.GONE);
		
		if (UtilString.isStringNotEmpty(bean.getShareUrl())) {
			mShareUrl = bean.getShareUrl();
		}

	}
	
	/**
	 * 
	 * @param AttractionDetailsLocalBean addressItem
	 * 
	 * <br>
	 * Method to update the information of the Attractions-Details Layout
	 * 
	 */
	

	protected void updateAddressDetailsLayout(AttractionDetailsLocalBean addressItem){
		// Stored first so that checkFavourite, through getSubjectId, can fall back to this
		// address's subject id. The address click listener also reads it.
		mAddressItem = addressItem;
		checkFavourite();
		final AttractionDetailsLocalFeaturesBean featureBean = addressItem.getFeatures();
		
		// The street decides whether the whole address block appears. Without a street, the
		// neighbourhood and distance are not shown either.
		if (UtilString.isStringNotEmpty(addressItem.getAddress().getStreet())){
			final String neighborHood = addressItem.getAddress().getNeighborhood();
			final String region = addressItem.getAddress().getRegion();
			
			mDetailsUI.mStreetNameLabel.setText(addressItem.getAddress().getStreet());
			mDetailsUI.mAddressContainer.setVisibility(View.VISIBLE);		

			if (mDetailsUI.mNeighbourhoodNameLabel != null){

				// Joins neighbourhood and region. For example, "A" and "B" give "A, B", only "B"
				// gives "B", and neither hides the label.
				if (!UtilString.isStringNotEmpty(neighborHood) &&
						!UtilString.isStringNotEmpty(region)){

					mDetailsUI.mNeighbourhoodNameLabel.setVisibility(View.GONE);

				}else {
					final StringBuilder sBuilderNeighborHoodRegion = new StringBuilder();

					if (UtilString.isStringNotEmpty(neighborHood)){
						sBuilderNeighborHoodRegion.append(neighborHood);
					}

					if (UtilString.isStringNotEmpty(neighborHood) && UtilString.isStringNotEmpty(region)){
						sBuilderNeighborHoodRegion.append(", ");
					}

					if (UtilString.isStringNotEmpty(region)) {
						sBuilderNeighborHoodRegion.append(region);
					}

					mDetailsUI.mNeighbourhoodNameLabel.setText(sBuilderNeighborHoodRegion.toString());	
				}
			}

			final Point addressLocation = addressItem.getAddressLocation();
			// The distance is shown in kilometres with at most one decimal: 3.46 becomes "3.5",
			// and 2.0 becomes "2". Values of 100 or more hide the label.
			final double distance = UtilLocation.calcDistance(mCurrentLocation, addressLocation);
			DecimalFormat twoDigit = new DecimalFormat("#.#");
			if (distance < 100) {
				mDetailsUI.mAddressDistance.setText(twoDigit.format(distance) + " km");
				mDetailsUI.mAddressDistance.setVisibility(View.VISIBLE);
			}else{
				mDetailsUI.mAddressDistance.setVisibility(View.GONE);
			}		
		}else{
			mDetailsUI.mAddressContainer.setVisibility(View.GONE);	
		}

		if (UtilString.isStringNotEmpty(addressItem.getTelephone())){
			mDetailsUI.mPhoneNumberLabel.setText(addressItem.getTelephone());
			mDetailsUI.mPhoneContainer.setVisibility(View.VISIBLE);
		}else{
			mDetailsUI.mPhoneContainer.setVisibility(View.GONE);
		}

		if (UtilString.isStringNotEmpty(addressItem.getFeatures().getUrlSite())){
			String webSite =  addressItem.getFeatures().getUrlSite();
			// The plain http scheme prefix is dropped for display; https is left as it is.
			// mWebSiteListener adds a scheme back before opening the page.
			if (webSite.contains("http://")){ 

				webSite = webSite.substring("http://".length(),webSite.length()); // To remove http://

			} 

			mDetailsUI.mWebSiteLabel.setText(webSite);
			mDetailsUI.mWebSiteContainer.setVisibility(View.VISIBLE);	

		}else{
			mDetailsUI.mWebSiteContainer.setVisibility(View.GONE);
		}

		int priceTier = 0;

		try {
			// parseInt throws NumberFormatException for a null, empty or non-numeric tier. In that
			// case priceTier stays 0.
			priceTier =  Integer.parseInt(addressItem.getFeatures().getPriceTier());				
			mDetailsUI.mRatingBar.setRating(priceTier);	
			mDetailsUI.mRatingBar.setVisibility(View.VISIBLE);
			mDetailsUI.mPriceContainer.setVisibility(View.VISIBLE);

		}catch (NumberFormatException e) {
			mDetailsUI.mPriceContainer.setVisibility(View.GONE);
		}

		mDetailsUI.mPriceContainer.setVisibility(View.GONE);

		// The average price is shown only with a positive tier. For example, tier "3" plus a price
		// text makes it visible, while a failed parse leaves 0 and hides it.
		if (UtilString.isStringNotEmpty(addressItem.getFeatures().getAveragePrice()) 
				&& priceTier > 0) {

			mDetailsUI.mPriceValueLabel.setText(addressItem.getFeatures().getAveragePrice());
			mDetailsUI.mPriceValueLabel.setVisibility(View.VISIBLE);
			mDetailsUI.mPriceContainer.setVisibility(View.VISIBLE);

		}else{
			mDetailsUI.mPriceContainer.setVisibility(View.GONE);
		}
		
		/** PAYMENT METHOD INFORMATIONS */
		
		mDetailsUI.mPaymentMethodContainer.setVisibility(View.GONE);
		mDetailsUI.mContainerCreditCards.setVisibility(View.GONE);
		mDetailsUI.mContainerTickets.setVisibility(View.GONE);

		// The logo containers are cleared before being filled, so images are not added twice
		final Activity fragActivity = getActivity();

		// Without an attached activity, no ImageView can be created, so the whole payment block is
		// skipped and stays hidden.
		if (fragActivity != null) { 
			int resourceId = -1;

			mDetailsUI.mContainerLogoCreditCards.removeAllViews();

			for (String cc : featureBean.getCreditCards()) {

				if (UtilString.isStringNotEmpty(cc) && fragActivity != null) {
					resourceId = AttractionDetailsManager.getCreditCardDrawableIdByName(cc);

					// Only non-negative ids returned by the manager are drawn. Names it does not
					// recognise add nothing.
					if (resourceId >= 0) {
						ImageView ccImg = new ImageView(fragActivity);
						ccImg.setImageResource(resourceId);

						mDetailsUI.mPaymentMethodContainer.setVisibility(View.VISIBLE);
						mDetailsUI.mContainerCreditCards.setVisibility(View.VISIBLE); 

						mDetailsUI.mContainerLogoCreditCards.addView(ccImg);
					}
				}
			}

			mDetailsUI.mContainerLogoTickets.removeAllViews();

			for (String ticket : featureBean.getTickets()) {

				if (UtilString.isStringNotEmpty(ticket) && fragActivity != null) {
					resourceId = AttractionDetailsManager.getTicketDrawableIdByName(ticket);

					if (resourceId >= 0) {
						ImageView ticketImg = new ImageView(fragActivity);
						ticketImg.setImageResource(resourceId);

						mDetailsUI.mPaymentMethodContainer.setVisibility(View.VISIBLE);
						mDetailsUI.mContainerTickets.setVisibility(View.VISIBLE);

						mDetailsUI.mContainerLogoTickets.addView(ticketImg);
					}
				}
			}

			// Other payment information is rendered as text by the manager and also reveals the
			// payment container.
			String otherText = AttractionDetailsManager.getOtherInfoText(featureBean,
			        fragActivity.getResources());

			if (UtilString.isStringNotEmpty(otherText)) {
				mDetailsUI.mOtherInfoLabel.setText(otherText);
				mDetailsUI.mOtherInfoLabel.setVisibility(View.VISIBLE);
				mDetailsUI.mPaymentMethodContainer.setVisibility(View.VISIBLE);
			} else {
				mDetailsUI.mOtherInfoLabel.setVisibility(View.GONE);
			}
		}

		/** WORKING HOURS INFORMATIONS */
		List<AttractionDetailsScheduleBean> schedule = addressItem.getScheduleList();

		// Each schedule entry is prefixed with "<br/>". For example, entries A and B become
		// "<br/>A<br/>B", and after the leading tag is removed, "A<br/>B".
		if (schedule != null && schedule.size() > 0) {
			StringBuilder scheduleStr = new StringBuilder();

			for (AttractionDetailsScheduleBean scheduleBean : schedule) {
				scheduleStr.append("<br/>");
				scheduleStr.append(AttractionDetailsManager.scheduleBeanToString(fragActivity,
				        scheduleBean));
			}

			if (scheduleStr.toString().startsWith("<br/>")) {
				scheduleStr.replace(0, "<br/>".length(), UtilString.STR_EMPTY);
			}

			// Also drops a trailing tag, which appears when the last entry's own text ends with
			// one, for example when it is empty.
			if (scheduleStr.toString().endsWith("<br/>")) {
				final int last = scheduleStr.lastIndexOf("<br/>");
				scheduleStr.replace(last, last + "<br/>".length(), UtilString.STR_EMPTY);
			}

			if (UtilString.isStringNotEmpty(scheduleStr.toString().trim())) {
				// Html.fromHtml renders the tags as line breaks. A result that is blank after
				// trimming hides the working-hours block.
				mDetailsUI.mWorkingHoursLabel.setText(Html.fromHtml(scheduleStr.toString()));
				mDetailsUI.mWorkingHoursContainer.setVisibility(View.VISIBLE);

			} else {

				mDetailsUI.mWorkingHoursContainer.setVisibility(View.GONE);
			}
		} else {
			mDetailsUI.mWorkingHoursContainer.setVisibility(View.GONE);
		}
	}

	/** ATTRACTIONS LIST SECTION */
	
	/**
	 * 
	 * @param Double, int [] array
	 * 
	 * <br>
	 * Returns the index of the first distance level (in KM) that is not smaller than the
	 * given distance, or the array length if there is none
	 * 
	 */
	private int calcPos(Double distance, int[] distanceArray) {
		// Counts how many levels the distance exceeds. With levels {1, 5, 10}, 3.2 returns 1, 0.5
		// returns 0, and 12 returns 3, which equals the length and is clamped by the caller.
		int i;
		for (i = 0; (i < distanceArray.length) && (distance > distanceArray[i]); ++i) {
			;
		}
		return i;
	}
	
	/**
	 * 
	 * @param List<AttractionDetailsLocalBean> listAddress,
	 *  	  LinearLayout mainContainer
	 * 
	 * <br>
	 * Method to update the layouts, and their items layout in the Multiple Fragments
	 *
	 */

	protected void updateAddressesDetailsLayout(List<AttractionDetailsLocalBean> listAddress, LinearLayout mainContainer, boolean hasFavorite) {
		
		// The container is emptied first so that repeated calls do not duplicate rows. A fresh
		// location is read for this list instead of mCurrentLocation.
		mainContainer.removeAllViews();
		Point currentLocation = UtilLocation.retrieveLocation(getActivity());

		int currentPos = -1;
		int previousPos = -1;

		double distance = -1;

		TextView itemSeparator = null;
		TextView itemTitle = null;
		TextView itemComplement1 = null;
		TextView itemComplement2 = null;
		TextView itemDistance = null;
		TextView itemComments = null;
		
		CustomRatingBar itemRating = null;
		ToggleButton itemFavourite = null;
	
		//getting and setting the distance levels
		int[] distanceArray = mContext.getResources().getIntArray(R.array.distance_headers);
		boolean header = false; // itemSeparator has to be active only after a header is created

		AttractionDetailsLocalBean previousBean = null;

		// Collections.sort reorders the given list in place. The callers pass the bean's locals,
		// so the bean's own order changes too.
		Collections.sort(listAddress, new LocationComparator(currentLocation));	

		for (AttractionDetailsLocalBean beanLocal : listAddress) {
			
			View viewAddressDetails = mInflater.inflate(R.layout.item_list_multiple_place, null);

			final String id = beanLocal.getId();

			String street = beanLocal.getAddress().getStreet();
			String number = beanLocal.getAddress().getHouseNumber();
			String neighborHood = beanLocal.getAddress().getNeighborhood();

			int averageRating = beanLocal.getAddress().getAverageRating();	
			int totalComments = beanLocal.getAddress().getTotalComments();			

			Point addressLocation = beanLocal.getAddressLocation();
			String place = beanLocal.getName();
			long subjectId = beanLocal.getAddress().getSubjectId();

			distance = UtilLocation.calcDistance(currentLocation, addressLocation);
			// The bucket index of this row. A header is added whenever it differs from the bucket
			// of the previous row.
			currentPos = calcPos(distance, distanceArray);

			// The previous bucket is recomputed from the previous bean's location. The value
			// stored after a header only covers the first row of each group.
			if (previousBean != null) {
				Point previousLocation = previousBean.getAddressLocation();
				previousPos = calcPos(UtilLocation.calcDistance(currentLocation, previousLocation),
						distanceArray);
			}

			// The first row always gets a header, because previousPos starts at -1 and calcPos
			// never returns less than 0.
			if (currentPos != previousPos) {
				// creates the header
				View viewAddressDetailsHeader = mInflater.inflate(R.layout.item_list_header, null);
				TextView txHeader = (TextView) viewAddressDetailsHeader.findViewById(R.id.item_header);

				// clamp the index to the last level; beyond 90 km the last header string is used
				if (currentPos >= distanceArray.length) {
					currentPos = distanceArray.length - 1;
				}

				// Beyond 90 the last-header string is used. Either string is formatted with the
				// clamped level value.
				int i = (distance > 90) ? R.string.distance_last_header : R.string.distance_header;

				txHeader.setText(mContext.getString(i, distanceArray[currentPos]));
				mainContainer.addView(viewAddressDetailsHeader);
				header = true;
				previousPos = currentPos;
			}

			
			if (viewAddressDetails != null) {
				itemSeparator = (TextView) viewAddressDetails.findViewById(R.id.item_separator);
				itemTitle = (TextView) viewAddressDetails.findViewById(R.id.event_local_item_basic_info_title);
				itemComplement1 = (TextView) viewAddressDetails.findViewById(R.id.event_local_item_basic_info_complement_1);
				itemComplement2 = (TextView) viewAddressDetails.findViewById(R.id.event_local_item_basic_info_complement_2);
				itemDistance = (TextView) viewAddressDetails.findViewById(R.id.event_local_distance);
				itemComments = (TextView) viewAddressDetails.findViewById(R.id.average_comments);
				itemRating = (CustomRatingBar) viewAddressDetails.findViewById(R.id.average_rating);				
				itemFavourite = (ToggleButton) viewAddressDetails.findViewById(R.id.favourite_button);
				
				if (itemFavourite != null){
					// A row's favourite mark shows only for cached bookmarks when the caller
					// passes hasFavorite. The event list passes false and the place list passes
					// true.
					if(BookmarkManager.isSubjectCached(mContext, subjectId + "") && hasFavorite){
						itemFavourite.setVisibility(View.VISIBLE);		
						itemFavourite.setChecked(true);
					}else{						
						itemFavourite.setVisibility(View.GONE);
					}
				}

				if (itemSeparator != null) {
					// The separator is hidden on the first row after a header, so a divider never
					// sits directly under the header.
					itemSeparator.setVisibility((header) ? View.GONE : View.VISIBLE);
				}

				if (itemComments != null) {
					itemComments.setText(mContext.getString(R.string.str_comment_total,
					        totalComments));
				}

				if (itemRating != null) {
					itemRating.setRating(averageRating);
					// Disabled so the average rating is display-only.
					itemRating.setEnabled(false);
				}

				if (itemTitle != null) {
					if (UtilString.isStringNotEmpty(place)) {
						itemTitle.setText(place);
					}else{
						itemTitle.setVisibility(View.GONE);
					}
				}

				if (itemComplement1 != null) {

					// Joins street, number and neighbourhood. For example, "Main St", "10" and
					// "North" give "Main St, 10 - North". A number without a street is dropped,
					// and a neighbourhood alone gives " - North".
					if (!UtilString.isStringNotEmpty(street) &&
							!UtilString.isStringNotEmpty(number)) {
						itemComplement1.setVisibility(View.GONE);
					}else{
						final StringBuilder sBuilderStreet = new StringBuilder();

						if (UtilString.isStringNotEmpty(street)) {
							sBuilderStreet.append(street);
						}

						if (UtilString.isStringNotEmpty(number) && UtilString.isStringNotEmpty(street)) {
							sBuilderStreet.append(", ");
							sBuilderStreet.append(number);
						}

						if (UtilString.isStringNotEmpty(neighborHood)) {
							sBuilderStreet.append(" - ");
							sBuilderStreet.append(neighborHood);
						}

						itemComplement1.setText(sBuilderStreet.toString());
					}
				}

				if (itemComplement2 != null) {
					// INVISIBLE keeps the second line's space in the row while showing nothing.
					itemComplement2.setVisibility(View.INVISIBLE);
				}

				if (itemDistance != null) {
					DecimalFormat twoDigit = new DecimalFormat("#.#");
					// At 100 or more the label keeps its layout text, because nothing is set.
					if (distance < 100) {
						itemDistance.setText(twoDigit.format(distance) + " km"); 
					}
				}
				
				// The local id is captured per row. Tapping opens that address's details through
				// whichever home listener is set.
				viewAddressDetails.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// the slide animation is disabled inside the address details fragments
						MainActivityTablet.Animation animType = MainActivityTablet.Animation.LEFT_SLIDE;
						// The slide animation is disabled when the list is shown inside a tablet
						// address-details fragment.
						if ((AttractionFragment.this instanceof PlaceAddressDetailsFragmentTab) ||
								(AttractionFragment.this instanceof EventAddressDetailsFragmentTab)) {
							animType = MainActivityTablet.Animation.DISABLE;
						}

						// The event bean is checked first. Tablet calls also receive the item type
						// and the animation, and rows with an empty id do nothing.
						if (mEventBean != null && UtilString.isStringNotEmpty(id)) {
							if(mHomePhoneListener != null){
								mHomePhoneListener.onEventDetailsAddressSelected(id, mEventBean, mCategoryAbbrev);
							}else if(mHomeTabletListener != null){
								mHomeTabletListener.onEventDetailsAddressSelected(id, mEventBean, 
										mCategoryAbbrev, mItemType, animType);
							}
						} else if (mPlaceBean != null && UtilString.isStringNotEmpty(id)) {
							if(mHomePhoneListener != null){
								mHomePhoneListener.onPlaceDetailsAddressSelected(id, mPlaceBean, mCategoryAbbrev);
							}else if(mHomeTabletListener != null){
								mHomeTabletListener.onPlaceDetailsAddressSelected(id, mPlaceBean, 
										mCategoryAbbrev, mItemType, animType);
							}
						}
					}
				});

				mainContainer.addView(viewAddressDetails);

				// Remembered so that the next row can compare its bucket with this one.
				previousBean = beanLocal;
				header = false; // header here refers to the last group not the current address
			}
		}
	}

	/** PLACE AND EVENT MULTIPLE FRAGMENTS SECTION */
	
	/**
	 * Holds the UI components that will be populated with Addresses Items in the Multiple Fragments
	 */

	protected static class MULTIPLE_ROOT_UI {
		/**
		 * These fields are static, so they are shared by every instance. The last call to
		 * mapMultipleCommonComponents from any instance decides what they hold.
		 */
		public static LinearLayout mAddressMainContainer = null;
		public static RelativeLayout mTextContainer = null;
		public static TextView mLocalNameLabel = null;
	}

	/**
	 * Maps the common components for both Event and Place Multiple fragments
	 */
	protected void mapMultipleCommonComponents(View mRootAppsView) {
		View view = null;

		// Each missing view triggers handleError, but the method still goes on to look up the
		// remaining views.
		view = mRootAppsView.findViewById(R.id.list_adresses_container);
		if (view != null) {
			MULTIPLE_ROOT_UI.mAddressMainContainer = (LinearLayout) view;
		}else {
			handleError();
		}

		view = mRootAppsView.findViewById(R.id.text_address);
		if (view != null) {
			MULTIPLE_ROOT_UI.mLocalNameLabel = (TextView) view;
		}else {
			handleError();
		}

		view = mRootAppsView.findViewById(R.id.text_address_container);
		if (view != null) {
			MULTIPLE_ROOT_UI.mTextContainer = (RelativeLayout) view;
		}else {
			handleError();
		}
	}
	
	/**
	 * 
	 * @param AttractionDetailsEventBean bean
	 * 
	 * <br>
	 * Method to update the Address Layout information
	 *
	 */

	// Methods for EVENT UNITS
	protected void updateEventLayout(AttractionDetailsEventBean bean, AttractionHeaderUI headerUI) {
		// Swaps the progress view for the content before filling it.
		mEventRootUI.mProgressEmpty.setVisibility(View.GONE);
		mEventRootUI.mItemContent.setVisibility(View.VISIBLE);

		updateEventAttractionHeader(bean, headerUI);

		if (bean.getLocals() != null && bean.getLocals().size() > 0) {
			List<AttractionDetailsLocalBean> addressList = bean.getLocals();

			AttractionDetailsLocalBean addressItem = addressList.get(0);

			// Only the first local is used. Chef, sommelier and age-rating text is appended to the
			// subcategory label after the header has filled it from the summary.
			addChefAndSommelierInfo(addressItem, mHeaderUI.mSubcategoryLabel);
			addAgeRatingInfo(bean, mHeaderUI.mSubcategoryLabel);

			if (UtilString.isStringNotEmpty(addressItem.getName())) {
				mEventRootUI.mLocalNameLabel.setText(getString(R.string.place) + ": " + addressItem.getName());
				mEventRootUI.mTextContainer.setVisibility(View.VISIBLE);
			} else {
				mEventRootUI.mTextContainer.setVisibility(View.GONE);
			}

			final Point addressLocation = addressItem.getAddressLocation();

			// The distance to the first local uses the location from onCreate, with the same
			// one-decimal format and 100-km cut-off as updateAddressDetailsLayout.
			double distance = UtilLocation.calcDistance(mCurrentLocation, addressLocation);
			DecimalFormat twoDigit = new DecimalFormat("#.#");
			if (distance < 100) {
				mEventRootUI.mAddressDistance.setText(twoDigit.format(distance) + " km");
				mEventRootUI.mAddressDistance.setVisibility(View.VISIBLE);
			}else{
				mEventRootUI.mAddressDistance.setVisibility(View.GONE);
			}

			updateAddressDetailsLayout(addressItem);
		} else {
			// With no locals, every details section is hidden, because updateAddressDetailsLayout
			// is never reached to set them.
			mEventRootUI.mTextContainer.setVisibility(View.GONE);

			mDetailsUI.mAddressContainer.setVisibility(View.GONE);
			mDetailsUI.mPhoneContainer.setVisibility(View.GONE);
			mDetailsUI.mWebSiteContainer.setVisibility(View.GONE);
			mDetailsUI.mPriceContainer.setVisibility(View.GONE);
			mDetailsUI.mPaymentMethodContainer.setVisibility(View.GONE);
			mDetailsUI.mWorkingHoursContainer.setVisibility(View.GONE);
		}
	}

	protected void updateMultipleEventLayout(AttractionDetailsEventBean bean, AttractionHeaderUI headerUI,
			AttractionEventRootUI eventRootUI) {

		eventRootUI.mProgressEmpty.setVisibility(View.GONE);
		eventRootUI.mItemContent.setVisibility(View.VISIBLE);

		updateEventAttractionHeader(bean, headerUI);

		// In the multiple-address event layout, the favourite/check-in container is forced
		// visible, whatever setupAttractionHeaderListeners decided.
		headerUI.mCheckinFavouriteContainer.setVisibility(View.VISIBLE);

		checkFavourite();

		if (bean.getLocals() != null) {
			List<AttractionDetailsLocalBean> addressList = bean.getLocals();

			final String addressesWord = getResources().getString(R.string.word_addresses);
			// The label shows the count, for example 3 locals give "3 " followed by the addresses
			// word.
			eventRootUI.mLocalNameLabel.setText(bean.getLocals().size() + " " + addressesWord);
			eventRootUI.mTextContainer.setVisibility(View.VISIBLE);
			
			updateAddressesDetailsLayout(addressList, MULTIPLE_ROOT_UI.mAddressMainContainer, false);

		} else {
			eventRootUI.mTextContainer.setVisibility(View.GONE);
		}
	}

	protected void updateEventDetailsLayout(AttractionDetailsEventBean bean, String localId) {
		mEventLocalUI.mProgressEmpty.setVisibility(View.GONE);
		mEventLocalUI.mItemContent.setVisibility(View.VISIBLE);

		updateEventLocalHeader(bean);

		if (bean.getLocals() != null && bean.getLocals().size() > 0
				&& UtilString.isStringNotEmpty(localId)) {
			AttractionDetailsLocalBean beanLocal = null;

			// Takes the first local whose id equals localId. This branch is skipped when localId
			// is empty.
			for (AttractionDetailsLocalBean b : bean.getLocals()) {
				if (b.getId().equals(localId)) {
					beanLocal = b;
					break;
				}
			}

			addChefAndSommelierInfo(beanLocal, mLocalHeaderUI.mSubcategoryLabel);
			addAgeRatingInfo(bean, mLocalHeaderUI.mSubcategoryLabel);
			
			if (UtilString.isStringNotEmpty(beanLocal.getName())) {
				mEventLocalUI.mLocalNameLabel.setText(getString(R.string.place) + ": " + beanLocal.getName());
				mEventLocalUI.mTextContainer.setVisibility(View.VISIBLE);
			} else {
				mEventLocalUI.mTextContainer.setVisibility(View.GONE);
			}

			updateAddressDetailsLayout(beanLocal);
		}

		// Runs after all the appends, so the leading line breaks they add can be stripped and the
		// margins adjusted.
		updateAttractionDetailsHeader();
	}

	// Methods for PLACE UNITS
	protected void updatePlaceLayout(AttractionDetailsPlaceBean bean, AttractionHeaderUI headerUI,
			AttractionPlaceRootUI placeRootUI) {
		
		placeRootUI.mProgressEmpty.setVisibility(View.GONE);
		placeRootUI.mItemContent.setVisibility(View.VISIBLE);

		updatePlaceAttractionHeader(bean, headerUI);

		// As with events, only the first local feeds the header additions and the details section.
		if (bean.getLocals() != null && bean.getLocals().size() > 0) {
			final AttractionDetailsLocalBean addressItem =
					(AttractionDetailsLocalBean) bean.getLocals().get(0);

			addChefAndSommelierInfo(addressItem, headerUI.mSubcategoryLabel);
			updateAddressDetailsLayout(addressItem);
		}
	}

	protected void updateMultiplePlaceLayout(AttractionDetailsPlaceBean bean, AttractionHeaderUI headerUI,
			AttractionPlaceRootUI placeRootUI) {

		placeRootUI.mProgressEmpty.setVisibility(View.GONE);
		placeRootUI.mItemContent.setVisibility(View.VISIBLE);
		
		updatePlaceAttractionHeader(bean, headerUI);

		// In the multiple-address place layout, the favourite/check-in container is hidden, while
		// the guide container is forced visible.
		headerUI.mCheckinFavouriteContainer.setVisibility(View.GONE);
		checkFavourite();
		headerUI.mFolhaGuideContainer.setVisibility(View.VISIBLE);
		
		String rating = bean.getRating();
		// Falls back to the not-available text when there is no rating, matching
		// updatePlaceAttractionHeader.
		if (rating == null || !UtilString.isStringNotEmpty(rating)) {
			rating = mContext.getString(R.string.rating_not_available);
		}
		headerUI.mRatingLabel.setText(rating);

		if (bean.getLocals() != null) {
			List<AttractionDetailsLocalBean> addressList = bean.getLocals();
			MULTIPLE_ROOT_UI.mTextContainer.setVisibility(View.VISIBLE);
			
			// The warning text is hidden once the address list is shown.
			if (mHeaderUI.mWarningText != null){
				mHeaderUI.mWarningText.setVisibility(View.GONE);
			}
			updateAddressesDetailsLayout(addressList, MULTIPLE_ROOT_UI.mAddressMainContainer, true);
		}
	}

	protected void updatePlaceDetailsLayout(AttractionDetailsPlaceBean bean, String localId,
			AttractionPlaceLocalUI placeRootUI, AttractionLocalHeaderUI localHeaderUI) {
		placeRootUI.mProgressEmpty.setVisibility(View.GONE);
		placeRootUI.mItemContent.setVisibility(View.VISIBLE);

		updatePlaceLocalHeader(bean);

		if (bean.getLocals() != null && bean.getLocals().size() > 0
				&& UtilString.isStringNotEmpty(localId)) {
			AttractionDetailsLocalBean beanLocal = null;

			for (AttractionDetailsLocalBean b : bean.getLocals()) {
				// The first local with a matching id wins. Its name then replaces the place name
				// in the local header title.
				if (b.getId().equals(localId)) {
					beanLocal = b;
					break;
				}
			}

			addChefAndSommelierInfo(beanLocal, localHeaderUI.mSubcategoryLabel);
			updateAddressDetailsLayout(beanLocal);
			if (UtilString.isStringNotEmpty(beanLocal.getName())) {
				localHeaderUI.mTitleLabel.setText(beanLocal.getName());
			}
		}

		updateAttractionDetailsHeader();
	}

	/**
	 * Attractions Local Header common methods
	 */

	private void updateAttractionDetailsHeader() {
		// Example: a label holding NEW_LINE, NEW_LINE and the chef text loses both leading breaks
		// through the two replaceFirst calls. An empty label is hidden instead, and the title's
		// bottom margin is set to zero.
		if (!UtilString.isStringNotEmpty(
				mLocalHeaderUI.mSubcategoryLabel.getText().toString())) {
			mLocalHeaderUI.mSubcategoryLabel.setVisibility(View.GONE);
			// The margins are changed on the existing params object, so requestLayout is needed
			// for the new values to take effect.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLocalHeaderUI.mTitleLabel.getLayoutParams();
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0);
			mLocalHeaderUI.mTitleLabel.requestLayout();
		} else {
			// Remove the line breaks at the beginning of subcategory text
			mLocalHeaderUI.mSubcategoryLabel.setText(mLocalHeaderUI.mSubcategoryLabel.getText()
			        .toString().replaceFirst(UtilString.NEW_LINE, UtilString.STR_EMPTY));
			mLocalHeaderUI.mSubcategoryLabel.setText(mLocalHeaderUI.mSubcategoryLabel.getText()
			        .toString().replaceFirst(UtilString.NEW_LINE, UtilString.STR_EMPTY));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLocalHeaderUI.mSubcategoryLabel.getLayoutParams();
			params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
			mLocalHeaderUI.mSubcategoryLabel.requestLayout();
		}
	}

	/**
	 * Click listeners
	 */
	private void showCallDialogError() { 
		// Shown when no activity handles the call intent. The dialog cannot be cancelled, so only
		// its neutral button closes it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.error_call_dialog_action_title);
		builder.setMessage(R.string.error_call_dialog_action_message);
		builder.setNeutralButton(R.string.error_dialog_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}

		});

		builder.setCancelable(false);

		final Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private View.OnClickListener mButtonReportErrorListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mHomePhoneListener != null){
				// Sends the title, category and share URL set by the header update methods. Before
				// a bean loads, these may still be null.
				mHomePhoneListener.onErrorReport(mTitle, mCategoryAbbrev, mShareUrl);
			}else if(mHomeTabletListener != null){
				mHomeTabletListener.onErrorReport(mTitle, mCategoryAbbrev, mShareUrl);
			}
		}
	};

	private View.OnClickListener mButtonHelpAndTipsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mHomePhoneListener != null){
				// Help opens with true here, while the payment logo listeners on phone pass false.
				mHomePhoneListener.onTipsAndHelp(true);
			}else if(mHomeTabletListener != null){
				mHomeTabletListener.onTipsAndHelp(true);
			}
		}
	};

	private void favourite(CompoundButton buttonView, boolean isChecked,
	        final View.OnClickListener listener, final SocialAuthenticationListener socialListener,
	        long subjectID) {

		// Authenticated users start the favourite task at once with the requested state.
		if (mSocialStatus.isSocialAuthenticated()) {
			mFavoriteTask = new FavoriteOperation(getActivity(), subjectID, isChecked,
			        (ToggleButton) buttonView, mCategoryAbbrev);
			mFavoriteTask.execute();
		} else {
			// Unauthenticated users: the button is reset to unchecked, the auth listener is
			// registered, and the login screen opens. mSocialAuthFavoriteListener resumes the
			// favourite flow after login.
			mIsFavouriteChecked = false;
			buttonView.setChecked(mIsFavouriteChecked);
			buttonView.setOnClickListener(listener);

			mAuthManager.addAuthenticationListener(socialListener);

			if(mHomePhoneListener != null){
				mHomePhoneListener.onLoginSelected(Constants.LoginMode.ALL);
			}else if(mHomeTabletListener != null){
				mHomeTabletListener.onLoginSelected(Constants.LoginMode.ALL);
			}
		}
	}

	private View.OnClickListener mBtnFavouriteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase action = null;
			ToggleButton button = null;

			// mIsFavouriteChecked holds the state before this click, while the ToggleButton has
			// already flipped its own checked state by the time onClick runs. The track action
			// follows the old state.
			if (mIsFavouriteChecked) {
				action = AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.REMOVE_BOOKMARK;
			} else {
				action = AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.ADD_BOOKMARK;
			}

			// The full header sends the page track, and the local header sends the unit track. The
			// first non-null holder also supplies the button.
			if (mHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUserActionsMetricsTrack(action));
				button = mHeaderUI.mFavouriteButton;
			} else if (mLocalHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUnitUserActionsMetricsTrack(action));
				button = mLocalHeaderUI.mFavouriteButton;
			}
			// Nothing happens without a header or with a zero subject id. The requested new state
			// is the opposite of the stored one.
			if (button != null && getSubjectId() != 0) {
				favourite((CompoundButton) v, !mIsFavouriteChecked, this, mSocialAuthFavoriteListener,
				        getSubjectId());
			}
		}
	};

	private View.OnClickListener mAddressListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Opens the address using the event title, or otherwise the place name. Nothing
			// happens until an address has been shown.
			if (mAddressItem != null) {
				final Point addressLocation = mAddressItem.getAddressLocation();

				if (mEventBean != null) {
					if(mHomePhoneListener != null){
						mHomePhoneListener.onAddressSelected(addressLocation, mEventBean.getTitle(),
								mAddressItem.getAddress(), mCategoryAbbrev, mItemType);
					}else if(mHomeTabletListener != null){
						mHomeTabletListener.onAddressSelected(addressLocation, mEventBean.getTitle(),
								mAddressItem.getAddress(), mCategoryAbbrev, mItemType);
					}
				} else if (mPlaceBean != null) {
					if(mHomePhoneListener != null){
						mHomePhoneListener.onAddressSelected(addressLocation, mPlaceBean.getName(),
								mAddressItem.getAddress(), mCategoryAbbrev, mItemType);
					}else if(mHomeTabletListener != null){
						mHomeTabletListener.onAddressSelected(addressLocation, mPlaceBean.getName(),
								mAddressItem.getAddress(), mCategoryAbbrev, mItemType);
					}
				}
			}
		}
	};

	private View.OnClickListener mPhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CALL));
			} else if (mLocalHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUnitUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CALL));
			}

			// The number is read back from the displayed label, so it matches what the user sees.
			final String telephoneNumber = mDetailsUI.mPhoneNumberLabel.getText().toString();

			// ACTION_VIEW with a tel: URI opens the dialler without placing the call. With no
			// handler installed, startActivity throws, and the error dialog appears.
			final Intent startPhone = new Intent(Intent.ACTION_VIEW);
			startPhone.setData(Uri.parse("tel:" + telephoneNumber));

			try {
				startActivity(startPhone);
			} catch (ActivityNotFoundException exception) {
				Log.e(LOG_TAG, "Erro ao fazer a ligação.", exception);
				showCallDialogError();
			}
		}
	};

	private View.OnClickListener mWebSiteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String webURL = mDetailsUI.mWebSiteLabel.getText().toString();

			// Adds back the scheme that updateAddressDetailsLayout may have removed. For example,
			// a displayed host with no scheme gets the plain http prefix.
			if (!webURL.startsWith("http://") && !webURL.startsWith("https://")) {
				webURL = "http://" + webURL;
			}

			if (mHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.SEE_WEBSITE));
			} else if (mLocalHeaderUI != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
				        new AttractionDetailsUnitUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.SEE_WEBSITE));
			}

			// After detach getActivity returns null, and the browser is not opened.
			Context context = getActivity();
			if (context != null) {
				BrowseActivity.openBrowserActivity(context, webURL);
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener mButtonCheckinListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The check-in toggle only logs; no check-in request is made here.
			Log.d(LOG_TAG, "on Checkin Click!!!");
		}

	};

	private View.OnClickListener mCreditCardContainerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// On phone a tap opens the help screen. On tablet it shows a quick-action popup
			// anchored on the logos container.
			if(mHomePhoneListener != null){
				mHomePhoneListener.onTipsAndHelp(false);
			}else if (mHomeTabletListener != null){
				QuickActionView.showCreditCardQA(mContext, mDetailsUI.mContainerLogoCreditCards);
			}
		}
	};

	private View.OnClickListener mTicketContainerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(mHomePhoneListener != null){
				mHomePhoneListener.onTipsAndHelp(false);
			}else if (mHomeTabletListener != null){
				QuickActionView.showTicketsQA(mContext, mDetailsUI.mContainerLogoTickets);
			}
		}
	};

	private PagedView.OnPagedViewChangeListener mOnPagedViewChangedListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void onStopTracking(PagedView pagedView) {
		}

		@Override
		public void onStartTracking(PagedView pagedView) {
		}

		@Override
		public void onPageChanged(PagedView pagedView, int previousPage, int newPage) {
			UOLMetricsTrackerManager.getInstance().sendTrack(
			        new AttractionDetailsUserActionsMetricsTrack(AttractionDetailsUnitUserActionsBaseMetricsTrack.AttractionDetailsUnitUserActionsBase.CHANGE_PHOTO));

			// Keeps the indicator dot in step with the page. It always uses mHeaderUI, the full
			// header that owns the gallery.
			mHeaderUI.mPagedIndicator.setActiveDot(newPage);
		}

		@Override
		public void onPageClick(PagedView pagedView, int position) {
			handlePageClick(pagedView, position);
		}
	};

	/**
	 * Appends the chef and sommelier information of a place unit to the given text view
	 * 
	 * @param local
	 *            (Locals Item), descView (TextView from where the information will be shown)
	 */
	private void addChefAndSommelierInfo(AttractionDetailsLocalBean local, TextView descView) {
		// Example: chef X with no sommelier appends NEW_LINE, NEW_LINE, then "<chef label> X" to
		// the current text. The two leading breaks are later stripped by
		// updateAttractionDetailsHeader.
		if ((local != null) && (descView != null)) {

			if (UtilString.isStringNotEmpty(local.getFeatures().getChef())
			        || UtilString.isStringNotEmpty(local.getFeatures().getSommelier())) {
				final StringBuilder sBuilder = new StringBuilder();

				sBuilder.append(UtilString.NEW_LINE);
				if (UtilString.isStringNotEmpty(local.getFeatures().getChef())) {
					sBuilder.append(UtilString.NEW_LINE
					        + mContext.getResources().getString(R.string.features_chef) + " "
					        + local.getFeatures().getChef());
				}

				if (UtilString.isStringNotEmpty(local.getFeatures().getSommelier())) {
					sBuilder.append(UtilString.NEW_LINE
					        + mContext.getResources().getString(R.string.features_sommelier) + " "
					        + local.getFeatures().getSommelier());
				}

				final String descText = descView.getText().toString();

				descView.setText((descText + sBuilder.toString()));

				// Hides the label only if the combined text is still empty.
				if (!UtilString.isStringNotEmpty(descView.getText().toString())) {
					descView.setVisibility(View.GONE);
				}

			}
		}
	}

	private void addAgeRatingInfo(AttractionDetailsEventBean bean, TextView descView) {
		// Always appends two line breaks before the age-rating label, so the text sits apart from
		// what is already there.
		if (UtilString.isStringNotEmpty(bean.getFeatures().getAgeRating())) {
			final String descText = descView.getText().toString();
			descView.setText((descText + UtilString.NEW_LINE + UtilString.NEW_LINE + mContext.getResources().getString(R.string.movie_info_agerating)
					+ " " + bean.getFeatures().getAgeRating()));
		}
	}
	
	/**
	 * Adds the attraction name, the category, the gallery name and whether this is an
	 * attraction unit to the gallery intent, for metrics
	 * 
	 * @param Intent
	 */
	private void addMetricsGalleryInfo(Intent intent) {
		// Uses the event bean if set, otherwise the place bean. Without either, no metrics extras
		// are added.
		AttractionDetailsPlaceOrEventBean bean = null;

		if (mEventBean != null) {
			bean = mEventBean;
		} else if (mPlaceBean != null) {
			bean = mPlaceBean;
		}

		if (bean != null) {
			String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
			// True when a local header was mapped, which marks a single-unit screen.
			boolean isAttractionUnit = ((mLocalHeaderUI != null) ? true : false);

			// With a selected local, the gallery is named after that local, taken from
			// mAddressItem or by id lookup. Otherwise it is named after the first local, or after
			// the title when there are no locals.
			if (UtilString.isStringNotEmpty(mLocalId)) {
				AttractionDetailsLocalBean beanLocal = null;

				if (mAddressItem != null) {
					beanLocal = mAddressItem;

				} else if (bean.getLocals() != null && bean.getLocals().size() > 0) {
					for (AttractionDetailsLocalBean b : bean.getLocals()) {
						if (b.getId().equals(mLocalId)) {
							beanLocal = b;
							break;
						}
					}
				}

				if (UtilString.isStringNotEmpty(mTitle) && beanLocal != null) {
					intent.putExtra("attraction_name", mTitle);
					intent.putExtra("attraction_category", category);
					intent.putExtra("gallery_name", beanLocal.getName());
					intent.putExtra("is_attraction_unit", isAttractionUnit);
				}
			} else if (UtilString.isStringNotEmpty(mTitle)) {
				if (bean.getLocals() != null && bean.getLocals().size() > 0
						&& bean.getLocals().get(0) != null) {
					intent.putExtra("attraction_name", mTitle);
					intent.putExtra("attraction_category", category);
					intent.putExtra("gallery_name", bean.getLocals().get(0).getName());
					intent.putExtra("is_attraction_unit", isAttractionUnit);
				} else {
					intent.putExtra("attraction_name", mTitle);
					intent.putExtra("attraction_category", category);
					intent.putExtra("gallery_name", mTitle);
					intent.putExtra("is_attraction_unit", isAttractionUnit);
				}
			}
		}
	}

	protected class FavoriteOperation extends FavoriteOperationTask {

		/**
		 * This field shadows the outer fragment's mContext and holds the context passed to the
		 * constructor.
		 */
		private Context mContext = null;
		private Boolean mIsChecked = false;

		private ToggleButton mButton = null;

		public FavoriteOperation(Context context, Long id, Boolean isChecked, ToggleButton button,
		        String category) {
			super(context, id, isChecked, category);

			mIsChecked = isChecked;
			mButton = button;
			mContext = context;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// adding error
			if (mIsChecked && !result) {
				Toast.makeText(
				        mContext,
				        mContext
				                .getResources()
				                .getString(
				                        R.string.str_social_add_favorite_error), Toast.LENGTH_LONG)
				        .show();

				if (mButton != null) {
					mIsFavouriteChecked = false;
					mButton.setChecked(mIsFavouriteChecked);
				}
				// removing error
			} else if (!mIsChecked && !result) {
				Toast.makeText(
				        mContext,
				        mContext.getResources().getString(
				                R.string.str_social_remove_favorite_error), Toast.LENGTH_LONG).show();

				if (mButton != null) {
					mIsFavouriteChecked = true;
					mButton.setChecked(mIsFavouriteChecked);
				}

				// adding ok
			} else if (mIsChecked && result) {
				Toast.makeText(
				        mContext,
				        mContext.getResources().getString(
				                R.string.str_social_add_favorite_success), Toast.LENGTH_LONG).show();
				mIsFavouriteChecked = true;

				// removing ok
			} else if (!mIsChecked && result) {
				Toast.makeText(
				        mContext,
				        mContext.getResources().getString(
				                R.string.str_social_remove_favorite_sucess), Toast.LENGTH_LONG)
				        .show();
				mIsFavouriteChecked = false;
			}

			// Any failure also opens login, with the second argument false. The listener choice
			// follows onCreate's rule of preferring the phone listener.
			if (!result) {
				// chama popup de senha para usuário preencher
				HomeListener homeListener;
		        if (mHomePhoneListener != null){
		        	homeListener = mHomePhoneListener;
		        }else{
		        	homeListener = mHomeTabletListener;
		        }
				
				homeListener.onLoginSelected(Constants.LoginMode.ALL, false);
			}

			// Updating what is on the layout as well
			if (mAttractionListAdapter != null) {
				// Refreshes any list adapter so that rows reflect the new favourite state.
				mAttractionListAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Task that retrieves the place bean and updates the layout
	 */

	public class TaskRetrievePlaceBean extends PlaceItemAsyncTask {

		public TaskRetrievePlaceBean(String currentCity, String placeItemId, String itemType) {
			super(currentCity, placeItemId, itemType);
		}

		@Override
		protected void updateResultOnUI(AttractionDetailsPlaceBean placeBean) {
			// A null result swaps the progress view for the empty label. The retrieved bean is
			// stored and given the selected position before layout.
			if (placeBean == null) { // tablet and phone
				mPlaceRootUI.mProgressEmpty.setVisibility(View.GONE);
				mPlaceRootUI.mEmptyLabel.setVisibility(View.VISIBLE);
			} else {
				mPlaceBean = placeBean;
				mPlaceBean.setPositionIndex(mSelection);
				List<AttractionDetailsLocalBean> localList = mPlaceBean.getLocals();
				if (localList != null) {

					// More than one local on a multiple-address fragment uses the list layout. Any
					// other case uses the single layout and also starts the social query.
					if ((localList.size() > 1)
					        && ((AttractionFragment.this instanceof PlaceMultipleAddressFragmentTab) || (AttractionFragment.this instanceof PlaceMultipleAddressFragmentPhone))) {
						updateMultiplePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
					} else {
						updatePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
						startSocialQuery();
					}
				}
			}
		}
	}

	/**
	 * Task that retrieves the event bean and updates the layout
	 */

	public class TaskRetrieveEventBean extends EventItemAsyncTask {

		public TaskRetrieveEventBean(String currentCity, String eventItemId, String itemType) {
			super(currentCity, eventItemId, itemType);
		}

		@Override
		protected void updateResultOnUI(AttractionDetailsEventBean eventBean) {

			// Same handling as the place task. Here the multiple layout also starts the social
			// query, while the single layout does so only on one-address fragments.
			if (eventBean == null) { // tablet and phone
				mEventRootUI.mProgressEmpty.setVisibility(View.GONE);
				mEventRootUI.mEmptyLabel.setVisibility(View.VISIBLE);
			} else {
				mEventBean = eventBean;
				mEventBean.setPositionIndex(mSelection);
				List<AttractionDetailsLocalBean> localList = mEventBean.getLocals();
				if (localList != null) {
					if (localList.size() > 1
					        && ((AttractionFragment.this instanceof EventMultipleAddressFragmentTab) || (AttractionFragment.this instanceof EventMultipleAddressFragmentPhone))) {
						updateMultipleEventLayout(mEventBean, mHeaderUI, mEventRootUI);
						startSocialQuery();
					} else {
						updateEventLayout(mEventBean, mHeaderUI);

						if ((AttractionFragment.this instanceof EventOneAddressFragmentPhone)
								|| (AttractionFragment.this instanceof EventOneAddressFragmentTab)) {
							startSocialQuery();
						}
					}
				}
			}
		}
	}

	/**
	 * The subject id comes from the event bean first, then the place bean. If it is 0, the shown
	 * address is tried. For example, an event id of 0 with an address subject of 77 returns 77.
	 */
	private long getSubjectId() {
		long subjectId = 0;

		if (mEventBean != null) {
			subjectId = mEventBean.getSubjectID();
		} else if (mPlaceBean != null) {
			subjectId = mPlaceBean.getSubjectID();
		}

		if (subjectId == 0 && mAddressItem != null) {
			subjectId = mAddressItem.getAddress().getSubjectId();
		}

		return subjectId;
	}

	protected void updateCommentController(boolean cleanupView) {
	    // The id is read once and used both for the fetch decision and for the requests
	    // themselves.
	    long currentSubjectId = getSubjectId();
		boolean isCommentFragment = CommentController.isFragmentCommentSupported(this);

	    if (ConfigSocialManager.areCommentsEnabled()) {

			// The previous controller is disposed before being replaced, so its tasks and
			// listeners do not outlive it.
			if (mCommentController != null) {
				mCommentController.dispose();
			}

			mCommentController = new CommentController((Activity) mContext, mCategoryAbbrev,
					mItemType, mCommentsUI, mTitle, getSubjectId(),
					mSocialStatus.isSocialAuthenticated(), (mLocalHeaderUI != null));

			// Comments and the subject are fetched only for a positive id on a supported fragment.
			// Otherwise the progress view gives way to the empty-comments info, and the comment
			// listeners are set up directly.
			if (currentSubjectId > 0 && isCommentFragment) {
				if (cleanupView)
					mCommentsUI.mCommentsContainer.removeAllViews();

				mCommentController.retrieveCommentsAsync(currentSubjectId, null);
				mCommentController.retrieveSubjectBeanAsync(currentSubjectId);
			} else {
				mCommentsUI.mProgressComment.setVisibility(View.GONE);
				mCommentsUI.mCommentEmptyInfo.setVisibility(View.VISIBLE);
				mCommentController.setupAttractionCommentsListeners(mCommentsUI);
			}
		} else {
			// With comments disabled, the whole comments section is hidden.
			mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		}
    }

	private void checkFavourite() {

		// Re-reads the bookmark cache and pushes the result into both header buttons, whichever of
		// them are mapped.
		mIsFavouriteChecked = BookmarkManager.isSubjectCached(mContext,
				String.valueOf(getSubjectId()));

		if (mLocalHeaderUI != null) {
			mLocalHeaderUI.mFavouriteButton.setChecked(mIsFavouriteChecked);
		}

		if (mHeaderUI != null) {
			mHeaderUI.mFavouriteButton.setChecked(mIsFavouriteChecked);
		}
	}

	/**
	 * Social common methods
	 */

	private SocialAuthenticationListener mSocialAuthFavoriteListener = new SocialAuthenticationListener() {

		// After login, the first mapped header's button resumes the favourite flow through
		// socialAuthentication.
		@Override
		public void onAuthenticationCompleted() {
			ToggleButton button = null;

			if (mHeaderUI != null) {
				button = mHeaderUI.mFavouriteButton;
			} else if (mLocalHeaderUI != null) {
				button = mLocalHeaderUI.mFavouriteButton;
			}

			if (button != null) {
				socialAuthentication(button, mSocialAuthFavoriteListener, mBtnFavouriteListener);
			}
		}

		@Override
		public void onAuthenticationCancelled() {
			// On a cancelled login, only the listener is removed. The button stays unchecked, as
			// favourite left it.
			mAuthManager.removeAuthenticationListener(mSocialAuthFavoriteListener);

		}
	};

	protected void startSocialQuery() {
		Log.d(LOG_TAG, "startSocialQuery");
		// Shows the comment progress view and clears old comments. The controller built in
		// update() fills them in later.
		if (ConfigSocialManager.areCommentsEnabled()) {
			mCommentsUI.mProgressComment.setVisibility(View.VISIBLE);
			mCommentsUI.mCommentsContainer.removeAllViews();
		} else {
			mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		}

		// Refreshes the status and registers for its next notification, which update() handles
		// once.
		if (ConfigSocialManager.isApiSocialEnabled()) {
			mSocialStatus.updateSocialStatus(mContext);
			mSocialStatus.addObserver(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// A one-shot handler: it builds the comment controller, unregisters itself, and enables
		// whichever favourite buttons exist.
		if (observable instanceof SocialAuthenticationStatus) {
			updateCommentController(false);
			mSocialStatus.deleteObserver(this);

			if (mHeaderUI != null) {
				mHeaderUI.mFavouriteButton.setEnabled(true);
			}

			if (mLocalHeaderUI != null) {
				mLocalHeaderUI.mFavouriteButton.setEnabled(true);
			}
		}
	}

	// Called once the user has authenticated; adds the attraction as a favorite
	public void socialAuthentication(final ToggleButton button,
			SocialAuthenticationListener listener, View.OnClickListener buttonListener) {
		// The listener is removed so that this completion runs only once for the login.
		mAuthManager.removeAuthenticationListener(listener);

		// Runs the favorite operation after a short delay
		button.postDelayed(new Runnable() {

			@Override
			public void run() {
				mIsFavouriteChecked = true;
				button.setChecked(mIsFavouriteChecked);
				mFavoriteTask = new FavoriteOperation(getActivity(), getSubjectId(), true, button,
						mCategoryAbbrev);
				mFavoriteTask.execute();
			}
		}, 100);
	}
}
