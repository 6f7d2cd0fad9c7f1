package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.adapter.HintItem;
import br.org.fenletix.guiauol.adapter.SearchItem;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.location.LocationComparator;
import br.org.fenletix.guiauol.manager.SearchManager;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.model.business.metrics.track.SearchResultMetricsTrack;
import br.org.fenletix.guiauol.task.AttractionItemAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilLocation;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

/**
 * Fragment to show the Search
 */
public class SearchFragment extends AttractionListFragment {

    /**
     * Attributes
     */
    // Log Tag
    private static final String LOG_TAG = SearchFragment.class.getSimpleName();

    // Current task
    private AsyncTask<String, Void, ArrayList<HintItem>> mSearchHintCurrentTask = null;
    private AsyncTask<Object, Void, ArrayList<SearchItem>> mSearchCurrentTask = null;

    // Flag to indicate if this is recents search or not
    private boolean mIsHomeSearch = true;

    // Adapter to list attractions
    private EndlessAdapter mSearchListAdapter = null;

    // Array recovered in search by hint task
    private ArrayList<AttractionItem> mReceivedSearchItemsArray = null;

    // Parameters when loaded through recents menu
    private String mHint = "";
    private String mCategoryAbbrev = "";

    // Tags to internal saved instance
    private static final String BOOL_IS_HOME_SEARCH = "is_home_search";
    private static final String STRING_CATEGORY_ABBREV = "category_abbrev";
    private static final String INT_CATEGORY_LABEL_ID = "category_abbrev_int";

    /**
     * UI components
     */
    protected static class SEARCH_UI {
        /**
         * These views are static, so every instance shares them and each onCreateView overwrites
         * them; the most recently created view is the one all helpers touch.
         */
        public static View mRootAppsView = null;
        public static TextView mCategoryTitle = null;
        public static ListView mListView = null;
        public static ProgressBar mProgressEmpty = null;
        public static TextView mEmptyLabel = null;
    }

    /**
     * Default constructor
     */
    public SearchFragment() {
        // Default constructor
        super();

        // This is a actual search
        this.mIsHomeSearch = true;
    }

    /**
     * Constructor to show Category Search
     * 
     * @param aCategoryAbbrev
     * @param aSearchItems
     */
    public SearchFragment(String aCategoryAbbrev, ArrayList<AttractionItem> aSearchItems) {
        super();

        // Check category abbreviation
        if (aCategoryAbbrev != null) {
            this.mCategoryAbbrev = aCategoryAbbrev;
            // The label id is only set when a category is given; otherwise it keeps the parent's
            // value.
            this.mCategoryLabelID = Constants.CATEGORY_MAP.get(this.mCategoryAbbrev);
        }

        // Indicate it is not home search
        this.mIsHomeSearch = false;

        // Fill items from Home Search based on category
        this.mReceivedSearchItemsArray = aSearchItems;
    }

    /**
     * Constructor to show search items
     * 
     * @param aSearchItems
     */
    public SearchFragment(ArrayList<AttractionItem> aSearchItems) {
        // This path leaves the home-search flag at true.
        super();

        // Fill items from Home Search based on category
        this.mReceivedSearchItemsArray = aSearchItems;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BOOL_IS_HOME_SEARCH, this.mIsHomeSearch);
        // Stored as a CharSequence and read back with getString when the view is recreated.
        outState.putCharSequence(STRING_CATEGORY_ABBREV, this.mCategoryAbbrev);
        outState.putInt(INT_CATEGORY_LABEL_ID, this.mCategoryLabelID);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Hides the progress and label left over from a previous pass before the fragment resumes.
        this.disableEmptyInfo();

        super.onResume();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start; with no hint set this sends the empty default.
        UOLMetricsTrackerManager.getInstance().sendTrack(new SearchResultMetricsTrack(this.mHint));
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        Log.d(LOG_TAG, "Hint Fragment.");

        // Verify if this is recreating
        if (aSavedInstanceState != null) {
            // Only the home flag, category and label id survive recreation; the hint and received
            // items are not saved, so after recreation the search falls back to the empty label
            // unless items are set again.
            this.mIsHomeSearch = aSavedInstanceState.getBoolean(BOOL_IS_HOME_SEARCH);
            this.mCategoryAbbrev = aSavedInstanceState.getString(STRING_CATEGORY_ABBREV);
            // getInt yields 0 when the key is absent.
            this.mCategoryLabelID = aSavedInstanceState.getInt(INT_CATEGORY_LABEL_ID);
        }

        // Set layout
        SEARCH_UI.mRootAppsView = aInflater.inflate(R.layout.fragment_search, aContainer, false);

        // Check if there is search items
        boolean focusSearchField = true;
        // The search field keeps focus only when there is neither an adapter with rows nor
        // received items.
        if ((this.mSearchListAdapter != null) && (this.mSearchListAdapter.getCount() > 0)) {
            // There is search items, don't focus in search field
            focusSearchField = false;
        }
        if (this.mReceivedSearchItemsArray != null) {
            // There is search items, don't focus in search field
            focusSearchField = false;
        }

        // Make References
        this.makeUIReference(SEARCH_UI.mRootAppsView, focusSearchField);

        // Listener to Selection
        SEARCH_UI.mListView.setOnItemClickListener(this.onSearchSelected);

        // Show loading
        this.showLoading();

        // Get Result from params
        this.setSearchItems(this.mReceivedSearchItemsArray);

        return SEARCH_UI.mRootAppsView;
    }

    @Override
    public void onDestroyView() {
        /**
         * Verify if is necessary to release or cancel AsyncTasks
         */
        // Check search hint current task
        if (this.mSearchHintCurrentTask != null) {
            // Cancelling here stops pending results from being applied once this view is gone.
            this.mSearchHintCurrentTask.cancel(true);
        }

        // Check search current task
        if (this.mSearchCurrentTask != null) {
            this.mSearchCurrentTask.cancel(true);
        }

        // Release the shared views when they belong to this fragment's view
        if (SEARCH_UI.mRootAppsView == this.getView()) {
            SEARCH_UI.mRootAppsView = null;
            SEARCH_UI.mCategoryTitle = null;
            SEARCH_UI.mListView = null;
            SEARCH_UI.mProgressEmpty = null;
            SEARCH_UI.mEmptyLabel = null;
        }

        super.onDestroyView();
    }

    /**
     * Handle References from UI objects in Attractions
     * 
     * @param aRootAppsView
     * @param aFocusSearchField
     */
    private void makeUIReference(View aRootAppsView, boolean aFocusSearchField) {
        // Check parameter
        if (aRootAppsView != null) {
            // Empty progress
            View progressObject = (ProgressBar) aRootAppsView.findViewById(R.id.hint_empty_progress);
            // findViewById returns null when the id is absent from the layout.
            if (progressObject != null) {
                SEARCH_UI.mProgressEmpty = (ProgressBar) progressObject;
                SEARCH_UI.mProgressEmpty.setVisibility(View.GONE);
            } else {
                this.handleError();
            }

            // Fetch label object
            View labelObject = (TextView) aRootAppsView.findViewById(R.id.hint_empty_label);
            if (labelObject != null) {
                SEARCH_UI.mEmptyLabel = (TextView) labelObject;
                SEARCH_UI.mEmptyLabel.setVisibility(View.GONE);
            } else {
                this.handleError();
            }

            // Result list
            View reloadObject = aRootAppsView.findViewById(R.id.hint_list);
            // instanceof is false for null, so a missing list is skipped silently without calling
            // handleError.
            if ((reloadObject != null) && (reloadObject instanceof ListView)) {
                SEARCH_UI.mListView = (ListView) reloadObject;
                SEARCH_UI.mListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Disable null information components
     */
    private void disableEmptyInfo() {
        // Remove Label
        if (SEARCH_UI.mEmptyLabel != null) {
            SEARCH_UI.mEmptyLabel.setVisibility(View.GONE);
        }

        // Remove progress
        if (SEARCH_UI.mProgressEmpty != null) {
            SEARCH_UI.mProgressEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Show loading
     */
    private void showLoading() {
        // Hide label and list, show progress
        Activity currentActivity = this.getActivity();
        // Outside an activity nothing is shown and the call returns quietly.
        if (currentActivity != null) {
            // runOnUiThread runs at once when already on the UI thread, as in onCreateView, so the
            // list is hidden and its adapter dropped before setSearchItems shows it again.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Remove Label
                    if (SEARCH_UI.mEmptyLabel != null) {
                        SEARCH_UI.mEmptyLabel.setVisibility(View.GONE);
                    }
                    if (SEARCH_UI.mListView != null) {
                        SEARCH_UI.mListView.setVisibility(View.GONE);
                        // The adapter is detached from the list but still held in
                        // mSearchListAdapter, so setSearchItems can reattach it.
                        SEARCH_UI.mListView.setAdapter(null);
                    }
                    // Show progress
                    if (SEARCH_UI.mProgressEmpty != null) {
                        SEARCH_UI.mProgressEmpty.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void showEmptyLabel() {
        // Show label, hide list and progress
        Activity currentActivity = this.getActivity();
        if (currentActivity != null) {
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Show Label
                    if (SEARCH_UI.mEmptyLabel != null) {
                        SEARCH_UI.mEmptyLabel.setVisibility(View.VISIBLE);
                    }
                    // Remove list
                    if (SEARCH_UI.mListView != null) {
                        SEARCH_UI.mListView.setVisibility(View.GONE);
                        SEARCH_UI.mListView.setAdapter(null);
                    }
                    // Remove progress
                    if (SEARCH_UI.mProgressEmpty != null) {
                        SEARCH_UI.mProgressEmpty.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * AsyncTask to get next Items by attraction ID
     * 
     */
    private class AttractionListItemTask extends AttractionItemAsyncTask {

        /**
         * Kept so updateResultOnUI can map it to a category.
         */
        private String next = "";

        // Constructor
        public AttractionListItemTask(Context aContext, ArrayList<AttractionItem> aAttractionArray,
                Hashtable<Long, AttractionItem> aAttractionIdMap, String aCityName, Point aCurrentLocation,
                String aNext, String aDetailsLevel) {
            super(aContext, aAttractionArray, aAttractionIdMap, aCityName, aCurrentLocation, aNext, aDetailsLevel);
            this.next = aNext;
        }

        // Update result on UI
        @Override
        protected void updateResultOnUI(ArrayList<AttractionItem> aRecoveredItems) {
            // Check result
            if ((aRecoveredItems != null) && (!aRecoveredItems.isEmpty())) {
                // Forced sort
                // -- Check if it order with NEAR order --
                if (mListOrder.equals(OrderType.NEAR.getValue()) && (getActivity() != null)) {
                    Log.e(LOG_TAG, "Forcing near order");
                    // Retrieve location to sort
                    Point currentLocation = UtilLocation.retrieveLocation(getActivity());

                    // Near order is applied before SearchManager.sortArray, and only while the
                    // fragment is attached.
                    Collections.sort(aRecoveredItems, new LocationComparator(currentLocation));
                }

                // Change category according to "next" value
                if (!UtilString.isStringNotEmpty(mCategoryAbbrev)
                        && Constants.NEXT_TO_CATEGORY_MAP.containsKey(this.next)) {
                    // The category is taken from "next" only while none is set; since this writes
                    // the fragment's field, later tasks keep the first category found.
                    mCategoryAbbrev = Constants.NEXT_TO_CATEGORY_MAP.get(this.next);
                }

                // Sort items
                SearchManager.sortArray(aRecoveredItems, mHomePhoneListener, mCategoryAbbrev);
            } else {
                // enableEmptyInformation is a no-op in this class, so an empty or null result
                // leaves the screen unchanged.
                enableEmptyInformation(View.VISIBLE, View.GONE);
            }
        }
    };

    /**
     * Listener to choose item when search is selected
     */
    private AdapterView.OnItemClickListener onSearchSelected = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View listItem, int position, long id) {
            // Get item in position
            AttractionItem selectedSearch = (AttractionItem) listItem.getTag();
            // Rows without a tag are ignored.
            if (selectedSearch != null) {
                // Create array from items
                mAttractionArray = new ArrayList<AttractionItem>();
                mAttractionIdMap = new Hashtable<Long, AttractionItem>();
                mAttractionArray.add(selectedSearch);
                mAttractionIdMap.put(selectedSearch.getItemId(), selectedSearch);
                String currentCity = CityUtil.retrieveSelectedCity(getActivity());
                Point currentLocation = UtilLocation.retrieveLocation(getActivity());

                // Call asynctask to show item details
                AttractionListItemTask attractionListItem = new AttractionListItemTask(getActivity(), mAttractionArray,
                        mAttractionIdMap, currentCity, currentLocation, selectedSearch.getNext(), "basic");
                // Details are requested at the "basic" level.
                attractionListItem.execute();
            }
        }
    };

    @Override
    protected void handleError() {
        // Called once per missing view, so if both the progress and the label are missing, the
        // back stack is popped twice.
        this.mFragmentManager.popBackStack();
    }

    @Override
    protected void enableEmptyInformation(int labelVisibility, int progressVisibility) {

        // Do nothing
    }

    /**
     * Method to clear search adapter
     */
    public void clearSearch() {
        // Clear recovered items
        this.mReceivedSearchItemsArray = null;

        // Drop adapter
        this.mSearchListAdapter = null;
    }

    /**
     * Do search operation to show result items
     * 
     * @param aSearchItemsArray
     */
    public void setSearchItems(ArrayList<AttractionItem> aSearchItemsArray) {
        // Save received Search Items
        this.mReceivedSearchItemsArray = aSearchItemsArray;

        // Empty information
        if ((aSearchItemsArray != null) && (aSearchItemsArray.size() > 0)) {
            // disable progress and label
            this.disableEmptyInfo();

            // Show List
            if (SEARCH_UI.mListView != null) {
                SEARCH_UI.mListView.setVisibility(View.VISIBLE);
            }

            // Re-Set result on adapter
            this.mSearchListAdapter = new EndlessAdapter(this.getActivity(), this.mHomePhoneListener, "search");
            // The adapter is rebuilt on every non-empty call with the hint, home flag and category
            // current at this moment, so setSearchParameters must come first to have an effect.
            this.mSearchListAdapter.setSearchItems(this.mReceivedSearchItemsArray, this.mHint, this.mIsHomeSearch,
                    this.mCategoryAbbrev);
            if (SEARCH_UI.mListView != null) {
                SEARCH_UI.mListView.setAdapter(this.mSearchListAdapter);
            }

            // Update list
            this.mSearchListAdapter.notifyDataSetChanged();
        } else {
            // With null or empty input, an adapter that still has rows is reattached instead of
            // showing the empty label; with no adapter, or one with no rows, the label is shown.
            if ((this.mSearchListAdapter != null) && (this.mSearchListAdapter.getCount() > 0)) {
                this.disableEmptyInfo();
                if (SEARCH_UI.mListView != null) {
                    SEARCH_UI.mListView.setVisibility(View.VISIBLE);
                    SEARCH_UI.mListView.setAdapter(this.mSearchListAdapter);
                }
            } else {
                this.showEmptyLabel();
            }
        }
    }

    /**
     * Set search parameters
     * 
     * @param aHint
     *            search with hint
     * @param aIsHomeSearch
     *            is this search is from recents
     * @param aCategoryAbbrev
     *            category to search
     */
    public void setSearchParameters(String aHint, boolean aIsHomeSearch, String aCategoryAbbrev) {
        // These values are only read when setSearchItems builds the adapter and when onStart sends
        // tracking.
        this.mHint = aHint;
        this.mIsHomeSearch = aIsHomeSearch;
        this.mCategoryAbbrev = aCategoryAbbrev;
    }
}
