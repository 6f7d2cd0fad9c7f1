/*
 * Renders an event with a single address, starting from its item id, type and category
 * abbreviation. onCreateView inflates the single-address layout and maps the header, comments and
 * details. If a bean is already present, the layout is filled from it with the header; otherwise a
 * TaskRetrieveEventBean is started for the selected city. onResume refreshes the comment
 * controller with true before the superclass runs. onStart sends a details metrics track once a
 * title and a category are both known.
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
 * {@link AttractionFragment} that renders an event that does not have multiple
 * addresses.
 */
public class EventOneAddressFragmentPhone extends AttractionFragment {

    /**
     * Constructor for this fragment given the event item id, its type and the
     * category abbreviation.
     * 
     * @param itemId the event item id.
     * @param itemType type of event.
     * @param categoryAbbrev the category abbreviation to this attraction.
     */
    public EventOneAddressFragmentPhone(String itemId, String itemType, String categoryAbbrev) {
        Log.d(LOG_TAG, "EventOneAddressFragmentPhone, construced");
        mItemID = itemId;
        mItemType = itemType;
        mCategoryAbbrev = categoryAbbrev;
    }

    /**
     * Empty constructor
     */
    public EventOneAddressFragmentPhone() {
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
        Log.d(LOG_TAG, "EventOneAddressFragmentPhone, created");
        loadLayoutReferences(inflater, container);
        // A restored bean skips the retrieval task; otherwise the task, kept in mEventCurrentTask,
        // loads the bean for the selected city using the constructor's id and type.
        if (mEventBean != null) {
            updateEventLayout(mEventBean, mHeaderUI);
        } else {
            String city = CityUtil.retrieveSelectedCity(getActivity());
            mEventCurrentTask = new TaskRetrieveEventBean(city, mItemID, mItemType);
            mEventCurrentTask.execute();
        }
        return mEventRootUI.mRootAppsView;
    }

    @Override
    public void onStart() {
        // The track is skipped while mTitle is null or while the abbreviation maps to no category.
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
        Log.d(LOG_TAG, "EventOneAddressFragmentPhone, layout loaded");
        mEventRootUI = new AttractionEventRootUI();

        mEventRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_event_details_single_address,
                container, false);

        mEventRootUI.mapEventCommonComponents(mEventRootUI.mRootAppsView);

        mapAttractionHeader(mEventRootUI.mRootAppsView);
        // Comments are mapped here, unlike the multi-address fragment, which maps them in
        // onCreateView.
        mapAttractionComments(mEventRootUI.mRootAppsView);
        mapDetails(mEventRootUI.mRootAppsView);
        // The price container and the other-info label are hidden for every event this fragment
        // shows.
        mDetailsUI.mPriceContainer.setVisibility(View.GONE);
        mDetailsUI.mOtherInfoLabel.setVisibility(View.GONE);
    }
}
