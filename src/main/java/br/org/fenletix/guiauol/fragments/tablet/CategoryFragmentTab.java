/*
 * Shows a tablet category screen with two panes: a left list of subcategories for one category,
 * and a right list loaded for the chosen left entry. Views are looked up on each inflate and
 * stored in static TABLET_UI fields that every instance shares, and mOwnRootView lets a finished
 * load check that those views still belong to this instance. The lifecycle runs in order: onCreate
 * restores saved state, onCreateView inflates and maps the views, onStart sends a metrics track,
 * and onResume fills each list from held data or starts a CategoryListTask for a side that has
 * none. Clicks on either list update the breadcrumb and then either start a right-side load, start
 * location handling, or pass the choice to mHomeTabletListener.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.MainActivityTablet;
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

import java.util.ArrayList;
import java.util.Stack;

public class CategoryFragmentTab extends CategoryFragment {

	private static final String LOG_TAG = CategoryFragmentTab.class
			.getSimpleName();

	private static final String STATE_LEFT_LIST_SELECTED = "left_position_selected";
	/**
	 * Side selectors passed to CategoryListTask; updateResultOnUI compares against ID_LEFT to
	 * decide which list and field receive the result.
	 */
	private static int ID_LEFT = 0;
	private static int ID_RIGHT = 1;

	/**
	 * Bundle keys shared by onSaveInstanceState and restoreSavedState; both methods must use the
	 * same key for each field.
	 */
	private static final String STATE_RIGHT_LIST_ITENS = "category_right_list";
	private static final String STATE_RIGHT_SUBGROUP = "subgroup_right";

	/**
	 * Items of the right list. It stays null until a right-side load succeeds or state is
	 * restored, and onResume uses null to decide whether a right load is needed.
	 */
	private ArrayList<CategoryItem> mCategoryArrayRight = null;

	private CategoryListAdapter mAdapterRight = null;

	/**
	 * Tag name of the left entry whose children fill the right pane. When it is null or empty,
	 * onResume shows the right label and icon instead of the progress bar.
	 */
	private String mCategorySubGroupRight = null;

	/**
	 * Chooses the track onStart sends: true sends a category-list track; false sends a
	 * subcategory-list track, but only when mCategoryLabel is non-empty.
	 */
	private boolean mTrackCategoryLoad = true;

	/**
	 * Root view created by this instance, used to tell whether TABLET_UI still maps it.
	 */
	private View mOwnRootView = null;

	/**
	 * Static holders written by every instance in onCreateView, so the most recently inflated view
	 * replaces earlier ones. Async callbacks must compare against mOwnRootView before touching
	 * them.
	 */
	private static class TABLET_UI {
		static View mRootAppsView = null;
		static TextView mCategoryNameTxt = null;
		static ListView mLeftList = null;
		static ListView mRightList = null;

		static LinearLayout mLeftEmptyView = null;
		static LinearLayout mRightEmptyView = null;

		static TextView mRightLabel = null;
		static ProgressBar mProgressRight = null;
		static ImageView mRightImage = null;
	}

	/**
	 * Used when the fragment is re-created with no arguments; its fields are then filled by
	 * restoreSavedState from the Bundle.
	 */
	public CategoryFragmentTab() {
		// Required empty public constructor
	}
	
	/**
	 * Starts a fresh category. The left list is left null, so onResume starts a left-side load.
	 */
	public CategoryFragmentTab( String category ){
		mCategoryAbbrev = category;
		mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);
		mTrackCategoryLoad = true;
	}

	/**
	 * Opens with a left list and selection already known. If categoryLeftList is non-null,
	 * onResume only builds adapters and loads nothing for the left side; tracking is set to the
	 * subcategory variant.
	 */
	public CategoryFragmentTab(String category,
			ArrayList<CategoryItem> categoryLeftList, String subgroupRight,
			int leftSelection, String label) {

		mCategoryArray = categoryLeftList;
		mCategorySubGroupRight = subgroupRight;
		mCategoryAbbrev = category;
		mCategoryLabel = label;
		mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);
		mLeftSelection = leftSelection;

		mTrackCategoryLoad = false;
	}

	/**
	 * Each view is found by id. A missing view calls handleError and leaves the earlier static
	 * value in place. Each list is wired only when its empty view was found, because setEmptyView
	 * and the click listener are attached together.
	 */
	private void mapCategoryTabletUI(View rootView) {
		// LeftEmpty
		LinearLayout linearLayout = (LinearLayout) rootView
				.findViewById(R.id.category_left_empty_layout);
		if (linearLayout != null) {
			TABLET_UI.mLeftEmptyView = (LinearLayout) linearLayout;
		} else {
			handleError();
		}

		// RightEmpty
		linearLayout = (LinearLayout) rootView
				.findViewById(R.id.category_right_empty_layout);
		if (linearLayout != null) {
			TABLET_UI.mRightEmptyView = (LinearLayout) linearLayout;
		} else {
			handleError();
		}

		// RightProgress
		ProgressBar progressBar = (ProgressBar) rootView
				.findViewById(R.id.category_right_progress);
		if (progressBar != null) {
			TABLET_UI.mProgressRight = (ProgressBar) progressBar;
		} else {
			handleError();
		}

		// RightLabel
		TextView textView = (TextView) rootView
				.findViewById(R.id.category_right_label);
		if (textView != null) {
			TABLET_UI.mRightLabel = (TextView) textView;
		} else {
			handleError();
		}

		// RightIcon
		ImageView image = (ImageView) rootView
				.findViewById(R.id.category_right_icon);
		if ((image != null)) {

			TABLET_UI.mRightImage = (ImageView) image;

			// Set image.
			if (mCategoryAbbrev != null) {

				// Identify Image
				mCategoryImageID = (Integer) Constants.CATEGORY_IMAGE_MAP
						.get(mCategoryAbbrev);
				// Set Image
				TABLET_UI.mRightImage.setImageResource(mCategoryImageID);

			}
		} else {
			handleError();
		}

		// LeftList
		ListView listView = (ListView) rootView
				.findViewById(R.id.category_left_list);
		if ((listView != null) && (TABLET_UI.mLeftEmptyView != null)) {

			TABLET_UI.mLeftList = (ListView) listView;
			TABLET_UI.mLeftList.setEmptyView(TABLET_UI.mLeftEmptyView);
			TABLET_UI.mLeftList
					.setOnItemClickListener(mCategoryLeftSelectListener);

		} else {
			handleError();
		}

		// RightList
		listView = (ListView) rootView.findViewById(R.id.category_right_list);
		if ((listView != null) && (TABLET_UI.mRightEmptyView != null)) {

			TABLET_UI.mRightList = (ListView) listView;
			TABLET_UI.mRightList.setEmptyView(TABLET_UI.mRightEmptyView);
			TABLET_UI.mRightList
					.setOnItemClickListener(mCategoryRightSelectListener);

		} else {
			handleError();
		}
	}

	/**
	 * Handles left-row clicks. Only the prefilters branch changes mLeftSelection, so location and
	 * attraction rows can fire again when clicked repeatedly.
	 */
	private AdapterView.OnItemClickListener mCategoryLeftSelectListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adpterView, View view,
				int position, long id) {

			// A click on the row already recorded as selected is ignored; after onResume sets -1,
			// every row passes this check.
			boolean isToLoad = (mLeftSelection != position);
			// Just click in
			if (isToLoad) {

				// Get Item.
				String nextEvent = mCategoryArray.get(position).getNextEvent();
				String tagName = mCategoryArray.get(position).getTagName();
				String order = ((CategoryItem) mCategoryArray.get(position))
						.getOrder();
				String label = ((CategoryItem) mCategoryArray.get(position))
						.getDisplayLabel();

				CategoryListAdapter listAdapter = (CategoryListAdapter) adpterView
						.getAdapter();

				// Breadcrumb taken before this click changes it, so the attraction branch can hand
				// it back to saveBreadCrumb.
				Stack<String> clone = PublicityInfo.getInstance()
						.getBreadCrumb();

				// When a right subgroup is already set and it is not the same String object as
				// tagName (compared by reference), the last crumb is popped so the new label takes
				// its place instead of stacking.
				if (mCategorySubGroupRight != null
						&& mCategorySubGroupRight != tagName) {
					PublicityInfo.getInstance().popBreadCrumb();
				}

				PublicityInfo.getInstance().addPathToBreadCrumb(label);

				// The row is highlighted right away, before any load finishes.
				listAdapter.setSelection(position);
				listAdapter.notifyDataSetChanged();

				// handle the near here flux and the GPS
				if (tagName.contains("perto_daqui")
						|| tagName.contains("perto_de_mim")) {

					LocationHandler loc = new LocationHandler(getActivity());

					// Start service
					if (loc != null && loc.isGPSProviderEnabled()) {

						Context context = getActivity();
						// getActivity returns null once the fragment is detached, so the service
						// start is skipped in that case, but the listener call below still runs.
						if (context != null) {
							Intent serviceStarter = new Intent(context,
									LocationService.class);
							serviceStarter
									.setAction("ACTION_START_SERVICE");
							context.startService(serviceStarter);
						}

						// GPS enabled
						mHomeTabletListener.onGPSEnabled(mCategoryAbbrev,
								tagName, position, mCategoryLabel);

					} else {
						// GPS not enabled
						mHomeTabletListener.onNearHereSelected(mCategoryAbbrev,
								tagName, position, mCategoryLabel);
					}
					
				} else {

					dumpCategoryItem(mCategoryArray.get(position));

					// With prefilters, the entry's children are fetched as a category list into
					// the right pane of this same fragment. Any other nextEvent opens the
					// attraction list.
					if (nextEvent.equals("prefilters")) {

						mHomeTabletListener.onUpdateBanner();

						// Selection and subgroup are stored before the task starts, so
						// onSaveInstanceState records them and onResume can start the load again
						// if the result is dropped.
						mLeftSelection = position;
						mCategorySubGroupRight = tagName;

						// Send Category load.
						// Get City Name.
						String currentCity = CityUtil
								.retrieveSelectedCity(getActivity());

						// Start Assyn Task.
						mCategoryCurrentTask = new CategoryListTask(ID_RIGHT,
								currentCity, mCategoryAbbrev,
								mCategorySubGroupRight);
						mCategoryCurrentTask.execute();

						// Start PRogress.
						TABLET_UI.mProgressRight.setVisibility(View.VISIBLE);
						TABLET_UI.mRightLabel.setVisibility(View.GONE);
						TABLET_UI.mRightImage.setVisibility(View.GONE);
						
						// From now on, onStart sends the subcategory track instead of the category
						// track.
						mTrackCategoryLoad = false;

						// The track uses the fragment's own mCategoryLabel, not the label of the
						// clicked row.
						if (UtilString.isStringNotEmpty(mCategoryAbbrev)
								&& UtilString.isStringNotEmpty(mCategoryLabel)) {
							String category = UtilString
									.categoryAbbrevToCategory(getContext(),
											mCategoryAbbrev);
							if (category != null) {
								UOLMetricsTrackerManager
										.getInstance()
										.sendTrack(
												new SubcategoryListMetricsTrack(
														category, mCategoryLabel));
							}
						}

					} else {

						// The attraction path puts back the breadcrumb taken before this click
						// before handing over to the host, with no animation.
						PublicityInfo.getInstance().saveBreadCrumb(clone);

						// Go to fragment responsible to manage the attraction
						// list.
						mHomeTabletListener.onAttractionListSelected(
								mCategoryAbbrev, order, mCategoryArray,
								tagName, MainActivityTablet.Animation.DISABLE,position,
								mCategoryLabel);
					}
				}
			}
		}
	};

	/**
	 * Handles right-row clicks. There is no selection check: every click adds the row label to the
	 * breadcrumb and forwards to the host with a left-slide animation. On prefilters, the right
	 * list becomes the category list passed along.
	 */
	private AdapterView.OnItemClickListener mCategoryRightSelectListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adpterView, View view,
				int position, long id) {
			// Get Item.
			String nextEvent = mCategoryArrayRight.get(position).getNextEvent();
			String tagName = mCategoryArrayRight.get(position).getTagName();
			String order = ((CategoryItem) mCategoryArrayRight.get(position))
					.getOrder();
			String label = ((CategoryItem) mCategoryArrayRight.get(position))
					.getDisplayLabel();

			dumpCategoryItem(mCategoryArrayRight.get(position));

			PublicityInfo.getInstance().addPathToBreadCrumb(label);

			if (nextEvent.equals("prefilters")) {
				// Go to fragment responsible to manage the category list.
				mHomeTabletListener.onCategorySelected(mCategoryAbbrev,
						mCategoryArrayRight, tagName,
						MainActivityTablet.Animation.LEFT_SLIDE,
						position, label);

			} else {
				// Go to fragment responsible to manage the attraction list.
				mHomeTabletListener.onAttractionListSelected(mCategoryAbbrev,
						order, mCategoryArrayRight, tagName,
						MainActivityTablet.Animation.LEFT_SLIDE,position,
						label);

			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, so fields restored here are in place when the views are mapped
		// and onResume fills them.
		restoreSavedState(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		Log.d(LOG_TAG, "Category Fragment tab.");

		// Inflated straight into the shared static holder; mOwnRootView keeps this instance's copy
		// so later callbacks can detect replacement by another instance.
		TABLET_UI.mRootAppsView = inflater.inflate(
				R.layout.fragment_tab_category, container, false);

		mOwnRootView = TABLET_UI.mRootAppsView;

		// Set content's.
		mapCategoryTabletUI(TABLET_UI.mRootAppsView);

		return TABLET_UI.mRootAppsView;
	}

	@Override
	public void onStart() {
		// Runs on every start, so each return to this screen sends another track; nothing is sent
		// if the abbreviation cannot be mapped to a category.
		if (UtilString.isStringNotEmpty(mCategoryAbbrev)) {
			String category = UtilString.categoryAbbrevToCategory(
					getContext(), mCategoryAbbrev);
			if (category != null) {
				if (mTrackCategoryLoad) {
					UOLMetricsTrackerManager
							.getInstance()
							.sendTrack(new CategoryListMetricsTrack(category));
				} else if (UtilString.isStringNotEmpty(mCategoryLabel)) {
					UOLMetricsTrackerManager
							.getInstance()
							.sendTrack(
									new SubcategoryListMetricsTrack(category,
											mCategoryLabel));
				}
			}
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// With no right subgroup, the right pane shows its idle label and icon rather than
		// progress.
		if (mCategorySubGroupRight == null
				|| mCategorySubGroupRight.equals(UtilString.STR_EMPTY)) {
			TABLET_UI.mProgressRight.setVisibility(View.GONE);
			TABLET_UI.mRightLabel.setVisibility(View.VISIBLE);
			TABLET_UI.mRightImage.setVisibility(View.VISIBLE);
		}

		// If config change, clean it.
		if (mCategorySubGroupRight == null) {
			// With -1, no left row is highlighted and any left click counts as a new selection.
			mLeftSelection = -1;
		}

		// LeftList
		if (mCategoryArray != null) {
			// Create Category Adapter.
			mCategoryAdapter = new CategoryListAdapter(getActivity(),
					R.layout.item_list_category, mCategoryArray);
			// After the adapter is set, the list scrolls to the row before the selection. For
			// example, selection 5 puts row 4 at the top and row 5 just below it.
			mCategoryAdapter.setSelection(mLeftSelection);
			TABLET_UI.mLeftList.setAdapter(mCategoryAdapter);
			// Enable Text Filter
			TABLET_UI.mLeftList.setTextFilterEnabled(true);

			// Scroll near the selected item.
			if (mLeftSelection != 0)
				TABLET_UI.mLeftList.setSelection(mLeftSelection - 1);
		} else {

			// Send Category load.
			// Get City Name.
			String currentCity = CityUtil.retrieveSelectedCity(getActivity());

			// Start Assyn Task.
			mCategoryCurrentTask = new CategoryListTask(ID_LEFT, currentCity,
					mCategoryAbbrev, mCategorySubGroup);
			// The left load uses mCategorySubGroup, which the left-click handler never changes.
			mCategoryCurrentTask.execute();
		}

		// RightList
		if (mCategoryArrayRight != null) {
			// Create Category Adapter.
			mAdapterRight = new CategoryListAdapter(getActivity(),
					R.layout.item_list_category, mCategoryArrayRight);
			// The right adapter gets no selection, so no right row is highlighted after a restore.
			TABLET_UI.mRightList.setAdapter(mAdapterRight);
			// Enable Text Filter
			TABLET_UI.mRightList.setTextFilterEnabled(true);
		} else if (mCategorySubGroupRight != null
				&& !mCategorySubGroupRight.equals(UtilString.STR_EMPTY)) {

			// Send Category load.
			// Get City Name.
			String currentCity = CityUtil.retrieveSelectedCity(getActivity());

			// Start Assyn Task.
			mCategoryCurrentTask = new CategoryListTask(ID_RIGHT, currentCity,
					mCategoryAbbrev, mCategorySubGroupRight);
			// Reloads the right list when its subgroup is known but its items are missing, for
			// example after a result was dropped by the ownership check.
			mCategoryCurrentTask.execute();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		// The literal keys here must match the strings read back in restoreSavedState.
		state.putString("category", mCategoryAbbrev);
		state.putString("subgroup", mCategorySubGroup);
		state.putString(CategoryFragmentTab.STATE_RIGHT_SUBGROUP,
				mCategorySubGroupRight);
		state.putSerializable("category_list",
				mCategoryArray);
		state.putSerializable(CategoryFragmentTab.STATE_RIGHT_LIST_ITENS,
				mCategoryArrayRight);
		state.putInt(CategoryFragmentTab.STATE_LEFT_LIST_SELECTED,
				mLeftSelection);
		state.putString("label",
				mCategoryLabel);

		super.onSaveInstanceState(state);
	}

	/**
	 * Each field is taken from the Bundle only when it is still null or empty, so values set by a
	 * constructor win over saved ones. mLeftSelection is the exception: it is overwritten whenever
	 * a Bundle exists, and Bundle.getInt gives 0 if the key is missing.
	 */
	private void restoreSavedState(Bundle savedInstanceState) {
		// If saved instance state is not null, then restore analysis
		// persisted fields.
		if ((mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(
				UtilString.STR_EMPTY))
				&& (savedInstanceState != null) ) {
			mCategoryAbbrev = (String) savedInstanceState
					.getString("category");
		}

		if ((mCategorySubGroup == null || mCategorySubGroup.trim().equals(
				UtilString.STR_EMPTY))
				&& (savedInstanceState != null) ) {
			mCategorySubGroup = (String) savedInstanceState
					.getString("subgroup");
		}

		if ((mCategorySubGroupRight == null || mCategorySubGroupRight.trim()
				.equals(UtilString.STR_EMPTY))
				&& (savedInstanceState != null) ) {
			mCategorySubGroupRight = (String) savedInstanceState
					.getString(CategoryFragmentTab.STATE_RIGHT_SUBGROUP);
		}

		if (mCategoryArray == null
				&& (savedInstanceState != null) ) {
			Object objSerializable = (Object) savedInstanceState
					.getSerializable("category_list");
			// The instanceof check guards the cast; a missing or wrong-typed entry leaves the list
			// null so onResume loads it.
			if (objSerializable instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<CategoryItem> categoryList = (ArrayList<CategoryItem>) objSerializable;
				mCategoryArray = categoryList;
			}
		}

		if (mCategoryArrayRight == null
				&& (savedInstanceState != null) ) {
			Object objSerializable = (Object) savedInstanceState
					.getSerializable(CategoryFragmentTab.STATE_RIGHT_LIST_ITENS);
			if (objSerializable instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<CategoryItem> categoryList = (ArrayList<CategoryItem>) objSerializable;
				mCategoryArrayRight = categoryList;		
			}
		}

		if ((mCategoryLabel == null || mCategoryLabel.trim().equals(UtilString.STR_EMPTY))
				&& (savedInstanceState != null)) {
			mCategoryLabel = (String) savedInstanceState
					.getString("label");
		}

		if (savedInstanceState != null) {
			mLeftSelection = savedInstanceState
					.getInt(CategoryFragmentTab.STATE_LEFT_LIST_SELECTED);
		}
	}

	/**
	 * A category load tied to one pane; side decides which list field, adapter and ListView
	 * receive the result.
	 */
	private class CategoryListTask extends CategoryAsyncTask {
		private int side = 0;

		public CategoryListTask(int side, final String city,
				final String categoryAbbrev, final String subgroup) {
			super(city, categoryAbbrev, subgroup);
			this.side = side;
		}

		@Override
		public void updateResultOnUI(ArrayList<CategoryItem> array) {
			// The shared views belong to a newer instance; onResume loads this one again.
			if (mOwnRootView == null || mOwnRootView != TABLET_UI.mRootAppsView) {
				return;
			}
			Context context = getActivity();

			// A null or empty result, or a detached fragment, goes to handleError and leaves both
			// lists and their fields unchanged.
			if (array != null && !array.isEmpty() && context != null) {

				// Left
				if (side == ID_LEFT) {
					mCategoryArray = array;

					mCategoryAdapter = new CategoryListAdapter(getActivity(),
							R.layout.item_list_category, mCategoryArray);

					TABLET_UI.mLeftList.setAdapter(mCategoryAdapter);
					// Enable Text Filter
					TABLET_UI.mLeftList.setTextFilterEnabled(true);
					
					// Only left-side loads notify the host; right-side results are only displayed.
					mHomeTabletListener.onSubcategoryLoaded(mCategoryArray);
				} else {

					mCategoryArrayRight = array;

					mAdapterRight = new CategoryListAdapter(getActivity(),
							R.layout.item_list_category, mCategoryArrayRight);

					TABLET_UI.mRightList.setAdapter(mAdapterRight);
					// Enable Text Filter
					TABLET_UI.mRightList.setTextFilterEnabled(true);

				}
			} else {
				handleError();
			}
		}

	}
}
