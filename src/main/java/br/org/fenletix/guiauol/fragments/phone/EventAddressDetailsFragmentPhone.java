/*
 * Renders the details of one event from an event bean that is already loaded. The bean may
 * describe an event with a single address or one address of an event with several. The constructor
 * stores the bean, local id and category abbreviation. onCreate restores saved state, and
 * onCreateView inflates the single-address layout and fills it from the bean. onResume starts the
 * social query, and onStart sends a unit metrics track. No retrieval task is started here, so
 * without a bean the layout stays unfilled.
 */
package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsEventBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionEventLocalUI;

/**
 * {@link AttractionFragment} that renders an event that does not have multiple
 * addresses. It is also reused to render each sub-event based on each one
 * address.
 */
public class EventAddressDetailsFragmentPhone extends AttractionFragment {

    /**
     * Constructor for this fragment given an event model and the local id if
     * any.
     * 
     * @param eventBean {@link AttractionDetailsEventBean} with the data.
     * @param localId if any, null otherwise
     * @param categoryAbbrev the category abbreviation to this attraction.
     */
    public EventAddressDetailsFragmentPhone(AttractionDetailsEventBean eventBean, String localId,
            String categoryAbbrev) {
        Log.d(LOG_TAG, "EventAddressDetailsFragmentPhone, constructor");
        mCategoryAbbrev = categoryAbbrev;
        mEventBean = eventBean;
        mLocalId = localId;
    }

    /**
     * Empty constructor
     */
    public EventAddressDetailsFragmentPhone() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The social query is started on every resume, before the superclass handles onResume.
        startSocialQuery();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "EventAddressDetailsFragmentPhone, created");
        View root = loadLayoutReferences(inflater, container);

        // With no bean, for example when neither the constructor nor restored state supplied one,
        // the inflated views are returned unfilled.
        if (mEventBean != null) {
            updateEventDetailsLayout(mEventBean, mLocalId);
        }

        return root;
    }

    protected View loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "EventAddressDetailsFragmentPhone, layout loaded");
        mEventLocalUI = new AttractionEventLocalUI();

        View root = inflater.inflate(R.layout.fragment_event_details_single_address, container, false);

        // Header, details and comments are mapped only when the common local components were
        // found. The comments container and the check-in/favourite container are then hidden, so
        // this fragment shows neither.
        if (mEventLocalUI.mapEventLocalCommonComponents(root)) {
            mapLocalHeader(root);
            mapDetails(root);
            mapAttractionComments(root);
            mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
            mLocalHeaderUI.mCheckinFavouriteContainer.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onStart() {
        // The track is sent only when a bean exists and the abbreviation maps to a category name;
        // otherwise the fragment starts without metrics.
        if (mEventBean != null) {
            String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
            if (category != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsUnitMetricsTrack(category, mEventBean.getTitle()));
            }
        }
        super.onStart();
    }
}
