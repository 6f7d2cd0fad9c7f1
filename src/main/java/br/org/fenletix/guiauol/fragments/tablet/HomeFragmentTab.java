/*
 * Drives the tablet home screen: a map in a child fragment, a list panel beside it, and a radio
 * tab bar that chooses what both of them show. The near tab runs a background task that fetches
 * places around the device location, or around a searched or panned-to point, and then filters
 * them by category, sorts them, lists them and puts them on the map as markers. The today, best
 * and unmissable tabs page results through an EndlessAdapter keyed by a service tag, and the
 * favourite tab loads bookmarks through FavouriteManager into that same adapter. An address dialog
 * geocodes typed text into a searched point, and a filter dialog sets mSelectedPosition, which
 * filterList and loadList both read. State is restored in onCreate before onCreateView binds the
 * views, and the tab bar is bound last because checking a tab starts loading into the panel views.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.BaseActivity;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.CategoryFilterItem;
import br.org.fenletix.guiauol.adapter.CategoryFilterListAdapter;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.GeocodedAddressAdapter;
import br.org.fenletix.guiauol.adapter.PlaceAroundListAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.enums.HomeTabType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.fragments.CategoryFragment;
import br.org.fenletix.guiauol.fragments.UolMapFragment;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.FavouriteManager;
import br.org.fenletix.guiauol.manager.InterestPointManager;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.HomeMetricsTrack;
import br.org.fenletix.guiauol.task.BookmarkItemsTask;
import br.org.fenletix.guiauol.task.FindLocationTask;
import br.org.fenletix.guiauol.task.PointToAddressTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.InputMask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Home fragment for tablets; the listener field, mActivity, handleError and getContext it relies
 * on come from CategoryFragment.
 */
public class HomeFragmentTab extends CategoryFragment {

	// Logging tag
	private static final String LOG_TAG = HomeFragmentTab.class.getSimpleName();

	// Fixed page size
	private static final int PAGE_SIZE = 500;

	// PlaceAround related constant
	private static final String PLACE_AROUND_TAG = "PlaceAround";
	
	// Dialog related constants
	private static final String SELECTED_POS_TAG = "SelectedPosition";

	/**
	 * The dialog visibility values are written as boxed Integers with putSerializable and read
	 * back with getInt in restoreState.
	 */
	private static final String ADDRESS_DIALOG_TAG = "AddressDialog";
	private static final String FILTER_DIALOG_TAG = "FilterDialog";
	/**
	 * Holds the id of the page currently inflated in the address dialog container, so a recreated
	 * fragment can rebuild the search page or the result page.
	 */
	private static final String ADDRESS_DIALOG_LAYOUT_ID_TAG = "AddressDialogLayoutId";

	// Saved instance's constants
	private static final String SAVE_INSTANCE_MAP_POSITION = "position";
	/**
	 * Coordinates are stored as separate doubles; restoreState treats a stored 0 on either axis as
	 * no saved point.
	 */
	private static final String SEARCHED_ADDRESS_LATITUDE = "SearchedAddressLatitude";
	private static final String SEARCHED_ADDRESS_LONGITUDE = "SearchedAddressLongitude";
	private static final String LATITUDE_TAG = "latitude";
	private static final String LONGITUDE_TAG = "longitude";
	private static final String PLACE_AROUND_LATITUDE_TAG = "place_latitude";
	private static final String PLACE_AROUND_LONGITUDE_TAG = "place_longitude";
	/**
	 * Used under two meanings: onSaveInstanceState stores an int radio button id under it, while
	 * fragment arguments carry a HomeTabType name as a String.
	 */
	public static final String BUNDLE_KEY_SELECTED_TAB = "selectedTab";

	private AsyncTask<Void, Void, Boolean> mAuthenticationTask = null;
	/**
	 * Unfiltered places around mPlaceAroundPoint, as returned by the last finished LoadMapList;
	 * category filtering builds new lists from it.
	 */
	private ArrayList<PlaceAroundBean> mPlaceAroundList = null;
	/**
	 * Every bookmarked item in all categories; the favourite tab filters a copy of it per
	 * category.
	 */
	private ArrayList<AttractionItem> mBookmarkItensList = null;
	/**
	 * Filled by LoadMapList from UtilLocation; used to sort the near list, by the GPS button, and
	 * as the fallback search point.
	 */
	private Point mCurrentLocation = null;
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * Rebuilt on each setPlaceList call; the marker click listener uses it to find the list row
	 * for a marker.
	 */
	private PlaceAroundListAdapter mPlaceAroundAdapter = null;

	private ImageButton mButtonGPS = null;
	private Button mButtonChangeAddress = null;
	private TextView mAddressText = null;
	private TextView mAddressLabel = null;

	private LinearLayout mAddressDialog = null;
	private ViewGroup mAddressDialogContainer = null;
	private EditText mEditAddress = null;
	private EditText mEditPostalCode = null;
	private Button mButtonSubmitAddress = null;
	private ListView mListViewAddresses = null;

	private LinearLayout mFilterDialog = null;
	private Button mButtonFilter = null;
	private ListView mFilterList = null;
	private CameraPosition mCameraPosition;

	/**
	 * These mirror the dialogs' visibility so it can be saved and reapplied when the views are
	 * bound again.
	 */
	private int mAddressDialogVisibility = View.GONE;
	private int mFilterDialogVisibility = View.GONE;

	private PointToAddress mPointToAddressTask = null;
	private FindLocation mFindLocationTask = null;
	private ProgressDialog mLoadingDialog = null;
	private CategoryFilterListAdapter mCategoryListAdapter = null;
	private List<CategoryFilterItem> mCategoryFilterItems = null;

	// Position 10 means no category filter
	private int mSelectedPosition = 10;

	/**
	 * Static, so the geocoder results outlive a recreation of the fragment and the result page can
	 * be rebuilt from the saved layout id.
	 */
	private static GeocodedAddressAdapter mAdapterAddress = null;
	protected Hashtable<Long, AttractionItem> mAttractionIdMap;
	private View mRootView;
	/**
	 * The point the current mPlaceAroundList was fetched for; onResume compares it with the device
	 * location to decide whether to reload.
	 */
	private Point mPlaceAroundPoint = null;
	/**
	 * When set, it replaces the device location as the search point for the near tab. Picking an
	 * address or moving the camera on the near tab sets it, and the GPS button clears it.
	 */
	public Point mSearchedAddressPoint = null;
	private LoadMapList mLoadMapTask = null;
	private LoadBookmarkList mLoadBookmarkTask = null;
	private RadioGroup mRadioGroupTabBar;
	/**
	 * True between onStart and onStop; tab changes send home metrics only while it is set, and it
	 * is passed on to FavouriteManager.
	 */
	private boolean mIsIntentionalClickUser;
	private RelativeLayout mAddressContainer;
	private UolMapFragment mMapFragment;

	private static final boolean LOAD_PAGE = false;
	/**
	 * Shared by the today, best, unmissable and favourite tabs; it is created lazily in loadList,
	 * in the bookmark task and in the favourite callback.
	 */
	private EndlessAdapter mEndlessAdapter = null;

	/**
	 * Static holder for the list panel's empty label, list and progress bar, filled by
	 * makeMapPanelReferences and read by every loader and listener.
	 */
	private static class MAPS_PANEL_UI {
		static TextView mEmptyPlaceAroundListView = null;
		static ListView mPlaceAroundListView = null;
		static ProgressBar mProgressPlaceAroundListView = null;
	}

	/**
	 * Set to false by check() just before a programmatic tab click, so that click keeps the
	 * current category; reloadFilter sets it back to true.
	 */
	private boolean mIsToReload = true;

	/**
	 * Lets the NEAR_HERE default be applied only on the first view build after onCreate, when no
	 * tab is checked yet.
	 */
	private boolean mCreated = false;

	private FavouriteManager mFavouriteManager = null;

	// ------------------------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mCreated = true;
		// Runs before onCreateView so that the dialog visibilities, the category position and the
		// camera position are ready when the views are bound.
		this.restoreState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Log.d(LOG_TAG, "+ Tablet Home Fragment.");
		this.mLayoutInflater = inflater;
		// Binding order matters here: the filter dialog needs mSelectedPosition for its adapter,
		// and the map panel views must exist before the tab bar fires its checked-change listener.
		this.mRootView = inflater.inflate(R.layout.fragment_home, container, false);

		this.makeAddressBarReferences(this.mRootView);
		this.makeFilterDialogReferences(this.mRootView);

		this.makeMapPanelReferences(this.mRootView);
		
		this.mMapFragment = new UolMapFragment();
		// Null on a fresh start; after recreation it is the camera position saved in
		// onSaveInstanceState.
		this.mMapFragment.setCameraPosition(this.mCameraPosition);
		this.mMapFragment.setOnCameraChangeListener(new MapOnCameraChangeListener());
		this.mMapFragment.setMarkerClickListener(new MapMarkerClickListener());
		// The map is hosted as a child fragment inside R.id.mapView, and camera moves and marker
		// taps are routed back into this fragment.
		this.replaceFragment(R.id.mapView, this.mMapFragment);

		this.makeAddressDialogReferences(this.mRootView, savedInstanceState);
		// When the activity reports changed categories, the tab bar is not bound from this view,
		// so no tab is checked here and no load starts from it.
		if (!((MainActivityTablet) getActivity()).changedCategories()) {
			makeTabBarReferences(this.mRootView, savedInstanceState);
		}
		return this.mRootView;
	}

	@Override
	public void onStart() {
		// From this point on, tab changes count as the user's own for metrics.
		this.mIsIntentionalClickUser = true;
		boolean changedCategories = false;
		boolean changedCity = false;
		MainActivityTablet tabletActivity = (MainActivityTablet) this.mActivity;

		if (tabletActivity != null) {
			changedCategories = tabletActivity.changedCategories();
			changedCity = tabletActivity.changedCity();
			// The activity flag is consumed here, so a category change affects only this one
			// start.
			tabletActivity.setChangedCategories(false);
		}

		// The home metric is sent only on a plain start: categories and city unchanged and the
		// activity timer not expired.
		if (!changedCategories && !((BaseActivity) getActivity()).isTimerExpired() && !changedCity) {
			this.sendHomeMetrics();
		}
		super.onStart();

	}

	@Override
	public void onResume() {
		boolean locationChanged = false;
		
		// Without a bound tab bar there is no tab whose content could be refreshed.
		if (mRadioGroupTabBar == null) {
			super.onResume();
			return;
		}
		
		switch (mRadioGroupTabBar.getCheckedRadioButtonId()) {
			// Near tab: the address bar is geocoded again, and only when showing the device
			// location does it check whether the device moved away from mPlaceAroundPoint.
			case R.id.home_radio_near:	
				if ( mSearchedAddressPoint != null ) {
					updateUIAddress(this.mSearchedAddressPoint);
				} else {
					this.updateUIAddress(mCurrentLocation);
					locationChanged = UtilLocation.currentLocationHasChanged(this.mActivity, this.mPlaceAroundPoint);

				}

				// A held, non-empty list is reused and only refiltered; a missing or empty list,
				// or a moved device, triggers a new fetch with the empty label shown meanwhile.
				if ((this.mPlaceAroundList != null) && (!this.mPlaceAroundList.isEmpty()) && (locationChanged == false)) {
					this.filterList(this.mSelectedPosition);
				} else {
					MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.GONE);
					MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.VISIBLE);
					this.loadPlaceAroundList();
				}
				
				break;

			default:
				// Other tabs: the markers are redrawn from the adapter's current items, since the
				// map fragment was rebuilt in onCreateView.
				if ( this.mEndlessAdapter != null ) {
					MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.VISIBLE);					
					this.addMapPoint(this.mEndlessAdapter.getItemsArray());							
				} 
				break;
		}
		
		
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Place around list
		outState.putSerializable(PLACE_AROUND_TAG, this.mPlaceAroundList);
		// Dialogs
		outState.putSerializable(ADDRESS_DIALOG_TAG, this.mAddressDialogVisibility);
		// The category position is saved next to the dialog states so that filterList gets the
		// same filter after recreation.
		outState.putSerializable(FILTER_DIALOG_TAG, this.mFilterDialogVisibility);
		outState.putSerializable(SELECTED_POS_TAG, this.mSelectedPosition);
		
		// Map
		if ( this.mMapFragment != null )
			outState.putParcelable(SAVE_INSTANCE_MAP_POSITION, this.mMapFragment.getCameraPosition());

		// Only the first child's id is saved, since the container holds one inflated page at a
		// time.
		if (this.mAddressDialogContainer != null && this.mAddressDialogContainer.getChildCount() > 0) {
			outState.putInt(ADDRESS_DIALOG_LAYOUT_ID_TAG, this.mAddressDialogContainer.getChildAt(0).getId());
		}
		// Searched address point
		if (this.mSearchedAddressPoint != null) {
			// The searched point is saved only when set, and restoreState leaves the field null
			// when these keys are absent.
			outState.putDouble(SEARCHED_ADDRESS_LATITUDE, this.mSearchedAddressPoint.getLatitude());
			outState.putDouble(SEARCHED_ADDRESS_LONGITUDE, this.mSearchedAddressPoint.getLongitude());
		}

		if (this.mCurrentLocation != null) {
			outState.putDouble(LATITUDE_TAG, this.mCurrentLocation.getLatitude());
			outState.putDouble(LONGITUDE_TAG, this.mCurrentLocation.getLongitude());
		}
		
		if (this.mPlaceAroundPoint != null) {
			outState.putDouble(PLACE_AROUND_LATITUDE_TAG, this.mPlaceAroundPoint.getLatitude());
			outState.putDouble(PLACE_AROUND_LONGITUDE_TAG, this.mPlaceAroundPoint.getLongitude());
		}
		
		if (this.mRadioGroupTabBar != null) {
			// When no tab is checked this stores -1, which makeTabBarReferences ignores because it
			// requires a value above 0.
			outState.putInt(BUNDLE_KEY_SELECTED_TAB, this.mRadioGroupTabBar.getCheckedRadioButtonId());
		}
		
		super.onSaveInstanceState(outState);

	}

	private void restoreState(Bundle savedInstanceState) {
		// Each field is filled only while it is still null, so values already present on the
		// instance take precedence over the bundle.
		if (savedInstanceState != null) {
			// Place around list
			if (this.mPlaceAroundList == null) {
				Serializable objSerializable = savedInstanceState.getSerializable(PLACE_AROUND_TAG);
				// The cast is unchecked; the list is stored by onSaveInstanceState as an ArrayList
				// of PlaceAroundBean.
				if (objSerializable instanceof ArrayList<?>)
					this.mPlaceAroundList = (ArrayList<PlaceAroundBean>) objSerializable;
			}
			
			// Searched address point
			if ( this.mSearchedAddressPoint == null ) {
				double latitude = savedInstanceState.getDouble(SEARCHED_ADDRESS_LATITUDE, 0);
				double longitude = savedInstanceState.getDouble(SEARCHED_ADDRESS_LONGITUDE, 0);

				// A point is rebuilt only when both coordinates are non-zero; for example,
				// latitude 0 with longitude -46.6 leaves the field null.
				if ( latitude != 0 && longitude != 0 )
					this.mSearchedAddressPoint = new Point(latitude,longitude);
			} 

			if ( this.mCurrentLocation == null ) {
				double latitude = savedInstanceState.getDouble(LATITUDE_TAG, 0);
				double longitude = savedInstanceState.getDouble(LONGITUDE_TAG, 0);
				
				if ( latitude != 0 && longitude != 0 )
					this.mCurrentLocation = new Point(latitude,longitude);
			} 

			if ( this.mPlaceAroundPoint == null ) {
				double latitude = savedInstanceState.getDouble(PLACE_AROUND_LATITUDE_TAG, 0);
				double longitude = savedInstanceState.getDouble(PLACE_AROUND_LONGITUDE_TAG, 0);
				
				if ( latitude != 0 && longitude != 0 )
					this.mPlaceAroundPoint = new Point(latitude,longitude);
			}
			
			// Dialogs
			this.mAddressDialogVisibility = savedInstanceState.getInt(ADDRESS_DIALOG_TAG);
			this.mFilterDialogVisibility = savedInstanceState.getInt(FILTER_DIALOG_TAG);
			this.mSelectedPosition = savedInstanceState.getInt(SELECTED_POS_TAG);
			// May be null; the map fragment receives it as-is in onCreateView.
			this.mCameraPosition = savedInstanceState.getParcelable(SAVE_INSTANCE_MAP_POSITION);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement HomeTabletListener; every place selection in
			// openPlace and the adapters created here go through it.
			this.mHomeTabletListener = (HomeTabletListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement HomeListener");
		}
	}

	@Override
	public void onStop() {
		// Tab changes made while stopped, such as programmatic checks during recreation, no longer
		// send metrics.
		this.mIsIntentionalClickUser = false;
		super.onStop();

	}

	@Override
	public void onDestroy() {

		// Each background job still running is cancelled, so none of them calls back into views of
		// a destroyed fragment.
		if (this.mAuthenticationTask != null) {
			this.mAuthenticationTask.cancel(true);
		}

		if (this.mPointToAddressTask != null) {
			this.mPointToAddressTask.cancel(true);
		}

		if (this.mFindLocationTask != null) {
			this.mFindLocationTask.cancel(true);
		}

		if (this.mLoadMapTask != null) {
			this.mLoadMapTask.cancel(true);
		}
		
		if ( this.mFavouriteManager != null ) {
			this.mFavouriteManager.cancel();
		}

		this.cancelBookmarkTask();
		// Dismissing the progress dialog here keeps it from outliving the fragment if a geocoding
		// search is in progress.
		this.dismissLoading();

		super.onDestroy();
	}

	// ------------------------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------------------------
	private void replaceFragment(int fragmentLayout, Fragment fragment) {
		// The child fragment manager ties the map fragment's lifecycle to this fragment;
		// committing with state loss allowed avoids an exception when this runs after the state
		// has been saved.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(fragmentLayout, fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commitAllowingStateLoss();
	}

	private void cancelBookmarkTask() {
		if (this.mLoadBookmarkTask != null) {
			this.mLoadBookmarkTask.cancel(true);
		}
	}

	/**
	 * Hides both dialogs, records them as gone and deactivates the filter button; reloadFilter
	 * calls it on every tab change.
	 */
	public void closeDialog() {

		this.hideAddressDialog();

		if (this.mFilterDialog != null) {
			this.mFilterDialog.setVisibility(View.GONE);
			this.mFilterDialogVisibility = View.GONE;
			if (this.mButtonFilter != null) {
				this.mButtonFilter.setActivated(false);
			}
		}
	}

	private void sendHomeMetrics() {
		// The metric's label is the checked radio button's visible text; with no tab checked the
		// name is null and nothing is sent.
		String selectTab = this.getSelectedTabName();
		if (selectTab != null) {

			UOLMetricsTrackerManager.getInstance().sendTrack(new HomeMetricsTrack(selectTab));

		}

	}

	private void reloadFilter() {

		// Runs on every tab change: dialogs close, and the category filter goes back to position
		// 10 unless the change came from check().
		this.closeDialog();

		if ((this.mFilterList != null) && (this.mIsToReload)) {
			this.mSelectedPosition = 10;
			this.mCategoryListAdapter.setSelection(this.mSelectedPosition);
		}

		this.mIsToReload = true;

	}

	private void loadNearList() {
		Log.d(LOG_TAG, "Loading NEAR List!!!");
		this.loadPlaceAroundList();
	}

	/**
	 * Loads a server list for the today, best or unmissable tab into the shared EndlessAdapter and
	 * attaches that adapter to the list view.
	 */
	private void loadList(String serviceTag) {
		
		if ( this.mEndlessAdapter == null ) {
			this.mEndlessAdapter = new EndlessAdapter(this.mActivity, this.mHomeTabletListener, null);
			this.mEndlessAdapter.setPlaceAroundLayout(true);
		}
		
		// With a category chosen, its abbreviation becomes a prefix of the tag: abbreviation X and
		// tag "hoje" give "X_hoje".
		if (this.mSelectedPosition != 10) {
			String category = this.mCategoryFilterItems.get(this.mSelectedPosition).getAbrevCategory();
			serviceTag = category+ "_" + serviceTag;
		} 
		
		if (serviceTag != null) {

			// The old items are cleared before the observer is registered; the observer removes
			// itself on its first change and then redraws the markers from the new items.
			this.mEndlessAdapter.clear();
			this.mEndlessAdapter.notifyDataSetChanged();
			this.mEndlessAdapter.registerDataSetObserver(this.mObserver);
			this.mEndlessAdapter.setEmptyViews(MAPS_PANEL_UI.mEmptyPlaceAroundListView, MAPS_PANEL_UI.mProgressPlaceAroundListView);
			MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.VISIBLE);
			
			// Results are ordered AZ, grouped by category and requested in pages of PAGE_SIZE
			// (500).
			this.mEndlessAdapter.setSearchParameters(serviceTag, OrderType.AZ.getValue(), GroupType.CATEGORY, false, PAGE_SIZE, true);
			
			// -1 clears any row highlighted by an earlier marker tap.
			this.mEndlessAdapter.setSelection(-1);
		}
		
		if ( MAPS_PANEL_UI.mPlaceAroundListView != null ) {
			// The list is rebound to the endless adapter, replacing a near-tab
			// PlaceAroundListAdapter, and scrolled to the top.
			MAPS_PANEL_UI.mPlaceAroundListView.setAdapter(this.mEndlessAdapter);	
			MAPS_PANEL_UI.mPlaceAroundListView.setSelection(0);
		}
	}

	/**
	 * The list may hold either adapter, so the items to open are taken from whichever is attached;
	 * converted place beans keep the adapter's order, so position still matches the tapped row.
	 */
	private AdapterView.OnItemClickListener mPlaceListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
			
			ListAdapter adapter = MAPS_PANEL_UI.mPlaceAroundListView.getAdapter();
			if ( adapter instanceof EndlessAdapter ) {
				openPlace(position, ((EndlessAdapter) adapter).getItemsArray());	
			} else if ( adapter instanceof PlaceAroundListAdapter ) {
				
				PlaceAroundListAdapter placeAroundAdapter = (PlaceAroundListAdapter) adapter;
				ArrayList<AttractionItem> attractionList = getAttractionListToShow(placeAroundAdapter.getPlaceAroundArray());
				openPlace(position, attractionList);
			}
		};
	};
	
	private void makeAddressBarReferences(View rootView) {
		View container = rootView.findViewById(R.id.address_bar);
		if ((container != null) && (container instanceof RelativeLayout))
			this.mAddressContainer = (RelativeLayout) container;

		View buttonGPS = rootView.findViewById(R.id.btn_myplace);
		if ((buttonGPS != null) && (buttonGPS instanceof ImageButton)) {
			this.mButtonGPS = (ImageButton) buttonGPS;
			this.mButtonGPS.setOnClickListener(this.mGPSButtonListener);
		}

		View changeButton = rootView.findViewById(R.id.btn_change);
		if ((changeButton != null) && (changeButton instanceof Button)) {
			this.mButtonChangeAddress = (Button) changeButton;
			this.mButtonChangeAddress.setOnClickListener(this.mChangeAddressButtonListener);
			// The change button appears pressed whenever the address dialog is restored as open.
			this.mButtonChangeAddress.setActivated(this.mAddressDialogVisibility == View.VISIBLE);
		}

		View addressText = rootView.findViewById(R.id.tx_address);
		if ((addressText != null) && (addressText instanceof TextView)) {
			this.mAddressText = (TextView) addressText;
			// Shows a searching text until a PointToAddress task replaces it with the resolved
			// address or an error.
			this.mAddressText.setText(this.getActivity().getResources().getString(R.string.address_bar_searching));
		}

		View addressLabel = rootView.findViewById(R.id.tx_address_label);
		if ((addressLabel != null) && (addressLabel instanceof TextView)) {
			this.mAddressLabel = (TextView) addressLabel;
			// Hidden until an address is resolved; PointToAddress shows it only on success.
			this.mAddressLabel.setVisibility(View.INVISIBLE);
		}
	}

	private void makeAddressDialogReferences(View rootView, Bundle savedInstanceState) {
		View addressDialogContainer = rootView.findViewById(R.id.adress_dialog_container);
		if ((addressDialogContainer != null) && (addressDialogContainer instanceof ViewGroup))
			this.mAddressDialogContainer = (ViewGroup) addressDialogContainer;

		View addressDialog = rootView.findViewById(R.id.address_dialog_box);
		if ((addressDialog != null) && (addressDialog instanceof LinearLayout)) {
			this.mAddressDialog = (LinearLayout) addressDialog;
			this.mAddressDialog.setVisibility(this.mAddressDialogVisibility);

			// On recreation with the dialog open, the saved page id decides which page to rebuild;
			// the result page reuses the static geocoder adapter.
			if ((this.mAddressDialogVisibility == View.VISIBLE) && (savedInstanceState != null)) {
				int placeId = savedInstanceState.getInt(ADDRESS_DIALOG_LAYOUT_ID_TAG);
				switch (placeId) {
				case R.id.address_change_selection:
					initializeAddressDialogSearch();
					break;

				case R.id.address_change_result:
					initializeAddressDialogResult(mAdapterAddress);
					break;

				default:
					break;
				}
			}
		}
	}

	// ------------------------------------------------------------------------
	// View manager
	// ------------------------------------------------------------------------
	private void initializeAddressDialogSearch() {
		// The container holds exactly one page: it is emptied first, then the page is inflated
		// with attach set to true, so the returned view is the container itself.
		this.mAddressDialogContainer.removeAllViews();
		View view = this.mLayoutInflater.inflate(R.layout.home_address_change_dialog_selection,
				this.mAddressDialogContainer, true);
		View editAddress = view.findViewById(R.id.edt_address);
		if ((editAddress != null) && (editAddress instanceof EditText)) {
			this.mEditAddress = (EditText) editAddress;
		}

		View editPostalCode = view.findViewById(R.id.edt_postal_code);
		if ((editPostalCode != null) && (editPostalCode instanceof EditText)) {
			this.mEditPostalCode = (EditText) editPostalCode;
			// Applies the mask "#####-###" to the postal code field: five placeholders, a hyphen,
			// then three.
			this.mEditPostalCode.addTextChangedListener(InputMask.insert("#####-###", this.mEditPostalCode));
		}

		View okButton = view.findViewById(R.id.change_ok);
		if ((okButton != null) && (okButton instanceof Button)) {
			this.mButtonSubmitAddress = (Button) okButton;
			this.mButtonSubmitAddress.setOnClickListener(this.mSubmitButtonListener);
		}
	}

	private void initializeAddressDialogResult(GeocodedAddressAdapter adapter) {
		// Replaces the search page with a list of geocoded addresses; tapping an entry sets the
		// searched point.
		this.mAddressDialogContainer.removeAllViews();
		View view = this.mLayoutInflater.inflate(R.layout.home_address_change_dialog_result,
				this.mAddressDialogContainer, true);
		View listAddress = view.findViewById(R.id.list_address);
		if ((listAddress != null) && (listAddress instanceof ListView)) {
			this.mListViewAddresses = (ListView) listAddress;
			this.mListViewAddresses.setAdapter(adapter);
			this.mListViewAddresses.setOnItemClickListener(this.mGeocodedAddressListClickListener);
		}
	}

	private void makeFilterDialogReferences(View rootView) {
		
		View filterDialog = rootView.findViewById(R.id.home_filter_dialog_box);
		if ((filterDialog != null) && (filterDialog instanceof LinearLayout)) {
			this.mFilterDialog = (LinearLayout) filterDialog;
			this.mFilterDialog.setVisibility(this.mFilterDialogVisibility);
		}

		View filterList = rootView.findViewById(R.id.home_filter_list);
		if ((filterList != null) && (filterList instanceof ListView)) {
			this.mFilterList = (ListView) filterList;
			// initCategoryList must run before setAdapter, since it creates mCategoryListAdapter
			// with the restored mSelectedPosition selected.
			this.initCategoryList();
			this.mFilterList.setAdapter(this.mCategoryListAdapter);
			this.mFilterList.setOnItemClickListener(this.mFilterItemClickListener);
		}

		View filterButton = rootView.findViewById(R.id.home_btn_filter_by_category);
		if ((filterButton != null) && (filterButton instanceof Button)) {
			this.mButtonFilter = (Button) filterButton;
			this.mButtonFilter.setOnClickListener(this.mChangeFilterButtonListener);
			// The filter button appears pressed when the filter dialog is restored as open.
			this.mButtonFilter.setActivated(this.mFilterDialogVisibility == View.VISIBLE);
		}
	}

	private void check(int id) {
		// Clicks only when the id differs from the checked one; for the same id nothing happens
		// and mIsToReload stays true.
		if ((this.mRadioGroupTabBar != null) && (this.mRadioGroupTabBar.getCheckedRadioButtonId() != id)) {

			View radioButton = this.mRootView.findViewById(id);
			if (radioButton != null) {
				// performClick fires the tab bar's checked-change listener; with the flag cleared,
				// reloadFilter keeps the current category for that one change.
				this.mIsToReload = false;
				radioButton.performClick();
			}

		}

	}

	/**
	 * Public entry for selecting a tab by type; each of the five HomeTabType cases maps to its
	 * radio id and goes through check().
	 */
	public void checkTab(HomeTabType selectedTab) {

		
		int id = -1;
		switch (selectedTab) {
			case BEST:
				Log.d(LOG_TAG, "Check BEST !!!");
				id= R.id.home_radio_best;			
				break;
			case FAVORITE:
				Log.d(LOG_TAG, "Check FAVORITE !!!");
				id=R.id.home_radio_favourite;
				break;
			case NEAR_HERE:
				Log.d(LOG_TAG, "Check NEAR_HERE !!!");
				id=R.id.home_radio_near;
				break;
			case TODAY:
				Log.d(LOG_TAG, "Check TODAY !!! ");
				id=R.id.home_radio_today;
				break;
			case UNMISSABLE:
				Log.d(LOG_TAG, "Check UNMISSABLE !!!");
				id=R.id.home_radio_unmissable;
				break;
			default:
				break;
		}
		
		
		// -1 means no case matched, so nothing is clicked.
		if ( id != -1 )
		this.check(id);
		

	}
	
	private void makeTabBarReferences(View rootView, Bundle savedState) {
		View tabBar = rootView.findViewById(R.id.home_radio_group);
		View homeSeparator = null;
		View radioToday = null;
		if ((tabBar != null) && (tabBar instanceof RadioGroup)) {
			this.mRadioGroupTabBar = (RadioGroup) tabBar;
			this.mRadioGroupTabBar.setOnCheckedChangeListener(mHomeTabBarListener);

			// Tab choice in priority order: a saved radio id above 0, then a HomeTabType name
			// passed in the arguments, then NEAR_HERE on the first build after onCreate.
			if (savedState != null && savedState.getInt(BUNDLE_KEY_SELECTED_TAB) > 0) {
				this.check(savedState.getInt(BUNDLE_KEY_SELECTED_TAB));
			} else {
				Bundle bundle = this.getArguments();

				if ((bundle != null) && (bundle.getString(BUNDLE_KEY_SELECTED_TAB) != null)) {
					// valueOf throws IllegalArgumentException when the argument is not a
					// HomeTabType constant name.
					HomeTabType selectedTab = HomeTabType.valueOf(bundle.getString(BUNDLE_KEY_SELECTED_TAB));
					this.checkTab(selectedTab);
					
				} else {
					if (this.mRadioGroupTabBar.getCheckedRadioButtonId() == -1 && mCreated) {
						this.checkTab(HomeTabType.NEAR_HERE);
						mCreated = false;
					} else
						this.check(this.mRadioGroupTabBar.getCheckedRadioButtonId());
				}

			}

			homeSeparator = tabBar.findViewById(R.id.home_radio_today_separator);
			radioToday = tabBar.findViewById(R.id.home_radio_today);

			if (homeSeparator != null) {
				// The today tab and its separator are shown only when CityUtil reports a complete
				// home for the current city.
				if (CityUtil.hasCompleteHome(this.mActivity)) {
					homeSeparator.setVisibility(View.VISIBLE);
					radioToday.setVisibility(View.VISIBLE);
				} else {
					homeSeparator.setVisibility(View.GONE);
					radioToday.setVisibility(View.GONE);
				}
			}

		}
	}
	

	
		private void initCategoryList() {
			// The two arrays are read in parallel: index i pairs a label with its abbreviation, so
			// the abbreviation array must be at least as long as the label array.
			String[] category = this.mActivity.getResources().getStringArray(R.array.category_list);
			String[] abrevCategory = this.mActivity.getResources().getStringArray(R.array.abrev_category_list);
	
			this.mCategoryFilterItems = new ArrayList<CategoryFilterItem>();
			for (int i=0; i<category.length; i++) {
				mCategoryFilterItems.add(new CategoryFilterItem(category[i], abrevCategory[i]));
			}
			this.mCategoryListAdapter = new CategoryFilterListAdapter(this.mActivity, R.layout.item_list_category_filter, R.id.category_label, this.mCategoryFilterItems);
			// Highlights the current position, which may have been restored from the bundle.
			this.mCategoryListAdapter.setSelection(this.mSelectedPosition);
		}

		// Filtra as categorias cadastradas na lista.
	private void filterList(int position) {
		
		// Applies the category at position to the checked tab, then highlights that position in
		// the filter list; position 10 shows everything.
		if (this.mRadioGroupTabBar == null) {
			return;
		}
		
		switch ( this.mRadioGroupTabBar.getCheckedRadioButtonId() ) {
			
			case R.id.home_radio_near:
				// Near tab: nothing happens until a place list exists; filtering keeps places
				// whose category equals the chosen abbreviation exactly.
				if (this.mPlaceAroundList != null) {
					if (position == 10) {
						setPlaceList(this.mPlaceAroundList);
					} else {
						ArrayList<PlaceAroundBean> filteredPlaces = new ArrayList<PlaceAroundBean>();
						String category = this.mCategoryFilterItems.get(position).getAbrevCategory();
						for (PlaceAroundBean place : this.mPlaceAroundList) {
							if (place.getCategory().equals(category)) {
								filteredPlaces.add(place);
							}
						}
						
						setPlaceList(filteredPlaces);
					}
				}
				break;

			case R.id.home_radio_favourite:
					
					ArrayList<AttractionItem> filteredItens;

					// Favourite tab: position 10 passes the full bookmark list itself, while other
					// positions get the list AttractionManager filters by category.
					if (position == 10 ) {
						filteredItens = this.mBookmarkItensList;
					} else {
						String category = this.mCategoryFilterItems.get(position).getAbrevCategory();	
						filteredItens = AttractionManager.filterAttractionListByCategory(this.mBookmarkItensList, category);
					}
					
					if ( this.mEndlessAdapter != null ) {
						this.mEndlessAdapter.clear();
						this.mEndlessAdapter.notifyDataSetChanged();		
						// The items go in with false as the second argument, are sorted, and the
						// observer is registered so that the next notify redraws the markers.
						this.mEndlessAdapter.setItems(filteredItens, false);
						this.mEndlessAdapter.setEmptyViews(MAPS_PANEL_UI.mEmptyPlaceAroundListView, MAPS_PANEL_UI.mProgressPlaceAroundListView);
						this.mEndlessAdapter.sortItens();
						this.mEndlessAdapter.registerDataSetObserver(this.mObserver);
						this.mEndlessAdapter.notifyDataSetChanged();
						
					}	
					
					// With bookmarks filtered down to none, the empty label replaces the spinner;
					// with items, only the spinner is hidden.
					if ( filteredItens == null || filteredItens.isEmpty() ) {
						MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.VISIBLE);
						MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);
					} else {
						MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.GONE);
						MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);
					}
				
					break;
				
			// The today, best and unmissable tabs cannot filter held data, so they fetch again
			// with the category prefix that loadList adds.
			case R.id.home_radio_today:
					// Carregando Tag "TODAY"
					String tag = "hoje";
					// Carregando a lista
					this.loadList(tag);
					break;
					
					
			case R.id.home_radio_best:
					// Carregando Tag "BEST"
					tag = "melhores";
					// Carregando a lista
					this.loadList(tag);
					break;
					
			case R.id.home_radio_unmissable:
					// Carregando Tag "UNMISSABLE"
					tag = "imperdiveis";
					// Carregando a lista
					this.loadList(tag);
					break;

			default:
				break;
		}
		
		
		// Updates the highlighted row in the filter dialog for every tab, including ones the
		// switch leaves unchanged.
		this.mCategoryListAdapter.setSelection(position);
		this.mCategoryListAdapter.notifyDataSetChanged();

	}

	// ------------------------------------------------------------------------
	// Tasks
	// ------------------------------------------------------------------------
	private class FindLocation extends FindLocationTask {

		/**
		 * Geocodes the text typed in the address dialog and shows the matches on its result page.
		 */
		public FindLocation(Context context, String address) {
			super(context, address);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A blocking progress dialog is shown while the geocoder runs; both result branches
			// dismiss it.
			HomeFragmentTab.this.showLoading();
		}

		@Override
		protected void updateResultOnUI(List<Address> addresses) {
			// Matches are kept in the static adapter so the result page can be rebuilt after
			// recreation; an empty or null result only shows a not-found toast.
			if ((addresses != null) && (addresses.size() > 0)) {

				mAdapterAddress = new GeocodedAddressAdapter(HomeFragmentTab.this.mActivity, -1, addresses);
				HomeFragmentTab.this.initializeAddressDialogResult(mAdapterAddress);
				HomeFragmentTab.this.dismissLoading();

			} else {
				HomeFragmentTab.this.dismissLoading();
				Toast.makeText(HomeFragmentTab.this.mActivity,
						HomeFragmentTab.this.mActivity.getString(R.string.address_not_found), Toast.LENGTH_LONG)
						.show();
			}

		}

	}

	/**
	 * Reverse-geocodes a point into the address bar text.
	 */
	private class PointToAddress extends PointToAddressTask {

		public PointToAddress(Context context, Point point) {
			super(context, point);
		}

		@Override
		protected void updateResultOnUI(Address address) {

			// Starts from the error text and a hidden label, and switches to the formatted address
			// and a visible label only when an address came back.
			String addressText = HomeFragmentTab.this.mActivity.getString(R.string.address_bar_error);
			int labelVisibility = View.INVISIBLE;
			if (address != null) {
				addressText = UtilLocation.maplinkAddressToString(address);
				labelVisibility = View.VISIBLE;
			}

			if (HomeFragmentTab.this.mAddressLabel != null) {
				HomeFragmentTab.this.mAddressLabel.setVisibility(labelVisibility);
			}

			if (HomeFragmentTab.this.mAddressText != null) {
				HomeFragmentTab.this.mAddressText.setText(addressText);
			}

		}

	}
	
	/**
	 * Loads bookmarks in the background and shows them in the list panel through the shared
	 * EndlessAdapter.
	 */
	private class LoadBookmarkList extends BookmarkItemsTask {
			
		public LoadBookmarkList(Context context) {
			super(context);
		}
		
		@Override
		protected void onPostExecute(ArrayList<AttractionItem> bookmarkItens) {
			// mBookmarkItensList é a lista "geral" - contendo todos os itens
			// bookmark, independente das categorias. 
			
			// filterList(mSelectedPosition):
			// Carrega a lista filtrada de acordo com "position".
			// Atualiza o mapa

			mBookmarkItensList = bookmarkItens;

			// filterList below fills mEndlessAdapter, so the adapter must exist first; the list
			// view is bound to it afterwards.
			if ( mEndlessAdapter == null ) {
				mEndlessAdapter = new EndlessAdapter(mActivity, mHomeTabletListener, null);
				mEndlessAdapter.setPlaceAroundLayout(true);
			}

			filterList(mSelectedPosition);
			if ( MAPS_PANEL_UI.mPlaceAroundListView != null ) {
				MAPS_PANEL_UI.mPlaceAroundListView.setAdapter(mEndlessAdapter);
				MAPS_PANEL_UI.mPlaceAroundListView.setSelection(0);
			}

		}
	}


	/**
	 * Fetches the near tab's places off the UI thread and hands them to filterList once the fetch
	 * has finished.
	 */
	private class LoadMapList extends AsyncTask<Void, Void, Void> {
		
		private Point mLoadedPoint = null;
		private ArrayList<PlaceAroundBean> mLoadedList = null;
		
		// ----------------------------------------------------------------
		// Lifecycle
		// ----------------------------------------------------------------
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Current location
			mCurrentLocation = UtilLocation.retrieveLocation(mActivity);
			Point searchPoint = mCurrentLocation;
			
			// A searched point is used only when both of its coordinates are non-zero; otherwise
			// the device location is the search centre.
			if (mSearchedAddressPoint != null && mSearchedAddressPoint.getLatitude() != 0 && mSearchedAddressPoint.getLongitude() != 0) {
				searchPoint = mSearchedAddressPoint;
			} 
			
			// Getting place around list
			mLoadedPoint = searchPoint;
			// The point and the list are kept in task fields and published together in
			// onPostExecute, so mPlaceAroundPoint always belongs to mPlaceAroundList.
			mLoadedList = InterestPointManager.getPlaceAroundList(searchPoint);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread; a task cancelled by loadPlaceAroundList never gets here, so
			// only the latest request updates the list.
			mPlaceAroundPoint = mLoadedPoint;
			mPlaceAroundList = mLoadedList;

			// Enabling the controls of the UI.
			mButtonFilter.setEnabled(true);

			filterList(mSelectedPosition);
			
			super.onPostExecute(result);
		}

	}
	
	private void loadPlaceAroundList() {
		// A running fetch is cancelled before a new one starts; panning the map several times
		// fires several fetches, and only the last one's results are shown.
		if ((mLoadMapTask != null) && (!mLoadMapTask.isCancelled())) {
			mLoadMapTask.cancel(true);			
		}

		mLoadMapTask = new LoadMapList();
		mLoadMapTask.execute();
	}

	// ------------------------------------------------------------------------
	// Private
	// ------------------------------------------------------------------------
	private void forceHideKeyboard() {
		// Uses the address field's window token, so there is nothing to hide until the search page
		// has been inflated.
		if ((this.mEditAddress != null) && (this.mActivity != null)) {
			InputMethodManager inputManager = (InputMethodManager) this.mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.mEditAddress.getWindowToken(), 0);
		}
	}

	private String getSelectedTabName() {
		String tabName = null;
		if (this.mRadioGroupTabBar != null) {
			// The checked id is looked up in the root view; with no tab checked the id is -1 and
			// the method returns null.
			View radioButton = this.mRootView.findViewById(this.mRadioGroupTabBar.getCheckedRadioButtonId());
			if ((radioButton != null) && (radioButton instanceof RadioButton)) {
				tabName = ((RadioButton) radioButton).getText().toString();
			}
		}
		return tabName;
	}

	private void makeMapPanelReferences(View rootView) {
		// Each missing or wrong-typed panel view is reported through the inherited handleError;
		// found views start hidden until a load decides what to show.
		View emptyLabel = rootView.findViewById(R.id.home_list_empty_label);
		if ((emptyLabel != null) && (emptyLabel instanceof TextView)) {
			MAPS_PANEL_UI.mEmptyPlaceAroundListView = (TextView) emptyLabel;
			MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.GONE);
		} else {
			this.handleError();
		}

		View progress = rootView.findViewById(R.id.home_list_progress);
		if ((progress != null) && (progress instanceof ProgressBar)) {
			MAPS_PANEL_UI.mProgressPlaceAroundListView = (ProgressBar) progress;
			MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);
		} else {
			this.handleError();
		}

		View placesList = rootView.findViewById(R.id.places_around_list);
		if ((placesList != null) && (placesList instanceof ListView)) {
			MAPS_PANEL_UI.mPlaceAroundListView = (ListView) placesList;
			MAPS_PANEL_UI.mPlaceAroundListView.setOnItemClickListener(this.mPlaceListClickListener);
			MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.GONE);
		} else {
			this.handleError();
		}
	}

	private void showLoading() {
		// Indeterminate dialog with an empty title; its reference is kept for dismissLoading.
		this.mLoadingDialog = ProgressDialog.show(this.mActivity, UtilString.STR_EMPTY, this.mActivity
				.getString(R.string.loading), true);
	}

	private void dismissLoading() {
		if (this.mLoadingDialog != null) {
			this.mLoadingDialog.dismiss();
		}
	}

	private void updateUIAddress(Point point) {
		// A new task starts on every call and the field keeps only the newest one, which is the
		// one onDestroy cancels.
		this.mPointToAddressTask = new PointToAddress(this.mActivity, point);
		this.mPointToAddressTask.execute();
	}

	public void doBackOnAddressChangeDialog() {
		// The back action steps through the address dialog: the result page goes back to the
		// search page, and the search page closes the dialog.
		if (this.mAddressDialogVisibility == View.VISIBLE) {
			switch (this.mAddressDialogContainer.getChildAt(0).getId()) {
			case R.id.address_change_result:
				this.initializeAddressDialogSearch();
				break;

			case R.id.address_change_selection:
				this.hideAddressDialog();
				break;

			default:
				break;
			}

			// Clears the filter button's pressed state whenever the address dialog was open.
			if (this.mButtonFilter != null) {
				this.mButtonFilter.setActivated(false);
			}
		}
	}

	private void hideAddressDialog() {

		// Also records the hidden state so it survives onSaveInstanceState.
		if (this.mAddressDialog != null) {
			this.mAddressDialog.setVisibility(View.GONE);
			this.mAddressDialogVisibility = View.GONE;
			if (this.mButtonChangeAddress != null) {
				this.mButtonChangeAddress.setActivated(false);
			}
		}
	}

	public boolean isChangeAddressDialogOpen() {
		// True while the address dialog is recorded as visible.
		return this.mAddressDialogVisibility == View.VISIBLE;
	}

	
	private ArrayList<AttractionItem> getAttractionListToShow(ArrayList<PlaceAroundBean> placeAroundList) {
		
		
		// Converts place beans in their given order, so an index into the result is also an index
		// into the adapter rows; null or empty input gives an empty list.
		ArrayList<AttractionItem> attractionList = new ArrayList<AttractionItem>();
		
		if ( placeAroundList != null && !placeAroundList.isEmpty() ) {
			for ( PlaceAroundBean placeAround : placeAroundList ) {
				attractionList.add(placeAroundToAttractionItem(placeAround));
			}
		}
		return attractionList;
	}

	// ------------------------------------------------------------------------
	// PlaceAround to AttractionItem
	// ------------------------------------------------------------------------
	
	protected void openPlace(int position, ArrayList<AttractionItem> attractionList ) {

		// Positions outside the list, a null list or a null item are ignored.
		if ( attractionList != null && position >= 0 && position < attractionList.size() ) {
			
			AttractionItem item = attractionList.get(position);
			
			if (item != null) {

				String next = item.getNext();
				AttractionType type = item.getType();

				String itemId = String.valueOf(item.getItemId());

				String categoryAbbrev = null;
				
				if ( next != null ) {
					// The item's next value is mapped to a category abbreviation through
					// Constants; an unmapped or null next leaves it null.
					categoryAbbrev = Constants.NEXT_TO_CATEGORY_MAP.get(next);
				}
					

				// Metrics are not sent for movies and movie theaters
				if ((item.getType() != AttractionType.MOVIE) && (item.getType() != AttractionType.MOVIE_THEATER)) {
					String category = UtilString.categoryAbbrevToCategory(this.getContext(), categoryAbbrev);
					if ( category != null) {
						UOLMetricsTrackerManager.getInstance().sendTrack(
								new AttractionDetailsMetricsTrack(category, item.getMainTitle()));
					}
				}

				// Dispatch is by attraction type and, for places and events, by whether the item
				// has several addresses; other types open nothing.
				if (type.equals(AttractionType.MOVIE)) {
					mHomeTabletListener.onMovieSelected(categoryAbbrev, attractionList, String.valueOf(itemId),
							MainActivityTablet.Animation.FADE, position, next, null);
				} else if (type.equals(AttractionType.MOVIE_THEATER)) {
					mHomeTabletListener.onMovieTheaterSelected(categoryAbbrev, attractionList, String.valueOf(itemId),
							MainActivityTablet.Animation.FADE, position, next, null);
				} else if (type.equals(AttractionType.PLACE) && item.isMultipleAddress()) {
					mHomeTabletListener.onPlaceMultipleAddressSelected(categoryAbbrev, attractionList, itemId, next,
							MainActivityTablet.Animation.FADE, position, next, null);
				} else if (type.equals(AttractionType.PLACE) && !item.isMultipleAddress()) {
					mHomeTabletListener.onPlaceOneAddressSelected(categoryAbbrev, attractionList, itemId, next,
							MainActivityTablet.Animation.FADE, position, next, null);
				} else if (type.equals(AttractionType.EVENT) && item.isMultipleAddress()) {
					mHomeTabletListener.onEventMultipleAddressSelected(categoryAbbrev, attractionList, itemId, next,
							MainActivityTablet.Animation.FADE, position, next, null);
				} else if (type.equals(AttractionType.EVENT) && !item.isMultipleAddress()) {
					mHomeTabletListener.onEventOneAddressSelected(categoryAbbrev, attractionList, itemId, next,
							MainActivityTablet.Animation.FADE, position, next, null);
				}
			}
		}
		
		
	}
	
	private AttractionItem placeAroundToAttractionItem(PlaceAroundBean placeAround) {

		// The attraction type is derived from the bean's category and next value together.
		AttractionType type = AttractionManager.getAttractionType(placeAround.getCategory(), placeAround.getNext());
		AttractionItem item = new AttractionItem(placeAround.getId().longValue(), null, placeAround.getNext());
		item.setDistance(placeAround.getDistance());
		item.setMainTitle(placeAround.getLabel());
		item.setSimpleDescription(placeAround.getDetails());
		item.setType(type);
		item.setAveragePrice(placeAround.getAverageCost());
		// Rating is scaled by 20, so an average of 4.5 becomes 90.0 on the item.
		item.setRatingAverage(placeAround.getAverageRating() * 20.0f);
		item.setLatitude(placeAround.getLatitude());
		item.setLongitude(placeAround.getLongitude());
		item.setPicture(placeAround.getPicture());
		item.setTotalComments(placeAround.getNumRating());
		
		return item;
		
	}
	
	private void setPlaceList(ArrayList<PlaceAroundBean> placeAroundList) {
		
		Context context = this.mActivity;
		// Empty or null input, or a detached fragment, clears the map and list and shows the empty
		// label instead.
		if ((placeAroundList != null) && (!placeAroundList.isEmpty()) && (context != null)) {
			// Sorting the place around list
			Collections.sort(placeAroundList, new LocationComparator(mCurrentLocation));
			
			mPlaceAroundAdapter = new PlaceAroundListAdapter(context, placeAroundList);
			MAPS_PANEL_UI.mPlaceAroundListView.setAdapter(mPlaceAroundAdapter);
			
			this.mPlaceAroundAdapter.notifyDataSetChanged();

			// The markers are built from AttractionItem conversions of the same sorted beans, so
			// marker and row order match.
			List<AttractionItem> attractionList = new ArrayList<AttractionItem>();
			AttractionItem item = null;
			for (PlaceAroundBean placeAround : placeAroundList) {
				item = placeAroundToAttractionItem(placeAround);
				attractionList.add(item);

			}
			
			// Update the map with points.
			addMapPoint(attractionList);
			
			MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.VISIBLE);
			MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.GONE);
		} else {
			if (this.mMapFragment != null) {
				this.mMapFragment.resetMap();
			}
			MAPS_PANEL_UI.mPlaceAroundListView.setAdapter(null);
			MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.GONE);
			MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.VISIBLE);
		}
		
		// The spinner is hidden in both branches.
		MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);
		
	}

	private void addMapPoint(List<AttractionItem> placeList) {
		
		// All markers are cleared first, so the map shows exactly the given list.
		try {
			if (this.mMapFragment != null) {
				this.mMapFragment.resetMap();
			}
			
			if ((placeList != null) && (!placeList.isEmpty()) ) {
				for (AttractionItem place : placeList) {
	
					// Items with a zero latitude or longitude get no marker.
					if (place.getLatitude() != 0 && place.getLongitude() != 0 && this.mMapFragment != null) {
						this.mMapFragment.setPlace(place);
					}
				}
			}
		} catch(Exception ex) {		
            // A failure while adding markers is logged and swallowed, so the list panel still
            // updates.
            Log.e(LOG_TAG, "Error adding map point!!!");
            ex.printStackTrace();
		} finally {
            // A garbage collection is requested after every marker refresh, whether it succeeded
            // or failed.
            System.gc();			
		}		
		
	}

	// ------------------------------------------------------------------------
	// ADAPTER
	// ------------------------------------------------------------------------

	private class MapMarkerClickListener implements UolMapFragment.MarkerClickListener {

		@Override
		public void onMarkerClick(AttractionItem attractionItem) {
			// Highlights and scrolls to the list row of a tapped marker, for whichever adapter the
			// list currently holds.
			if (attractionItem != null) {
				
				int selectionPosition = -1;
				
				ListAdapter adapter = MAPS_PANEL_UI.mPlaceAroundListView.getAdapter();
				if ( adapter instanceof EndlessAdapter ) {
					EndlessAdapter endlessAdapter =  (EndlessAdapter) adapter;
					
					// The row is found by equality on the adapter's item list; an item that is not
					// found gives -1.
					selectionPosition = endlessAdapter.getItemsArray().indexOf(attractionItem);
					endlessAdapter.setSelection(selectionPosition);
					endlessAdapter.notifyDataSetChanged();
				} else {
					// A bean carrying only the marker's item id is the lookup key for the place
					// adapter's getPosition.
					PlaceAroundBean placeAround = new PlaceAroundBean();
					placeAround.setId(attractionItem.getItemId());
					selectionPosition = mPlaceAroundAdapter.getPosition(placeAround);
					
					mPlaceAroundAdapter.setSelection(selectionPosition);
					mPlaceAroundAdapter.notifyDataSetChanged();			
				}
				
				
				MAPS_PANEL_UI.mPlaceAroundListView.setSelection(selectionPosition);
				
			}

		}
	}
	
	/**
	 * One-shot observer: it removes itself on the first change, then redraws markers and shows the
	 * list if items arrived; loadList and filterList register it again for each load.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {

		public void onChanged() {
			Log.d(LOG_TAG, "Data set changed!!!");

			// The spinner is hidden on any change, including one that left the list empty.
			MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);

			if (mEndlessAdapter != null) {
				mEndlessAdapter.unregisterDataSetObserver(this);
				addMapPoint(mEndlessAdapter.getItemsArray());
				
				if ( ! mEndlessAdapter.getItemsArray().isEmpty() ) {
					MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.VISIBLE);
					MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.GONE);
				}
			}
			
			super.onChanged();
		}

	};
	
	// ------------------------------------------------------------------------
	// LISTENER
	// ------------------------------------------------------------------------
	private View.OnClickListener mChangeAddressButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (mAddressDialog != null) {
				// The dialog toggles by whether it is on screen; closing hides the keyboard, and
				// opening always starts on the search page with both fields empty.
				mAddressDialogVisibility = mAddressDialog.isShown() ? View.GONE : View.VISIBLE;

				if (mAddressDialogVisibility == View.GONE) {
					forceHideKeyboard();
				}

				if (mAddressDialogVisibility == View.VISIBLE) {
					initializeAddressDialogSearch();
					mEditAddress.setText(UtilString.STR_EMPTY);
					mEditPostalCode.setText(UtilString.STR_EMPTY);

				}

				// The button's pressed state follows the new visibility.
				mButtonChangeAddress.setActivated(mAddressDialogVisibility == View.VISIBLE ? true : false);
				mAddressDialog.setVisibility(mAddressDialogVisibility);
			}
		}
	};

	private View.OnClickListener mSubmitButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Here we can filter by address or postal code. Address has priority
			String address = HomeFragmentTab.this.mEditAddress.getText().toString();
			String postalCode = HomeFragmentTab.this.mEditPostalCode.getText().toString();

			String searchText = null;
			
			// A non-blank address wins over the postal code; with both blank nothing is searched.
			// For example, address "   " and postal code "01310-100" searches the postal code.
			if ( StringUtils.isNotBlank(address) ) {
				searchText = address;
			} else if ( StringUtils.isNotBlank(postalCode) ) {
				searchText = postalCode;
			}

			if (StringUtils.isNotBlank(searchText)) {
				forceHideKeyboard();

				// A new geocoding task starts per submit; its result replaces the dialog page.
				mFindLocationTask = new FindLocation(getContext(), searchText);
				mFindLocationTask.execute();
			}

		}
	};

	private AdapterView.OnItemClickListener mGeocodedAddressListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row indexes the static adapter's address list, which is the list that
			// adapter displays.
			Address addressItem = (Address) mAdapterAddress.getAddressList().get(position);
			Point point = new Point(addressItem.getLatitude(), addressItem.getLongitude());
			if (HomeFragmentTab.this.mMapFragment != null) {
				HomeFragmentTab.this.mMapFragment.setPointOnMap(new LatLng(addressItem.getLatitude(),
						addressItem.getLongitude()));
			}

			// The chosen point becomes the search centre; the dialog closes, the address bar is
			// geocoded again and places are fetched around the point.
			HomeFragmentTab.this.mSearchedAddressPoint = point;

			hideAddressDialog();
			updateUIAddress(point);
			loadPlaceAroundList();
			
		}
	};

	private View.OnClickListener mGPSButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Does nothing until a device location has been obtained; otherwise it drops the
			// searched point, recenters the map and geocodes the device location.
			if (mCurrentLocation != null) {
				mSearchedAddressPoint = null;
				if (HomeFragmentTab.this.mMapFragment != null) {
					HomeFragmentTab.this.mMapFragment.setPointOnMap(new LatLng(mCurrentLocation.getLatitude(),
							mCurrentLocation.getLongitude()));
				}
				updateUIAddress(mCurrentLocation);
			}

		}
	};

	private View.OnClickListener mChangeFilterButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mFilterDialog != null) {
				// Toggles the filter dialog by whether it is on screen, and the button's pressed
				// state follows.
				mFilterDialogVisibility = mFilterDialog.isShown() ? View.GONE : View.VISIBLE;
				mButtonFilter.setActivated(mFilterDialogVisibility == View.VISIBLE ? true : false);
				mFilterDialog.setVisibility(mFilterDialogVisibility);
			}
		}
	};

	private AdapterView.OnItemClickListener mFilterItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			
			// Memoriza a posição que foi selecionada na lista de filtros
			mSelectedPosition = position;

			// Aplica o filtro selecionado
			filterList(position);

			// The dialog closes after the filter is applied, and the button is released.
			mFilterDialogVisibility = View.GONE;

			if (mFilterDialog != null) {
				mFilterDialog.setVisibility(mFilterDialogVisibility);
			}
			
			if (HomeFragmentTab.this.mButtonFilter != null) {
				HomeFragmentTab.this.mButtonFilter.setActivated(false);
			}
		}
	};
	
	
	private FavouriteManager.FavouriteCallback mFavouriteCallback = new FavouriteManager.FavouriteCallback() {
		
		@Override
		public void updateUI(ArrayList<AttractionItem> bookmarkItens) {
			// Same steps as the bookmark task: keep the full list, make sure the adapter exists,
			// filter, then bind the list view.
			mBookmarkItensList = bookmarkItens;

			if ( mEndlessAdapter == null ) {
				mEndlessAdapter = new EndlessAdapter(mActivity, mHomeTabletListener, null);
				mEndlessAdapter.setPlaceAroundLayout(true);
			}
			
			filterList(mSelectedPosition);
			if ( MAPS_PANEL_UI.mPlaceAroundListView != null ) {
				MAPS_PANEL_UI.mPlaceAroundListView.setAdapter(mEndlessAdapter);
				MAPS_PANEL_UI.mPlaceAroundListView.setSelection(0);
			}
		}
		
		@Override
		public void cancelLogin() {
			// When login is cancelled, the favourite tab ends on the empty label.
			MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.GONE);
			MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.GONE);
			MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.VISIBLE);
		}
	};
	
	private RadioGroup.OnCheckedChangeListener mHomeTabBarListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Order matters: the filter is reset and any running bookmark or favourite load is
			// cancelled before the new tab starts loading.
			reloadFilter();

			cancelBookmarkTask();

			// The address bar and the filter button default to hidden; the favourite tab shows
			// only the filter button, and the near tab shows both.
			int visibility = View.GONE;
			int addressVisibility = View.GONE;
			
			if ( mFavouriteManager != null ) {
				mFavouriteManager.cancel();
			}
			
			switch (checkedId) {
				case R.id.home_radio_best:
					Log.d(LOG_TAG, "Click on MELHORES !!!");
					loadList("melhores");
					break;
					
				case R.id.home_radio_unmissable:
					Log.d(LOG_TAG, "Click on IMPERDIVEIS !!!");
					loadList("imperdiveis");
					break;
					
				case R.id.home_radio_today:
					Log.d(LOG_TAG, "Click on HOJE !!!");
					loadList("hoje");
					break;

				case R.id.home_radio_favourite:
					Log.d(LOG_TAG, "Click on FAVOURITE !!!");	
					
					// The old items are cleared and the spinner shown while FavouriteManager
					// loads; its callback fills the list or ends on the empty label.
					if ( mEndlessAdapter != null ) {	
						mEndlessAdapter.clear();
						mEndlessAdapter.notifyDataSetChanged();						
					}					
					
					MAPS_PANEL_UI.mProgressPlaceAroundListView.setVisibility(View.VISIBLE);
					MAPS_PANEL_UI.mPlaceAroundListView.setVisibility(View.GONE);
					MAPS_PANEL_UI.mEmptyPlaceAroundListView.setVisibility(View.GONE);
					
					mFavouriteManager = new FavouriteManager(getActivity(), mHomeTabletListener, mFavouriteCallback, mIsIntentionalClickUser);												
					
					visibility = View.VISIBLE;
					addressVisibility = View.GONE;
					mFavouriteManager.loadFavourite();	
					
					break;

				case R.id.home_radio_near:

					Log.d(LOG_TAG, "Click on NEAR !!!");
					visibility = View.VISIBLE;
					addressVisibility = View.VISIBLE;
					loadNearList();
					break;
							
				default:
					break;
			}

			// Only tab changes made between onStart and onStop count toward home metrics.
			if (mIsIntentionalClickUser) {
				sendHomeMetrics();
			}


			if (mAddressContainer != null) {
				mAddressContainer.setVisibility(addressVisibility);
			}

			if (mButtonFilter != null) {
				mButtonFilter.setVisibility(visibility);
			}
			

		}
	};
	
	private class MapOnCameraChangeListener implements GoogleMap.OnCameraChangeListener {
		
		@Override
		public void onCameraChange(CameraPosition camera) {
			
			// On the near tab each camera move makes the camera target the search centre and
			// fetches places there; on other tabs moves are ignored.
			if ( mRadioGroupTabBar != null && mRadioGroupTabBar.getCheckedRadioButtonId() == R.id.home_radio_near ) {
				mSearchedAddressPoint = new Point(camera.target.latitude, camera.target.longitude);
				loadPlaceAroundList();
			}
			
		}
		
	}

	
}
