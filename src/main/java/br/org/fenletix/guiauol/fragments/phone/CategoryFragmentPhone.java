/*
 * Shows a phone-layout category list, either the top level of a category or a nested subgroup,
 * loaded by a background task and cached for reuse. The constructors choose the kind; onCreate
 * fills unset fields from the saved Bundle, onCreateView binds views into the static PHONE_UI
 * holder, and onResume builds the adapter from the cached array or starts CategoryListTask, whose
 * callback fills both. A tapped row adds its label to the breadcrumb and goes to the home listener
 * for location handling, prefilters or an attraction list. Because PHONE_UI is static and shared
 * by all instances, onDestroyView and the task callback first check that its root is this
 * fragment's view.
 */
package br.org.fenletix.guiauol.fragments.phone;

import android.content.Context;
import android.content.Intent;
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
import br.org.fenletix.guiauol.adapter.CategoryItem;
import br.org.fenletix.guiauol.adapter.CategoryListAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.fragments.CategoryFragment;
import br.org.fenletix.guiauol.location.LocationHandler;
import br.org.fenletix.guiauol.location.LocationService;
import br.org.fenletix.guiauol.model.business.metrics.track.CategoryListMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.SubcategoryListMetricsTrack;
import br.org.fenletix.guiauol.task.CategoryAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.PublicityInfo;
import br.org.fenletix.guiauol.util.UtilString;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryFragmentPhone extends CategoryFragment {

    private static final String LOG_TAG = CategoryFragmentPhone.class.getSimpleName();

    // Phone layout
    private static class PHONE_UI {
        /**
         * Static fields hold one set of views for the whole process, shared by every instance of
         * this fragment; the latest onCreateView overwrites them.
         */
        static View mRootAppsView = null;
        static TextView mCategoryNameTxt = null;
        static ProgressBar mProgressEmpty = null;
        static ListView mListContent = null;
    }

    /**
     * We have 2 possibilities for using this fragment: one for creating the first level category
     * list, and other for creating a nested sub group list. This boolean is true for the first
     * one, whose load is tracked as a category list.
     */
    private boolean mTrackCategoryLoad = true;

    // listener for category selection
    private AdapterView.OnItemClickListener mCategorySelectListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {

            // The position indexes mCategoryArray directly, so that array must be the one backing
            // the adapter; all four values come from the same item.
            String nextEvent = ((CategoryItem) mCategoryArray.get(position)).getNextEvent();
            String tagName = ((CategoryItem) mCategoryArray.get(position)).getTagName();
            String order = ((CategoryItem) mCategoryArray.get(position)).getOrder();
            String label = ((CategoryItem) mCategoryArray.get(position)).getDisplayLabel();

            // Add the next level of category to the leaf path
            PublicityInfo.getInstance().addPathToBreadCrumb(label);
            
            // A tag containing either substring takes the location path and skips
            // dumpCategoryItem; both location callbacks receive -1 as the third argument.
            if (tagName.contains("perto_daqui") || tagName.contains("perto_de_mim")) {

                LocationHandler loc = new LocationHandler(getActivity());

                // With GPS enabled the location service is started with the ACTION_START_SERVICE
                // action before onGPSEnabled; otherwise onNearHereSelected is called.
                if ((loc != null) && (loc.isGPSProviderEnabled())) {
                   
                    //Start location service.
                    Context ctxt = getActivity();
                    // getActivity is null once the fragment is detached; the service is then not
                    // started, but onGPSEnabled is still called.
                    if(ctxt != null){
                   
                        Intent startServiceIntent = new Intent(ctxt, LocationService.class);
                        startServiceIntent.setAction("ACTION_START_SERVICE");
                        ctxt.startService(startServiceIntent);
                    }                    
                   
                    mHomePhoneListener.onGPSEnabled(mCategoryAbbrev, tagName, -1, label);
                } else {
                    mHomePhoneListener.onNearHereSelected(mCategoryAbbrev, tagName, -1, label);
                }

            } else {

                
                // For the remaining tags, a next event of exactly "prefilters" opens another
                // category level through onCategorySelected, which gets no order; any other value
                // opens the attraction list with the item's order.
                dumpCategoryItem((CategoryItem) mCategoryArray.get(position));
                
                // Handle the remaining categories in a proper fashion
                if (nextEvent.equals("prefilters")) {
                    mHomePhoneListener.onCategorySelected(mCategoryAbbrev, tagName, label);
                } else {
                    mHomePhoneListener.onAttractionListSelected(mCategoryAbbrev, tagName, order, label);
                }

            }

        }
    };

    public CategoryFragmentPhone() {
    }

    /**
     * A top-level list: no subgroup or label, and onStart tracks the load as a category list.
     */
    public CategoryFragmentPhone(String categoryLabel) {

        mCategoryAbbrev = categoryLabel;
        mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);
        mTrackCategoryLoad = true;
    }

    /**
     * A subgroup list: with mTrackCategoryLoad false, onStart sends a subcategory track instead,
     * and only when the label is non-empty.
     */
    public CategoryFragmentPhone(String categoryAbrrev, String categorySubGroup, String label) {
        mCategorySubGroup = categorySubGroup;
        mCategoryAbbrev = categoryAbrrev;
        mCategoryLabel = label;
        mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);
        mTrackCategoryLoad = false;
    }

    /**
     * Map layout for Phone
     * 
     * @param rootView
     */
    private void mapCategoryPhoneUI(View rootView) {

        // The header text is the string resource that CATEGORY_MAP gives for the abbreviation; a
        // missing view or a null abbreviation goes to handleError.
        View categoryLabelTxt = rootView.findViewById(R.id.category_label);

        if ((categoryLabelTxt != null) && (mCategoryAbbrev != null)) {
            PHONE_UI.mCategoryNameTxt = (TextView) categoryLabelTxt;
            mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);

            PHONE_UI.mCategoryNameTxt.setText(getActivity().getString(mCategoryLabelID));
        } else {
            handleError();
        }

        View emptyProgress = rootView.findViewById(R.id.category_empty_list);
        if (emptyProgress != null) {
            PHONE_UI.mProgressEmpty = (ProgressBar) emptyProgress;
        } else {
            handleError();
        }

        View categoryList = rootView.findViewById(R.id.category_list);
        // The progress bar is the list's empty view, so it shows while the list has no rows;
        // without it the list is left unbound.
        if ((categoryList != null) && (PHONE_UI.mProgressEmpty != null)) {
            PHONE_UI.mListContent = (ListView) categoryList;
            PHONE_UI.mListContent.setEmptyView(PHONE_UI.mProgressEmpty);
            PHONE_UI.mListContent.setOnItemClickListener(mCategorySelectListener);
        } else {
            handleError();
        }
    }

    /**
     * Return the category sub group
     * 
     * @return
     */
    public String getCategorySubgroup() {
        return mCategorySubGroup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after construction, so constructor values win over saved ones.
        restoreSavedState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        Log.d(LOG_TAG, "Category Fragment phone.");

        // The new root replaces whatever root another instance left in the static holder.
        PHONE_UI.mRootAppsView = inflater.inflate(R.layout.fragment_category, container, false);

        mapCategoryPhoneUI(PHONE_UI.mRootAppsView);

        return PHONE_UI.mRootAppsView;
    }

    @Override
    public void onStart() {

        // No track is sent when the abbreviation is empty or maps to no category name.
        if (UtilString.isStringNotEmpty(mCategoryAbbrev)) {
           
           String mCategory = UtilString.categoryAbbrevToCategory(getContext(),mCategoryAbbrev);
           if(mCategory != null){
               
               if (mTrackCategoryLoad) {
                   UOLMetricsTrackerManager.getInstance().sendTrack(new CategoryListMetricsTrack(mCategory));
               } else if (UtilString.isStringNotEmpty(mCategoryLabel)) {
                   UOLMetricsTrackerManager.getInstance().sendTrack(
                           new SubcategoryListMetricsTrack(mCategory, mCategoryLabel));
               }
           }
            
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A cached array, from an earlier load or the saved Bundle, is shown at once with no new
        // request; otherwise a task loads the selected city's list for this abbreviation and
        // subgroup. The task is kept so onDestroyView can cancel it.
        if (mCategoryArray != null) {
            mCategoryAdapter = new CategoryListAdapter(getActivity(), R.layout.item_list_category, mCategoryArray);
            PHONE_UI.mListContent.setAdapter(mCategoryAdapter);
            PHONE_UI.mListContent.setTextFilterEnabled(true);
        } else {

            String currentCity = CityUtil.retrieveSelectedCity(getActivity());
            mCategoryCurrentTask = new CategoryListTask(currentCity, mCategoryAbbrev, mCategorySubGroup);
            mCategoryCurrentTask.execute();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        /* Save data here to be restored on configuration change */
        outState.putSerializable("category_list", mCategoryArray);
        // The array is saved even when null. The flag is saved because the no-argument constructor
        // leaves it true, so without it a recreated subgroup list would be tracked as a category
        // list.
        outState.putString("category", mCategoryAbbrev);
        outState.putString("subgroup", mCategorySubGroup);
        outState.putString("label", mCategoryLabel);
        outState.putBoolean("track_category_load", mTrackCategoryLoad);

        super.onSaveInstanceState(outState);

    }

    private void restoreSavedState(Bundle savedInstanceState) {

        // We need to restore only when this class was created from
        // FragmentManager redrawing
        if ((mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mCategoryAbbrev = savedInstanceState.getString("category");
        }

        if ((mCategorySubGroup == null || mCategorySubGroup.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mCategorySubGroup = savedInstanceState.getString("subgroup");
        }

        if ((mCategoryLabel == null || mCategoryLabel.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mCategoryLabel = savedInstanceState.getString("label");
        }

        // Unlike the string fields, the flag is read whenever a Bundle exists, keeping the current
        // value when the key is absent.
        if (savedInstanceState != null) {
            mTrackCategoryLoad = savedInstanceState.getBoolean("track_category_load", mTrackCategoryLoad);
        }

        // The instanceof test rejects a missing entry or a non-list value; element types are not
        // checked, so the cast is unchecked.
        if (mCategoryArray == null && savedInstanceState != null) {

            Serializable objSerializable = savedInstanceState.getSerializable("category_list");

            if (objSerializable instanceof ArrayList<?>) {
                mCategoryArray = (ArrayList<CategoryItem>) objSerializable;
            }
        }
    }

    @Override
    public void onDestroyView() {

        // The pending load is cancelled, with interruption allowed, because the views it would
        // fill are going away.
        if (mCategoryCurrentTask != null) {
            mCategoryCurrentTask.cancel(true);
        }

        // Release the shared views only when they still belong to this instance.
        if (PHONE_UI.mRootAppsView != null && PHONE_UI.mRootAppsView == getView()) {
            // getView still returns this fragment's root before super.onDestroyView, so an
            // instance whose views were already replaced by a newer one leaves the holder alone;
            // clearing the listener drops the list's reference to this fragment's listener.
            if (PHONE_UI.mListContent != null) {
                PHONE_UI.mListContent.setOnItemClickListener(null);
            }
            PHONE_UI.mRootAppsView = null;
            PHONE_UI.mCategoryNameTxt = null;
            PHONE_UI.mProgressEmpty = null;
            PHONE_UI.mListContent = null;
        }

        super.onDestroyView();
    }

    /**
     * This class is a Task to get the category list from service and show it on UI
     */
    private class CategoryListTask extends CategoryAsyncTask {

        public CategoryListTask(String city, String categoryLabel, String subGroup) {
            super(city, categoryLabel, subGroup);
        }

        @Override
        public void updateResultOnUI(ArrayList<CategoryItem> array) {

            // A null or empty result, or a detached fragment with no activity, goes to
            // handleError; otherwise the array is cached even when the view is gone, so the next
            // onResume shows it without a new request.
            Context ctxt = getActivity();


            if (array != null && !(array.isEmpty()) && ctxt != null) {
                
                mCategoryArray = array;

                // The views are used only when this fragment has a view and it is the root in the
                // static holder, so a result for an instance whose views were replaced or released
                // never writes to another instance's list.
                if (getView() != null && PHONE_UI.mRootAppsView == getView()) {

                    mCategoryAdapter = new CategoryListAdapter(ctxt, R.layout.item_list_category, mCategoryArray);

                    PHONE_UI.mListContent.setAdapter(mCategoryAdapter);
                    PHONE_UI.mListContent.setTextFilterEnabled(true);

                    PHONE_UI.mListContent.setOnItemClickListener(mCategorySelectListener);

                }

            } else {
                handleError();
            }
        }

    }

}
