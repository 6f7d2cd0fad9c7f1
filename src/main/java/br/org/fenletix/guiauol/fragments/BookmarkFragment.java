/*
 * Shows the user's bookmarked attractions in a list, loaded once by a background bookmark task and
 * optionally narrowed to a category chosen elsewhere. onAttach captures the activity and, if it
 * implements it, its HomePhoneListener. onCreateView inflates the layout and binds views, then
 * either starts BookmarkItemsOperation or repopulates from the cached result, filtered by
 * mCurrentCategoryFilter. The task's onPostExecute caches a non-empty result and calls
 * populateList, which fills the reused EndlessAdapter. changeFilter only records the filter; it is
 * applied the next time onCreateView runs, and the retained instance keeps the cache and adapter
 * alive between those calls.
 */
package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.GroupType;
import br.org.fenletix.guiauol.enums.OrderType;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.BookmarkMetricsTrack;
import br.org.fenletix.guiauol.task.BookmarkItemsTask;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;

/**
 * Fragment class responsible for building and maintain the Bookmark Attraction List.
 *  
 */
public class BookmarkFragment extends Fragment implements IFilteredList {

    /** Debug Tag. */
    private static final String LOG_TAG = BookmarkFragment.class.getSimpleName();
    
    /** Default load data flag. */
    protected static final boolean TAG_LOAD_DATA = false;
    
    /** Default order type. */
    protected static final String TAG_ORDER = OrderType.AZ.getValue();
    
    /** Default group type. */
    protected static final GroupType TAG_GROUP_BY = GroupType.CATEGORY;
    
    /** The Root application View. */
    protected View mRootAppsView = null;
    
    /** The Category Filter Button. */
    protected ToggleButton mFilterButton = null;
    
    /** The Progress shown When List is Empty.*/
    protected ProgressBar mProgressEmpty = null;
    
    /** The Empty Label shown if has no Items.*/
    protected TextView mEmptyLabel = null;
    
    /** The content ListView. */
    private ListView mListView = null;

    /** The FILTER types. */
    private String mCurrentCategoryFilter = null;

    /** The default Attraction List Adapter. */
    private EndlessAdapter mHomeAdapter = null;
    
    /** The list shown position. */
    private int mListSelectedPosition = -1;
    
    /** The current Activity. */
    protected Activity mActivity = null;
    
    /** The received SEARCH items.*/
    private ArrayList<AttractionItem> mReceivedSearchItemsArray = null;
        
    /** The Home manager Listener. */
    protected HomePhoneListener mHomeListener = null;
    
    /**
     * The Filter Button Event Listener.
     */
    protected View.OnClickListener mFilterButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            Log.d(LOG_TAG, "Filter Button Click!!!");
            // Passes this fragment, as an IFilteredList, to the host so a later choice can come
            // back through changeFilter; a host that is not a HomePhoneListener leaves this click
            // with no effect.
            if(mHomeListener != null) {
                mHomeListener.onCategoryFilterSelected(BookmarkFragment.this);
            }
        }
    };
    
    /**
     * Get the Fragment Root View.
     * 
     * @return the root View.
     */
    public View getRootView() {
        return mRootAppsView;
    }
    
    

    @Override
	public void onStart() {
		super.onStart();
                     
		// Runs on every start, not only on first creation, so a bookmark track is sent each time
		// the screen becomes visible again.
		UOLMetricsTrackerManager tracker = UOLMetricsTrackerManager.getInstance();
		tracker.sendTrack(new BookmarkMetricsTrack());
		
	}

	/**
     * Bind all used View.
     */
    protected void bindViews() {
        // Each lookup is guarded so a missing view leaves its field null, but setFilterButtonText
        // and enableEmptyInformation use these fields without checks, so the layout must supply
        // the filter button, label and progress bar.
        View view = mRootAppsView.findViewById(R.id.filter_button);
        if(view != null && view instanceof Button) {
            this.mFilterButton = (ToggleButton) view;
            this.mFilterButton.setOnClickListener(mFilterButtonListener);
        }
        View emptyView = mRootAppsView.findViewById(R.id.attraction_empty_progress);
        if(emptyView != null && emptyView instanceof ProgressBar) {
            mProgressEmpty = (ProgressBar) emptyView;
        }
        emptyView = mRootAppsView.findViewById(R.id.attraction_empty_label);
        if(emptyView != null && emptyView instanceof TextView) {
            mEmptyLabel = (TextView) emptyView;
            // The empty label always shows the favorites-request error text, the same message the
            // toast uses when loading fails.
            mEmptyLabel.setText(getResources().getString(R.string.str_social_request_favorite_error));
        }
        View listView = mRootAppsView.findViewById(R.id.home_hoje_listview);
        if(listView != null && listView instanceof ListView) {
            mListView = (ListView) listView;
            mListView.setOnItemClickListener(mAttractionSelectListener);
        }
    }
    
    /**
     * Enable Or Disable Empty Information. 
     * @param emptyLabelVisibility Empty Label Visibility(GONE/VISIBLE)
     * @param indicatorVisibility Empty Indicator Visibility(GONE/VISIBLE)
     */
    protected void enableEmptyInformation(int emptyLabelVisibility, int indicatorVisibility) {
        mEmptyLabel.setVisibility(emptyLabelVisibility);
        mProgressEmpty.setVisibility(indicatorVisibility);
    }
    
    /**
     * Set the Filter Button label and all others attributes.
     * 
     * @param filterTag The Category Label.
     */
    protected void setFilterButtonText(String filterTag) {
        String tagShownName = null;
        // A null or empty tag, such as the "" set before the first load, falls back to the generic
        // category_filter label; any other tag must be a key of Constants.CATEGORY_MAP.
        if((filterTag != null) && (UtilString.isStringNotEmpty(filterTag))) {
            int tagNameId = Constants.CATEGORY_MAP.get(filterTag);
            tagShownName = mActivity.getString(tagNameId);
        } else {
            tagShownName = mActivity.getString(R.string.category_filter);
        }
        // The same text is set for the normal, on and off states, so toggling the button never
        // changes its label.
        mFilterButton.setText(tagShownName);
        mFilterButton.setTextOn(tagShownName);
        mFilterButton.setTextOff(tagShownName);
    }
    
    /**
     * Open the detail screen of the selected Item.
     * 
     * @param position The position selected
     * @param attractionArray The data Lists.
     */
    protected void openPlace(int position, ArrayList<AttractionItem> attractionArray) {
        // Invalid input is ignored: a null list, a negative position, or position 5 in a 5-item
        // list does nothing.
        if((attractionArray != null) && (position >= 0) && (position < attractionArray.size())) {
            AttractionItem anItem = attractionArray.get(position);
            if(null != anItem) {
            	String next = anItem.getNext();
                // The abbreviation taken from the item's next value is used both for the metrics
                // category name and as the category argument passed to the listener.
                String category = UtilString.nextToCategoryAbbrev(next);
                
                // Movies and movie theaters send no details track; other types send one only when
                // the abbreviation resolves to a category name.
                if (anItem.getType() != AttractionType.MOVIE && anItem.getType() != AttractionType.MOVIE_THEATER){
	                String categoryName = UtilString.categoryAbbrevToCategory(getContext(), category); 
	                if(categoryName != null) {
	    		        UOLMetricsTrackerManager tracker = UOLMetricsTrackerManager.getInstance();
	    		        tracker.sendTrack(new AttractionDetailsMetricsTrack(categoryName, anItem.getMainTitle()));
	    		    }
                }
                
                // mHomeListener is used here without a null check, so the host must implement
                // HomePhoneListener. Events and places are further split by whether they have
                // several addresses; any other type is ignored.
                switch (anItem.getType()) {
                case MOVIE:
                    mHomeListener.onMovieSelected(String.valueOf(anItem.getItemId()));
                    break;
                case MOVIE_THEATER:
                    mHomeListener.onMovieTheaterSelected(String.valueOf(anItem.getItemId()));
                    break;
                case EVENT:
                    if(anItem.isMultipleAddress()) {
                        mHomeListener.onEventMultipleAddressSelected(String.valueOf(anItem.getItemId()), 
                                next, category);
                    } else {
                        mHomeListener.onEventOneAddressSelected(String.valueOf(anItem.getItemId()), 
                                next, category);
                    }
                    break;
                case PLACE:
                	
                    if(anItem.isMultipleAddress()) {
                        mHomeListener.onPlaceMultipleAddressSelected(String.valueOf(anItem.getItemId()), 
                                next, category);
                    } else {
                        mHomeListener.onPlaceOneAddressSelected(String.valueOf(anItem.getItemId()), 
                                next, category);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
    
     /**
     * AdapterView OnItemClick Listener for Attractions.
     */
    private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
            // The position is stored so populateList can restore it with setSelection after the
            // view is rebuilt. Items are read from the adapter, not the cached array, so the
            // position matches the filtered, sorted list that is actually shown.
            mListSelectedPosition = position;
            openPlace(position, mHomeAdapter.getItemsArray());
        }
    };
    
    /**
     * Populate the Event ListView With existing data.
     * 
     * @param attractionArray The Data Source.
     */
    private void populateList(ArrayList<AttractionItem> attractionArray) {
        //Set Label Filter
        setFilterButtonText(mCurrentCategoryFilter);
        
        // Created only once; because the instance is retained, later calls reuse this adapter and
        // just replace its items.
        if(this.mHomeAdapter == null) {
            this.mHomeAdapter = new EndlessAdapter(mActivity, mHomeListener, null);
        }
        
        // Both empty views are hidden first and then handed to the adapter, so a non-empty list
        // ends with neither visible.
        enableEmptyInformation(View.GONE, View.GONE);
        this.mHomeAdapter.setEmptyViews(mEmptyLabel, mProgressEmpty);
        if((attractionArray != null) && (attractionArray.size() > 0)) {
            // Cleared, refilled and sorted before a single notify, so the list redraws once with
            // the final order.
            this.mHomeAdapter.clear();
            this.mHomeAdapter.setItems(attractionArray, false);
            this.mHomeAdapter.sortItens();
            this.mHomeAdapter.notifyDataSetChanged();
            
            if(this.mListView != null) {
                this.mListView.setAdapter(this.mHomeAdapter);
                // mListSelectedPosition is -1 before any click and 0 after changeFilter, otherwise
                // the last clicked row.
                this.mListView.setSelection(mListSelectedPosition);
                this.mListView.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty list, for example a filter that matches no bookmark, shows the label
            // with no progress indicator.
            enableEmptyInformation(View.VISIBLE, View.GONE);
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView");
        this.mRootAppsView  = inflater.inflate(R.layout.fragment_home_bookmark, null, false);
        bindViews();
        
        // The cache stays null both on first creation and after a load that returned nothing, so
        // in either case the filter is reset to "" and a new load starts.
        if(this.mReceivedSearchItemsArray == null) {
        	
            mCurrentCategoryFilter = "";
            BookmarkItemsOperation getBookmarkTask = new BookmarkItemsOperation(this.mActivity);
            getBookmarkTask.execute();
        } else {
            // A non-empty filter shows only items of that category; an empty or null filter shows
            // every cached item.
            if(UtilString.isStringNotEmpty(mCurrentCategoryFilter) && (this.mReceivedSearchItemsArray.size() > 0)) {
                ArrayList<AttractionItem> filteredList = AttractionManager.filterAttractionListByCategory(
                        this.mReceivedSearchItemsArray, mCurrentCategoryFilter);
                populateList(filteredList);
            } else if(!UtilString.isStringNotEmpty(mCurrentCategoryFilter) || (mCurrentCategoryFilter == null)) {                
                populateList(mReceivedSearchItemsArray);                
            }
        }
        // Keeping the instance across configuration changes is what lets the cached list, filter
        // and adapter survive for the branch above.
        setRetainInstance(true);
        return this.mRootAppsView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        // The listener is set only when the host implements HomePhoneListener; otherwise it stays
        // null.
        if(mActivity instanceof HomePhoneListener) {
            this.mHomeListener = (HomePhoneListener) this.mActivity;
        }
        super.onAttach(activity);
    }
    
    @Override
    public void changeFilter(String label) {
        // Resets the saved position to the top for the new list; nothing is redrawn here, the
        // filter takes effect when onCreateView next runs.
        mListSelectedPosition = 0;
        mCurrentCategoryFilter = label;
    }
    
    /**
     * Class responsible for response to the get Attractions Bookmark Task.
     */
    protected class BookmarkItemsOperation extends BookmarkItemsTask {
        
        /**
         * Default Constructor.
         * 
         * @param context The application Context.
         */
        public BookmarkItemsOperation(Context context) {
            super(context);
        }
        
        @Override
        protected void onPostExecute(ArrayList<AttractionItem> receivedResult) {            
            // Only a non-empty result is cached; null or empty shows a toast and the empty label,
            // leaving the cache null so the next onCreateView retries the load.
            if((receivedResult != null) && (receivedResult.size() > 0)) {
            	mReceivedSearchItemsArray = receivedResult;
                populateList(mReceivedSearchItemsArray);
            } else {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.str_social_request_favorite_error), Toast.LENGTH_LONG).show();
                enableEmptyInformation(View.VISIBLE, View.GONE);
            }
        }
    }
    

}
