/*
 * Shows one address of a place on a tablet. The left side holds the shared place header and the
 * multiple-address components, and a right-side panel holds that address's header and details. The
 * place bean, address id and item type come from the constructor. onCreateView builds both
 * layouts, onResume fills them from the bean, and onStart sends a metrics track before the base
 * start runs.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsPlaceBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsUnitMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.AttractionPlaceLocalUI;
import br.org.fenletix.guiauol.views.AttractionPlaceRootUI;

public class PlaceAddressDetailsFragmentTab extends AttractionFragmentTab {

	/**
	 * selectedOption is stored as the local id. onResume passes it to updatePlaceDetailsLayout to
	 * pick the address inside placeBean.
	 */
	public PlaceAddressDetailsFragmentTab(String categoryAbbrev, AttractionDetailsPlaceBean placeBean, String selectedOption, String itemType) {
		Log.d(LOG_TAG, "PlaceAddressDetailsFragmentTab, construced");
		
		this.mLocalId = selectedOption;
		this.mItemType = itemType;
		
		this.mCategoryAbbrev = categoryAbbrev;
		this.mPlaceBean = placeBean;

	}

	/**
	 * The framework calls this constructor when it recreates the fragment, so the fields the other
	 * constructor sets stay unset on that path.
	 */
	public PlaceAddressDetailsFragmentTab() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		restoreSavedState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "PlaceAddressDetailsFragmentTab, created");
		
		View viewRoot = loadLayoutReferences(inflater, container);
		
		// Not retained, so a configuration change recreates this fragment through the no-argument
		// constructor.
		setRetainInstance(false);
		
		return viewRoot;
	}

	/*
	 * Carrega as referencias do layout.
	 */
	protected View loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
	
		Log.d(LOG_TAG, "PlaceAddressDetailsFragmentTab, layout loaded");
		this.mPlaceRootUI = new AttractionPlaceRootUI();

		View viewRoot = inflater.inflate(R.layout.fragment_tab_details_address, container, false);

		this.mPlaceRootUI.mapPlaceCommonComponents(viewRoot);

		mapMultipleCommonComponents(viewRoot);

		mapAttractionHeader(viewRoot);

		mapAttractionComments(viewRoot);
		// Comments are hidden in the root layout. The null check skips this when the layout has no
		// comments container.
		if (this.mCommentsUI.mCommentsMainContainer != null)
		    this.mCommentsUI.mCommentsMainContainer.setVisibility(View.GONE);
		
		View rightSide = inflater.inflate(R.layout.fragment_place_details_single_address, container, false);
		
		this.mPlaceLocalUI = new AttractionPlaceLocalUI();
		
		// The right panel is mapped and attached to event_right_container only when mapping its
		// local components returns true. Otherwise the root view is returned without it.
		if( this.mPlaceLocalUI.mapPlaceLocalCommonComponents(rightSide) == true)
		{
		    mapLocalHeader(rightSide);
			
			mapDetails(rightSide);
			
			mapAttractionComments(rightSide);
			
		    // Add right side details
			LinearLayout rightLayout = (LinearLayout) viewRoot.findViewById(R.id.event_right_container);
			rightLayout.addView(rightSide);
		}
		
		return viewRoot;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();

		updateMultiplePlaceLayout(mPlaceBean, mHeaderUI, mPlaceRootUI);
		updatePlaceDetailsLayout(mPlaceBean, mLocalId, mPlaceLocalUI, mLocalHeaderUI);

		 // Inicia as querys para comentarios sociais
		startSocialQuery();
	}
	
	@Override
	public void onStart() {

		// The track is sent only when a bean exists and the abbreviation maps to a category.
		if (mPlaceBean != null) {
			String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);
			if (category != null) {
				UOLMetricsTrackerManager.getInstance().sendTrack(
						new AttractionDetailsUnitMetricsTrack(category, mPlaceBean.getName()));
			}
		}

		super.onStart();
	}
}
