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
import br.org.fenletix.guiauol.views.AttractionPlaceRootUI;

/**
 * Class that represents a fragment which shows a place bean which has multiple addresses/units on which
 * the place operates.
 */
public class PlaceMultipleAddressFragmentPhone extends AttractionFragment {

    /**
     * Required constructor for fragment creation by the system. Its a good practice to not put anything on this
     * constructor since it will be called by the system, whenever necessary.
     */
    public PlaceMultipleAddressFragmentPhone() {
    }

    /**
     * Constructor to instantiate this fragment with the parameters defined
     *
     * @param selectedItemId ID of the place to load.
     * @param text           Type of the item to load.
     * @param type           Abbreviation of the category of the place.
     */
    public PlaceMultipleAddressFragmentPhone(String selectedItemId, String text, String type) {
        Log.d(LOG_TAG, "PlaceMultipleAddressFragmentPhone, construced");

        // The ID and type are used only when no place bean is present, to fetch one.
        this.mItemID = selectedItemId;
        this.mItemType = text;
        this.mCategoryAbbrev = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreSavedState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "PlaceMultipleAddressFragmentPhone, created");

        // Load the fragment's components
        loadLayoutReferences(inflater, container);

        if (mPlaceBean != null) {
            updateMultiplePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
        } else {
            // The selected city comes from the activity here, not from mContext as in
            // MovieTheaterFragment.
            String userLocationInternalName = CityUtil.retrieveSelectedCity(getActivity());
            mPlaceCurrentTask = new TaskRetrievePlaceBean(userLocationInternalName, mItemID, mItemType);
            mPlaceCurrentTask.execute();
        }
        // Comments must be mapped before mCommentsUI is used. Their container is then hidden on
        // this multi-address screen, whether the place is loaded or still being fetched.
        mapAttractionComments(mPlaceRootUI.mRootAppsView);
        mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);

        return mPlaceRootUI.mRootAppsView;
    }

    @Override
    public void onStart() {
        // The metric is sent only once mTitle is set. While the place is being fetched, this start
        // sends nothing.
        if (mTitle != null) {
            String catName = UtilString.categoryAbbrevToCategory(this.getContext(), mCategoryAbbrev);
            if (catName != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(catName, mTitle));
            }
        }
        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "PlaceMultipleAddressFragmentPhone, layout loaded");
        mPlaceRootUI = new AttractionPlaceRootUI();
        // The view is not attached here; the fragment manager attaches the returned root.
        mPlaceRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_attraction_details_multiple_address, container,
                false);
        mPlaceRootUI.mapPlaceCommonComponents(mPlaceRootUI.mRootAppsView);
        mapMultipleCommonComponents(mPlaceRootUI.mRootAppsView);
        mapAttractionHeader(mPlaceRootUI.mRootAppsView);
    }

}
