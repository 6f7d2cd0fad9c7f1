/*
 * Shows a movie's details. It either lists the theaters showing the movie or, when opened from a
 * theater, lists that theater's rooms; the constructor used sets mListToShow to MOVIE_THEATER or
 * ROOM. onCreateView inflates the movie layout and restores saved state. It then either renders
 * the bean at the record section or starts TaskRetrieveMovieBean for the selected city.
 * Retain-instance is off, so after recreation the fields come back from the bundle written by
 * onSaveInstanceState. onStart sends a section metrics track, and loadShare fills the share bean
 * from the movie.
 */
package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.enums.MovieDetailsSection;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsSectionMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.MovieUI;

/**
 * Fragment for the Movie details screen.
 */
public class MovieFragmentPhone extends MoviesFragment {

    private static final String LOG_TAG = MovieFragmentPhone.class.getSimpleName();

    /**
     * Constructor for movie fragment given the movie item id.
     * 
     * @param itemId the movie item id.
     */
    public MovieFragmentPhone(String itemId) {
        Log.d(LOG_TAG, "MovieFragmentPhone, construced");
        // Listing theaters is the default for a movie opened on its own.
        mListToShow = ListToShow.MOVIE_THEATER;
        mItemId = itemId;
        mNextType = "movie";
    }

    /**
     * Constructor for movie fragment with an already loaded movie bean.
     * 
     * @param itemId the movie item id.
     * @param movieBean to be used.
     */
    public MovieFragmentPhone(String itemId, AttractionDetailsMovieBean movieBean) {
        Log.d(LOG_TAG, "MovieFragmentPhone, construced");
        mListToShow = ListToShow.MOVIE_THEATER;
        mItemId = itemId;
        mNextType = "movie";
        // With a bean already present, onCreateView renders it without starting a retrieval task.
        mMovieBean = movieBean;
    }

    /**
     * Constructor for movie fragment used from the theater details, showing
     * the rooms of the given theater.
     * 
     * @param itemId the movie item id.
     * @param theatherBean with the theater bean used.
     */
    public MovieFragmentPhone(String itemId, AttractionDetailsMovieTheaterBean theatherBean) {
        Log.d(LOG_TAG, "MovieFragmentPhone, construced");
        // Opened from a theater, the screen lists that theater's rooms instead of theaters.
        mListToShow = ListToShow.ROOM;
        mItemId = itemId;
        mNextType = "movie";
        mTheaterBean = theatherBean;
    }

    /**
     * Empty constructor
     */
    public MovieFragmentPhone() {
    }

    @Override
    public void onResume() {
        // The social query runs only once a movie bean exists; while the bean is still loading, it
        // is skipped.
        if (mMovieBean != null) {
            startSocialQuery();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.d(LOG_TAG, "MovieFragmentPhone, created");
        loadLayoutReferences(inflater, container);
        // Restores state after the views are mapped and before the bean check, so a bean saved in
        // the bundle is rendered without a new task.
        restoreSavedState(savedInstanceState);

        if (mMovieBean != null) {
            updateMovieAllInfo(mMovieBean, MovieDetailsSection.RECORD, mListToShow);
        } else {
            // mContext is used for the city lookup, so this branch depends on it having been set
            // by the superclass.
            String selCity = CityUtil.retrieveSelectedCity(mContext);
            mMovieCurrentTask = new TaskRetrieveMovieBean(selCity, mItemId);
            mMovieCurrentTask.execute();
        }

        // Not retained, so a configuration change creates a new empty instance that depends on
        // restoreSavedState for its fields.
        setRetainInstance(false);

        return mMovieUi.mRootAppsView;
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "MovieFragmentPhone, loaded");
        mMovieUi = new MovieUI();

        mMovieUi.mRootAppsView = inflater.inflate(R.layout.fragment_movie, container, false);

        mapMovieComponents(mMovieUi.mRootAppsView);
        mapAttractionComments(mMovieUi.mRootAppsView);
    }

    @Override
    public void onStart() {
        if (mContext != null && mMovieBean != null) {
            String tabName = null;
            // With no tab chosen, the record section name is reported, matching the section
            // onCreateView renders first.
            if (mTabName == null) {
                tabName = mContext.getResources().getString(R.string.movie_details_section_record);
            } else {
                tabName = mTabName;
            }
            // The category is resolved from the fixed abbreviation movi; when no category is
            // found, no track is sent.
            String category = UtilString.categoryAbbrevToCategory(getContext(), "movi");
            if (category != null) {
                UOLMetricsTrackerManager.getInstance().sendTrack(
                        new AttractionDetailsSectionMetricsTrack(category, mMovieBean.getTitle(), tabName));
            }
        }
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(LOG_TAG, "MovieFragmentPhone, instance saved");
        // The beans and list type are stored as serializables under keys shared with
        // restoreSavedState; a null field is stored as null and restores as null.
        outState.putSerializable(SAVE_BUNDLE_KEY_BEAN_MOVIE, mMovieBean);
        outState.putSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER, mTheaterBean);
        outState.putSerializable(SAVE_BUNDLE_KEY_LIST_TYPE, mListToShow);
        outState.putString(SAVE_BUNDLE_KEY_NEXT_TYPE, mNextType);
    }

    @Override
    protected void restoreSavedState(Bundle savedInstanceState) {
        super.restoreSavedState(savedInstanceState);

        Log.d(LOG_TAG, "MovieFragmentPhone, instance restored");
        // Each field is filled only while it is still empty, so values passed to a constructor
        // take precedence over the bundle. mNextType also counts as empty when blank, such as "
        // ".
        if (this.mMovieBean == null && savedInstanceState != null) {
            this.mMovieBean = (AttractionDetailsMovieBean) savedInstanceState
                    .getSerializable(SAVE_BUNDLE_KEY_BEAN_MOVIE);
        }

        if (this.mTheaterBean == null && savedInstanceState != null) {
            this.mTheaterBean = (AttractionDetailsMovieTheaterBean) savedInstanceState
                    .getSerializable(SAVE_BUNDLE_KEY_BEAN_THEATER);
        }

        if (this.mListToShow == null && savedInstanceState != null) {
            this.mListToShow = (ListToShow) savedInstanceState
                    .getSerializable(SAVE_BUNDLE_KEY_LIST_TYPE);
        }

        if ((this.mNextType == null || this.mNextType.trim().equals(""))
                && savedInstanceState != null) {
            this.mNextType = savedInstanceState.getString(SAVE_BUNDLE_KEY_NEXT_TYPE);
        }
    }

    @Override
    protected void loadShare() {
        // Without a movie bean, mShareBean is left untouched.
        if (this.mMovieBean != null) {
            mShareBean.setTitle(mMovieBean.getTitle());
            mShareBean.setDescription(mMovieBean.getSummary());
            mShareBean.setUrl(mMovieBean.getShareUrl());
        }
    }

    @Override
    public ShareBean getShare() {
        return mShareBean;
    }
}
