package br.org.fenletix.guiauol.applink.step;

import android.util.Log;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.applink.AppLinkEnum;
import br.org.fenletix.guiauol.applink.bean.MovieDetailsBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieTheaterBean;
import br.org.fenletix.guiauol.manager.bean.MovieBean;
import br.org.fenletix.guiauol.manager.bean.MovieFeaturesBean;
import br.org.fenletix.guiauol.manager.bean.MovieSessionBean;
import br.org.fenletix.guiauol.manager.bean.RoomBean;
import br.org.fenletix.guiauol.task.MovieBeanAsyncTask;
import br.org.fenletix.guiauol.task.TheatherBeanAsyncTask;
import br.org.fenletix.guiauol.util.UtilDate;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.List;

/**
 * Movie Theater AppLink Screen Step
 * 
 */
public class MovieTheaterInfoAppLinkScreenStep extends AppLinkScreenStep {

	/**
	 * Commands
	 */
	private static AppLinkEnum[] sCommands = new AppLinkEnum[] {
			AppLinkEnum.CINEMA, AppLinkEnum.REST, AppLinkEnum.BARES,
			AppLinkEnum.CALL };

	/**
	 * Home
	 */
	private static AppLinkEnum[] sHomeCommand = new AppLinkEnum[] {
			AppLinkEnum.HOME };

	/**
	 * Soft buttons
	 */
	private static AppLinkEnum[] sSoftButtons = new AppLinkEnum[] {
			AppLinkEnum.TIME, AppLinkEnum.INFO, AppLinkEnum.MAP };

	/**
	 * Comma
	 */
	private static final String COMMA = ",";

	/**
	 * Whitespace
	 */
	private static final String EMPTY = " ";
	String LOG_TAG = MovieTheaterInfoAppLinkScreenStep.class.getSimpleName();

	/**
	 * Attraction details movie bean
	 */
	private AttractionDetailsMovieBean mAttractionDetailsMovieBean;

	/**
	 * Attraction details movie theater bean
	 */
	private AttractionDetailsMovieTheaterBean mAttractionDetailsMovieTheaterBean;

	/**
	 * Set only by the public constructor; init, getGeo and retrieveMovieTime read it.
	 */
	private MovieDetailsBean mMovieDetailsBean;

	/**
	 * Movie Theater Options Speak
	 */
	private String mMovieTheaterOptionsSpeak = getString(R.string.applink_movie_details_speak);

	/**
	 * Constructor
	 */
	private MovieTheaterInfoAppLinkScreenStep() {
	}

	/**
	 * @param movieDetailsBean
	 */
	public MovieTheaterInfoAppLinkScreenStep(MovieDetailsBean movieDetailsBean) {
		this();
		mMovieDetailsBean = movieDetailsBean;
	}

	/**
	 * Shows the selected movie, registers commands and starts the detail tasks
	 */
	private void init() {
		// Stays null without a details bean, which skips the movie request.
		String movieItemId = null;
		try {
			if (mMovieDetailsBean != null) {
				// Voice commands are added before the screen is shown, soft button commands and
				// home after it.
				addCommand(sCommands);
				// Configure the item
				movieItemId = String.valueOf(mMovieDetailsBean.getMovieId());
				show(mMovieDetailsBean.getMovieTitle(), mMovieDetailsBean.getTheaterName(), TextAlignment.CENTERED,
						sSoftButtons);

				// Add menu
				addCommand(sSoftButtons);
				// Add home
				addCommand(sHomeCommand);

			}

			// Both detail requests need a current city. Their results arrive later, so INFO, TIME
			// and CALL have nothing to use until then.
			if (getCurrentCity() != null) {
				if (movieItemId != null) {
					// Execute the task movie bean
					MovieBeanTask task = new MovieBeanTask(getCurrentCity(),
							movieItemId);
					task.execute();
				}

				if (mMovieDetailsBean.getTheaterId() != null) {
					// Execute the task movie theater bean
					TaskRetrieveTheaterBeanTask taskRetrieveTheaterBeanTask = new TaskRetrieveTheaterBeanTask(
							getCurrentCity(), mMovieDetailsBean.getTheaterId());
					taskRetrieveTheaterBeanTask.execute();
				}
			}
			speak(mMovieDetailsBean.getMovieTitle() + EMPTY
					+ mMovieTheaterOptionsSpeak);
		} catch (Exception e) {
			// Any exception here is only logged; the step keeps whatever was added before it.
			Log.d(LOG_TAG,
					"Exception while adding commands: " + e.getStackTrace());
		}
	}

	/**
	 * @see br.org.fenletix.guiauol.applink.step.AppLinkScreenStep#stackAdd()
	 */
	@Override
	public void stackAdd() {
		// Nothing to do
	}

	/**
	 * @see br.org.fenletix.guiauol.applink.step.AppLinkScreenStep#stackTop()
	 */
	@Override
	public void stackTop() {
		// init runs every time this step reaches the top, so commands are added and both requests
		// sent again each time.
		init();
	}

	/**
	 * @see br.org.fenletix.guiauol.applink.step.AppLinkScreenStep#stackPop()
	 */
	@Override
	public void stackPop() {
		// Must delete the same three groups that init adds.
		try {
			deleteCommand(sCommands);
			deleteCommand(sSoftButtons);
			deleteCommand(sHomeCommand);
		} catch (SyncException e) {
			Log.d(LOG_TAG,
					"Exception while deleting commands: " + e.getStackTrace());
		}
	}

	/**
	 * Manage selections
	 * 
	 * @see br.org.fenletix.guiauol.applink.step.AppLinkScreenStep#nextStepByEnumCommandAndSoftButton(br.org.fenletix.guiauol.applink.AppLinkEnum)
	 */
	@Override
	protected void nextStepByEnumCommandAndSoftButton(
			final AppLinkEnum appLinkSoftButtonEnum) {
		// Selected command
		Log.d(LOG_TAG, "Command selected: " + appLinkSoftButtonEnum);
		switch (appLinkSoftButtonEnum) {
		// Button
		case TIME:
			retrieveMovieTime();
			break;
		// Button
		case INFO:
			// Ignored until the movie request has returned a bean.
			if (mAttractionDetailsMovieBean != null) {
				try {
					MovieFeaturesBean features = mAttractionDetailsMovieBean
							.getFeatures();
					StringBuilder builder = new StringBuilder();

					String description = mAttractionDetailsMovieBean
							.getSummary();
					String director = mAttractionDetailsMovieBean.getDirector();
					String rating = features.getAgeRating();

					// Summary, director and age rating are each expected non-null; an exception is
					// logged below and nothing is shown.
					if (!description.isEmpty()) {
						builder.append(description);
						builder.append(EMPTY);
					}

					if (!director.isEmpty()) {
						builder.append(getString(R.string.movie_info_director));
						builder.append(EMPTY);
						builder.append(director);
						builder.append(EMPTY);
					}

					if (!rating.isEmpty()) {
						builder.append(getString(R.string.movie_info_agerating));
						builder.append(EMPTY);
						builder.append(rating);
						builder.append(EMPTY);
					}

					// Prepare place information
					String movieInfo = builder.toString().trim();
					// trim already dropped the trailing space, so empty means all three fields
					// were empty.
					if (movieInfo.isEmpty()) {
						movieInfo = getString(R.string.applink_information_unavailable);
					}
					AppLinkEnum[] softButtons = new AppLinkEnum[] {
							AppLinkEnum.TIME, AppLinkEnum.MAP, AppLinkEnum.CALL };
					// Display and speak
					displayScrollableMessageAndSpeak(
							movieInfo,
							60,
							softButtons);
				} catch (Exception e) {
					Log.e(LOG_TAG,
							"Exception while trying to display info scrollable message", e);
				}
			}
			break;
		// Button
		case MAP:
			// getGeo gives null when the coordinates are missing or zero: then there is no map.
			if (getGeo() != null) {
				addStep(new MapDecisionInterationChoiceScreenStep(getGeo()));
			}
			break;
		// Button
		case HOME:
			// Remove everything, clean stack
			setHomeStep();
			break;
		// Command
		case CALL:
			// Ignored until the theater request has returned a bean with a telephone.
			if (mAttractionDetailsMovieTheaterBean != null
					&& mAttractionDetailsMovieTheaterBean.getTelephone() != null) {
				addStep(new PhoneDecisionInterationChoiceScreenStep(
						mAttractionDetailsMovieTheaterBean.getTelephone()));
			}
			break;
		// Command
		case REST:
			// Remove everything, clean stack
			removeAllButNotRemoveHomeAndAddStep(new RestaurantAppLinkScreenStep());
			break;
		// Command
		case BARES:
			// Remove everything, clean stack
			removeAllButNotRemoveHomeAndAddStep(new BarAppLinkScreenStep());
			break;
		// Command
		case CINEMA:
			// Remove everything, clean stack
			removeAllButNotRemoveHomeAndAddStep(new MovieAppLinkScreenStep());
			break;
		default:
			Log.d(LOG_TAG, "Unknown option");
			break;
		}
	}

	/**
	 * @return Geographic coordinates
	 */
	private String getGeo() {
		// A zero latitude or longitude counts as missing. E.g. -23.56 and -46.65 give
		// "-23.56,-46.65".
		if (mMovieDetailsBean != null
				&& mMovieDetailsBean.getTheaterLatitude() != 0
				&& mMovieDetailsBean.getTheaterLongitude() != 0) {
			// Return geo coordinates
			return String.valueOf(mMovieDetailsBean.getTheaterLatitude())
					+ COMMA
					+ String.valueOf(mMovieDetailsBean.getTheaterLongitude());
		}
		return null;
	}

	/**
	 * Retrieve and display times of sessions
	 */
	private void retrieveMovieTime() {
		AppLinkEnum[] softButtons = new AppLinkEnum[] { AppLinkEnum.INFO,
				AppLinkEnum.MAP };
		String error;
		// Without the theater bean, the same empty message is shown as when no session is found.
		if (mAttractionDetailsMovieTheaterBean != null) {
			StringBuilder movieTimeSpeak = new StringBuilder();
			StringBuilder movieTimeDisplay = new StringBuilder();
			// Time with ":00" replacer
			final String timeReplacer = getString(R.string.applink_movie_time_speak);
			List<RoomBean> roomList = mAttractionDetailsMovieTheaterBean
					.getRoomList();
			// Every room is scanned for the selected movie id; only sessions keyed by today's date
			// are used.
			for (RoomBean room : roomList) {
				List<MovieBean> movieList = room.getMovieList();
				for (MovieBean movie : movieList) {
					// Filter movie
					if (mMovieDetailsBean.getMovieId().equals(movie.getId())) {
						// Today's sessions
						List<MovieSessionBean> movieSessionList = (List<MovieSessionBean>) movie
								.getSessionMap().get(UtilDate.getToday());
						if (movieSessionList != null
								&& !movieSessionList.isEmpty()) {

							// Append to builder
							movieTimeSpeak.append(room.getName()).append(EMPTY);
							movieTimeDisplay.append(room.getName()).append(
									EMPTY);

							// Example: "Room 1" with 14:00 and 16:30 displays "Room 1 14:00, 16:30
							// ". The spoken text replaces ":00" with the time speak string, giving
							// "Room 1 14" plus that string, then ", 16:30 ". Rooms follow each
							// other, separated only by the trailing space.
							int l = movieSessionList.size();
							for (int i = 0; i < l; i++) {
								MovieSessionBean movieSessionBean = movieSessionList
										.get(i);
								// Speak replaces ":00" with the spoken form
								movieTimeSpeak.append(movieSessionBean
										.getTime()
										.replace(":00", timeReplacer));
								movieTimeDisplay.append(movieSessionBean
										.getTime());
								// Add comma if isn't the last
								if (i < l - 1) {
									movieTimeSpeak.append(COMMA);
									movieTimeDisplay.append(COMMA);
								}
								// Add whitespace
								movieTimeSpeak.append(EMPTY);
								movieTimeDisplay.append(EMPTY);
							}
						}
					}
				}
			}
			// Filled with content
			if (!movieTimeDisplay.toString().isEmpty()) {
				// Display and speak
				displayScrollableMessageAndSpeak(movieTimeDisplay.toString(),
						movieTimeSpeak.toString(),
						60,
						softButtons);

			} else {
				// No times
				error = getString(R.string.applink_movie_time_empty_speak);
				displayScrollableMessageAndSpeak(error, error,
						30,
						softButtons);
			}
		} else {
			// No times
			error = getString(R.string.applink_movie_time_empty_speak);
			displayScrollableMessageAndSpeak(error, error,
					30,
					softButtons);
		}

	}

	/**
	 * Task retrieve theater bean task
	 * 
	 * 
	 */
	protected class TaskRetrieveTheaterBeanTask extends TheatherBeanAsyncTask {

		/**
		 * Constructor
		 * 
		 * @param currentCity
		 * @param theatherItemId
		 */
		public TaskRetrieveTheaterBeanTask(String currentCity,
				String theatherItemId) {
			super(currentCity, theatherItemId);
		}

		/**
		 * Receive movie theater details
		 * 
		 * @param result
		 *            bean
		 */
		@Override
		protected void updateResultOnUI(
				AttractionDetailsMovieTheaterBean result) {
			// A null theater result removes this step.
			if (result != null) {
				mAttractionDetailsMovieTheaterBean = result;
			} else {
				// Something goes really wrong, close dialog
				removeStep();
			}
		}

		/**
		 * On error alert connection
		 * 
		 */
		@Override
		protected void onError() {
			// A theater request failure only speaks and the step stays, unlike a movie request
			// failure, which removes it.
			speak(getString(R.string.applink_disconnected));
		}
	}

	/**
	 * Task that retrieves movie bean details
	 * 
	 * 
	 */
	private class MovieBeanTask extends MovieBeanAsyncTask {

		/**
		 * Constructor
		 * 
		 * @param currentCity
		 * @param movieItemId
		 */
		public MovieBeanTask(final String currentCity, final String movieItemId) {
			super(currentCity, movieItemId);
		}

		/**
		 * Receive movie details
		 * 
		 * @param resultMovieBean
		 *            bean
		 */
		@Override
		protected void updateResultOnUI(
				AttractionDetailsMovieBean resultMovieBean) {
			// Stored even when null; INFO checks for null before use.
			mAttractionDetailsMovieBean = resultMovieBean;
		}

		/**
		 * On error alert connection
		 * 
		 */
		@Override
		protected void onError() {
			speak(getString(R.string.applink_disconnected));
			removeStep();
		}
	}
}
