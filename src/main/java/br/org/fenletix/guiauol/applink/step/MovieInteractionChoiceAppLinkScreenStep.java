/*
 * Lists the films playing at one theater. getExecuteTask fetches the theater details for the
 * selected city and item id. On success, the result is stored in mT and the menu is rebuilt:
 * addChoices gathers every room's films into a title-sorted set, then adds one choice per titled
 * film and finally a back choice. Picking a film pushes a detail step carrying the film and
 * theater data. On a fetch error, the step speaks a disconnection message and removes itself.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.bean.MovieDetailsBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.task.TheatherBeanAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Movie interaction screen
 * 
 */
public class MovieInteractionChoiceAppLinkScreenStep extends
		Intermediate<AttractionDetailsMovieTheaterBean> {

	/**
	 * Public entry point: mT is not set here and is filled only when the task started by
	 * getExecuteTask succeeds.
	 */
	public MovieInteractionChoiceAppLinkScreenStep(AttractionItem attractionItem) {
		super(attractionItem, false, false);
		mApplinkRestaurantItemFormatSpeak = R.string.applink_movie_interaction_format_speak;
	}

	/**
	 * Constructor
	 * 
	 * @param attractionItem
	 * @param mAttractionDetailsMovieBean
	 * @param start
	 * @param rows
	 */
	private MovieInteractionChoiceAppLinkScreenStep(
			AttractionItem attractionItem,
			AttractionDetailsMovieTheaterBean mAttractionDetailsMovieBean,
			int start, int rows) {
		// Used by getMoreStep to carry the already fetched theater bean together with the paging
		// window start and row count.
		super(false, attractionItem, mAttractionDetailsMovieBean, start, rows,
				false);
		mApplinkRestaurantItemFormatSpeak = R.string.applink_movie_interaction_format_speak;
	}

	/**
	 * List items according to object returned by task.
	 * 
	 */
	@Override
	protected void addChoices() {
		List<RoomBean> theaterList = mT.getRoomList();
		// Films that share a title compare equal, so a film showing in several rooms appears once.
		// Rooms holding {"Up","Cars"} and {"Up"} yield "Cars", then "Up".
		Set<MovieBean> movies = new TreeSet<MovieBean>(
				new Comparator<MovieBean>() {

					@Override
					public int compare(MovieBean m1, MovieBean m2) {
						// Null titles sort after all titled films and compare equal to each other,
						// so at most one untitled film stays in the set.
						if (m1.getTitle() == null && m2.getTitle() != null) {
							return 1;
						} else if (m2.getTitle() == null
								&& m1.getTitle() != null) {
							return -1;
						} else if (m1.getTitle() == null
								&& m2.getTitle() == null) {
							return 0;
						} else {
							return m1.getTitle().compareTo(m2.getTitle());
						}

					}
				});
		for (RoomBean roomBean : theaterList) {
			movies.addAll(roomBean.getMovieList());

		}
		// The untitled film, if one survived, gets no choice because it has no text to show or
		// speak.
		for (final MovieBean movieBean : movies) {
			String mainTitle = movieBean.getTitle();
			if (mainTitle != null) {

				final OnChoiceSelected listener = new OnChoiceSelected() {

					@Override
					public void onChoiceSelected() {
						// mT is read when the choice is selected, so the theater name, id and
						// address coordinates come from the bean the task stored.
						MovieDetailsBean movieDetailsBean = new MovieDetailsBean();
						movieDetailsBean.setMovieId(movieBean.getId());
						movieDetailsBean.setMovieTitle(movieBean.getTitle());
						movieDetailsBean.setTheaterName(mT.getName());
						movieDetailsBean.setTheaterLongitude(mT.getAddress()
								.getLongitude());
						movieDetailsBean.setTheaterLatitude(mT.getAddress()
								.getLatitude());
						movieDetailsBean.setTheaterId(mT.getId());
						addStep(new MovieTheaterInfoAppLinkScreenStep(
								movieDetailsBean));
					}
				};
				// Create app link choice
				mAppLinkChoices
						.add(new AppLinkChoice(mainTitle, listener));
			}
		}

		// Back
		mAppLinkChoices.add(getBackAppLinkChoice());
	}

	/**
	 * @return Movie Interaction App Link Screen Step for the next page
	 */
	@Override
	protected MovieInteractionChoiceAppLinkScreenStep getMoreStep() {
		// Advances the window by one page. For example, start 0 with 5 rows gives a next page
		// starting at 5.
		return new MovieInteractionChoiceAppLinkScreenStep(mAttractionItem,
				mT, mStart + mRows, mRows);
	}

	/**
	 * Executes the task
	 */
	@Override
	protected void getExecuteTask() {
		// The city comes from the user's saved selection, and the attraction's numeric id is
		// passed as a string.
		MovieTheaterBeanTask task = new MovieTheaterBeanTask(
				CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance()),
				String.valueOf(mAttractionItem.getItemId()));
		task.execute();
	}

	/**
	 * MovieTheaterBeanTask
	 * 
	 * 
	 */
	private class MovieTheaterBeanTask extends TheatherBeanAsyncTask {

		/**
		 * MovieTheaterBeanTask constructor
		 * 
		 * @param currentCity
		 * @param movieItemId
		 */
		public MovieTheaterBeanTask(final String currentCity,
				final String movieItemId) {
			super(currentCity, movieItemId);
		}

		/**
		 * @see br.org.fenletix.guiauol.task.TheatherBeanAsyncTask#updateResultOnUI(br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean)
		 */
		@Override
		protected void updateResultOnUI(
				AttractionDetailsMovieTheaterBean resultMovieBean) {
			// mT must be assigned before createChoices, because addChoices and every film listener
			// read it.
			mT = resultMovieBean;
			createChoices();
			createInteractionChoice();
		}

		/**
		 * On Error
		 */
		@Override
		protected void onError() {
			// The step is removed after speaking, so the user returns to the previous screen
			// instead of seeing an empty menu.
			speak(getString(R.string.applink_disconnected));
			removeStep();
		}
	}
}
