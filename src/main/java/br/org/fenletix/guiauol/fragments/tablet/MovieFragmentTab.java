/*
 * Tablet screen that shows one movie's details beside the list of attractions it was opened from.
 * The constructors or a saved bundle fill the fields shared with MoviesFragment. onResume then
 * either starts a task to fetch the movie bean or redraws from the bean it already holds, and
 * attaches an EndlessAdapter to the left list, in search mode when the category abbreviation is
 * "search". Clicking a different row in that list passes the item to the tablet listener method
 * that matches its attraction type. onSaveInstanceState writes the state out, and
 * restoreSavedState, run from onCreate, reads it back and refreshes the share data.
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
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.enums.MovieDetailsSection;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsSectionMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.MovieUI;

import java.util.ArrayList;

public class MovieFragmentTab extends MoviesFragment {
    private static final String LOG_TAG = MovieFragmentTab.class.getSimpleName();
    /**
     * Search context for the left list. It is set through setSearchItems, given to the adapter
     * only in search mode, and kept across saved state.
     */
    private String mSearchHint = "";
    private boolean mIsHomeSearch = false;
    private String mSearchCategory = "";

    // Opens the details of the item picked in the left list, according to its type
    private AdapterView.OnItemClickListener mCategoryLeftSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Tapping the row that is already selected does nothing, so the details pane is not
            // reloaded for the same item.
            boolean isToLoad;
            if (mSelection != position) {
                isToLoad = true;
            } else {
                isToLoad = false;
            }
            if (isToLoad) {
                // Takes the adapter's current items, which can differ from the array the fragment
                // was built with, and checks the position against that size before reading it.
                mAttractionArray = mAttractionListAdapter.getItemsArray();
                if (mAttractionArray != null && position < mAttractionArray.size()) {
                    AttractionItem item = (AttractionItem) mAttractionArray.get(position);
                    // The selection is updated before the listener calls, so each of them receives
                    // the new index along with the list, tag and order.
                    mSelection = position;
                    if (mAttractionListAdapter != null) {
                        mAttractionListAdapter.setSelection(position);
                        mAttractionListAdapter.notifyDataSetChanged();
                    }
                    if (item != null) {
                        String nextValue = item.getNext();
                        // The kind of details screen is worked out from the item's next value, and
                        // that value is also passed on for events and places.
                        switch (AttractionManager.getAttractionTypeByNext(nextValue)) {
                            case MOVIE:
                                mHomeTabletListener.onMovieSelected(mCategoryAbbrev, mAttractionArray,
                                        String.valueOf(item.getItemId()), MainActivityTablet.Animation.DISABLE,
                                        mSelection, mTag, mOrder);
                                break;
                            case MOVIE_THEATER:
                                mHomeTabletListener.onMovieTheaterSelected(mCategoryAbbrev, mAttractionArray,
                                        String.valueOf(item.getItemId()), MainActivityTablet.Animation.DISABLE,
                                        mSelection, mTag, mOrder);
                                break;
                            case EVENT:
                                // Items with several addresses go to the multiple-address handler;
                                // the break inside the if keeps the single-address call below from
                                // running as well.
                                if (item.isMultipleAddress()) {
                                    mHomeTabletListener.onEventMultipleAddressSelected(mCategoryAbbrev,
                                            mAttractionArray, String.valueOf(item.getItemId()), nextValue,
                                            MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
                                    break;
                                }
                                mHomeTabletListener.onEventOneAddressSelected(mCategoryAbbrev, mAttractionArray,
                                        String.valueOf(item.getItemId()), nextValue,
                                        MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
                                break;
                            case PLACE:
                                if (item.isMultipleAddress()) {
                                    mHomeTabletListener.onPlaceMultipleAddressSelected(mCategoryAbbrev,
                                            mAttractionArray, String.valueOf(item.getItemId()), nextValue,
                                            MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
                                    break;
                                }
                                mHomeTabletListener.onPlaceOneAddressSelected(mCategoryAbbrev, mAttractionArray,
                                        String.valueOf(item.getItemId()), nextValue,
                                        MainActivityTablet.Animation.DISABLE, mSelection, mTag, mOrder);
                                break;
                            // Other types open nothing, though the row still shows as selected.
                            default:
                                break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Only the UI holder is created here; the list and item fields stay unset unless
     * restoreSavedState fills them from a bundle.
     */
    public MovieFragmentTab() {
        super();
        mMovieUi = new MovieUI();
    }

    /**
     * Opened from a category list: the list type is MOVIE_THEATER, and the selection, tag and
     * order are carried so the left list can be rebuilt as it was.
     */
    public MovieFragmentTab(String categoryAbbrev, ArrayList<AttractionItem> attractionList,
            String eventId, int selectionIndex, String tag, String order) {
        super();
        Log.d(LOG_TAG, "MovieFragmentTab, construced");
        mListToShow = ListToShow.MOVIE_THEATER;
        mItemId = eventId;
        mCategoryAbbrev = categoryAbbrev;
        mAttractionArray = attractionList;
        mNextType = "movie";
        mTag = tag;
        mOrder = order;
        mSelection = selectionIndex;
        mMovieUi = new MovieUI();

    }

    /**
     * Opened from a theater's details: the list type is ROOM and the theater bean is kept, while
     * the selection, tag and order keep their defaults.
     */
    public MovieFragmentTab(String categoryAbbrev, ArrayList<AttractionItem> attractions,
            String eventId, AttractionDetailsMovieTheaterBean theatherBean) {
        super();
        Log.d(LOG_TAG, "MovieFragmentTab, construced");
        mListToShow = ListToShow.ROOM;
        mItemId = eventId;
        mCategoryAbbrev = categoryAbbrev;
        mAttractionArray = attractions;
        mNextType = "movie";
        mTheaterBean = theatherBean;
        mMovieUi = new MovieUI();

    }

    /**
     * The adapter reads these values only when onResume creates it in search mode, so they must be
     * set before that.
     */
    public void setSearchItems(String searchHint, boolean isHomeSearch, String searchCategory) {
        mSearchHint = searchHint;
        mIsHomeSearch = isHomeSearch;
        mSearchCategory = searchCategory;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "MovieFragmentTab, resumed");
        // The row to highlight is the stored selection while the bean is still being fetched, and
        // the bean's own position index once it exists.
        int selection = 0;
        // With no bean, an async task fetches it for the selected city; otherwise the details are
        // redrawn from the bean, on the current section or on RECORD when none is set.
        if (mMovieBean == null) {
            selection = mSelection;
            String cityId = CityUtil.retrieveSelectedCity(mContext);
            mMovieCurrentTask = new TaskRetrieveMovieBean(cityId, mItemId);
            mMovieCurrentTask.execute();
        } else {
            startSocialQuery();
            selection = mMovieBean.getPositionIndex();
            if (mCurrentSection != null) {
                updateMovieAllInfo(mMovieBean, mCurrentSection, ListToShow.MOVIE_THEATER);
            } else {
                updateMovieAllInfo(mMovieBean, MovieDetailsSection.RECORD,
                        ListToShow.MOVIE_THEATER);
            }
        }

        if (mCategoryAbbrev.equals("search")) {
            // The search adapter is built once, seeded with the current array and the search
            // values; a later resume reuses it and only moves the selection.
            if (mAttractionListAdapter == null) {
                mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener,
                        "search");
                mAttractionListAdapter.setSearchItems(mAttractionArray, mSearchHint, mIsHomeSearch,
                        mSearchCategory);
            }
            mAttractionListAdapter.setSelection(mSelection);
            TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
            TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
            TABLET_UI.mLeftList.setTextFilterEnabled(true);
            // The list is scrolled one row above the selection so the row before it stays visible;
            // for example, selection 5 scrolls to row 4, and selection 0 leaves the scroll alone.
            if (mSelection != 0) {
                TABLET_UI.mLeftList.setSelection(mSelection - 1);
            }
        } else {
            if (mAttractionListAdapter == null) {
                mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomeTabletListener, null);
                mAttractionListAdapter.setItems(mAttractionArray);
                // When items are already present, the tag and order are set without a fetch; with
                // a null or empty array, the variant without NoFetch is used instead.
                if (mAttractionArray != null && mAttractionArray.size() > 0) {
                    mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
                } else {
                    mAttractionListAdapter.setSearchParameters(mTag, mOrder);
                }
            } else {
                // A reused adapter keeps its items, and only its tag and order are refreshed.
                mAttractionListAdapter.setSearchParametersNoFetch(mTag, mOrder);
            }

            // MovieUI.mProgressEmpty is given as the list's empty view.
            mAttractionListAdapter.setEmptyViews(MovieUI.mProgressEmpty, null);
            mAttractionListAdapter.setSelection(selection);
            TABLET_UI.mLeftList.setAdapter(mAttractionListAdapter);
            TABLET_UI.mLeftList.setOnItemClickListener(mCategoryLeftSelectListener);
            TABLET_UI.mLeftList.setTextFilterEnabled(true);
            if (selection != 0) {
                TABLET_UI.mLeftList.setSelection(selection - 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.restoreSavedState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "MovieFragmentTab, created");
        this.loadLayoutReferences(inflater, container);
        // The fragment is not retained, so after recreation its state has to come back through
        // onSaveInstanceState and restoreSavedState.
        this.setRetainInstance(false);

        // Returns the root that loadLayoutReferences inflated and mapped just before.
        return mMovieUi.mRootAppsView;
    }

    @Override
    public void onStart() {
        // A metrics track is sent only when the context and bean exist, naming the current tab or,
        // when there is none, the record section string; nothing is sent if the category name for
        // "movi" is null.
        if (mContext != null && mMovieBean != null) {
            String movieSection;
            if (mTabName == null) {
                movieSection = mContext.getResources().getString(R.string.movie_details_section_record);
            } else {
                movieSection = mTabName;
            }
            String categoryName = UtilString.categoryAbbrevToCategory(getContext(), "movi");
            if (categoryName != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsSectionMetricsTrack(categoryName, mMovieBean
                                .getTitle(), movieSection));

            }
        }
        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "MovieFragmentTab, loaded");
        // The movie, tablet list and comment views are all mapped from this one root, so it must
        // be inflated before the three map calls.
        mMovieUi.mRootAppsView = inflater.inflate(R.layout.fragment_tab_movie, container, false);
        this.mapMovieComponents(mMovieUi.mRootAppsView);
        this.mapTabletListComponets(mMovieUi.mRootAppsView);
        this.mapAttractionComments(mMovieUi.mRootAppsView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(LOG_TAG, "MovieFragmentTab, instance saved");
        outState.putSerializable(MoviesFragment.SAVE_BUNDLE_KEY_BEAN_MOVIE, mMovieBean);
        outState.putSerializable(MoviesFragment.SAVE_BUNDLE_KEY_LIST_TYPE, mListToShow);
        outState.putString(MoviesFragment.SAVE_BUNDLE_KEY_ITEM_ID, mItemId);
        // Takes the items from the adapter so the saved list matches what the left list currently
        // holds.
        if (mAttractionListAdapter != null) {
            mAttractionArray = mAttractionListAdapter.getItemsArray();
        }
        outState.putSerializable(MoviesFragment.SAVE_BUNDLE_KEY_ATTRACTION_LIST, mAttractionArray);
        outState.putString(MoviesFragment.SAVE_BUNDLE_KEY_CATEGORY_ABBREV, mCategoryAbbrev);
        outState.putString(MoviesFragment.SAVE_BUNDLE_KEY_NEXT_TYPE, mNextType);
        // Selection and search values use plain string keys, which restoreSavedState reads back
        // under the same names.
        outState.putInt("position_selected", mSelection);
        outState.putString("search_tag", mTag);
        outState.putString("search_order", mOrder);
        outState.putString("search_hint", mSearchHint);
        outState.putBoolean("search_is_home", mIsHomeSearch);
        outState.putString("search_category", mSearchCategory);
    }

    @Override
    protected void restoreSavedState(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "MovieFragmentTab, instance restored");
        if (savedInstanceState != null) {
            // Bundle values fill only fields that are still null, so values already set by a
            // constructor win over the saved ones.
            if (mMovieBean == null) {
                mMovieBean = (AttractionDetailsMovieBean) savedInstanceState
                        .getSerializable(MoviesFragment.SAVE_BUNDLE_KEY_BEAN_MOVIE);
            }
            if (mListToShow == null) {
                mListToShow = (ListToShow) savedInstanceState
                        .getSerializable(MoviesFragment.SAVE_BUNDLE_KEY_LIST_TYPE);
            }
            if (mItemId == null) {
                mItemId = savedInstanceState
                        .getString(MoviesFragment.SAVE_BUNDLE_KEY_ITEM_ID);
            }
            if (mAttractionArray == null) {
                mAttractionArray = (ArrayList<AttractionItem>) savedInstanceState
                        .getSerializable(MoviesFragment.SAVE_BUNDLE_KEY_ATTRACTION_LIST);
            }
            if (mCategoryAbbrev == null) {
                mCategoryAbbrev = savedInstanceState
                        .getString(MoviesFragment.SAVE_BUNDLE_KEY_CATEGORY_ABBREV);
            }
            if (mNextType == null) {
                mNextType = savedInstanceState
                        .getString(MoviesFragment.SAVE_BUNDLE_KEY_NEXT_TYPE);
            }
            if (savedInstanceState != null) {
                // The selection is always taken from the bundle, and it becomes 0 when the key is
                // missing.
                mSelection = savedInstanceState.getInt("position_selected");
            }
            if (mTag == null) {
                mTag = savedInstanceState.getString("search_tag");
            }
            if (mOrder == null) {
                mOrder = savedInstanceState.getString("search_order");
            }
            // Search values fall back to the current field values when their keys are absent.
            mSearchHint = savedInstanceState.getString("search_hint", mSearchHint);
            mIsHomeSearch = savedInstanceState.getBoolean("search_is_home", mIsHomeSearch);
            mSearchCategory = savedInstanceState.getString("search_category", mSearchCategory);
            // The share data is refreshed after the bean may have been restored from the bundle.
            this.loadShare();
        }

    }

    @Override
    protected void loadShare() {
        // With no bean, the share bean is left unchanged.
        if (mMovieBean != null) {
            mShareBean.setTitle(this.mMovieBean.getTitle());
            mShareBean.setDescription(this.mMovieBean.getSummary());
            mShareBean.setUrl(this.mMovieBean.getShareUrl());
        }
    }

    @Override
    public ShareBean getShare() {
        return this.mShareBean;
    }

    @Override
    protected long getSubjectId() {
        // Uses the bean's subject id, and falls back to the superclass id when there is no bean or
        // its id is 0.
        long id = 0;
        if (mMovieBean != null) {
            id = mMovieBean.getSubjectId();
        }
        if (id == 0) {
            id = super.getSubjectId();
        }
        return id;
    }
}
