package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.BrowseActivity;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.ConfigFragmentCitySocial;
import br.org.fenletix.guiauol.fragments.ConfigFragmentSocial;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.fragments.tablet.ConfigFragmentTab;
import br.org.fenletix.guiauol.manager.social.BookmarkManager;
import br.org.fenletix.guiauol.manager.social.SocialManager;
import br.org.fenletix.guiauol.service.PingPongService;

/**
 * Own-account login, social settings, Facebook and Twitter connection, logout and the session
 * ping, phone and tablet. The social networks' sign-in pages are
 * played by the backend replacement; the return host of BrowseActivity reaches it through the
 * run's settings jdk.net.hosts.file=stubs/server/hosts and backend.socialReturnPort=80.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** Phone: a wrong password shows the code's dialog; the right one a toast and the user in the UOL row. */
	@Test
	public void logInWithEmailAndPasswordPhone() {
		AppRun run = AppRun.launch();
		openSettings(run);
		run.current.findViewById(R.id.social_config_uol).performClick();
		run.settle(1000);
		LoginFragment login = (LoginFragment) JobSteps.body(run);
		assertEquals(run.current.getString(R.string.login_title_uol), text(login.getView(), R.id.login_title));

		enter(run, login.getView(), "senha-errada");
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(run.current.getString(R.string.login_error_title), shadowOf(alert).getTitle().toString());
		assertEquals(run.current.getString(R.string.login_uol_failure), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		enter(run, login.getView(), JobSteps.PASSWORD);
		assertEquals(run.current.getString(R.string.login_uol_success), ShadowToast.getTextOfLatestToast());
		assertTrue(JobSteps.body(run) instanceof ConfigFragmentCitySocial);
		assertEquals("Visitante", text(run.current, R.id.uol_label));
		assertEquals(View.GONE, run.current.findViewById(R.id.facebook_root).getVisibility());
	}

	/** Tablet: the settings list's social row shows a row per network, the privacy link, and the UOL login dialog filling the UOL row. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void socialSettingsTablet() {
		AppRun run = AppRun.launch();
		openSettings(run);
		assertTrue(JobSteps.activity(run).getSupportFragmentManager().findFragmentById(R.id.config_social_tab_container) instanceof ConfigFragmentSocial);
		assertEquals(run.current.getString(R.string.config_social_facebook), text(run.current, R.id.facebook_label));
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.social_config_twitter).getVisibility());

		run.current.findViewById(R.id.fragment_config_social_button).performClick();
		Intent browser = shadowOf(run.current).getNextStartedActivity();
		assertEquals(BrowseActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(AppRun.server().baseUrl() + "/pages/privacy", browser.getStringExtra("extra_url"));

		run.current.findViewById(R.id.social_config_uol).performClick();
		run.settle(1000);
		JobSteps.logIn(run);
		assertEquals("Visitante", text(run.current, R.id.uol_label));
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.social_config_uol_deactivate).getVisibility());
		assertEquals(View.GONE, run.current.findViewById(R.id.twitter_root).getVisibility());
	}

	/** Phone: Facebook through the proxy's pages; the in-app browser closes and settings show the user. */
	@Test
	public void connectFacebookPhone() throws Exception {
		AppRun run = AppRun.launch();
		openSettings(run);
		connect(run, R.id.social_config_facebook);
		assertEquals("Visitante", text(run.current, R.id.facebook_label));
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.facebook_social_picture).getVisibility());
		assertEquals(View.GONE, run.current.findViewById(R.id.uol_root).getVisibility());
	}

	/** Tablet: after connecting Twitter, "deactivate" ends the session and resets every row. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void logOutTablet() throws Exception {
		AppRun run = AppRun.launch();
		openSettings(run);
		connect(run, R.id.social_config_twitter);
		assertEquals("Visitante", text(run.current, R.id.twitter_label));
		assertTrue(BookmarkManager.isSubjectCached(run.current, "9201"));
		Cookie session = SocialManager.loadCookie(run.current, SocialManager.CookieType.X_UOL_SOCIAL_TK);

		run.current.findViewById(R.id.social_config_twitter_deactivate).performClick();
		run.settle(2000);
		HttpURLConnection whereAmI = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "/social/whereami").openConnection();
		whereAmI.setRequestProperty("Cookie", session.getName() + "=" + session.getValue());
		assertTrue(new String(whereAmI.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"result\":[]"));
		assertEquals(run.current.getString(R.string.config_social_twitter), text(run.current, R.id.twitter_label));
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.uol_root).getVisibility());
		assertEquals(View.VISIBLE, run.current.findViewById(R.id.social_config_twitter).getVisibility());
		assertFalse(SocialManager.hasCookie(run.current, SocialManager.CookieType.X_UOL_SOCIAL_TK));
		assertFalse(BookmarkManager.isSubjectCached(run.current, "9201"));
	}

	/** The service the splash starts pings every 120 s without a session and every 60 s with one. */
	@Test
	public void pingKeepsSession() throws Exception {
		AppRun run = AppRun.launch();
		PingPongService service = AppRun.service(PingPongService.class);
		assertNotNull(service);
		Field field = PingPongService.class.getDeclaredField("mRefreshTokenHandler");
		field.setAccessible(true);
		Handler pings = (Handler) field.get(service);

		assertFalse("no session: next ping after 120 s", pingedAgainWithin61s(run, pings));
		openSettings(run);
		run.current.findViewById(R.id.social_config_uol).performClick();
		run.settle(1000);
		JobSteps.logIn(run);
		assertTrue("session: next ping after 60 s", pingedAgainWithin61s(run, pings));
	}

	/** Error path: a return from the proxy with a sign-in that was not authorized shows "try again" and stores no user. */
	@Test
	public void unauthorizedSocialReturnAsksToTryAgain() throws Exception {
		AppRun run = AppRun.launch();
		openSettings(run);
		ActivityController<? extends Activity> main = run.controller();
		run.current.findViewById(R.id.social_config_facebook).performClick();
		followBrowser(run, main);
		WebView web = (WebView) run.current.findViewById(R.id.browser_custom_webview);
		String token = tokenOf(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.loadUrl("http://www.obnelia.com.br/social/auth?x-uol-social-tk=" + token);
		returnFromBrowser(run, main);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("the try-again dialog", alert);
		assertEquals(run.current.getString(R.string.login_sn_error_msg), shadowOf(alert).getMessage().toString());
		assertFalse(SocialManager.hasCookie(run.current, SocialManager.CookieType.X_UOL_SOCIAL_TK));
		assertEquals(run.current.getString(R.string.config_social_facebook), text(run.current, R.id.facebook_label));
	}

	// ---------------------------------------------------------------------------------------

	/** @return the sign-in token of a proxy address. */
	private static String tokenOf(String url) {
		Matcher m = Pattern.compile("x-uol-social-tk=([0-9a-f]+)").matcher(url);
		assertTrue(url, m.find());
		return m.group(1);
	}

	/** Waits for the first ping, then lets 61 s pass: true when the service started another ping meanwhile. */
	private static boolean pingedAgainWithin61s(AppRun run, Handler pings) {
		for (int i = 0; i < 100 && !pings.hasMessages(5); i++) {
			run.settle(100);
		}
		assertTrue(pings.hasMessages(5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		boolean again = !pings.hasMessages(5);
		run.settle(1000);
		return again;
	}

	/** Taps the bar's settings button; on the tablet, then the social networks row of the settings list. */
	private static void openSettings(AppRun run) {
		run.current.findViewById(R.id.config).performClick();
		run.settle(1000);
		if (JobSteps.body(run) instanceof ConfigFragmentTab) {
			ListView options = (ListView) run.current.findViewById(android.R.id.list);
			String social = run.current.getString(R.string.str_config_menu_social);
			for (int i = 0; i < options.getAdapter().getCount(); i++) {
				if (social.equals(options.getAdapter().getItem(i))) {
					options.performItemClick(options.getAdapter().getView(i, null, options), i, options.getItemIdAtPosition(i));
					run.settle(1000);
				}
			}
		}
	}

	private static void enter(AppRun run, View login, String password) {
		((TextView) login.findViewById(R.id.login_email)).setText(JobSteps.LOGIN);
		((TextView) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button_enter).performClick();
		run.settle(3000);
	}

	/**
	 * Taps a network's connect button in settings and signs in on the proxy's pages as the sample
	 * user, as the in-app browser would: opens the page, posts its form and follows the redirect to
	 * the app's return address; then comes back to settings when the browser closes.
	 */
	private static void connect(AppRun run, int connectButton) throws Exception {
		ActivityController<? extends Activity> main = run.controller();
		run.current.findViewById(connectButton).performClick();
		followBrowser(run, main);
		WebView web = (WebView) run.current.findViewById(R.id.browser_custom_webview);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		String html = new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8);
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
		Matcher token = Pattern.compile("name=\"tk\" value=\"([^\"]+)\"").matcher(html);
		assertTrue(html, action.find() && token.find());
		HttpURLConnection post = (HttpURLConnection) new URL(page, action.group(1)).openConnection();
		post.setInstanceFollowRedirects(false);
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(("tk=" + token.group(1) + "&user=" + URLEncoder.encode(JobSteps.LOGIN, "UTF-8") + "&pass="
					+ JobSteps.PASSWORD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, post.getResponseCode());
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		web.loadUrl(post.getHeaderField("Location"));
		returnFromBrowser(run, main);
	}

	/** Waits for the in-app browser the settings start, and stops settings behind it. */
	private static void followBrowser(AppRun run, ActivityController<? extends Activity> main) {
		for (int i = 0; i < 50 && !run.followNext(); i++) {
			run.settle(100);
		}
		assertTrue(String.valueOf(run.current), run.current instanceof BrowseActivity);
		main.pause().stop();
	}

	/** Waits until the browser closes itself, then brings settings back to the front. */
	private static void returnFromBrowser(AppRun run, ActivityController<? extends Activity> main) {
		for (int i = 0; i < 100 && !run.current.isFinishing(); i++) {
			run.settle(100);
		}
		assertTrue("the browser closes itself", run.current.isFinishing());
		run.controller().pause().stop().destroy();
		run.current = main.get();
		main.restart().resume();
		run.settle(1000);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
