/*
 * Tablet base for attraction list fragments. It keeps the search hint, home-search flag and
 * category across state saves, and binds the left-hand list views into static holders. It also
 * turns a tap on a list row into a call on the tablet listener. A tap that picks a new row takes
 * the adapter's current items, tag and order and marks the row selected. itemDispatcher then sends
 * a details metric and routes the item by its next value to a movie, movie theater, event or place
 * callback, each with animation disabled.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.manager.AttractionManager;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.UtilString;

public abstract class AttractionFragmentTab extends AttractionFragment {

    protected String mSearchHint = "";
    protected boolean mIsHomeSearch = false;
    protected String mSearchCategory = "";

    /**
     * The fields are static, so every instance of every subclass shares one set, and the last
     * fragment to map its views replaces them; mapTabletListComponets fills only the list, empty
     * box, progress bar and empty label.
     */
    protected static class TABLET_UI {
        public static Spinner mOrderSpinner = null;
        public static Button mFilterButton = null;
        public static TextView mCategoryNameTxt = null;
        public static ListView mLeftList = null;
        public static EditText mSearchEditText = null;
        public static LinearLayout mEmptyBox = null;
        public static ProgressBar mLoading = null;
        public static TextView mEmptyLabel = null;
    }

    protected AdapterView.OnItemClickListener mCategoryLeftSelectListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> adpterView, final View view, final int position, final long id) {

            // Tapping the row that is already selected does nothing, so the detail for that row is
            // not opened a second time.
            final boolean isChangingSelectedItem = (mSelection != position);
            if (isChangingSelectedItem) {

                // The array is taken from the adapter before use, so the list handed to the
                // listener is the one on screen, together with the adapter's current search tag
                // and order.
                mAttractionArray = mAttractionListAdapter.getItemsArray();
                final String currentSearchTag = mAttractionListAdapter.getSearchTag();
                final String currentSearchOrder = mAttractionListAdapter.getSearchOrder();

                // A null array or a position past the end leaves the selection unchanged and
                // dispatches nothing.
                if ((mAttractionArray != null) && (position < mAttractionArray.size())) {

                    final AttractionItem item = mAttractionArray.get(position);
                    mSelection = position;

                    if (mAttractionListAdapter != null) {
                        mAttractionListAdapter.setSelection(position);
                        // Redraws the rows so the selection highlight moves to the tapped row.
                        mAttractionListAdapter.notifyDataSetChanged();
                    }

                    if (item != null) {
                        itemDispatcher(item, currentSearchTag, currentSearchOrder);
                    }
                }
            }
        }
    };

    /**
     * Each view is cast and checked for null in turn; a missing view calls handleError but the
     * remaining lookups still run, and only the views that were found are stored in TABLET_UI.
     */
    protected void mapTabletListComponets(final View mRootAppsView) {

        final View leftList = (ListView) mRootAppsView.findViewById(R.id.event_left_list);
        if (leftList != null) {
            TABLET_UI.mLeftList = (ListView) leftList;
        } else {
            handleError();
        }

        final View emptyBox = (LinearLayout) mRootAppsView.findViewById(R.id.event_left_empty_layout);
        if (emptyBox != null) {
            TABLET_UI.mEmptyBox = (LinearLayout) emptyBox;
        } else {
            handleError();
        }

        final View loading = (ProgressBar) mRootAppsView.findViewById(R.id.event_left_progress);
        if (loading != null) {
            TABLET_UI.mLoading = (ProgressBar) loading;
        } else {
            handleError();
        }

        final View label = (TextView) mRootAppsView.findViewById(R.id.event_left_empty_label);
        if (label != null) {
            TABLET_UI.mEmptyLabel = (TextView) label;
        } else {
            handleError();
        }
    }

    /**
     * These values are written to the bundle in onSaveInstanceState and read back in
     * restoreSavedState, so they survive recreation of the fragment.
     */
    public void setSearchItems(final String hint, final boolean isHomeSearch, final String category) {
        this.mSearchHint = hint;
        this.mIsHomeSearch = isHomeSearch;
        this.mSearchCategory = category;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones read in restoreSavedState, or the values fall back to the
        // field defaults.
        outState.putString("search_hint", mSearchHint);
        outState.putBoolean("search_is_home", mIsHomeSearch);
        outState.putString("search_category", mSearchCategory);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void restoreSavedState(Bundle savedInstanceState) {
        super.restoreSavedState(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key keeps the field's current value, because that value is passed as the
            // default.
            mSearchHint = savedInstanceState.getString("search_hint", mSearchHint);
            mIsHomeSearch = savedInstanceState.getBoolean("search_is_home", mIsHomeSearch);
            mSearchCategory = savedInstanceState.getString("search_category", mSearchCategory);
        }
    }

    /**
     * Sends a details metric and then picks the listener callback for the tapped item, passing the
     * full array and mSelection so the detail side knows which row is open.
     */
    private void itemDispatcher(final AttractionItem item, final String currentSearchTag, String currentSearchOrder) {

        final String nextValue = item.getNext();

        // The metric test uses item.getType(), while the routing below uses the item's next value,
        // so the two checks can differ for the same item.
        if ((item.getType() != AttractionType.MOVIE) && (item.getType() != AttractionType.MOVIE_THEATER)) {
            // Details view is tracked here for every attraction type except movies and movie theaters
            final String category = UtilString.categoryAbbrevToCategory(getContext(), mCategoryAbbrev);

            // When the abbreviation does not map to a category, no metric is sent, but the item is
            // still dispatched.
            if (category != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsMetricsTrack(category, item.getMainTitle()));
            }
        }

        // For example, a next value that maps to EVENT on an item with multiple addresses calls
        // onEventMultipleAddressSelected; only the event and place callbacks also receive the next
        // value itself.
        switch (AttractionManager.getAttractionTypeByNext(nextValue)) {

            case MOVIE:
                mHomeTabletListener.onMovieSelected(mCategoryAbbrev, mAttractionArray, String.valueOf(item.getItemId()),
                        MainActivityTablet.Animation.DISABLE, mSelection, currentSearchTag, currentSearchOrder);
            break;

            case MOVIE_THEATER:
                mHomeTabletListener.onMovieTheaterSelected(mCategoryAbbrev, mAttractionArray, String.valueOf(item.getItemId()),
                        MainActivityTablet.Animation.DISABLE, mSelection, currentSearchTag, currentSearchOrder);
            break;

            case EVENT:
                if (item.isMultipleAddress()) {
                    mHomeTabletListener.onEventMultipleAddressSelected(mCategoryAbbrev, mAttractionArray,
                            String.valueOf(item.getItemId()), nextValue, MainActivityTablet.Animation.DISABLE, mSelection,
                            currentSearchTag, currentSearchOrder);
                } else {
                    mHomeTabletListener.onEventOneAddressSelected(mCategoryAbbrev, mAttractionArray,
                            String.valueOf(item.getItemId()), nextValue, MainActivityTablet.Animation.DISABLE, mSelection,
                            currentSearchTag, currentSearchOrder);
                }
            break;

            case PLACE:
                if (item.isMultipleAddress()) {
                    mHomeTabletListener.onPlaceMultipleAddressSelected(mCategoryAbbrev, mAttractionArray,
                            String.valueOf(item.getItemId()), nextValue, MainActivityTablet.Animation.DISABLE, mSelection,
                            currentSearchTag, currentSearchOrder);
                } else {
                    mHomeTabletListener.onPlaceOneAddressSelected(mCategoryAbbrev, mAttractionArray,
                            String.valueOf(item.getItemId()), nextValue, MainActivityTablet.Animation.DISABLE, mSelection,
                            currentSearchTag, currentSearchOrder);
                }
            break;

            // Other types make no call, so the row is still highlighted but no detail opens.
            default:
            break;
        }
    }
}
