/*
 * Lists the "melhores" attractions through a reused EndlessAdapter that loads them in pages, with
 * a category filter button hidden when the views are bound. A filter click asks the
 * HomePhoneListener host to pick a category; changeFilter then stores it and repopulates the list
 * under a category-specific search tag. A list tap records the position and routes the item to a
 * listener method chosen by its attraction type and address count. The adapter reloads only when
 * the search tag changes or it holds no items.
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
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.BestMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;

public class MelhoresFragment extends Fragment implements IFilteredList
{
	protected static final String TAG_ORDER = OrderType.AZ.getValue();
	
	protected static final GroupType TAG_GROUP_BY = GroupType.CATEGORY;
	
	/**
	 * Passed as attachToRoot when inflating, so the root view is not attached to a parent.
	 */
	protected static final boolean TAG_LOAD_DATA = false;
	
	/**
	 * Page size handed to the adapter's search parameters.
	 */
	protected static final int TAG_PAGE_SIZE = 100;
	
	/**
	 * Base search tag; a category filter replaces it, so category "x" searches "x_melhores".
	 */
	private static final String mTag = "melhores";
	
	private static final String LOG_TAG = MelhoresFragment.class.getSimpleName();
	
    protected View mRootAppsView = null;
	
	protected ToggleButton mFilterButton = null;
	
	protected ProgressBar mProgressEmpty = null;
	
	protected TextView mEmptyLabel = null;
	
	private ListView mListView = null;
	
	private String mCurrentCategoryFilter = null;
	
	private EndlessAdapter mHomeAdapter = null;
	
	/**
	 * Stays -1 until a tap or filter change, and populateList passes it to setSelection to restore
	 * the scroll position.
	 */
	private int mListSelectedPosition = -1;
	
	protected Activity mActivity = null;
	
	protected HomePhoneListener mHomeListener = null;
	
	public View getRootView()
	{
		return mRootAppsView;
	}
	
	protected void bindViews()
	{
		// Each view is kept only when found with the expected type; the filter button is hidden as
		// soon as it is bound.
		View buttonBase = mRootAppsView.findViewById(R.id.filter_button);
		if ((buttonBase != null) && (buttonBase instanceof Button))
		{
            mFilterButton = (ToggleButton) buttonBase;
            mFilterButton.setVisibility(View.GONE);
            mFilterButton.setOnClickListener(mFilterButtonListener);
		}
		
		View progressBase = mRootAppsView.findViewById(R.id.attraction_empty_progress);
		if ((progressBase != null) && (progressBase instanceof ProgressBar))
		{
			mProgressEmpty = (ProgressBar) progressBase;
		}
		
		View labelBase = mRootAppsView.findViewById(R.id.attraction_empty_label);
		if ((labelBase != null) && (labelBase instanceof TextView))
		{
			mEmptyLabel = (TextView) labelBase;
		}
        
        // Footer view appended to the end of the list.
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added below the list items.
        View vFooter = inflater.inflate(R.layout.view_footer_melhores, null);
        
		View listBase = mRootAppsView.findViewById(R.id.home_hoje_listview);
		if ((listBase != null) && (listBase instanceof ListView))
		{
			mListView = (ListView) listBase;
			// The progress bar stands in while the list has no items.
			mListView.setEmptyView(mProgressEmpty);
			mListView.setOnItemClickListener(mAttractionSelectListener);
            mListView.addFooterView(vFooter);
		}
	}

    // Filter button click: asks the listener to show the category filter.
    protected View.OnClickListener mFilterButtonListener = new View.OnClickListener()
    {		
		@Override
		public void onClick(View v)
		{
			Log.d(LOG_TAG, "Filter Button Click!!!");
			
			// Hosts that are not HomePhoneListener leave mHomeListener null, so the click is
			// ignored.
			if (mHomeListener != null)
			{
				mHomeListener.onCategoryFilterSelected(MelhoresFragment.this);
			}
		}
	};
	
	protected void enableEmptyInformation(int textVisibility, int progressVisibility)
	{
		mEmptyLabel.setVisibility(textVisibility);
		mProgressEmpty.setVisibility(progressVisibility);
	}
    
    protected void setFilterButtonText(String currentCategory)
    {
        // String adapted for empty categories!!!
        String categoryTextFilter = null;

        // A non-empty category is looked up in CATEGORY_MAP for its string resource; null or empty
        // falls back to the generic filter label. The same text is set for on and off so toggling
        // keeps the label.
        if ((currentCategory != null) && (UtilString.isStringNotEmpty(currentCategory) == true))
        {
            int categoryRes = Constants.CATEGORY_MAP.get(currentCategory);
            categoryTextFilter = mActivity.getString(categoryRes);
        }
        else
        {
            categoryTextFilter = mActivity.getString(R.string.category_filter);
        }

        mFilterButton.setText(categoryTextFilter);
        mFilterButton.setTextOn(categoryTextFilter);
        mFilterButton.setTextOff(categoryTextFilter);
    }

    protected void openPlace(int position, ArrayList<AttractionItem> attractionArray)
    {

        // A null list or an out-of-range position opens nothing.
        if ((attractionArray != null) && (position >= 0 && position < attractionArray.size()))
        {
            AttractionItem item = attractionArray.get(position);
			if (item != null)
			{
	            String next = item.getNext();
                String categoryAbbrev = UtilString.nextToCategoryAbbrev(next);
                
                // The details track is sent only for non-movie types whose category abbreviation
                // resolves to a name.
                if (item.getType() != AttractionType.MOVIE && item.getType() != AttractionType.MOVIE_THEATER)
				{
					String gaCat = UtilString.categoryAbbrevToCategory(getContext(), categoryAbbrev);
					if (gaCat != null)
					{
						UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(gaCat, item.getMainTitle()));
					}
				}
                
                // Events and places go to different listener calls depending on isMultipleAddress;
                // every call receives the item id as a string.
                switch(item.getType())
                {
                    case MOVIE:
                    	this.mHomeListener.onMovieSelected(String.valueOf(item.getItemId()));
                        break;

                    case MOVIE_THEATER:
                    	this.mHomeListener.onMovieTheaterSelected(String.valueOf(item.getItemId()));
                    break;

                    case EVENT:
                        if (item.isMultipleAddress())
                        {
                        	this.mHomeListener.onEventMultipleAddressSelected(String.valueOf(item.getItemId()), next, categoryAbbrev);
                        }
                        else
                        {
                        	this.mHomeListener.onEventOneAddressSelected(String.valueOf(item.getItemId()), next, categoryAbbrev);
                        }
                        break;
                        
                    case PLACE:
                        if (item.isMultipleAddress())
                        {
                        	this.mHomeListener.onPlaceMultipleAddressSelected(String.valueOf(item.getItemId()), next, categoryAbbrev);
                        }
                        else
                        {
                        	this.mHomeListener.onPlaceOneAddressSelected(String.valueOf(item.getItemId()), next, categoryAbbrev);
                        }
                        break;

                    default:
                        break;
                }
    		}
        }
    }

    // List item click: opens the selected attraction.
    private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id)
        {
        	// Remembered so a later populateList restores the selection.
        	mListSelectedPosition = position;
            openPlace(position, mHomeAdapter.getItemsArray());
        }
    };
    
    private void populateList(String category)
    {
    	GroupType groupType = null;
    	String listTag = mTag;
    	
    	setFilterButtonText(category);
    	
        // An empty category keeps the base tag, but since it is non-null it still drops the
        // grouping below: "" searches "melhores" with a null group type.
        if ((category != null) && (UtilString.isStringNotEmpty(category) == true))
        {
        	listTag = category + "_melhores";
        }
        
        // Created once and reused, so loaded pages survive view recreation.
        if (mHomeAdapter == null)
        {
        	mHomeAdapter = new EndlessAdapter(mActivity, mHomeListener, null);
        }
        
        enableEmptyInformation(View.GONE, View.GONE);
        mHomeAdapter.setEmptyViews(mEmptyLabel, mProgressEmpty);
        
        // A matching tag on a non-empty adapter keeps its items; otherwise the adapter is cleared
        // and given new parameters, grouped by category only when no category is set.
        if ((!listTag.equals(mHomeAdapter.getSearchTag()) || mHomeAdapter.isEmpty()))
        {
        	mHomeAdapter.clear();
        	
        	// if some category is filtered, group type param is no sense.
        	if (category == null)
        	{
        		groupType = TAG_GROUP_BY;
        	}
        	
        	mHomeAdapter.setSearchParameters(listTag, TAG_ORDER, groupType, false, TAG_PAGE_SIZE);
        	mHomeAdapter.notifyDataSetChanged();
        }
        
        if (mListView != null)
        {
        	mListView.setAdapter(mHomeAdapter);
        	mListView.setSelection(mListSelectedPosition);
        }
    }
        
    @Override
    public void onStart()
    {
    	super.onStart();
    	// Sends the metrics track each time the fragment starts.
    	UOLMetricsTrackerManager.getInstance().sendTrack(new BestMetricsTrack());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	Log.d(LOG_TAG, "onCreateView");
    	// Inflate the layout for this fragment
		mRootAppsView = inflater.inflate(R.layout.fragment_home_hoje_list, null, TAG_LOAD_DATA);
		// Views must be bound before populateList touches the filter button and empty views.
		bindViews();
		
		//retrieve the list
		populateList(mCurrentCategoryFilter);
		
		return mRootAppsView;
    }
	
    @Override
    public void onAttach(Activity activity)
    {
    	// Only a HomePhoneListener host gets a listener; any other host leaves it null.
    	mActivity = activity;
    	
        if (mActivity instanceof HomePhoneListener)
        {
        	mHomeListener = (HomePhoneListener) mActivity;
        }
    	
    	super.onAttach(activity);
    }
    
	@Override
	public void changeFilter(String categoryId) 
	{
		// sets defalt selected item.
		mListSelectedPosition = 0;
		
    	// Resets to the top, stores the filter and reloads under its tag.
    	mCurrentCategoryFilter = categoryId;
    	populateList(mCurrentCategoryFilter);
	}
}
