/*
 * Renders an event that has several addresses, starting from its item id, type and category
 * abbreviation. onCreateView inflates the multi-address layout. If a bean is already present, the
 * layout is filled at once; otherwise a TaskRetrieveEventBean is started for the selected city,
 * item id and type. Comments are mapped on the root view in both cases. onResume refreshes the
 * comment controller with true before the superclass runs. onStart sends a details metrics track
 * only when a title and a category are both known.
 */
package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;

/**
 * {@link AttractionFragment} that renders an event that have multiple
 * addresses.
 */
public class EventMultipleAddressFragmentPhone extends AttractionFragment {

    /**
     * Constructor for this fragment given the event item id, its type and the
     * category abbreviation.
     * 
     * @param itemId the event item id.
     * @param itemType type of event.
     * @param categoryAbbrev the category abbreviation to this attraction.
     */
    public EventMultipleAddressFragmentPhone(String itemId, String itemType, String categoryAbbrev) {
        Log.d(LOG_TAG, "EventMultipleAddressFragmentPhone, construced");
        mItemID = itemId;
        mItemType = itemType;
        mCategoryAbbrev = categoryAbbrev;
    }

    /**
     * Empty constructor
     */
    public EventMultipleAddressFragmentPhone() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores state after the superclass, so the bean check in onCreateView can use a
        // restored bean.
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void onResume() {
        updateCommentController(true);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "EventMultipleAddressFragmentPhone, created");
        loadLayoutReferences(inflater, container);
        // A bean from restored state is rendered without a network call; otherwise the task is
        // kept in mEventCurrentTask and loads the bean for the city currently selected.
        if (mEventBean != null) {
            updateMultipleEventLayout(mEventBean, mHeaderUI, mEventRootUI);
        } else {
            String city = CityUtil.retrieveSelectedCity(getActivity());
            mEventCurrentTask = new TaskRetrieveEventBean(city, mItemID, mItemType);
            mEventCurrentTask.execute();
        }
        // Mapped after either branch, so comments are wired whether the bean was already present
        // or is still loading.
        mapAttractionComments(mEventRootUI.mRootAppsView);

        return mEventRootUI.mRootAppsView;
    }

    @Override
    public void onStart() {
        // No track is sent while mTitle is null or while the abbreviation has no matching
        // category.
        if (mTitle != null) {
            String categoryAbrev = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
            if (categoryAbrev != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsMetricsTrack(categoryAbrev, mTitle));
            }
        }
        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "EventMultipleAddressFragmentPhone, layout loaded");
        mEventRootUI = new AttractionEventRootUI();

        mEventRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_attraction_details_multiple_address,
                container, false);

        // Common event views are mapped first, then the multi-address components and the header,
        // all from the same inflated root.
        mEventRootUI.mapEventCommonComponents(mEventRootUI.mRootAppsView);

        mapMultipleCommonComponents(mEventRootUI.mRootAppsView);
        mapAttractionHeader(mEventRootUI.mRootAppsView);
    }
}
