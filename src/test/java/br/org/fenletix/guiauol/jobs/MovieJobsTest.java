package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;
import static br.org.fenletix.guiauol.jobs.DetailsJobsTest.row;
import static br.org.fenletix.guiauol.jobs.DetailsJobsTest.tapNear;
import static br.org.fenletix.guiauol.jobs.DetailsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.ImageFullScreenActivity;
import br.org.fenletix.guiauol.MainActivityPhone;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.VideoPlayerActivity;
import br.org.fenletix.guiauol.fragments.phone.MovieFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.MovieTheaterFragment;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.MovieTheaterWithMovieFragmentTab;
import br.org.fenletix.guiauol.util.UtilsConfig;

/**
 * Movie details, theater and sessions, trailer, tickets and the
 * movie screens after recreation. Theaters are reached from the home "near me" list; a movie
 * alone is opened by the call a movie list row makes.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieJobsTest {

	/** The rooms of a theater for one movie: every day's times, not only those still to come. */
	private static final String ROOM_TIMES = "Hoje: 14h00 16h40 19h20 22h00\nAmanhã: 14h00 16h40 19h20 22h00";

	/** Phone: poster, record, review, theaters with their sessions, and the gallery opening the slideshow. */
	@Test
	public void movieDetails() {
		AppRun run = AppRun.launch();
		((MainActivityPhone) run.current).onMovieSelected("3001");
		run.settle(3000);
		View movie = body(run).getView();
		assertTrue(String.valueOf(body(run)), body(run) instanceof MovieFragmentPhone);
		assertNotNull(((ImageView) movie.findViewById(R.id.container_movie_image)).getDrawable());
		String shown = texts(movie);
		for (String s : new String[] {"O Caminho das Estrelas", "Ana Lima", "125 min", "Distribuidora Nacional", "Ótimo",
				"Uma astronauta brasileira lidera a primeira missão a Marte.", "Cine Paulista", "Avenida Paulista, 2073"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// Up to four of today's sessions still to come, then tomorrow's.
		String sessions = ((TextView) row(movie, R.id.container_movie_list_content, "Cine Paulista")
				.findViewById(R.id.event_local_item_basic_info_complement_2)).getText().toString();
		assertTrue(sessions, sessions.matches("(Hoje|Amanhã).*22h00.*"));

		assertEquals(1, headers((ViewGroup) movie.findViewById(R.id.container_movie_list_content)));
		// Back from a theater, the theaters listed again keep their distance header.
		row(movie, R.id.container_movie_list_content, "Cine Paulista").performClick();
		run.settle(3000);
		run.current.onBackPressed();
		run.settle(500);
		movie = body(run).getView();
		assertEquals(1, headers((ViewGroup) movie.findViewById(R.id.container_movie_list_content)));

		movie.findViewById(R.id.radioButton_movie_section_review).performClick();
		assertEquals("Ficção científica bem cuidada e emocionante.\n", texts(movie.findViewById(R.id.container_movie_section)));

		movie.findViewById(R.id.radioButton_movie_section_photo_gallery).performClick();
		run.settle(1500);
		Gallery gallery = (Gallery) movie.findViewById(R.id.gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		assertTrue(run.followNext());
		assertTrue(run.current instanceof ImageFullScreenActivity);
		run.settle(500);
		assertEquals("2 de 3", text(run.current.findViewById(R.id.pages)));
		assertEquals("A tripulação", text(run.current.findViewById(R.id.text)));
		assertEquals("Divulgação", text(run.current.findViewById(R.id.author_credit)));
	}

	/** Tablet: a theater from the home list with its address, phone, site and movies; a movie shows its rooms and times. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void theaterAndSessions() {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.places_around_list, "Cine Paulista");
		assertTrue(String.valueOf(body(run)), body(run) instanceof MovieTheaterFragmentTab);
		String shown = texts(body(run).getView());
		for (String s : new String[] {"Cine Paulista", "Avenida Paulista", "(11) 3333-2001", "cinepaulista.exemplo.com.br",
				"2 filmes em cartaz", "Risos de Domingo", "O Caminho das Estrelas"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}

		row(body(run).getView(), R.id.movie_theater_list_content, "O Caminho das Estrelas").performClick();
		run.settle(3000);
		assertTrue(String.valueOf(body(run)), body(run) instanceof MovieTheaterWithMovieFragmentTab);
		View right = body(run).getView().findViewById(R.id.event_right_container);
		assertEquals("Sala 1 (3D)", ((TextView) right.findViewById(R.id.room_name)).getText().toString());
		String times = ((TextView) right.findViewById(R.id.room_schedule_time)).getText().toString();
		assertTrue(times, times.startsWith(ROOM_TIMES));
	}

	/** Phone: the trailer button plays the trailer in the video screen; a movie without one shows no button. */
	@Test
	public void watchTrailer() {
		AppRun run = AppRun.launch();
		((MainActivityPhone) run.current).onMovieSelected("3003");
		run.settle(3000);
		assertEquals("A Última Onda", text(body(run).getView().findViewById(R.id.container_movie_title)));
		assertFalse(body(run).getView().findViewById(R.id.container_movie_btn_trailer).isShown());

		((MainActivityPhone) run.current).onMovieSelected("3001");
		run.settle(3000);
		View trailer = body(run).getView().findViewById(R.id.container_movie_btn_trailer);
		assertTrue(trailer.isShown());
		trailer.performClick();
		assertTrue(run.followNext());
		assertTrue(String.valueOf(run.current), run.current instanceof VideoPlayerActivity);
		assertEquals(AppRun.server().baseUrl() + "/static/video/3001.mp4",
				shadowOf((VideoView) run.current.findViewById(R.id.videoView_player)).getVideoURIString());
		assertFalse(run.current.isFinishing());
	}

	/** Tablet: "buy ticket" on the movie beside its theater opens the tickets link outside the app. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void buyTickets() throws Exception {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.places_around_list, "Cine Paulista");
		row(body(run).getView(), R.id.movie_theater_list_content, "Risos de Domingo").performClick();
		run.settle(3000);
		body(run).getView().findViewById(R.id.event_right_container).findViewById(R.id.buy_ticket_button).performClick();
		Intent tickets = shadowOf(run.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tickets.getAction());
		assertEquals(UtilsConfig.getConfigURL("tickets"), tickets.getDataString());
		assertTrue((tickets.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		HttpURLConnection page = (HttpURLConnection) new URL(tickets.getDataString()).openConnection();
		try (InputStream in = page.getInputStream()) {
			assertEquals(200, page.getResponseCode());
		}
	}

	/** The theater and the movie screens come back the same after the activity is recreated, without loading again. */
	@Test
	public void screensComeBackAfterRecreation() {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.home_hoje_listview, "Cine Paulista");
		assertTrue(body(run) instanceof MovieTheaterFragment);
		String theater = shown(run, R.id.movie_theater_name, R.id.movie_theater_address_container, R.id.movie_theater_list_content);
		recreate(run);
		assertTrue(body(run) instanceof MovieTheaterFragment);
		// the bar keeps the screen's style, with its share button
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.share).getVisibility());
		assertEquals(theater, shown(run, R.id.movie_theater_name, R.id.movie_theater_address_container, R.id.movie_theater_list_content));

		row(body(run).getView(), R.id.movie_theater_list_content, "O Caminho das Estrelas").performClick();
		run.settle(3000);
		assertTrue(body(run) instanceof MovieFragmentPhone);
		String movie = shown(run, R.id.container_movie_section, R.id.container_movie);
		assertTrue(movie, movie.contains("Sala 1 (3D)\n" + ROOM_TIMES));
		recreate(run);
		assertTrue(body(run) instanceof MovieFragmentPhone);
		assertEquals(movie, shown(run, R.id.container_movie_section, R.id.container_movie));
	}

	/** @return the shown texts of the given views of the screen in the body. */
	private static String shown(AppRun run, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(texts(body(run).getView().findViewById(id)));
		}
		return out.toString();
	}

	/** @return the number of distance headers among the rows of a list. */
	private static int headers(ViewGroup list) {
		int count = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			count += list.getChildAt(i).findViewById(R.id.item_header) != null ? 1 : 0;
		}
		return count;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Recreates the activity in front and runs only the main looper, so nothing is fetched again. */
	private static void recreate(AppRun run) {
		run.current = run.controller().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
