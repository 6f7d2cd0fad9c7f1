/*
 * Tests city choice, weather, sharing, error reports, help and the in-app browser as a user would.
 * Each of these is run once on the phone and once under the xlarge-land qualifier through a shared
 * private helper. The helpers tell the two layouts apart by whether the current activity is a
 * MainActivityPhone, and they reach views through JobSteps. Parts the app hands to the backend are
 * checked against the server returned by AppRun.server(): short links are followed by hand, and
 * error reports posted there are read back. openSettings, shareWith and the text helpers are the
 * steps the larger helpers share.
 */
package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.MainActivityTablet;
import br.org.fenletix.guiauol.MainActivityPhone;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.AttractionFragment;
import br.org.fenletix.guiauol.fragments.HelpAndTipsFragment;
import br.org.fenletix.guiauol.fragments.tablet.HomeFragmentTab;
import br.org.fenletix.guiauol.util.CityUtil;
import br.org.fenletix.guiauol.views.ErrorReportViewListener;

/**
 * City, share, weather, error report, help and the in-app browser, phone and tablet.
 */
@RunWith(RobolectricTestRunner.class)
public class CityWeatherJobsTest {

	/** Phone: Rio de Janeiro from the settings page reloads home with its items and weather. */
	@Test
	public void chooseCityPhone() {
		chooseCity(AppRun.launch());
	}

	/** Tablet: the same from the settings' city option. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void chooseCityTablet() {
		// Same helper; only the qualifier differs, and the helper picks the tablet branch because
		// the current activity is then no MainActivityPhone.
		chooseCity(AppRun.launch());
	}

	/** Phone: today's temperatures and icon in the bar; a tap shows the next days. */
	@Test
	public void weatherPhone() throws Exception {
		weather(AppRun.launch());
	}

	/** Tablet. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void weatherTablet() throws Exception {
		weather(AppRun.launch());
	}

	/** Phone: e-mail and Twitter each get the listing's title and shortened link. */
	@Test
	public void sharePhone() throws Exception {
		share(AppRun.launch());
	}

	/** Tablet. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void shareTablet() throws Exception {
		share(AppRun.launch());
	}

	/** Phone: the report page's checks show the code's dialogs; a complete report reaches the replacement. */
	@Test
	public void reportErrorPhone() throws Exception {
		reportError(AppRun.launch(), "Ana");
	}

	/** Tablet: the same in the report overlay. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void reportErrorTablet() throws Exception {
		reportError(AppRun.launch(), "Bia");
	}

	/** Phone: help opens its page, and so does the card legend. */
	@Test
	public void helpPhone() throws Exception {
		help(AppRun.launch());
	}

	/** Tablet: help opens its page; the card legend is a popup. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void helpTablet() throws Exception {
		help(AppRun.launch());
	}

	/** Phone: the privacy page in the in-app browser: back, forward, reload, progress; the logo goes home. */
	@Test
	public void browserPhone() {
		browse(AppRun.launch());
	}

	/** Tablet. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void browserTablet() {
		browse(AppRun.launch());
	}

	/** Without an address the browser opens the guide's home page. */
	@Test
	public void browserWithoutAddressOpensGuideHome() {
		// BrowseActivity is started directly with an empty address instead of being reached from
		// the home screen.
		AppRun run = new AppRun();
		run.start(new Intent(RuntimeEnvironment.getApplication(), BrowseActivity.class).putExtra("extra_url", ""));
		WebView web = (WebView) run.current.findViewById(R.id.browser_custom_webview);
		assertEquals("http://guia.obnelia.com.br", shadowOf(web).getLastLoadedUrl());
	}

	/** Opens the settings (tablet: and its option of the given position: 0 city, 1 social networks). */
	private static void openSettings(AppRun run, int tabletOption) {
		run.current.findViewById(R.id.config).performClick();
		run.settle(2000);
		// The phone shows the settings page right away. The tablet first lists options, and one of
		// them is clicked through the adapter's view at that position, with the position also used
		// as the item id.
		if (!(run.current instanceof MainActivityPhone)) {
			ListView options = (ListView) JobSteps.body(run).getView().findViewById(android.R.id.list);
			options.performItemClick(options.getAdapter().getView(tabletOption, null, options), tabletOption, tabletOption);
			run.settle(1000);
		}
	}

	private static void chooseCity(AppRun run) {
		openSettings(run, 0);
		ViewGroup cities = (ViewGroup) run.current.findViewById(R.id.cities_list);
		// Only radio buttons are checked, and contentEquals compares their CharSequence text. If
		// no button reads "Rio de Janeiro", nothing is clicked and the city assertion below fails.
		for (int i = 0; i < cities.getChildCount(); i++) {
			View city = cities.getChildAt(i);
			if (city instanceof RadioButton && "Rio de Janeiro".contentEquals(((RadioButton) city).getText())) {
				city.performClick();
			}
		}
		run.settle(4000);

		assertEquals("rio_de_janeiro", CityUtil.retrieveSelectedCity(run.current));
		boolean phone = run.current instanceof MainActivityPhone;
		// The home list has a different view id on each layout. Rio's list must hold a Rio item
		// and no São Paulo item, which shows the home was reloaded.
		List<String> home = JobSteps.titles(run, phone ? R.id.home_hoje_listview : R.id.places_around_list);
		assertTrue(home.toString(), home.contains("Samba na Pedra") && !home.contains("Cantina Bella Nonna"));
		assertEquals("33°", text(run, R.id.weather_max_temperature));
		assertEquals("23°", text(run, R.id.weather_min_temperature));
	}

	private static void weather(AppRun run) {
		View weather = run.current.findViewById(R.id.weather_layout);
		assertEquals(View.VISIBLE, weather.getVisibility());
		assertEquals("28°", text(run, R.id.weather_max_temperature));
		assertEquals("18°", text(run, R.id.weather_min_temperature));
		ImageView icon = (ImageView) run.current.findViewById(R.id.weather_icon);
		// The icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.sol, shadowOf(icon.getDrawable()).getCreatedFromResId());

		weather.performClick();
		run.settle(1000);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View days = popup.getContentView();
		// today, then the next three days of the forecast (yesterday's reading is left out)
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		int[] weekDays = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
				R.string.friday, R.string.saturday};
		assertEquals(run.current.getString(R.string.home_swipey_menu_today), text(days, R.id.day_1_txt));
		assertEquals(run.current.getString(weekDays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1]), text(days, R.id.day_2_txt));
		assertEquals("25°C", text(days, R.id.day_2_temperatures_max));
		assertEquals("26°C", text(days, R.id.day_4_temperatures_max));
		assertEquals(View.VISIBLE, days.findViewById(R.id.day_4).getVisibility());
	}

	private static void share(AppRun run) throws Exception {
		// a Twitter app on the device takes the text
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.Composer";
		shadowOf(run.current.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		JobSteps.openHomeItem(run, "Cantina Bella Nonna");

		Intent mail = shareWith(run, 1);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(run.current.getString(R.string.share_app_name) + " - Cantina Bella Nonna", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body has the title on its first line and the short link on its last line.
		String[] body = mail.getStringExtra(Intent.EXTRA_TEXT).split("\n");
		assertEquals("Cantina Bella Nonna", body[0]);
		String shortLink = body[body.length - 1];
		assertTrue(shortLink, shortLink.startsWith(AppRun.server().baseUrl() + "/s/"));
		HttpURLConnection connection = (HttpURLConnection) new URL(shortLink).openConnection();
		// Redirects are not followed, so the short link's Location header can be checked to point
		// at the item's page on the same server.
		connection.setInstanceFollowRedirects(false);
		assertTrue(connection.getHeaderField("Location").startsWith(AppRun.server().baseUrl() + "/pages/item/"));
		connection.disconnect();

		Intent tweet = shareWith(run, 0);
		assertEquals("com.twitter.android", tweet.getPackage());
		// The tweet reuses the same short link that the mail carried.
		assertEquals("Cantina Bella Nonna - " + shortLink, tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void reportError(AppRun run, String name) throws Exception {
		JobSteps.openHomeItem(run, "Cantina Bella Nonna");
		run.current.findViewById(R.id.button_report_error).performClick();
		run.settle(1000);
		boolean phone = run.current instanceof MainActivityPhone;
		// On the phone the report is the body fragment; on the tablet it sits in the report_error
		// container beside it.
		Fragment report = phone ? JobSteps.body(run)
				: JobSteps.activity(run).getSupportFragmentManager().findFragmentById(R.id.report_error);
		assertTrue(String.valueOf(report), report instanceof ErrorReportViewListener);
		WebView page = (WebView) report.getView().findViewById(R.id.web_view_report_error);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(AppRun.server().baseUrl() + (phone ? "/pages/report-error?" : "/pages/report-error-tablet?")));
		// Matching "?titulo=" checks that the title is the first query parameter and that its
		// spaces are encoded as +.
		assertTrue(url, url.contains("?titulo=Cantina+Bella+Nonna&"));

		// After the process is restored, the form is loaded again for the same listing.
		Bundle saved = new Bundle();
		// The activity is saved and torn down, then rebuilt from the saved bundle. The rebuilt
		// report page must load exactly the URL it had before.
		run.controller().saveInstanceState(saved).pause().stop().destroy();
		run.current = Robolectric.buildActivity(run.current.getClass(), run.current.getIntent()).setup(saved).get();
		run.settle(1000);
		report = phone ? JobSteps.body(run)
				: JobSteps.activity(run).getSupportFragmentManager().findFragmentById(R.id.report_error);
		page = (WebView) report.getView().findViewById(R.id.web_view_report_error);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());

		// Robolectric's web view runs no script: the test does the page's part, which signals its
		// checks by going to guiauol: addresses and posts the report itself.
		WebViewClient client = shadowOf(page).getWebViewClient();
		// Each pair maps a guiauol: address to the name of the string resource whose text the
		// resulting dialog must show.
		String[][] checks = {{"guiauol:empty_name", "error_dialog_invalid_name"}, {"guiauol:empty_mail", "error_dialog_invalid_email"},
				{"guiauol:invalid_mail", "error_dialog_invalid_email"}, {"guiauol:empty_text", "error_dialog_invalid_description"}};
		for (String[] check : checks) {
			client.shouldOverrideUrlLoading(page, check[0]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// getIdentifier resolves the resource name to its id at run time.
			int message = run.current.getResources().getIdentifier(check[1], "string", run.current.getPackageName());
			assertEquals(check[0], run.current.getString(message), shadowOf(dialog).getMessage().toString());
			// The neutral button closes each dialog before the next check raises its own.
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		}
		int before = AppRun.server().errorReports().size();
		client.shouldOverrideUrlLoading(page, "guiauol:sending_report");
		// The form sends the typed name, mail and text, then every parameter of the page's query.
		// Each value is decoded and encoded again, so the server gets the same values the page was
		// given.
		StringBuilder form = new StringBuilder("nome=" + name + "&email=ana%40exemplo.com.br&texto=Telefone+mudou");
		for (String field : url.substring(url.indexOf('?') + 1).split("&")) {
			// Splitting with a limit of 2 keeps any '=' inside a value.
			String[] kv = field.split("=", 2);
			form.append('&').append(kv[0]).append('=').append(URLEncoder.encode(URLDecoder.decode(kv[1], "UTF-8"), "UTF-8"));
		}
		HttpURLConnection post = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "/report-error").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(form.toString().getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		// Only after the post succeeds does the page signal report_sent, and that must show the
		// success dialog.
		client.shouldOverrideUrlLoading(page, "guiauol:report_sent");
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(run.current.getString(R.string.error_dialog_sucess_description), shadowOf(sent).getMessage().toString());
		sent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		run.settle(1000);

		// Exactly one report must have arrived, carrying the name and the listing's title.
		assertEquals(before + 1, AppRun.server().errorReports().size());
		Map<String, String> stored = AppRun.server().errorReports().get(before);
		assertEquals(name, stored.get("nome"));
		assertEquals("Cantina Bella Nonna", stored.get("titulo"));
		// Closing the success dialog returns the phone to the attraction and removes the tablet's
		// report overlay.
		assertTrue(phone ? JobSteps.body(run) instanceof AttractionFragment
				: JobSteps.activity(run).getSupportFragmentManager().findFragmentById(R.id.report_error) == null);
	}

	private static void help(AppRun run) throws Exception {
		JobSteps.openHomeItem(run, "Bar do Largo");
		run.current.findViewById(R.id.button_help_and_tips).performClick();
		run.settle(1000);
		assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof HelpAndTipsFragment);
		WebView page = (WebView) JobSteps.body(run).getView().findViewById(R.id.web_view_help_and_tips);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(AppRun.server().baseUrl() + "/pages/help", url);
		// The help address must also answer 200 from the server, not just be the URL the view
		// loaded.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
		// a page that fails to load is replaced by a blank one
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", url);
		assertEquals("", shadowOf(page).getLastLoadData().data);

		run.current.onBackPressed();
		run.settle(2000);
		// The card logos open help on the phone; on the tablet they show a popup whose first child
		// holds the legend label.
		run.current.findViewById(R.id.payment_credit_cards_logos).performClick();
		run.settle(1000);
		if (run.current instanceof MainActivityPhone) {
			assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof HelpAndTipsFragment);
		} else {
			PopupWindow legend = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(legend.isShowing());
			assertEquals(run.current.getString(R.string.quick_action_payment_cc_label),
					((TextView) ((ViewGroup) legend.getContentView()).getChildAt(0)).getText().toString());
		}
	}

	private static void browse(AppRun run) {
		boolean phone = run.current instanceof MainActivityPhone;
		openSettings(run, 1);
		run.current.findViewById(R.id.fragment_config_social_button).performClick();
		run.settle(500);
		// The social button must start another activity, and followNext moves the run to it.
		assertTrue(run.followNext());
		assertTrue(String.valueOf(run.current), run.current instanceof BrowseActivity);
		WebView web = (WebView) run.current.findViewById(R.id.browser_custom_webview);
		String privacy = AppRun.server().baseUrl() + "/pages/privacy";
		assertEquals(privacy, shadowOf(web).getLastLoadedUrl());

		// the user follows a link of the page to the terms (the engine keeps both in its history)
		String terms = AppRun.server().baseUrl() + "/pages/terms";
		// Robolectric's web view keeps no history of its own, so both pages are pushed as the
		// engine would have done. Previous and next then move between them.
		shadowOf(web).pushEntryToHistory(privacy);
		shadowOf(web).pushEntryToHistory(terms);
		run.current.findViewById(R.id.browser_control_previous).performClick();
		assertEquals(privacy, web.getOriginalUrl());
		run.current.findViewById(R.id.browser_control_next).performClick();
		assertEquals(terms, web.getOriginalUrl());
		run.current.findViewById(R.id.browser_control_reload).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
		// the engine reports the loading progress
		ProgressBar progress = (ProgressBar) run.current.findViewById(R.id.web_progress_bar);
		// Progress below 100 shows the bar with that value, and 100 hides it.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, progress.getVisibility());

		// The logo finishes the browser and starts the main activity. The phone must then be at
		// its home list with an empty back stack.
		run.current.findViewById(R.id.uol_logo).performClick();
		run.settle(500);
		assertTrue(run.current.isFinishing());
		assertTrue(run.followNext());
		run.settle(2000);
		assertEquals(phone ? MainActivityPhone.class : MainActivityTablet.class, run.current.getClass());
		if (phone) {
			assertEquals(0, JobSteps.activity(run).getSupportFragmentManager().getBackStackEntryCount());
			assertTrue(run.current.findViewById(R.id.home_hoje_listview) != null);
		} else {
			assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof HomeFragmentTab);
		}
	}

	/** Taps share, picks the option (0 Twitter, 1 e-mail) and returns what the app started. */
	private static Intent shareWith(AppRun run, int option) {
		run.current.findViewById(R.id.share).performClick();
		run.settle(500);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must list Twitter and then E-mail, because option is a position in that list.
		assertEquals("Twitter", shadowOf(dialog).getItems()[0].toString());
		assertEquals("E-mail", shadowOf(dialog).getItems()[1].toString());
		shadowOf(dialog).clickOnItem(option);
		run.settle(2000);
		// Returns the next activity the current activity started, or null if it started none.
		return shadowOf(run.current).getNextStartedActivity();
	}

	private static String text(AppRun run, int id) {
		return ((TextView) run.current.findViewById(id)).getText().toString();
	}

	/**
	 * For views outside the activity, such as a popup's content, which the activity's findViewById
	 * cannot reach.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
