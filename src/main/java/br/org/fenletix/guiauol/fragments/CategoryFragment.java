package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.CategoryListAdapter;
import br.org.fenletix.guiauol.listener.HomePhoneListener;
import br.org.fenletix.guiauol.listener.HomeTabletListener;
import br.org.fenletix.guiauol.util.Log;

import java.util.ArrayList;

/**
 * Base class responsible for building and maintain Category screens.
 */
public class CategoryFragment extends Fragment {

    /** Debug Tag. */
    protected static final String LOG_TAG = CategoryFragment.class.getSimpleName();
    
    /** Fragment save state Tag for List Items.*/
    protected static final String STATE_LIST_ITENS = "category_list";
    
    /** Fragment save state Tag for the Category Tag.*/
    protected static final String STATE_CATEGORY_TAG = "category";
    
    /** Fragment save state Tag for the Label Tag.*/
    protected static final String STATE_LABEL_TAG = "label";
    
    /** Fragment save state Tag for Subgroups of Category.*/
    protected static final String STATE_SUBGROUP = "subgroup";
    
    /** Constant for indicate there is prefilters.*/
    protected static final String PREFILTERS = "prefilters";
    
    
    /** The Current Used Activity.*/
    protected Activity mActivity = null;
    
    /** The Default Home Screen {@link HomePhoneListener}. */
    protected HomePhoneListener mHomePhoneListener = null;
    
    /** The Default Home Screen {@link HomeTabletListener}. */
    protected HomeTabletListener mHomeTabletListener = null;
    
    /** The current Used Task. */
    protected AsyncTask<Void, Void, ArrayList<CategoryItem>> mCategoryCurrentTask = null;
    
    /** The current Used Category Items Subgroup.*/
    protected String mCategorySubGroup = null;
    
    /** The Category Items Array Data Source.*/
    protected ArrayList<CategoryItem> mCategoryArray = null;
    
    /** The custom category Adapter.*/
    protected CategoryListAdapter mCategoryAdapter = null;
    
    /** The Category Label if exists. */
    protected String mCategoryLabel = null;
    
    /** The Category Label id if exists. */
    protected int mCategoryLabelID;
    
    /** The Category Image id if exists. */
    protected int mCategoryImageID;
    
    /** The Left List selected item.*/
    protected int mLeftSelection = -1;
    
    /** The Right List selected item.*/
    protected int mRightSelection = -1;

    /** The Category / Subcategory abbreviation.*/
    protected String mCategoryAbbrev = null;
    
    /** The Fragment Manager.*/
    protected FragmentManager mFragmentManager = null;
    
    @Override
    public void onAttach(Activity activity) {
        // Any host that is not a HomePhoneListener must be a HomeTabletListener, so exactly one of
        // the two listener fields is set.
        super.onAttach(activity);
        this.mActivity = activity;
        this.mFragmentManager = getFragmentManager();
        try {
            if(activity instanceof HomePhoneListener) {
                this.mHomePhoneListener = (HomePhoneListener) activity;
            } else {
                this.mHomeTabletListener = (HomeTabletListener) activity;
            }
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so the failing host can be identified.
            throw new ClassCastException(activity.toString() + " must implement HomeListener");
        }
    }
    
    @Override
    public void onDestroyView() {
    	// Cancelling keeps a late category result from reaching views that are being destroyed.
    	if(mCategoryCurrentTask != null) {
    		mCategoryCurrentTask.cancel(true);
    	}
    	super.onDestroyView();
    }
    
    /**
     * Show a Nos Supported Toast for features not supported yet.
     */
    protected void showNotSupported() {
        Toast.makeText(getActivity(), "Action not supported yet!", Toast.LENGTH_LONG).show();
    }
    
    /**
     * Show a Category not found Toast Message and return to the previous screen.
     */
    protected void handleError() {
        // The toast comes before popping back. mFragmentManager is null if the fragment was never
        // attached, and then only the toast appears.
        categoryNotFound();
        if(mFragmentManager != null) {
            mFragmentManager.popBackStack();
        }
    }
    
    /**
     * Show a Category not found Toast Message.
     */
    protected void categoryNotFound() {
        Log.d(LOG_TAG, "categoryNotFound");
        // getActivity is null once detached, for example when a result arrives late, and then no
        // toast is shown.
        if(getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.alert_dialog_message), Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Print all information about an clicked {@link CategoryItem}.
     * 
     * @param categoryItemSelected The Selected External Category Item.
     */
    protected void dumpCategoryItem(CategoryItem categoryItemSelected) {
        // The item must not be null.
        Log.d(LOG_TAG, "Selected Item: " + categoryItemSelected.getDisplayLabel());
        Log.d(LOG_TAG, " Selected getTagName: " + categoryItemSelected.getTagName());
        Log.d(LOG_TAG, " Selected getNextEvent: " + categoryItemSelected.getNextEvent());
        Log.d(LOG_TAG, " Selected isGeoFlag: " + categoryItemSelected.isGeoFlag());
        
    }
	
}
