package br.org.fenletix.guiauol.fragments;

import android.os.AsyncTask;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.enums.OrderType;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Fragment class responsible for building and maintain Attraction List.
 *  
 */
public abstract class AttractionListFragment extends CategoryFragment {
    
    /** Debug Tag. */
    protected static final String LOG_TAG = AttractionListFragment.class.getSimpleName();
    
    /** Fragment save state Tag for Latest Event Tag.*/
    protected static final String STATE_EVENT_TAG = "event_tag";
    
    /** Fragment save state Tag for Latest Event Next Name.*/
    protected static final String STATE_EVENT_NEXT_NAME = "event_next_name";
    
    /** Fragment save state Tag for Latest Order.*/
    protected static final String STATE_EVENT_LATEST_ORDER = "event_order_type";
    
    /** Fragment save state Tag for Event List Items.*/
    protected static final String STATE_EVENT_LIST_ITENS = "event_list_itens";
    
    /** Fragment save state Tag for Left ListView .*/
    protected static final String STATE_LEFT_LIST_SELECTED = "left_position_selected";
    
    /** Fragment save state Tag for Right ListView .*/
    protected static final String STATE_RIGHT_LIST_SELECTED = "right_position_selected";

    /** Current Used Task. */
    protected AsyncTask<String, Void, ArrayList<AttractionItem>> mAttractionCurrentTask = null;
    
    /** The received attraction Map.*/
    protected Hashtable<Long, AttractionItem> mAttractionIdMap = null;
    
    /** The received attraction items.*/
    protected ArrayList<AttractionItem> mAttractionArray = null;
    
    /** The Attraction List Adapter. */
    protected EndlessAdapter mAttractionListAdapter = null;
    
    /** Used for get Feed Category information. */
    protected String mEventTag = null;
    
    /** The list display order type. */
    protected String mListOrder = OrderType.AZ.getValue();
    
    /** Determines if the fragment is order by near me. */
    protected boolean mIsOrderNearSeach = false;
    
    
    /**
     * The running attraction task is stopped before the view goes away.
     */
    @Override
    public void onDestroyView() {
    	// Cancelling means onPostExecute will not run, so a late result cannot reach views that
    	// are being destroyed here. The field stays set after cancelling.
    	if (mAttractionCurrentTask != null) {
            mAttractionCurrentTask.cancel(true);
        }
    	super.onDestroyView();
    }
    
    /**
     * Update the Order to Near Search.
     */
    public void setOrderNearSearch() {
        // Only ever set to true here; nothing in this class sets it back to false, so the near-me
        // order persists for the fragment's lifetime.
        mIsOrderNearSeach = true;
    }
    
    /**
     * Enable Or Disable Empty Information. 
     * @param emptyLabelVisibility Empty Label Visibility(GONE/VISIBLE)
     * @param indicatorVisibility Empty Indicator Visibility(GONE/VISIBLE)
     */
    protected abstract void enableEmptyInformation(int emptyLabelVisibility, int indicatorVisibility);
}
