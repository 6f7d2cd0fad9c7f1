/*
 * Lays out a tablet screen with a movie in the left pane and the theaters showing it in the right
 * pane, both built from one movie bean and item id. The constructor sets the ROOM list type and
 * falls back to "movi" when the category is empty. onCreate passes the saved Bundle to
 * restoreSavedState, and onCreateView inflates a two-panel layout and clears both frames. Each
 * onResume creates fresh children and replaces them into the frames, and onPause removes both in
 * one transaction. Sharing is delegated to the right-pane theater fragment.
 */
package br.org.fenletix.guiauol.fragments.tablet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.ListToShow;
import br.org.fenletix.guiauol.fragments.MoviesFragment;
import br.org.fenletix.guiauol.fragments.phone.MovieFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieTheaterFragment;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.ShareBean;
import br.org.fenletix.guiauol.util.Log;
import br.org.fenletix.guiauol.util.UtilString;

public class MovieWithMovieTheaterFragmentTab extends MoviesFragment {

	private static final String LOG_TAG = MovieWithMovieTheaterFragmentTab.class
			.getSimpleName();

	/**
	 * Both child fields are null until the first onResume; onPause and getShare rely on them.
	 */
	private MovieFragmentPhone movieFragment;
	private MovieTheaterFragment theaterFragment;

	/**
	 * This constructor leaves the bean, id and category unset and depends on restoreSavedState in
	 * onCreate.
	 */
	public MovieWithMovieTheaterFragmentTab() {

	}

	public MovieWithMovieTheaterFragmentTab(String category,
			AttractionDetailsMovieBean theaterBean, String id) {
		super();

		Log.d(LOG_TAG, "MovieWithMovieTheaterFragmentTab, construced");

		mListToShow = ListToShow.ROOM;
		mMovieBean = theaterBean;
		mItemId = id;

		// An empty or null category falls back to "movi".
		if (UtilString.isStringNotEmpty(category)) {
			mCategoryAbbrev = category;
		} else {
			mCategoryAbbrev = "movi";
		}
	}

	/**
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		restoreSavedState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		Log.d(LOG_TAG, "MovieWithMovieTheaterFragmentTab, created");

		View root = loadLayoutReferences(inflater, container);

		// The instance is retained across configuration changes, which keeps the constructor-set
		// movie bean and id.
		setRetainInstance(true);

		return root;
	}

	protected View loadLayoutReferences(LayoutInflater inflater,
			ViewGroup container) {

		View root = null;

		Log.d(LOG_TAG, "MovieWithMovieTheaterFragmentTab, loaded");

		root = inflater.inflate(R.layout.fragment_tab_two_panel, container,
				false);

		FrameLayout frameLeft = (FrameLayout) root
				.findViewById(R.id.event_left_container);
		// Both containers are emptied so that only the children added in onResume occupy them.
		frameLeft.removeAllViews();

		FrameLayout frameRigth = (FrameLayout) root
				.findViewById(R.id.event_right_container);
		frameRigth.removeAllViews();

		return root;
	}

	/**
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {

		// Both children are built from the same movie bean and id, and new instances are made on
		// every resume.
		movieFragment = new MovieFragmentPhone(mItemId, mMovieBean);

		replaceFragment(R.id.event_left_container, movieFragment,
				MainActivityTablet.Animation.FADE);

		theaterFragment = new MovieTheaterFragment(mItemId, mMovieBean);

		replaceFragment(R.id.event_right_container, theaterFragment,
				MainActivityTablet.Animation.FADE);

		super.onResume();
	}

	@Override
	public void onPause() {

		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		// Removing both children in one commit closes the two panes together.
		mFragmentTransaction.remove(movieFragment);

		mFragmentTransaction.remove(theaterFragment);

		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

		mFragmentTransaction.commit();

		super.onPause();
	}

	/**
	 * Replaces the content of the container with the fragment and commits immediately using the
	 * open transition; each call is a separate transaction.
	 */
	private void replaceFragment(int position, Fragment fragment, MainActivityTablet.Animation anim) {

		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		mFragmentTransaction.replace(position, fragment);

		mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		mFragmentTransaction.commit();
	}

	@Override
	protected void loadShare() {
		if (mTheaterBean != null) {
			mShareBean.setTitle(mTheaterBean.getName());
			mShareBean.setDescription(mTheaterBean.getAddress().toString());
			mShareBean.setUrl(mTheaterBean.getShareUrl());
		}
	}

	@Override
	public ShareBean getShare() {
		// This returns the right-pane theater fragment's share data, so it needs onResume to have
		// run.
		return theaterFragment.getShare();
	}
}
