/*
 * Shows an event that has several addresses on the tablet layout, with the event's attraction list
 * on the left and its details and comments beside it. The constructors copy their arguments into
 * fields inherited from AttractionFragmentTab, onCreateView maps the inflated layout onto those
 * shared UI holders, and onResume fills them. If the event bean is not yet known, onResume starts
 * a task to fetch it; otherwise it redraws the layout from the bean. Either way it then attaches
 * an EndlessAdapter to the left list, either for a category listing or for search results.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;

import java.util.ArrayList;

public class EventMultipleAddressFragmentTab extends AttractionFragmentTab {

    public EventMultipleAddressFragmentTab(String category, ArrayList<AttractionItem> groups, String id,
            String name, int index, String key, String letter, Constants.HeaderType headerType) {
        setConstructorParameters(category, groups, id, name, index, key, letter, headerType);
    }

    /**
     * Same as the constructor above, with the header type set to Constants.HeaderType.NONE.
     */
    public EventMultipleAddressFragmentTab(String category, ArrayList<AttractionItem> groups, String id, String name,
            int index, String key, String letter) {
        setConstructorParameters(category, groups, id, name, index, key, letter, Constants.HeaderType.NONE);
    }

    private void setConstructorParameters(String category, ArrayList<AttractionItem> groups, String id, String name,
            int index, String key, String letter, Constants.HeaderType headerType) {
        Log.d(LOG_TAG, "EventMultipleAddressFragmentTab, construced");
        // The id and type later identify the event to fetch in onResume when no event bean is
        // held.
        mItemID = id;
        mItemType = name;
        mCategoryAbbrev = category;
        mAttractionArray = groups;
        // mSelection is the highlighted row in the left list, and mTag and mOrder are the search
        // parameters handed to the adapter.
        mSelection = index;
        mTag = key;
        mOrder = letter;
    }

    /** Default constructor */
    public EventMultipleAddressFragmentTab() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSavedState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "EventMultipleAddressFragmentTab, created");
        // Must run before the return below, because it creates mEventRootUI and sets the
        // mRootAppsView that is returned.
        loadLayoutReferences(inflater, container);
        // The instance is retained, so the event bean survives rotation and onResume reuses it.
        setRetainInstance(true);
        return mEventRootUI.mRootAppsView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapter holds the old Activity. Its rows were copied to mAttractionArray in
        // onSaveInstanceState, and onResume builds a new adapter for the new Activity.
        mAttractionListAdapter = null;
    }

    @Override
    public void onStart() {

        // Track when the tablet view of Event Multiple Address Details has come into view
        if (mTitle != null) {
            // Tracking needs both a title and a category name, so an abbreviation that maps to
            // null sends nothing.
            String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
            if (category != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(category, mTitle));
            }
        }

        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {

        Log.d(LOG_TAG, "EventMultipleAddressFragmentTab, layout loaded");

        // set the root ui
        mEventRootUI = new AttractionEventRootUI();

        // For the events and multiple addresses, the left side is the event description / details and the right side
        // is the local description and comments.
        mEventRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_tab_attraction_details_multiple_address,
                container, false);
        // Every mapper reads from the same inflated root, so all the inherited UI holders refer to
        // views in this one layout.
        mEventRootUI.mapEventCommonComponents(mEventRootUI.mRootAppsView);
        mapMultipleCommonComponents(mEventRootUI.mRootAppsView);
        mapAttractionHeader(mEventRootUI.mRootAppsView);
        mapTabletListComponets(mEventRootUI.mRootAppsView);
        mapAttractionComments(mEventRootUI.mRootAppsView);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Starts from the stored selection; a held event bean replaces it with its own position
        // index.
        int index = mSelection;

        if (mEventBean == null) {
            String currentCity = CityUtil.retrieveSelectedCity(getActivity());
            // The list below is still built at once with mSelection, while the fetched bean fills
            // the event side later.
            mEventCurrentTask = new AttractionFragment.TaskRetrieveEventBean(currentCity, mItemID, mItemType);
            mEventCurrentTask.execute();
        } else {
            index = mEventBean.getPositionIndex();
            updateMultipleEventLayout(mEventBean, mHeaderUI, mEventRootUI);
        }

        if (!mCategoryAbbrev.equals("search")) {
            // A new adapter gets the stored rows; with rows present it takes the NoFetch
            // parameters, and with a null or empty array it takes setSearchParameters instead.
            if (mAttractionListAdapter == null) {
                mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, null);
                mAttractionListAdapter.setItems(mAttractionArray);
                if (mAttractionArray != null && mAttractionArray.size() > 0) {
                    mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
                } else {
                    mAttractionListAdapter.setSearchParameters(mTag, mOrder);
                }
            } else {
                // A reused adapter already has its rows, so only the parameters are refreshed,
                // without a fetch.
                mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
            }
            mAttractionListAdapter.setSelection(index);

            TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
            TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
            TABLET_UI.mLeftList.setTextFilterEnabled(true);
            // Scrolls to the row before the selected one, so with index 5 the list moves to row 4;
            // index 0 leaves the list where it is.
            if (index != 0) {
                TABLET_UI.mLeftList.setSelection(index - 1);
            }

        } else {
            // The search adapter is built only once from the stored results, hint and category,
            // and this branch highlights mSelection even when an event bean gives another index.
            if (mAttractionListAdapter == null) {
                mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, "search");
                mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch, mSearchCategory);
            }
            mAttractionListAdapter.setSelection(mSelection);
            mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);

            TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
            TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
            TABLET_UI.mLeftList.setTextFilterEnabled(true);
            if (mSelection != 0) {
                TABLET_UI.mLeftList.setSelection(mSelection - 1);
            }

        }
        // Runs after either branch, once the list has been set up.
        updateCommentController(true);
    }

}
