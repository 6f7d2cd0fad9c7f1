package br.org.fenletix.guiauol.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.CategoryFilterItem;
import br.org.fenletix.guiauol.adapter.CategoryFilterListAdapter;
import br.org.fenletix.guiauol.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class responsible for showing the Category
 * Filter options.
 * 
 */
public class CategoryFilterFragment extends Fragment {

    /** Debug TAG. */
    private static final String LOG_TAG = CategoryFilterFragment.class.getSimpleName();
    
    /** The Root application View. */
    private View mRootAppsView = null;
    
    /** The CateList Adapter.*/
    private CategoryFilterListAdapter mCategoryListAdapter = null;
    
    /** The Category Filter View.*/
    private ListView mFilterList = null;

    /** The current Used Activity.*/
    private Activity mActivity = null;
    
    /** The Frgmaent Manager that affords operation with fragments.*/
    private FragmentManager mFragmentManager = null;
    
    /** The filtered list notified of the selected category.*/
    private IFilteredList mHomeManager = null;

    /**
     * Empty Constructor, used by the system when the fragment is re-created.
     */
    public CategoryFilterFragment() {
        super();
    }

    /**
     * Default Constructor.
     * 
     * @param homeManager The list that receives the selected filter. 
     */
    public CategoryFilterFragment(IFilteredList homeManager) {
        // The target receives the chosen abbreviation, or null when the filter is cleared.
        this.mHomeManager = homeManager;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreateView");
        this.mRootAppsView  = inflater.inflate(R.layout.fragment_category_filter, container, false);
        bindViews();
        return this.mRootAppsView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        
        this.mActivity = activity;
        // Captured at attach time and used to close this screen after a choice.
        this.mFragmentManager = getFragmentManager();
        super.onAttach(activity);
    }
    
    
    
    /**
     * Bind Screen Views.
     */
    private void bindViews() {
        View view = this.mRootAppsView.findViewById(R.id.home_filter_list);
        if(view != null && view instanceof ListView) {
            this.mFilterList = (ListView) view;
            initCategoryList();
            this.mFilterList.setAdapter(mCategoryListAdapter);
            this.mFilterList.setOnItemClickListener(mFilterItemClickListener);
        }
    }
    
    /**
     * Initialize the Category List Content.  Loads all header tags.
     */
    private void initCategoryList() {
        // The two arrays are parallel by index. The abbreviation array must be at least as long as
        // the label array, or the loop goes past its end.
        String[] attractionsCategories = mActivity.getResources().getStringArray(R.array.category_list);
        String[] attractionsAbrevCategories = mActivity.getResources().getStringArray(R.array.abrev_category_list);
        List<CategoryFilterItem> categories = new ArrayList<>();
        CategoryFilterItem filterItem = null;
        for (int i = 0; i < attractionsCategories.length; i++) {
            filterItem = new CategoryFilterItem(attractionsCategories[i], attractionsAbrevCategories[i]);
            categories.add(filterItem);
        }
        this.mCategoryListAdapter = new CategoryFilterListAdapter(this.mActivity, R.layout.item_list_category,
                R.id.category_label, categories);
        // The first entry starts selected.
        this.mCategoryListAdapter.setSelection(0);
    }    
    
    /**
     * Category Filter ItemClick Listener.
     */
    AdapterView.OnItemClickListener mFilterItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {
            // With no adapter or no target, the filter is left unchanged, but the screen still
            // closes.
            if((mCategoryListAdapter != null) && (mHomeManager != null)) {
                String tagSelected = null;
                // Position 10 clears the category filter
                if(position != 10) {
                    CategoryFilterItem filterItem = (CategoryFilterItem) mCategoryListAdapter.getItem(position);
                    tagSelected = filterItem.getAbrevCategory();
                }
                // tagSelected is null only for the clearing position, and is an abbreviation
                // otherwise.
                mHomeManager.changeFilter(tagSelected);
            }
            if(mFragmentManager != null) {
                // Closes this screen whichever option was picked.
                mFragmentManager.popBackStack();
            }
        }
    };
}
