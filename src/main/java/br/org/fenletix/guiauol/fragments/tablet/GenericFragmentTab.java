/*
 * Drives the tablet home list tabs, choosing the data source by mTag. "favoritos" loads favourite
 * items after social authentication, "perto_daqui" loads near places, and "hoje", "imperdiveis"
 * and "melhores" use a paged adapter search. The view starts in LOADING, and onResume calls
 * initFragment to pick the source. The two task results pass through updateItemArray, which builds
 * a new adapter and registers mObserver. The observer's first change notice switches to NORMAL or
 * EMPTY and then unregisters itself. For favourites, AuthenticationTask subscribes this fragment
 * to the shared status, and update() either loads the items or asks for login. onDetach cancels
 * tasks, disposes the manager and drops the subscription.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.listener.HomeListener;
import br.org.fenletix.guiauol.listener.SocialAuthenticationListener;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationManager;
import br.org.fenletix.guiauol.manager.social.SocialAuthenticationStatus;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionsListMetricsTrack;
import br.org.fenletix.guiauol.task.BookmarkItemsTask;
import br.org.fenletix.guiauol.task.NearPlaceAsyncTask;
import br.org.fenletix.guiauol.util.CategoryComparator;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

public class GenericFragmentTab extends AttractionFragmentTab implements Observer {
	/**
	 * The page size is passed to the adapter's paged search for the "hoje", "imperdiveis" and
	 * "melhores" tags.
	 */
	public static final int PAGE_SIZE = 15;

	private static final String LIST_TAG = "ListTag";
	public final static String LOG_TAG = GenericFragmentTab.class
			.getSimpleName();
	public static final String METRICS_ORIGIN_HOME = "home";

	private HomeListener mHomeListener = null;
	/**
	 * A shared singleton. This fragment is added as an observer in AuthenticationTask and removed
	 * in update() and in onDetach.
	 */
	private SocialAuthenticationStatus mSocial = SocialAuthenticationStatus
			.getInstance();
	private SocialAuthenticationManager mAuthManager = null;
	private AuthenticationListener mAuthListener = null;

	/**
	 * A bundle key for mTag, kept separate from LIST_TAG, which stores the item array.
	 */
	protected String SAVE_BUNDLE_KEY_TAG_ID = "key_tag";
	private FavouriteTask mFavouriteTask = null;
	private AuthenticationTask mAuthenticationTask = null;
	private PlacesTask mPlacesTask = null;

	/**
	 * Selects which of the list, loading indicator, empty box and empty label are visible.
	 */
	private enum LayoutType {
		EMPTY, LOADING, NORMAL
	}

	public GenericFragmentTab() {
		super();
	}

	public GenericFragmentTab(String categoryAbbrev,
			ArrayList<AttractionItem> events, String itemID, String itemType,
			int selection, String tag, String order,
			HomeListener listener) {
		super();
		Log.d(LOG_TAG, "GenericFragmentTab, construced");

		mCategoryAbbrev = categoryAbbrev;
		mItemID = itemID;
		mItemType = itemType;
		mAttractionArray = events;
		mSelection = selection;
		mTag = tag;
		mOrder = order;
		mHomeListener = listener;

	}
	
	public String getFragmentTag(){
		return mTag;
	}

	/** {@inheritDoc} **/
	@Override
	public void update(Observable observable, Object data) {
		// When authenticated, favourites are loaded. Otherwise EMPTY is shown and login is
		// requested; AuthenticationListener then loads favourites or keeps EMPTY. Unsubscribing
		// afterwards makes this a one-shot reaction, so later status changes do not rerun it.
		super.update(observable, data);

		if (mSocial.isSocialAuthenticated()) {
			mFavouriteTask = new FavouriteTask(mContext);
			mFavouriteTask.execute();
		} else {
			/**
			 * No authentication: show the empty list and ask the user to log in
			 */
			updateUI(LayoutType.EMPTY);

			mAuthManager.addAuthenticationListener(mAuthListener);
			mAuthManager.authenticate();

		}
		mSocial.deleteObserver(this);
	}

	/**
	 * The common sink for FavouriteTask and PlacesTask. With no activity attached, only the array
	 * is stored and no adapter is built. Notifying right after registering lets mObserver pick
	 * NORMAL or EMPTY.
	 */
	private void updateItemArray(ArrayList<AttractionItem> result) {

		Log.d(LOG_TAG, "Updating list array...");
		mAttractionArray = result;

		Activity activity = this.getActivity();
		if (activity != null) {
			mAttractionListAdapter = new EndlessAdapter(activity,
					mHomeTabletListener, null);
			mAttractionListAdapter.setItems(mAttractionArray);

			mAttractionListAdapter.registerDataSetObserver(mObserver);
			mAttractionListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		restoreSavedState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Log.d(LOG_TAG, "GenericFragmentTab, created");

		loadLayoutReferences(inflater, container);

		return mEventRootUI.mRootAppsView;
	}

	@Override
	public void onStart() {
		super.onStart();
		UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionsListMetricsTrack(METRICS_ORIGIN_HOME, mTag));
	}
	
	/**
	 * LOADING shows the empty box with the loading indicator but no label, while EMPTY shows the
	 * box with the label. NORMAL needs a non-null adapter, because it attaches the adapter and may
	 * sort it.
	 */
	private void updateUI(LayoutType type, boolean isNeedSorting) {

		switch (type) {
		case LOADING:
			TABLET_UI.mLoading.setVisibility(View.VISIBLE);
			TABLET_UI.mLeftList.setVisibility(View.GONE);
			TABLET_UI.mEmptyBox.setVisibility(View.VISIBLE);
			TABLET_UI.mEmptyLabel.setVisibility(View.GONE);

			break;
		case EMPTY:
			TABLET_UI.mLeftList.setVisibility(View.GONE);
			TABLET_UI.mEmptyBox.setVisibility(View.VISIBLE);
			TABLET_UI.mLoading.setVisibility(View.GONE);
			TABLET_UI.mEmptyLabel.setVisibility(View.VISIBLE);
			break;
		case NORMAL:
			TABLET_UI.mLeftList.setVisibility(View.VISIBLE);
			TABLET_UI.mEmptyBox.setVisibility(View.GONE);
			TABLET_UI.mLoading.setVisibility(View.GONE);
			TABLET_UI.mEmptyLabel.setVisibility(View.GONE);

			TABLET_UI.mLeftList
					.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);

			// Sorting runs after the adapter is attached to the list.
			if (isNeedSorting) {
				mAttractionListAdapter.sortItens();
			}

			break;
		}
	}

	private void updateUI(LayoutType type) {
		updateUI(type, false);
	}

	protected void loadLayoutReferences(LayoutInflater inflater,
			ViewGroup container) {
		/**
		 * Retrieve all layout references here
		 */

		Log.d(LOG_TAG, "GenericFragmentTab, layout loaded");
		mEventRootUI = new AttractionEventRootUI();
		/* Generico fragment tab */
		mEventRootUI.mRootAppsView = inflater.inflate(
				R.layout.fragment_tab_generic_filter, container, false);
		mapGenericCategoryUI(mEventRootUI.mRootAppsView);

		/* Event fragment tab */
		mEventRootUI.mapEventCommonComponents(mEventRootUI.mRootAppsView);

		/* Show, restaurante, curiosidades fragment tab */
		mapMultipleCommonComponents(mEventRootUI.mRootAppsView);

		mapAttractionHeader(mEventRootUI.mRootAppsView);

		// map the list components
		mapTabletListComponets(mEventRootUI.mRootAppsView);

		// listeners for comments
		mapAttractionComments(mEventRootUI.mRootAppsView);

		// Every freshly inflated view starts in LOADING until the observer or initFragment changes
		// it.
		updateUI(LayoutType.LOADING);
	}

	private void initFragment() {
		// The source is chosen only when no adapter exists yet. An adapter restored from saved
		// state skips straight to NORMAL. An unknown tag leaves the view in LOADING.
		if (mAttractionListAdapter == null) {

			if ("favoritos".equals(mTag)) {
				mAuthenticationTask = new AuthenticationTask(mContext,
						mHomeListener);
				mAuthenticationTask.execute();
			} else if ("perto_daqui".equals(mTag)) {

				mPlacesTask = new PlacesTask(mContext);
				mPlacesTask.execute();
			} else if ("hoje".equals(mTag)
					|| "imperdiveis".equals(mTag)
					|| "melhores".equals(mTag)) {
				mAttractionListAdapter = new EndlessAdapter(
						this.getActivity(), mHomeTabletListener,
						null);
				mAttractionListAdapter.setItems(mAttractionArray);
				// The paged tags sort A to Z, grouped by category. mObserver switches the layout
				// when data arrives, and because the adapter is now non-null, the next resume goes
				// directly to NORMAL.
				mAttractionListAdapter.setSearchParameters(mTag,
						OrderType.AZ.getValue(), GroupType.CATEGORY, true,
						PAGE_SIZE);

				mAttractionListAdapter.setSelection(mSelection);
				mAttractionListAdapter.registerDataSetObserver(mObserver);
			}

		} else {
			updateUI(LayoutType.NORMAL);
		}
	}

	/**
	 * Map the title of category specifc UI
	 * 
	 * @param contentView
	 */
	private void mapGenericCategoryUI(View contentView) {

		ImageView categoryImage = (ImageView) contentView
				.findViewById(R.id.category_right_icon);
		TextView categoryTitle = (TextView) contentView
				.findViewById(R.id.category_right_label);

		// A tag missing from the image map keeps the layout's default icon.
		final Integer mCategoryImageID = Constants.CATEGORY_IMAGE_MAP
				.get(mTag);
		if (mCategoryImageID != null) {
			categoryImage.setImageResource(mCategoryImageID.intValue());
		}
		categoryTitle.setVisibility(View.VISIBLE);

		// Hide filter
		FrameLayout filter = (FrameLayout) contentView
				.findViewById(R.id.frame_container);
		filter.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both are created lazily, before initFragment, so they exist by the time update() may
		// need them for login.
		if (mAuthManager == null) {
			mAuthManager = new SocialAuthenticationManager(getActivity(),
					mHomeListener);
		}

		if (mAuthListener == null) {
			mAuthListener = new AuthenticationListener();
		}

		initFragment();
	}

	@Override
	public void onDetach() {

		super.onDetach();
		// cancel(true) stops AsyncTask from delivering onPostExecute, so no result reaches a
		// detached fragment.
		if (mAuthenticationTask != null) {
			mAuthenticationTask.cancel(true);
		}

		if (mPlacesTask != null) {
			mPlacesTask.cancel(true);
		}

		if (mFavouriteTask != null) {
			mFavouriteTask.cancel(true);
		}
		if (mAuthManager != null) {
			mAuthManager.dispose();
		}
		// Also covers the case where AuthenticationTask subscribed but update() never ran.
		mSocial.deleteObserver(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// The list is saved only when it is non-empty, and the tag only when it is non-null.
		if (mAttractionArray != null && mAttractionArray.size() > 0) {
			outState.putSerializable(LIST_TAG, mAttractionArray);
		}
		if(mTag != null){
			outState.putString(SAVE_BUNDLE_KEY_TAG_ID, mTag);
		}
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void restoreSavedState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key yields null, which leads to EMPTY. A non-empty list is sorted with
			// CategoryComparator and wrapped in a new adapter, so initFragment later shows it at
			// once.
			mAttractionArray = ((ArrayList<AttractionItem>) savedInstanceState
					.get(LIST_TAG));

			if (mAttractionArray != null && mAttractionArray.size() > 0) {
				Collections.sort(mAttractionArray, new CategoryComparator());
				mAttractionListAdapter = new EndlessAdapter(
						this.getActivity(), mHomeTabletListener,
						null);
				mAttractionListAdapter.setItems(mAttractionArray);
			} else {
				updateUI(LayoutType.EMPTY);
			}
		}
		// The saved tag replaces the current one only when the current tag is null or blank.
		if((mTag == null || mTag.trim().equals(UtilString.STR_EMPTY)) &&
			savedInstanceState != null){
			mTag = savedInstanceState.getString(SAVE_BUNDLE_KEY_TAG_ID);
		}
		super.restoreSavedState(savedInstanceState);
	}

	private class AuthenticationListener implements SocialAuthenticationListener {

		/**
		 * Shows LOADING while favourites are fetched. The listener is removed after either
		 * callback, so each login prompt is answered once.
		 */
		public void onAuthenticationCompleted() {

			Log.d(LOG_TAG, "on authentication completed!");
			updateUI(LayoutType.LOADING);
			mFavouriteTask = new FavouriteTask(mContext);
			mFavouriteTask.execute();
			mAuthManager.removeAuthenticationListener(mAuthListener);
		}

		public void onAuthenticationCancelled() {
			Log.d(LOG_TAG, "on authentication cancelled!");
			updateUI(LayoutType.EMPTY);
			mAuthManager.removeAuthenticationListener(mAuthListener);
		}

	}

	/**
	 * Task to load all user favourite items from the web.
	 * 
	 */
	private class FavouriteTask extends BookmarkItemsTask {

		public FavouriteTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(ArrayList<AttractionItem> result) {
			updateItemArray(result);
		}

	}

	/**
	 * Task to refresh the social authentication status, observed by this fragment.
	 * 
	 */
	private class AuthenticationTask extends AsyncTask<Void, Void, Void> {

		/**
		 * This shadows the fragment's own mContext; the status update uses the context given to
		 * the task.
		 */
		private Context mContext = null;

		public AuthenticationTask(Context context, HomeListener listener) {
			super();

			mContext = context;

			// This assigns the outer fragment's mHomeListener, not a field of the task.
			mHomeListener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Subscribing before the status update ensures update() receives the notification that
			// follows it.
			mSocial.addObserver(GenericFragmentTab.this);
			mSocial.updateSocialStatus(mContext);
			return null;
		}
	}

	/**
	 * Task to load the places near the user.
	 * 
	 */
	private class PlacesTask extends NearPlaceAsyncTask {

		public PlacesTask(Context context) {
			super(context);
		}

		@Override
		protected void updateResultOnUI(ArrayList<AttractionItem> result) {
			updateItemArray(result);
		}
	}

	/**
	 * A one-shot observer: after the first change it sets the layout and unregisters itself. It is
	 * registered again only when a new adapter is built.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {

			LayoutType type = LayoutType.EMPTY;

			if (mAttractionListAdapter.getItemsArray().size() > 0) {
				type = LayoutType.NORMAL;
			}

			// Only the two task-driven lists are sorted; the paged lists keep the adapter's order.
			final boolean isNeedForSorting = ( "perto_daqui".equals(mTag) || 
					"favoritos".equals(mTag) );
			
			updateUI(type, isNeedForSorting);
			mAttractionListAdapter.unregisterDataSetObserver(mObserver);
		}
	};

}
