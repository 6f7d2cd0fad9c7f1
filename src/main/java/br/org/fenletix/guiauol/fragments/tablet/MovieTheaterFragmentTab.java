/*
 * Shows a movie theater's details next to a left-hand list of attractions on a tablet. In onStart,
 * if no theater bean is held yet, a background task fetches it using the selected city and the
 * item id. If a bean is already held, onStart redraws the theater and its room or movie list
 * straight away. It then builds or reuses an EndlessAdapter for the left list, in search mode or
 * in category mode, scrolls to the selection and sends a metrics track. Tapping a different row
 * sends the tablet listener to the detail screen that matches that row's type. State goes into a
 * Bundle in onSaveInstanceState and comes back through restoreSavedState in onCreate.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.MovieTheaterUI;

import java.util.ArrayList;
import java.util.List;

public class MovieTheaterFragmentTab extends MoviesFragment {

	private static final String LOG_TAG = MovieTheaterFragmentTab.class
			.getSimpleName();
	/**
	 * These search settings stay empty or false unless setSearchItems is called, and they are read
	 * only when the category abbreviation is "search".
	 */
	private String mSearchHint = "";
	private boolean mIsHomeSearch = false;
	private String mSearchCategory = "";

	/**
	 * This is the no-argument constructor used when the fragment is recreated; apart from the UI
	 * holder, every field is filled later by restoreSavedState.
	 */
	public MovieTheaterFragmentTab() {
		mMovieTheaterUi = new MovieTheaterUI();
	}

	/**
	 * position is the selected row in the left list; onStart uses it for both the adapter
	 * highlight and the scroll position.
	 */
	public MovieTheaterFragmentTab(String categoryAbbrev,
			ArrayList<AttractionItem> attractions, String id, int position,
			String tag, String searchOrder) {
		super();

		Log.d(LOG_TAG, "MovieTheaterFragmentTab, construced");

		mItemId = id;
		mCategoryAbbrev = categoryAbbrev;
		mAttractionArray = attractions;
		mNextType = "movie_theater";
		mTag = tag;
		mOrder = searchOrder;
		mListToShow = ListToShow.MOVIE;
		mSelection = position;
		mMovieTheaterUi = new MovieTheaterUI();

	}
	
	/**
	 * Call this before onStart so that a new search adapter receives these values; they are also
	 * saved to and restored from the Bundle.
	 */
	public void setSearchItems(String searchHint, boolean isHomeSearch,
			String category) {
		mSearchHint = searchHint;
		mIsHomeSearch = isHomeSearch;
		mSearchCategory = category;
	}

	/**
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {

		super.onStart();

		Log.d(LOG_TAG, "EventOneAddressFragmentTab, resumed");

		int selectedIndex = 0;

		// With no bean, the details load asynchronously, so the selection comes from mSelection
		// rather than from the bean.
		if (mTheaterBean == null) {

			// CITY
			String city = CityUtil.retrieveSelectedCity(mContext);

			mTheaterCurrentTask = new TaskRetrieveTheaterBean(city, mItemId);
			mTheaterCurrentTask.execute();

			selectedIndex = mSelection;

		} else {

			// A bean is present here, for example one restored from the Bundle, so the layout is
			// redrawn at once and the list index comes from the bean.
			startSocialQuery();
			updateTheaterLayout(mTheaterBean);
			selectedIndex = mTheaterBean.getPositionIndex();

			// Only ROOM and MOVIE draw a list; any other value, or null, leaves the list content
			// untouched.
			if (mListToShow == ListToShow.ROOM) {
				List<RoomBean> rooms = mTheaterBean.getRoomList();

				updateRoomOnMovieTheaterLayout(rooms,
						MovieTheaterUI.mListContent);
			} else if (mListToShow == ListToShow.MOVIE) {
				List<RoomBean> rooms = mTheaterBean.getRoomList();

				updateMoviesOnTheaterLayout(rooms,
						MovieTheaterUI.mListContent);
			}
		}
		
		// The search path always uses mSelection, even when the bean supplied a different index
		// above.
		if (mCategoryAbbrev.equals("search")) {
			
			// An existing adapter is reused, which keeps the pages it has already loaded.
			if(mAttractionListAdapter == null ) {
				
				mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, "search");
				mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch, mSearchCategory);
			}
			mAttractionListAdapter.setSelection(mSelection);
			
			TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			
			// The row above the selection is scrolled to the top, so the selected row shows
			// second. For example, mSelection 5 puts row 4 at the top. Index 0 is skipped because
			// the result would be -1.
			if (mSelection != 0) {
				TABLET_UI.mLeftList.setSelection(mSelection - 1);
			}
			
			
		} else {
			
			// List
			if (mAttractionListAdapter == null) {

				mAttractionListAdapter = new EndlessAdapter(getActivity(),
						mHomeTabletListener, null);
				mAttractionListAdapter.setItems(mAttractionArray);

				// When items are already in hand, the NoFetch variant is used; a null or empty
				// array takes setSearchParameters instead.
				if (mAttractionArray != null && mAttractionArray.size() > 0) {
					mAttractionListAdapter.setSearchParametersNoFetch(mTag,
							mOrder);
				} else {
					mAttractionListAdapter.setSearchParameters(mTag, mOrder);
				}

			} else {

				// A reused adapter keeps its items, and only its tag and order are set again.
				mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
			}
			mAttractionListAdapter.setSelection(selectedIndex);

			TABLET_UI.mLeftList
					.setOnItemClickListener(mCategoryLeftSelectListener);
			TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
			TABLET_UI.mLeftList.setTextFilterEnabled(true);
			// The check and the scroll target both read selectedIndex, which may come from the
			// bean.
			if (selectedIndex != 0) {
				TABLET_UI.mLeftList.setSelection(selectedIndex - 1);
			}
		}

		

		// The track is sent only when the bean was already present; when the bean is fetched
		// asynchronously, nothing is sent from this method.
		if (mTheaterBean != null) {

			// send track
			String moviTrack = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);

			// A null category means the abbreviation had no mapping, so no track is sent.
			if (moviTrack != null) {
				UOLMetricsTrackerManager
						.getInstance()
						.sendTrack(
								new AttractionDetailsMetricsTrack(moviTrack,
												mTheaterBean.getName()));
			}
		}

	}

	/**
	 * Used to handle a left list item selection.
	 */
	private AdapterView.OnItemClickListener mCategoryLeftSelectListener = new AdapterView.OnItemClickListener() {

		// Tapping the row that is already selected does nothing; tapping any other row updates the
		// highlight and opens that attraction.
		@Override
		public void onItemClick(AdapterView<?> adpterView, View view,
				int position, long arg3) {

			boolean refrsh = true;

			if (mSelection != position) {
				refrsh = true;
			} else {
				refrsh = false;
			}

			if (refrsh) {

				// The list is read again from the adapter, because loading more pages may have
				// grown it since it was last stored; position indexes this refreshed list.
				mAttractionArray = mAttractionListAdapter.getItemsArray();

				if (mAttractionArray != null) {

					AttractionItem attraction = mAttractionArray.get(position);
					mSelection = position;

					if (mAttractionListAdapter != null) {
						mAttractionListAdapter.setSelection(mSelection);
						mAttractionListAdapter.notifyDataSetChanged();
					}

					if (attraction != null) {
						String next = attraction.getNext();
						// send track

						if (attraction.getType() != AttractionType.MOVIE
								&& attraction.getType() != AttractionType.MOVIE_THEATER) {
							String selectedCategory = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);

							if (selectedCategory != null) {

								UOLMetricsTrackerManager
										.getInstance()
										.sendTrack(
												new AttractionDetailsMetricsTrack(
														selectedCategory,
														attraction
																.getMainTitle()));
							}
						}

						// The screen is chosen from the type derived from the next string, not
						// from getType, and every branch opens with animation disabled. An
						// unmatched type falls to default and does nothing.
						switch (AttractionManager
								.getAttractionTypeByNext(next)) {
						case PLACE:

							// A place with several addresses and a place with one address go to
							// different listener callbacks; events below split the same way.
							if (attraction.isMultipleAddress()) {
								mHomeTabletListener
										.onPlaceMultipleAddressSelected(
												mCategoryAbbrev, mAttractionArray,
												String.valueOf(attraction
														.getItemId()), next,
												MainActivityTablet.Animation.DISABLE, mSelection,
												mTag, mOrder);
							} else {
								mHomeTabletListener.onPlaceOneAddressSelected(
										mCategoryAbbrev, mAttractionArray,
										String.valueOf(attraction.getItemId()),
										next, MainActivityTablet.Animation.DISABLE, mSelection,
										mTag, mOrder);
							}
							break;
						case EVENT:

							if (attraction.isMultipleAddress()) {

								mHomeTabletListener
										.onEventMultipleAddressSelected(
												mCategoryAbbrev, mAttractionArray,
												String.valueOf(attraction
														.getItemId()), next,
												MainActivityTablet.Animation.DISABLE, mSelection,
												mTag, mOrder);

							} else {

								mHomeTabletListener.onEventOneAddressSelected(
										mCategoryAbbrev, mAttractionArray,
										String.valueOf(attraction.getItemId()),
										next, MainActivityTablet.Animation.DISABLE, mSelection,
										mTag, mOrder);
							}
							break;
						case MOVIE_THEATER:

							mHomeTabletListener.onMovieTheaterSelected(
									mCategoryAbbrev, mAttractionArray,
									String.valueOf(attraction.getItemId()),
									MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
							break;
						case MOVIE:

							mHomeTabletListener.onMovieSelected(mCategoryAbbrev,
									mAttractionArray,
									String.valueOf(attraction.getItemId()),
									MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
							break;
						default:

							break;
						}
					}
				}
			}
		}
	};

	/**
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restoring after super.onCreate fills any fields the constructor left unset.
		restoreSavedState(savedInstanceState);
	}

	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 *      android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "MovieTheaterFragmentPhone, created");

		loadLayoutReferences(inflater, container);

		// The instance is not retained across configuration changes, so all state must travel
		// through the Bundle saved below.
		setRetainInstance(false);

		return mMovieTheaterUi.mRootAppsView;
	}

	protected void loadLayoutReferences(LayoutInflater inflater,
			ViewGroup container) {

		Log.d(LOG_TAG, "MovieTheaterFragmentPhone, loaded");

		// The view is inflated with attachToRoot false; the returned view is attached by the
		// fragment framework.
		mMovieTheaterUi.mRootAppsView = inflater.inflate(
				R.layout.fragment_tab_movie_theater, container, false);

		mapMovieTheaterComponents(mMovieTheaterUi.mRootAppsView);

		mapTabletListComponets(mMovieTheaterUi.mRootAppsView);

		mapAttractionComments(mMovieTheaterUi.mRootAppsView);
	}

	/**
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Log.d(LOG_TAG, "MovieTheaterFragmentPhone, instance saved");

		// theater
		outState.putSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER, mTheaterBean);

		// category abrev
		outState.putString(SAVE_BUNDLE_KEY_CATEGORY_ABREV, mCategoryAbbrev);

		// item id
		outState.putString(SAVE_BUNDLE_KEY_ITEM_ID, mItemId);

		// array (attractions)

		if (mAttractionListAdapter != null) {
			// The array is refreshed from the adapter so that pages loaded later are saved as
			// well.
			mAttractionArray = mAttractionListAdapter.getItemsArray();
		}

		outState.putSerializable(SAVE_BUNDLE_KEY_ATTRACTION_ARRAY,
				mAttractionArray);

		// next type
		outState.putString(SAVE_BUNDLE_KEY_NEXT_TYPE, mNextType);

		// list to show

		outState.putSerializable(SAVE_BUNDLE_KEY_LIST_TYPE,
				mListToShow);
		// put position on Bundle
		outState.putInt("position_selected", mSelection);

		// tag, order and search settings
		outState.putString("search_tag", mTag);
		outState.putString("search_order", mOrder);
		outState.putString("search_hint", mSearchHint);
		outState.putBoolean("search_is_home", mIsHomeSearch);
		outState.putString("search_category", mSearchCategory);

	}

	@Override
	protected void restoreSavedState(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "MovieTheaterFragmentPhone, instance restored");

		// theater
		if (mTheaterBean == null && savedInstanceState != null) {
			mTheaterBean = (AttractionDetailsMovieTheaterBean) savedInstanceState
					.getSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER);
		}

		// list type
		if (mListToShow == null && savedInstanceState != null) {
			mListToShow = (ListToShow) savedInstanceState
					.getSerializable(SAVE_BUNDLE_KEY_LIST_TYPE);
		}

		// array (attractions)
		if (mAttractionArray == null && savedInstanceState != null) {
			mAttractionArray = (ArrayList<AttractionItem>) savedInstanceState
					.getSerializable(SAVE_BUNDLE_KEY_ATTRACTION_ARRAY);
		}

		// next type
		if (mNextType == null && savedInstanceState != null) {
			mNextType = savedInstanceState
					.getString(SAVE_BUNDLE_KEY_NEXT_TYPE);
		}

		// category abreviation
		if (mCategoryAbbrev == null && savedInstanceState != null) {
			mCategoryAbbrev = savedInstanceState
					.getString(SAVE_BUNDLE_KEY_CATEGORY_ABREV);
		}

		// item id
		if (mItemId == null && savedInstanceState != null) {
			mItemId = savedInstanceState.getString(SAVE_BUNDLE_KEY_ITEM_ID);
		}

		// get position on bundle
		if (savedInstanceState != null)
			mSelection = savedInstanceState.getInt("position_selected");

		// tag and order
		if (mTag == null && savedInstanceState != null) {
			mTag = savedInstanceState.getString("search_tag");
		}
		if (mOrder == null && savedInstanceState != null) {
			mOrder = savedInstanceState.getString("search_order");
		}

		// search settings
		if (savedInstanceState != null) {
			// Each current value is passed as the default, so a missing key leaves the field as it
			// was.
			mSearchHint = savedInstanceState.getString("search_hint", mSearchHint);
			mIsHomeSearch = savedInstanceState.getBoolean("search_is_home", mIsHomeSearch);
			mSearchCategory = savedInstanceState.getString("search_category", mSearchCategory);
		}

	}

	@Override
	protected void loadShare() {
		// Without a bean, the share bean is left unchanged.
		if (mTheaterBean != null) {
			mShareBean.setTitle(mTheaterBean.getName());
			mShareBean.setDescription(mTheaterBean.getAddress().toString());
			mShareBean.setUrl(mTheaterBean.getShareUrl());
		}
	}

	@Override
	public ShareBean getShare() {
		return mShareBean;
	}

}
