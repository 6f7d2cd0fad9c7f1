/*
 * Offers the theaters showing one movie as voice choices, nearest to the device's current location
 * first, one page of mRows entries at a time. When getExecuteTask runs, the movie details are
 * fetched for the selected city, and the task's UI callback stores the bean in mT before building
 * the choices. On a fetch error the step speaks a disconnected message and removes itself.
 * Choosing a theater pushes a step holding that movie and theater, and getMoreStep builds the next
 * page from the same loaded bean.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.application.GuiaUolApplication;
import br.org.fenletix.guiauol.applink.bean.MovieDetailsBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;
import br.org.fenletix.guiauol.maps.bean.Point;
import br.org.fenletix.guiauol.task.MovieBeanAsyncTask;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.util.UtilLocation;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovieTheaterInteractionChoiceAppLinkScreenStep extends
		Intermediate<AttractionDetailsMovieBean> {

	public MovieTheaterInteractionChoiceAppLinkScreenStep(
			AttractionItem attractionItem) {
		super(attractionItem, true, true);
		// Both constructors set this movie speech format after calling super.
		mApplinkRestaurantItemFormatSpeak = R.string.applink_movie_item_format_speak;
	}

	public MovieTheaterInteractionChoiceAppLinkScreenStep(
			AttractionItem attractionItem,
			AttractionDetailsMovieBean mAttractionDetailsMovieBean,
			int start, int rows, boolean paged) {
		// Takes an already loaded bean and page window, which is how getMoreStep builds the
		// following pages.
		super(true, attractionItem, mAttractionDetailsMovieBean, start, rows,
				paged);
		mApplinkRestaurantItemFormatSpeak = R.string.applink_movie_item_format_speak;
	}

	@Override
	protected void addChoices() {
		// Collections.sort reorders this list in place, and each page sorts it again before
		// slicing.
		List<TheaterBean> theaterList = mT.getTheaterList();
		// nearest theaters first
		Collections.sort(theaterList, new Comparator<TheaterBean>() {
			@Override
			public int compare(TheaterBean lhs, TheaterBean rhs) {
				// Every comparison recomputes both distances, which retrieves the current location
				// again each time.
				Double leftDistance = getDistance(lhs.getLatitude(),
						lhs.getLongitude());
				Double rightDistance = getDistance(rhs.getLatitude(),
						rhs.getLongitude());
				return leftDistance.compareTo(rightDistance);
			}

		});
		// Clamps the page end to the list size: with 7 theaters, mStart 5 and mRows 5, end becomes
		// 7 and the page holds 2 entries. subList throws if mStart is past the list size.
		int end = mStart + mRows;
		if (end > theaterList.size()) {
			end = theaterList.size();
		}
		List<TheaterBean> subList = theaterList.subList(mStart, end);
		for (final TheaterBean theaterBean : subList) {
			final String mainTitle = theaterBean.getName();
			// The listener captures this loop's theater, so each choice builds details for its own
			// theater plus the current movie's id and title.
			OnChoiceSelected listener = new OnChoiceSelected() {

				@Override
				public void onChoiceSelected() {
					MovieDetailsBean movieDetailsBean = new MovieDetailsBean();
					movieDetailsBean.setMovieId(String
							.valueOf(mAttractionItem.getItemId()));
					movieDetailsBean
							.setMovieTitle(mAttractionItem.getMainTitle());
					movieDetailsBean.setTheaterName(theaterBean.getName());
					movieDetailsBean.setTheaterLongitude(theaterBean
							.getLongitude());
					movieDetailsBean.setTheaterLatitude(theaterBean
							.getLatitude());
					movieDetailsBean.setTheaterId(theaterBean.getId());
					addStep(new MovieTheaterInfoAppLinkScreenStep(
							movieDetailsBean));
				}
			};
			mAppLinkChoices.add(new AppLinkChoice(mainTitle, listener));
		}
	}

	/**
	 * Distance from the given point to the location retrieved from the application context, as
	 * computed by UtilLocation.calcDistance.
	 */
	private Double getDistance(double latitude, double longitude) {
		Point point = new Point(latitude, longitude);
		return UtilLocation.calcDistance(point,
				UtilLocation.retrieveLocation(GuiaUolApplication.getInstance()));

	}

	@Override
	protected boolean isEOF() {
		// True once the next page would start at or past the end: with 10 theaters, start 5 and 5
		// rows gives 10 >= 10.
		return mStart + mRows >= mT.getTheaterList().size();
	}

	@Override
	protected MovieTheaterInteractionChoiceAppLinkScreenStep getMoreStep() {
		// Advances the start by one page and passes the same bean and paging flag.
		return new MovieTheaterInteractionChoiceAppLinkScreenStep(
				mAttractionItem, mT, mStart + mRows, mRows, mPaged);
	}

	@Override
	protected void getExecuteTask() {
		MovieBeanTask movieBeanTask = new MovieBeanTask(
				CityUtil.retrieveSelectedCity(GuiaUolApplication.getInstance()),
				String.valueOf(mAttractionItem.getItemId()));
		movieBeanTask.execute();
	}

	@Override
	protected boolean needShowMoreOption() {
		// The more option appears only when the theaters exceed one page: 5 theaters with 5 rows
		// gives false.
		return mT.getTheaterList().size() > mRows;
	}

	private class MovieBeanTask extends MovieBeanAsyncTask {

		public MovieBeanTask(String currentCity, String movieItemId) {
			super(currentCity, movieItemId);
		}

		@Override
		protected void updateResultOnUI(AttractionDetailsMovieBean mT) {
			// The parameter shadows the outer field, so the outer mT is assigned explicitly. It is
			// set first so that choice building reads the fetched bean.
			MovieTheaterInteractionChoiceAppLinkScreenStep.this.mT = mT;
			createChoices();
			createInteractionChoice();
		}

		@Override
		protected void onError() {
			// Speaks the disconnected message, then drops this step from the stack.
			speak(getString(R.string.applink_disconnected));
			removeStep();
		}

	}

}
