/*
 * Drives the app under Robolectric as a user would and checks the details screens that result.
 * Each test launches through `AppRun`, taps a row of the home "near me" list with `tapNear` or
 * calls an activity callback directly, then waits with `run.settle` so loading can finish before
 * it inspects the fragment in the body. Checks mostly go through `texts`, which flattens the
 * visible text under a view, and `row`, which finds an address row by its title. `swipe` and `tap`
 * send synthetic touches, and `run.followNext` moves `run.current` to the activity just started.
 */
package br.org.fenletix.guiauol.jobs;

import static br.org.fenletix.guiauol.jobs.JobSteps.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.ImageFullScreenActivity;
import br.org.fenletix.guiauol.MainActivityPhone;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.SlideShowFullscreenActivity;
import br.org.fenletix.guiauol.custom.PagedView;
import br.org.fenletix.guiauol.fragments.phone.EventOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceAddressDetailsFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceMultipleAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.phone.PlaceOneAddressFragmentPhone;
import br.org.fenletix.guiauol.fragments.tablet.EventOneAddressFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceAddressDetailsFragmentTab;
import br.org.fenletix.guiauol.fragments.tablet.PlaceMultipleAddressFragmentTab;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Place and event details, call and site, photo gallery and slideshow,
 * reached from the home "near me" list as a user would; the several-address place is opened by
 * the call a category list row makes.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {

	/** Phone: an event from the home list, then a place with two addresses and one of them; an unknown id shows the empty label. */
	@Test
	public void placeAndEventDetailsOnPhone() {
		AppRun run = AppRun.launch();
		// The near list has a different id per form factor: `home_hoje_listview` on the phone and
		// `places_around_list` on the tablet.
		tapNear(run, R.id.home_hoje_listview, "Noite de MPB");
		Fragment event = body(run);
		assertTrue(String.valueOf(event), event instanceof EventOneAddressFragmentPhone);
		// Joining every visible text lets each `contains` check pass wherever the text sits in the
		// layout.
		String shown = texts(event.getView());
		for (String s : new String[] {"Noite de MPB", "Clássicos da música popular brasileira", "Local: Casa de Shows Paulista",
				"Avenida Paulista", "Bela Vista, Centro", "(11) 3333-1001", "casadeshows.exemplo.com.br", "Todos os dias: 21h00",
				"Ótimo", "Cartões de crédito"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		assertEquals(2, ((PagedView) event.getView().findViewById(R.id.paged_view)).getChildCount());

		run.current.onBackPressed();
		((MainActivityPhone) run.current).onPlaceMultipleAddressSelected("1001", "restaurant", "rest");
		run.settle(2500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentPhone);
		shown = texts(body(run).getView());
		// The trailing newline makes the name match a whole text view, not the start of a longer
		// text.
		assertTrue(shown, shown.contains("Cantina Bella Nonna\n") && shown.contains("Cantina de massas frescas feitas na casa.")
				&& shown.contains("Ótimo"));
		assertEquals(2, ((PagedView) body(run).getView().findViewById(R.id.paged_view)).getChildCount());
		// Nearest first, each under its distance header.
		shown = texts(body(run).getView().findViewById(R.id.list_adresses_container));
		// `(?s)` lets `.` cross line breaks, so the pattern checks order only: the 2 km header and
		// its address before the 10 km header and Pinheiros.
		assertTrue(shown, shown.matches("(?s).*Até 2 km.*Bixiga.*Rua Treze de Maio, 120 - Bela Vista.*Até 10 km.*Pinheiros.*"));

		// `row` matches on the row's title view, so the neighbourhood name must be what that view
		// shows.
		row(body(run).getView(), R.id.list_adresses_container, "Bixiga").performClick();
		run.settle(1500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceAddressDetailsFragmentPhone);
		shown = texts(body(run).getView());
		for (String s : new String[] {"Bixiga", "Rua Treze de Maio", "Bela Vista, Centro", "(11) 3333-0101", "bellanonna.exemplo.com.br",
				"De segunda a sexta: 12h00 até 15h00 e 19h00 até 23h00", "de R$ 55,01 a R$ 80,00", "Vales e tíquetes"}) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}

		((MainActivityPhone) run.current).onPlaceOneAddressSelected("999999", "restaurant", "rest");
		run.settle(2000);
		assertTrue(body(run) instanceof PlaceOneAddressFragmentPhone);
		assertEquals(View.VISIBLE, body(run).getView().findViewById(R.id.attraction_empty_label).getVisibility());
	}

	/** Tablet: the event beside the home list, then a place's addresses and the one picked; no price tier, no price. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void placeAndEventDetailsOnTablet() {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.places_around_list, "Noite de MPB");
		assertTrue(String.valueOf(body(run)), body(run) instanceof EventOneAddressFragmentTab);
		String shown = texts(body(run).getView());
		assertTrue(shown, shown.contains("Noite de MPB") && shown.contains("(11) 3333-1001") && shown.contains("Todos os dias: 21h00"));

		((MainActivityTablet) run.current).onPlaceMultipleAddressSelected("rest", null, "1001", "restaurant",
				MainActivityTablet.Animation.FADE, 0, "restaurant", null);
		run.settle(2500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceMultipleAddressFragmentTab);
		row(body(run).getView(), R.id.list_adresses_container, "Pinheiros").performClick();
		run.settle(1500);
		assertTrue(String.valueOf(body(run)), body(run) instanceof PlaceAddressDetailsFragmentTab);
		// On the tablet the chosen address fills the right-hand container, so text checks are
		// limited to it.
		View right = body(run).getView().findViewById(R.id.event_right_container);
		shown = texts(right);
		assertTrue(shown, shown.contains("Rua dos Pinheiros") && shown.contains("Pinheiros, Oeste") && shown.contains("(11) 3333-0102")
				&& shown.contains("Todos os dias: 12h00 até 23h00"));
		// This place has no price tier, so the price block is `GONE`, and `texts` leaves it out
		// too.
		assertEquals(View.GONE, right.findViewById(R.id.details_price_container).getVisibility());
	}

	/** Tablet: the event's phone opens the dialer, its site (no scheme) the in-app browser. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void callAndOpenSite() {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.places_around_list, "Noite de MPB");
		View details = body(run).getView();

		details.findViewById(R.id.details_phone_container).performClick();
		// Robolectric records started activities rather than starting them, and
		// `getNextStartedActivity` takes the first one recorded.
		Intent dial = shadowOf(run.current).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:(11) 3333-1001", dial.getData().toString());

		details.findViewById(R.id.event_web_site).performClick();
		assertTrue(run.followNext());
		assertTrue(String.valueOf(run.current), run.current instanceof BrowseActivity);
		assertEquals("http://casadeshows.exemplo.com.br", run.current.getIntent().getStringExtra("extra_url"));
	}

	/** Phone: a photo opens the slideshow (next, previous, swipe, autoplay, "n de N") and its zoomable full screen. */
	@Test
	public void photoGalleryAndSlideshow() {
		AppRun run = AppRun.launch();
		tapNear(run, R.id.home_hoje_listview, "Noite de MPB");
		// A tap at (10, 10) on the gallery is enough to start the slideshow.
		tap(body(run).getView().findViewById(R.id.paged_view), 10f, 10f);
		assertTrue(run.followNext());
		assertTrue(String.valueOf(run.current), run.current instanceof ImageFullScreenActivity);
		Activity slides = run.current;
		run.settle(500);
		assertEquals("1 de 2", pages(slides));
		slides.findViewById(R.id.forward).performClick();
		// Forward on the last photo stays there: "2 de 2" again, with no wrap-around to 1.
		assertEquals("2 de 2", pages(slides));
		slides.findViewById(R.id.forward).performClick();
		assertEquals("2 de 2", pages(slides));
		// A drag from x 50 to 300 moves right, which goes back to the previous photo.
		swipe(slides.findViewById(R.id.imageSwitcher), 50f, 300f);
		assertEquals("1 de 2", pages(slides));
		slides.findViewById(R.id.play).performClick();
		// Autoplay needs 3.5 s of settling to advance one photo, from 1 to 2.
		run.settle(3500);
		assertEquals("2 de 2", pages(slides));

		slides.findViewById(R.id.fullscreen).performClick();
		// Peeking leaves the intent recorded, so `followNext` can still start the full-screen
		// activity from it.
		Intent full = shadowOf(slides).peekNextStartedActivityForResult().intent;
		assertEquals(SlideShowFullscreenActivity.class.getName(), full.getComponent().getClassName());
		assertTrue(run.followNext());
		run.settle(1000);
		ImageViewTouch zoom = (ImageViewTouch) run.current.findViewById(R.id.zoomPage);
		swipe(zoom, 50f, 300f);
		run.settle(1000);
		ZoomControls controls = (ZoomControls) run.current.findViewById(R.id.zoomControl);
		// The zoom-in button belongs to the platform's `ZoomControls`, so its id is looked up
		// among the system resources.
		controls.findViewById(Resources.getSystem().getIdentifier("zoomIn", "id", "android")).performClick();
		run.settle(500);
		assertTrue(String.valueOf(zoom.getScale()), zoom.getScale() > 1f);
		// Zoomed, a swipe pans the photo instead of showing the next one.
		swipe(zoom, 300f, 50f);
		run.current.onBackPressed();
		// The activity sends its position back when closed: 0, because the swipe on the zoomed
		// photo panned it and did not change photo.
		Intent result = shadowOf(run.current).getResultIntent();
		assertEquals(0, result.getIntExtra("current_position", -1));
		// Handing that result to the slideshow moves its counter from "2 de 2" to "1 de 2".
		shadowOf(slides).receiveResult(full, Activity.RESULT_OK, result);
		assertEquals("1 de 2", pages(slides));
	}

	static void tapNear(AppRun run, int listId, String label) {
		// The list's adapter items must be `PlaceAroundBean`; a row of any other type fails the
		// cast.
		ListView list = (ListView) run.current.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(((PlaceAroundBean) list.getAdapter().getItem(i)).getLabel())) {
				// A row view built with no convertView is passed to `performItemClick`, as a real
				// click would pass it.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				run.settle(2500);
				return;
			}
		}
		// Reaching here means no item carries the label, so the test stops with that message.
		throw new AssertionError(label + " not in the near list");
	}


	/** @return the row of a container whose title reads title. */
	static View row(View root, int containerId, String title) {
		ViewGroup rows = (ViewGroup) root.findViewById(containerId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.event_local_item_basic_info_title);
			// Rows without a title view, such as distance headers, are skipped instead of failing.
			if (t != null && title.contentEquals(t.getText())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not listed");
	}

	/** @return the texts of the shown text views under v, one a line. */
	static String texts(View v) {
		StringBuilder out = new StringBuilder();
		// Views that are `INVISIBLE` or `GONE` add nothing, and neither do their children.
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView) {
				out.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					out.append(texts(((ViewGroup) v).getChildAt(i)));
				}
			}
		}
		return out.toString();
	}

	static void tap(View v, float x, float y) {
		// A tap is a swipe that ends where it starts, so the view gets a down and an up at the
		// same point.
		swipe(v, x, x);
	}

	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Only a down and an up are sent, 100 ms apart at height 20, with no move events between
		// them; the view sees just the two end points.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 20f, 0));
	}

	private static String pages(Activity slides) {
		return ((TextView) slides.findViewById(R.id.pages)).getText().toString();
	}
}
