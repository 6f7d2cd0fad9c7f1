/*
 * Shows a phone-layout list of one category's attractions through an endless adapter, and sends a
 * tapped row to the home listener according to the item's type. onCreate fills the category, tag,
 * order, label and cached items from the saved Bundle, but only the ones the constructor left
 * blank. onCreateView inflates the layout and binds its views into the per-instance PHONE_UI
 * holder, and onResume builds the adapter or reattaches it. onStart sends a list-view metrics
 * track, and the click listener sends a details track before navigating. The adapter, the item
 * array and the search fields are inherited from AttractionListFragment and shared by these
 * methods.
 */
package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.constants.Constants;
import br.org.fenletix.guiauol.enums.AttractionType;
import br.org.fenletix.guiauol.fragments.AttractionListFragment;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionsListMetricsTrack;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

import java.io.Serializable;
import java.util.ArrayList;

public class AttractionListFragmentPhone extends AttractionListFragment {

    // Phone layout
    private static class PHONE_UI {
        /**
         * Each fragment instance holds its own copy of these fields. Each onCreateView
         * overwrites them with the views it has just inflated.
         */
        View mRootAppsView = null;
        ListView mListContent = null;
        ProgressBar mProgressEmpty = null;
        TextView mEmptyLabel = null;

        TextView mCategoryNameTxt = null;
    }

    /**
     * The field and the nested type share the name PHONE_UI; in expressions such as
     * PHONE_UI.mListContent the name resolves to this instance field, so each fragment reads and
     * writes only its own views.
     */
    private final PHONE_UI PHONE_UI = new PHONE_UI();

    // listener for attraction selection
    private AdapterView.OnItemClickListener mAttractionSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adpterView, View view, int position, long id) {

            // Reads the items from the adapter on each click so the position indexes the list
            // being shown; this also replaces the cached array that onSaveInstanceState persists.
            mAttractionArray = mAttractionListAdapter.getItemsArray();

            // An out-of-range position, e.g. position 5 on a 5-item list, returns without tracking
            // or navigating.
            if (mAttractionArray == null || position < 0 || position >= mAttractionArray.size()) {
                return;
            }

            AttractionItem eItem = (AttractionItem) mAttractionArray.get(position);

            if (eItem != null) {

                String nextLabel = eItem.getNext();

                // Movies and movie theaters send no details track here; every other type,
                // including types the switch below ignores, is tracked when the category
                // abbreviation maps to a category name.
                if (eItem.getType() != AttractionType.MOVIE && eItem.getType() != AttractionType.MOVIE_THEATER) {

                   String attractionCategory = UtilString.categoryAbbrevToCategory(getContext(),mCategoryAbbrev);
                    if (attractionCategory != null) {
                        UOLMetricsTrackerManager.getInstance().sendTrack(
                                new AttractionDetailsMetricsTrack(attractionCategory, eItem.getMainTitle()));
                    }

                }

                // EVENT and PLACE pass the item id, its next label and the category abbreviation,
                // and choose the multiple- or one-address callback from isMultipleAddress; MOVIE
                // and MOVIE_THEATER pass only the id; other types do nothing. The id goes through
                // String.valueOf, so id 42 becomes "42".
                switch (eItem.getType()) {
                case MOVIE:
                    mHomePhoneListener.onMovieSelected(String.valueOf(eItem.getItemId()));
                    break;
                case MOVIE_THEATER:
                    mHomePhoneListener.onMovieTheaterSelected(String.valueOf(eItem.getItemId()));
                    break;
                case EVENT:
                    if (eItem.isMultipleAddress()) {
                        mHomePhoneListener.onEventMultipleAddressSelected(String.valueOf(eItem.getItemId()), nextLabel, mCategoryAbbrev);
                    } else {
                        mHomePhoneListener.onEventOneAddressSelected(String.valueOf(eItem.getItemId()), nextLabel, mCategoryAbbrev);
                    }
                    break;
                case PLACE:
                    if (eItem.isMultipleAddress()) {
                        mHomePhoneListener.onPlaceMultipleAddressSelected(String.valueOf(eItem.getItemId()), nextLabel, mCategoryAbbrev);
                    } else {
                        mHomePhoneListener.onPlaceOneAddressSelected(String.valueOf(eItem.getItemId()), nextLabel, mCategoryAbbrev);
                    }
                    break;
                default:
                    break;
                }

            }
        }
    };

    /**
     * Map layout for Phone
     * 
     * @param rootView
     */
    private void mapAttractionListPhoneUI(View rootView) {

        // The header text is the string resource that CATEGORY_MAP gives for the abbreviation; a
        // missing view or a null abbreviation goes to handleError instead.
        View categoryLabelTxt = rootView.findViewById(R.id.category_label);
        if ((categoryLabelTxt != null) && (mCategoryAbbrev != null)) {
            PHONE_UI.mCategoryNameTxt = (TextView) categoryLabelTxt;
            mCategoryLabelID = Constants.CATEGORY_MAP.get(mCategoryAbbrev);

            PHONE_UI.mCategoryNameTxt.setText(getActivity().getString(mCategoryLabelID));
        } else {
            handleError();
        }

        // A missing view goes to handleError and mapping carries on with the next view, so some
        // holder fields can stay null.
        View emptyProgress = rootView.findViewById(R.id.attraction_empty_progress);

        if (emptyProgress != null) {
            PHONE_UI.mProgressEmpty = (ProgressBar) emptyProgress;
        } else {
            handleError();
        }

        View emptyLabel = rootView.findViewById(R.id.attraction_empty_label);

        if (emptyLabel != null) {
            PHONE_UI.mEmptyLabel = (TextView) emptyLabel;
        } else {
            handleError();
        }

        View listEvent = rootView.findViewById(R.id.event_list);
        // The progress bar is the list's empty view, so it shows in the list's place while there
        // are no rows; without it the list is not bound at all.
        if ((listEvent != null) && (PHONE_UI.mProgressEmpty != null)) {
            PHONE_UI.mListContent = (ListView) listEvent;
            PHONE_UI.mListContent.setEmptyView(PHONE_UI.mProgressEmpty);
            PHONE_UI.mListContent.setOnItemClickListener(mAttractionSelectListener);
        } else {
            handleError();
        }

    }

    /**
     * Arguments live in plain fields, not a Bundle, so they survive recreation only through
     * onSaveInstanceState and restoreSavedState; the platform recreates fragments through the
     * no-argument constructor, which leaves them null.
     */
    public AttractionListFragmentPhone(String category, String tag, String order, String categoryLabel) {
        mCategoryAbbrev = category;
        mEventTag = tag;
        mListOrder = order;
        mCategoryLabel = categoryLabel;
    }

    public AttractionListFragmentPhone() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after construction, so values passed to the constructor win over saved ones.
        restoreSavedState(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        Log.d(LOG_TAG, "Event Fragment phone.");

        // attachToRoot is false because the returned view is added to the container by the
        // fragment machinery.
        PHONE_UI.mRootAppsView = inflater.inflate(R.layout.fragment_attraction, container, false);

        mapAttractionListPhoneUI(PHONE_UI.mRootAppsView);

        return PHONE_UI.mRootAppsView;

    }

    @Override
    public void onStart() {

        // The list-view track needs a non-empty abbreviation and label, and an abbreviation that
        // maps to a category name; it is sent before super.onStart.
        if(UtilString.isStringNotEmpty(mCategoryAbbrev) && UtilString.isStringNotEmpty(mCategoryLabel) ){

           String mCategory = UtilString.categoryAbbrevToCategory(getContext(),mCategoryAbbrev);
           if(mCategory != null){
               UOLMetricsTrackerManager.getInstance().sendTrack(new AttractionsListMetricsTrack(mCategory, mCategoryLabel));
           }
        }

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both empty-state views start hidden; the adapter receives them through setEmptyViews
        // below.
        enableEmptyInformation(View.GONE, View.GONE);

        // The first resume creates the adapter with a null third argument and gives it the tag and
        // order to search with; later resumes reuse the existing adapter and its items, attach it
        // to the current ListView, which may be newly inflated, and make the list visible.
        if (mAttractionListAdapter == null) {
            mAttractionListAdapter = new EndlessAdapter(getActivity(), mHomePhoneListener, null);
            mAttractionListAdapter.setEmptyViews(PHONE_UI.mEmptyLabel, PHONE_UI.mProgressEmpty);
            mAttractionListAdapter.setSearchParameters(mEventTag, mListOrder);
            PHONE_UI.mListContent.setAdapter(mAttractionListAdapter);
            PHONE_UI.mListContent.setTextFilterEnabled(true);

        } else {
            PHONE_UI.mListContent.setAdapter(mAttractionListAdapter);
            mAttractionListAdapter.setEmptyViews(PHONE_UI.mEmptyLabel, PHONE_UI.mProgressEmpty);
            PHONE_UI.mListContent.setTextFilterEnabled(true);
            PHONE_UI.mListContent.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        /* Save data here to be restored on configuration change */
        if (mAttractionListAdapter != null && mAttractionListAdapter.getCount() > 0) {
            mAttractionArray = mAttractionListAdapter.getItemsArray();
        }

        // These keys must match the ones read back in restoreSavedState.
        outState.putSerializable("event_list_itens", mAttractionArray);
        outState.putString("category", mCategoryAbbrev);
        outState.putString("event_tag", mEventTag);
        outState.putString("label", mCategoryLabel);
        outState.putString("event_order_type", mListOrder);

        super.onSaveInstanceState(outState);

    }

    private void restoreSavedState(Bundle savedInstanceState) {

        // We need to restore only when this class was created from
        // FragmentManager redrawing
        if ((mCategoryAbbrev == null || mCategoryAbbrev.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mCategoryAbbrev = savedInstanceState.getString("category");
        }

        if ((mEventTag == null || mEventTag.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mEventTag = savedInstanceState.getString("event_tag");
        }

        if ((mCategoryLabel == null || mCategoryLabel.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mCategoryLabel = savedInstanceState.getString("label");
        }

        if ((mListOrder == null || mListOrder.trim().equals(UtilString.STR_EMPTY)) && savedInstanceState != null) {

            mListOrder = savedInstanceState.getString("event_order_type");
        }

        // The instanceof test rejects a missing entry or a non-list value; element types are not
        // checked, so the cast is unchecked.
        if (mAttractionArray == null && savedInstanceState != null) {

            Serializable objSerializable = savedInstanceState.getSerializable("event_list_itens");

            if (objSerializable instanceof ArrayList<?>) {
                mAttractionArray = (ArrayList<AttractionItem>) objSerializable;
            }
        }
    }

    /**
     * Sets the visibility of the empty list label and of the empty list progress
     * 
     * @param textVisibility
     * @param progressVisibility
     */
    @Override
    protected void enableEmptyInformation(int textVisibility, int progressVisibility) {

        // Both views are used directly, so this relies on mapAttractionListPhoneUI having found
        // them.
        PHONE_UI.mEmptyLabel.setVisibility(textVisibility);
        PHONE_UI.mProgressEmpty.setVisibility(progressVisibility);

    }

}
