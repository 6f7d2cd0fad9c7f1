package br.org.fenletix.guiauol.fragments.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.model.business.metrics.track.AttractionDetailsMetricsTrack;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;
import br.org.fenletix.guiauol.views.MovieTheaterUI;

import java.util.List;

/**
 * Class that represents a fragment which shows movie theater info and, depending on items selected,
 * the movie/rooms that this theater has.
 */
public class MovieTheaterFragment extends MoviesFragment {
    /**
     * Tag for this class's log lines, taken from the simple class name.
     */
    private static final String LOG_TAG = MovieTheaterFragment.class.getSimpleName();

    /**
     * Required constructor for fragment creation by the system.
     * Its a good practice to not put anything on this constructor since it will be called by the system,
     * whenever necessary.
     */
    public MovieTheaterFragment() {
    }


    /**
     * Constructor to instantiate this fragment with the parameters defined.
     *
     * @param mItemID    ID of the attraction which this class will work with.
     */
    public MovieTheaterFragment(String mItemID) {
        Log.d(LOG_TAG, "MovieTheaterFragmentPhone, construced");
        // MOVIE lists the movies shown in the theater. With no theater bean, onCreateView fetches
        // it using this ID.
        mListToShow = ListToShow.MOVIE;
        this.mItemId = mItemID;
        this.mNextType = "movie_theater";
    }

    /**
     * Constructor to instantiate this fragment with the parameters defined.
     *
     * @param mItemID    ID of the attraction which this class will work with.
     * @param theaterBean Movie bean whose rooms are listed.
     */
    public MovieTheaterFragment(String mItemID, AttractionDetailsMovieBean theaterBean) {
        // ROOM lists the rooms. This constructor stores only the movie bean, so mTheaterBean stays
        // null and onCreateView still fetches the theater.
        Log.d(LOG_TAG, "MovieFragmentPhone, construced");
        mListToShow = ListToShow.ROOM;
        this.mItemId = mItemID;
        this.mNextType = "movie_theater";
        this.mMovieBean = theaterBean;
    }

    /**
     * Constructor to instantiate this fragment with an already loaded movie theater.
     * @param mItemID    ID of the attraction which this class will work with.
     * @param theaterBean Movie theater bean to show.
     */
    public MovieTheaterFragment(String mItemID, AttractionDetailsMovieTheaterBean theaterBean) {
        Log.d(LOG_TAG, "MovieFragmentPhone, construced");
        mListToShow = ListToShow.MOVIE;
        this.mItemId = mItemID;
        this.mNextType = "movie_theater";
        this.mTheaterBean = theaterBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fields are restored before the base onCreate runs. The place fragments do it the
        // other way round, after super.onCreate.
        restoreSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The social query needs a loaded theater. When it is still being fetched, nothing is
        // queried on this resume.
        if (this.mTheaterBean != null) {
            this.startSocialQuery();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d(LOG_TAG, "MovieTheaterFragmentPhone, created");

        loadLayoutReferences(inflater, container);

        // A theater passed in or restored is drawn at once. Otherwise it is fetched for the user's
        // selected city, and nothing is shared until it arrives.
        if (mTheaterBean != null) {
            updateTheaterLayout(mTheaterBean);
            loadShare();
            // Both modes read the same room list; only the method that renders it differs.
            if (mListToShow == ListToShow.ROOM) {
                List<RoomBean> listItens = mTheaterBean.getRoomList();
                updateRoomOnMovieTheaterLayout(listItens, mMovieTheaterUi.mListContent);
            } else if (mListToShow == ListToShow.MOVIE) {
                List<RoomBean> listItens = mTheaterBean.getRoomList();
                updateMoviesOnTheaterLayout(listItens, mMovieTheaterUi.mListContent);
            }

        } else {
            String userLocationInternalName = CityUtil.retrieveSelectedCity(mContext);
            mTheaterCurrentTask = new TaskRetrieveTheaterBean(userLocationInternalName, this.mItemId);
            mTheaterCurrentTask.execute();
        }

        // The instance is not kept across configuration changes, so its beans come back only
        // through the saved bundle.
        setRetainInstance(false);
        return mMovieTheaterUi.mRootAppsView;
    }

    @Override
    public void onStart() {
        if (mTheaterBean != null) {
            // The category abbreviation is fixed here. The track is sent only when the theater is
            // already loaded and the abbreviation resolves to a name.
            String catName = UtilString.categoryAbbrevToCategory(this.getContext(), "movi");
            if (catName != null) {
                UOLMetricsTrackerManager.getInstance()
                        .sendTrack(new AttractionDetailsMetricsTrack(catName, mTheaterBean.getName()));
            }
        }
        super.onStart();
    }

    protected void loadLayoutReferences(LayoutInflater inflater, ViewGroup container) {
        Log.d(LOG_TAG, "MovieTheaterFragmentPhone, loaded");
        // A new UI holder is made on each view creation, so older view references are dropped. The
        // view is not attached here; the fragment manager attaches it.
        mMovieTheaterUi = new MovieTheaterUI();
        mMovieTheaterUi.mRootAppsView = inflater.inflate(R.layout.fragment_movie_theater, container, false);
        mapMovieTheaterComponents(mMovieTheaterUi.mRootAppsView);

        mapAttractionComments(mMovieTheaterUi.mRootAppsView);
    }

    @Override
    protected void loadShare() {
        if (mTheaterBean != null) {
            mShareBean.setTitle(mTheaterBean.getName());
            // With a non-null theater, getAddress() must also be non-null, because toString() is
            // called on it.
            mShareBean.setDescription(mTheaterBean.getAddress().toString());
            mShareBean.setUrl(mTheaterBean.getShareUrl());
        }
    }

    @Override
    public ShareBean getShare() {
        return mShareBean;
    }

    @Override
    protected long getSubjectId() {
        // 0 means "no id". The base class value is used when there is no theater or its address
        // gives 0.
        long id = 0;
        if (mTheaterBean != null) {
            id = mTheaterBean.getAddress().getSubjectId();
        }
        if (id == 0) id = super.getSubjectId();
        return id;
    }
}
