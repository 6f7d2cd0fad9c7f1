package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionCommentsUI;
import br.org.fenletix.guiauol.views.AttractionEventLocalUI;
import br.org.fenletix.guiauol.views.AttractionEventRootUI;

/**
 * Fragment to the details that shows info about a single attraction with multiple addresses. This view shows only a
 * particular event together with the details of one of its locals.
 */
public class EventAddressDetailsFragmentTab extends AttractionFragmentTab {

    private AttractionCommentsUI mRightCommentUI = null;

    /**
     * localName is stored in mItemType, and localId selects which local of the event is shown on
     * the right side.
     */
    public EventAddressDetailsFragmentTab(String category, AttractionDetailsEventBean event, String localId, String localName) {

        Log.d(LOG_TAG, "EventAddressDetailsFragmentTab, construced");

        mLocalId = localId;
        mItemType = localName;
        mCategoryAbbrev = category;
        mEventBean = event;
    }

    /** Default constructor */
    public EventAddressDetailsFragmentTab() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation. Saved state is restored after the superclass has
        // set up its own fields.
        restoreSavedState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "EventAddressDetailsFragmentTab, created");
        View rootView = loadLayoutReferences(inflater, container);
        // This fragment is not retained, so after a configuration change it depends on
        // restoreSavedState for its data.
        setRetainInstance(false);
        return rootView;
    }

    protected View loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {

        Log.d(LOG_TAG, "EventAddressDetailsFragmentTab, layout loaded");

        // set the root ui
        mEventRootUI = new AttractionEventRootUI();

        // For the events and multiple addresses, the left side is the event description / details and the right side
        // is the local description and comments.
        View rootParentView = inflater.inflate(R.layout.fragment_tab_details_address, container, false);
        mEventRootUI.mapEventCommonComponents(rootParentView);
        mapMultipleCommonComponents(rootParentView);
        mapAttractionHeader(rootParentView);
        mapAttractionComments(rootParentView);
        // Keeps the comments UI mapped from the outer layout. The mapAttractionComments call below
        // replaces mCommentsUI, and onResume puts this one back.
        mRightCommentUI = mCommentsUI;

        // right side with the local details
        View rootView = inflater.inflate(R.layout.fragment_event_details_single_address, container, false);

        mEventLocalUI = new AttractionEventLocalUI();
        // The local part is attached only when its components map. Otherwise the right container
        // stays empty.
        if (mEventLocalUI.mapEventLocalCommonComponents(rootView)) {
            mapLocalHeader(rootView);
            mapDetails(rootView);
            mapAttractionComments(rootView);

            LinearLayout left = (LinearLayout) rootParentView.findViewById(R.id.event_right_container);
            left.addView(rootView);
        }

        mDetailsUI.mPriceContainer.setVisibility(View.GONE);
        mDetailsUI.mOtherInfoLabel.setVisibility(View.GONE);
        // This hides the comments of the inner local layout, or of the outer one if the local
        // mapping failed.
        mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
        mLocalHeaderUI.mCheckinFavouriteContainer.setVisibility(View.GONE);

        return rootParentView;

    }

    @Override
    public void onResume() {

        super.onResume();

        // Restored before updateCommentController so that the controller drives the outer layout's
        // comments.
        mCommentsUI = mRightCommentUI;
        updateMultipleEventLayout(mEventBean, mHeaderUI, mEventRootUI); // update the left side
        updateCommentController(true);
        updateEventDetailsLayout(mEventBean, mLocalId);
        startSocialQuery();
    }

    @Override
    public void onStart() {

        // Track when the tablet view of Event Details has come into view
        if (mEventBean != null) {
            // The metrics track is sent only when both the event and a known category are present.
            String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
            if (category != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsUnitMetricsTrack(category, mEventBean.getTitle()));
            }
        }

        super.onStart();
    }

}
