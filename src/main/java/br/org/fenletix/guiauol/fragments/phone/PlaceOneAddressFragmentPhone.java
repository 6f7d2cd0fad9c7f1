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
 * Class that represents a fragment which shows a place bean which only has one address where this place is located.
 */
public class PlaceOneAddressFragmentPhone extends AttractionFragment {

    /**
     * Required constructor for fragment creation by the system. Its a good practice to not put anything on this
     * constructor since it will be called by the system, whenever necessary.
     */
    public PlaceOneAddressFragmentPhone() {
    }

    /**
     * Constructor to instantiate this fragment with the parameters defined
     *
     * @param selectedItemId ID of the place to load.
     * @param text           Type of the item to load.
     * @param type           Abbreviation of the category of the place.
     */
    public PlaceOneAddressFragmentPhone(String selectedItemId, String text, String type) {
        Log.d(LOG_TAG, "PlaceOneAddressFragmentPhone, construced");

        // The ID and type are used only when no place bean is present, to fetch one.
        this.mItemID = selectedItemId;
        this.mItemType = text;
        this.mCategoryAbbrev = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is restored after the base onCreate, so restored fields overwrite whatever it set.
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The comment controller is refreshed on every resume, before the base onResume runs.
        this.updateCommentController(true);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "PlaceOneAddressFragmentPhone, created");


        // Load the fragment's components
        loadLayoutReferences(inflater, container);

        if (mPlaceBean != null) {
            // The header and root UI must already be mapped by loadLayoutReferences. When the bean
            // is missing, the fetch for the selected city fills the layout later.
            updatePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
        } else {
            String userLocationInternalName = CityUtil.retrieveSelectedCity(getActivity());
            mPlaceCurrentTask = new TaskRetrievePlaceBean(userLocationInternalName, mItemID, mItemType);
            mPlaceCurrentTask.execute();
        }

        return mPlaceRootUI.mRootAppsView;
    }

    @Override
    public void onStart() {
        // The metric is sent only once mTitle is set and the category abbreviation resolves to a
        // name.
        if (mTitle != null) {
            String catName = UtilString.categoryAbbrevToCategory(this.getContext(), mCategoryAbbrev);
            if (catName != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionDetailsMetricsTrack(catName, mTitle));
            }
        }
        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "PlaceOneAddressFragmentPhone, layout loaded");
        mPlaceRootUI = new AttractionPlaceRootUI();
        // This is the same single-address layout PlaceAddressDetailsFragmentPhone inflates. Here,
        // though, header, comments and details are mapped even if the common mapping fails.
        mPlaceRootUI.mRootAppsView = inflater.inflate(R.layout.fragment_place_details_single_address, container,
                false);
        mPlaceRootUI.mapPlaceCommonComponents(mPlaceRootUI.mRootAppsView);
        mapAttractionHeader(mPlaceRootUI.mRootAppsView);
        mapAttractionComments(mPlaceRootUI.mRootAppsView);
        mapDetails(mPlaceRootUI.mRootAppsView);

    }

}
