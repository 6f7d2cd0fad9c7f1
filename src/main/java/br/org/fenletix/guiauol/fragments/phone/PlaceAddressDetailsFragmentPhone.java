package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsLocalBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionPlaceLocalUI;

import java.util.List;

/**
 * Class that represents a fragment which shows a place bean (normally loaded by a different one) and, according to the
 * selected element, shows specific detail for it.
 */
public class PlaceAddressDetailsFragmentPhone extends AttractionFragment {
    /**
     * Constructor to instanciate this fragment with the paramenters defined.
     *
     * @param selectedItemId     Place bean already loaded by a different fragment.
     * @param id                 ID of the local (unit) of the place to show.
     * @param categoryAbreviated Abbreviation of the category of the place.
     */
    public PlaceAddressDetailsFragmentPhone(AttractionDetailsPlaceBean selectedItemId,String id, String categoryAbreviated) {
        // The place bean must already be loaded. This fragment starts no fetch, so a null bean
        // leaves the layout unfilled.
        Log.d(LOG_TAG, "PlaceAddressDetailsFragmentPhone, constructor");
        this.mCategoryAbbrev = categoryAbreviated;
        this.mPlaceBean = selectedItemId;
        mLocalId = id;

    }

    /**
     * Required constructor for fragment creation by the system. Its a good practice to not put anything on this
     * constructor since it will be called by the system, whenever necessary.
     */
    public PlaceAddressDetailsFragmentPhone() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike MovieTheaterFragment, state is restored after the base onCreate.
        restoreSavedState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The social query runs on every resume, whether or not a place bean is present.
        this.startSocialQuery();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "PlaceAddressDetailsFragmentPhone, created");

        // Load the fragment's components
        View rootView = loadLayoutReferences(inflater, container);

        if (mPlaceBean != null) {
            // mPlaceLocalUI and mLocalHeaderUI must already be mapped by loadLayoutReferences
            // before this call.
            updatePlaceDetailsLayout(this.mPlaceBean,mLocalId,mPlaceLocalUI,mLocalHeaderUI);
        }

        return rootView;
    }

    protected View loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "PlaceAddressDetailsFragmentPhone, layout loaded");

        mPlaceLocalUI = new AttractionPlaceLocalUI();
        View rootView = inflater.inflate(R.layout.fragment_place_details_single_address, container, false);
        // Header, details and comments are mapped only when the common components map
        // successfully. Otherwise the root is returned with them unbound.
        if (mPlaceLocalUI.mapPlaceLocalCommonComponents(rootView)) {
            mapLocalHeader(rootView);
            mapDetails(rootView);
            mapAttractionComments(rootView);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        if (mPlaceBean != null) {
            String catName = UtilString.categoryAbbrevToCategory(this.getContext(), mCategoryAbbrev);
            if (catName != null) {
                String attrName = mPlaceBean.getName();
                List<AttractionDetailsLocalBean> list = mPlaceBean.getLocals();
                // The tracked name defaults to the place name. A matching local's own name
                // replaces it only if that name is non-empty. Example: locals {id "2", name ""}
                // and {id "2", name "Centro"} with mLocalId "2" give "Centro".
                if (list != null && list.size() > 0 && UtilString.isStringNotEmpty(mLocalId)) {
                    // Use the name of the first matching local that has one
                    for (AttractionDetailsLocalBean bean : list) {
                        // Each local's getId() must be non-null, since equals is called on it.
                        if (bean.getId().equals(mLocalId) && UtilString.isStringNotEmpty(bean.getName())) {
                            attrName = bean.getName();
                            break;
                        }
                    }
                }
                UOLMetricsTrackerManager.getInstance()
                        .sendTrack(new AttractionDetailsUnitMetricsTrack(catName, attrName));
            }
        }
        super.onStart();
    }


}
