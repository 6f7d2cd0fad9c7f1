package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.MainActivityPhone;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.fragments.EvaluateFragment;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.manager.SharedPreferencesManager;

/** Comments and ratings of a listing (read, write, like and delete), phone and tablet. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

	/** Phone: the replacement's average, count and newest comments; "see more" pages in the older one. */
	@Test
	public void readCommentsPhone() {
		readComments(AppRun.launch());
	}

	/** Tablet. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void readCommentsTablet() {
		readComments(AppRun.launch());
	}

	/** Phone: login first, the empty-input dialogs, then a review with stars goes on top and a reply under it. */
	@Test
	public void writeReviewAndReplyPhone() {
		writeReviewAndReply(AppRun.launch(), "Doces caprichados, recomendo.");
	}

	/** Tablet: the same in the evaluation dialog. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void writeReviewAndReplyTablet() {
		writeReviewAndReply(AppRun.launch(), "Bolo de fubá perfeito.");
	}

	/** Phone: a like counts once, a second one shows the already-liked message; one's own comment is deleted. */
	@Test
	public void likeAndDeletePhone() {
		likeAndDelete(AppRun.launch(), "Retratos do Brasil", "Curadoria impecável.", "Concordo, vale a visita.");
	}

	/** Tablet. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void likeAndDeleteTablet() {
		likeAndDelete(AppRun.launch(), "Noite de MPB", "Voltaria com os amigos.", "Eu também!");
	}

	/**
	 * Error branches of writing and liking: when the session has ended on the server, publishing
	 * reopens the login and a like shows the code's error message and the login.
	 */
	@Test
	public void endedSessionSendsUserToLogin() throws Exception {
		AppRun run = AppRun.launch();
		JobSteps.openHomeItem(run, "Bar do Largo");
		run.current.findViewById(R.id.comments_evaluate_button).performClick();
		run.settle(2000);
		JobSteps.logIn(run);
		EvaluateFragment evaluate = openEvaluation(run, R.id.comments_evaluate_button);
		endSessionOnServer(run);

		((EditText) evaluate.getView().findViewById(R.id.evaluate_publish_text)).setText("Voltarei.");
		((RatingBar) evaluate.getView().findViewById(R.id.evaluate_rating)).setRating(3);
		evaluate.getView().findViewById(R.id.evaluate_button_publish).performClick();
		run.settle(2000);
		assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof LoginFragment);

		run.current.onBackPressed();
		run.current.onBackPressed();
		run.settle(3000);
		comment(run, "Chope sempre gelado.").findViewById(R.id.comment_like_button).performClick();
		run.settle(2000);
		assertEquals(run.current.getString(R.string.str_comment_like_error_message), ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(JobSteps.body(run)), JobSteps.body(run) instanceof LoginFragment);
	}

	private static void readComments(AppRun run) {
		JobSteps.openHomeItem(run, "Bar do Largo");
		View root = JobSteps.body(run).getView();
		assertEquals("6 avaliações", ((TextView) root.findViewById(R.id.comments_evaluate_count)).getText().toString());
		// 6 ratings averaging 83 of 100 = 4.15 stars, shown in half stars
		assertEquals(4f, ((RatingBar) root.findViewById(R.id.comments_average_rating)).getRating(), 0.01f);
		LinearLayout comments = (LinearLayout) root.findViewById(R.id.comments_container);
		assertEquals(5, comments.getChildCount());
		assertEquals("Chope sempre gelado.", commentText(comments.getChildAt(0)));

		View showMore = root.findViewById(R.id.comments_show_more_button);
		assertEquals(View.VISIBLE, showMore.getVisibility());
		showMore.performClick();
		run.settle(2000);
		assertEquals(6, comments.getChildCount());
		assertEquals("Samba de sexta é imperdível.", commentText(comments.getChildAt(5)));
		// the last page: the replacement's empty cursor hides "see more"
		assertEquals(View.GONE, showMore.getVisibility());
	}

	private static void likeAndDelete(AppRun run, String label, String own, String reply) {
		JobSteps.openHomeItem(run, label);
		JobSteps.body(run).getView().findViewById(R.id.comment_reply_header).performClick();
		View like = replyOf(run, own, reply).findViewById(R.id.comment_like_button);
		like.performClick();
		run.settle(2000);
		JobSteps.logIn(run);
		if (run.current instanceof MainActivityPhone) {
			// the phone's login screen took the body, so the listing was reloaded: tap again
			like = replyOf(run, own, reply).findViewById(R.id.comment_like_button);
			like.performClick();
			run.settle(2000);
		}
		assertEquals("1", ((TextView) like).getText().toString());
		assertFalse(like.isEnabled());

		reopen(run, label);
		like = replyOf(run, own, reply).findViewById(R.id.comment_like_button);
		like.performClick();
		run.settle(2000);
		assertEquals(run.current.getString(R.string.str_comment_already_like_message), ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) like).getText().toString());

		View ownComment = comment(run, own);
		assertEquals(View.GONE, replyOf(run, own, reply).findViewById(R.id.comment_remove_button).getVisibility());
		ownComment.findViewById(R.id.comment_remove_button).performClick();
		run.settle(2000);
		assertEquals(run.current.getString(R.string.str_comment_removed_message), ShadowToast.getTextOfLatestToast());
		assertNull(comment(run, own));
	}

	private static void writeReviewAndReply(AppRun run, String review) {
		JobSteps.openHomeItem(run, "Doceria Flor de Açúcar");
		int before = reviewCount(run);
		run.current.findViewById(R.id.comments_evaluate_button).performClick();
		run.settle(2000);
		JobSteps.logIn(run);
		EvaluateFragment evaluate = openEvaluation(run, R.id.comments_evaluate_button);

		// nothing typed, no stars; then text without stars
		evaluate.getView().findViewById(R.id.evaluate_button_publish).performClick();
		run.settle(500);
		assertTrue(noticeShows(run, R.string.lbl_eval_empty));
		closeNotice(run, R.id.eval_rating_empty_button);
		((EditText) evaluate.getView().findViewById(R.id.evaluate_publish_text)).setText(review);
		evaluate.getView().findViewById(R.id.evaluate_button_publish).performClick();
		run.settle(500);
		assertTrue(noticeShows(run, R.string.lbl_eval_empty_rating));
		// the notice stays, and still closes, after the activity is recreated
		run.current = run.controller().recreate().get();
		run.settle(500);
		assertTrue(noticeShows(run, R.string.lbl_eval_empty_rating));
		closeNotice(run, R.id.eval_rating_empty_button);
		assertNull(notice(run));

		((RatingBar) evaluate.getView().findViewById(R.id.evaluate_rating)).setRating(4);
		evaluate.getView().findViewById(R.id.evaluate_button_publish).performClick();
		run.settle(2000);
		closeNotice(run, R.id.eval_rating_success_button);
		reload(run, "Doceria Flor de Açúcar");
		assertEquals(before + 1, reviewCount(run));
		LinearLayout comments = (LinearLayout) JobSteps.body(run).getView().findViewById(R.id.comments_container);
		assertEquals(review, commentText(comments.getChildAt(0)));
		// 4 stars are sent as 80 of 100 and shown back as 4 stars
		assertEquals(4f, ((RatingBar) comments.getChildAt(0).findViewById(R.id.comment_rating)).getRating(), 0f);

		EvaluateFragment reply = openEvaluation(run, comments.getChildAt(0).findViewById(R.id.comment_reply_button));
		((EditText) reply.getView().findViewById(R.id.evaluate_publish_text)).setText("Obrigado!");
		// a reply has no rating
		assertEquals(View.GONE, reply.getView().findViewById(R.id.evaluate_rating_layout).getVisibility());
		reply.getView().findViewById(R.id.evaluate_button_publish).performClick();
		run.settle(2000);
		closeNotice(run, R.id.eval_rating_success_button);
		reload(run, "Doceria Flor de Açúcar");
		comments = (LinearLayout) JobSteps.body(run).getView().findViewById(R.id.comments_container);
		ViewGroup replies = (ViewGroup) comments.getChildAt(0).findViewById(R.id.comment_reply_container);
		assertEquals("Obrigado!", commentText(replies.getChildAt(0)));
	}

	/**
	 * Back on the listing after publishing: the phone reloads it when the body returns; the tablet's
	 * dialog leaves it as it was, so the user opens another listing of the list beside it and then
	 * this one again (the selected row does not reopen itself).
	 */
	private static void reload(AppRun run, String label) {
		if (run.current instanceof MainActivityPhone) {
			run.settle(3000);
		} else {
			JobSteps.tapListItem(run, R.id.event_left_list, "Cantina Bella Nonna");
			JobSteps.tapListItem(run, R.id.event_left_list, label);
		}
	}

	/** Ends the app's session on the replacement, as a logout made elsewhere would. */
	private static void endSessionOnServer(AppRun run) throws IOException {
		String cookie = SharedPreferencesManager.readPreferenceString(run.current, "cookieValueCAUBR01");
		HttpURLConnection connection = (HttpURLConnection) new URL(AppRun.server().baseUrl() + "/social/logout").openConnection();
		connection.setRequestProperty("Cookie", "CAUBR01=" + cookie);
		assertEquals(200, connection.getResponseCode());
		connection.disconnect();
	}

	/** Leaves the listing and opens it again (phone: back to home; tablet: another listing of the list beside it). */
	private static void reopen(AppRun run, String label) {
		if (run.current instanceof MainActivityPhone) {
			run.current.onBackPressed();
			run.settle(2000);
			JobSteps.openHomeItem(run, label);
		} else {
			reload(run, label);
		}
	}

	/** @return the comment of the given text in the comment block, or null. */
	private static View comment(AppRun run, String text) {
		ViewGroup comments = (ViewGroup) JobSteps.body(run).getView().findViewById(R.id.comments_container);
		for (int i = 0; i < comments.getChildCount(); i++) {
			if (text.equals(commentText(comments.getChildAt(i)))) {
				return comments.getChildAt(i);
			}
		}
		return null;
	}

	/** @return the reply of the given text under a comment. */
	private static View replyOf(AppRun run, String commentText, String replyText) {
		ViewGroup replies = (ViewGroup) comment(run, commentText).findViewById(R.id.comment_reply_container);
		for (int i = 0; i < replies.getChildCount(); i++) {
			if (replyText.equals(commentText(replies.getChildAt(i)))) {
				return replies.getChildAt(i);
			}
		}
		throw new AssertionError("no reply " + replyText);
	}

	/** Taps the button (evaluate, or reply of a comment) and returns the evaluation screen it opens. */
	private static EvaluateFragment openEvaluation(AppRun run, int buttonId) {
		return openEvaluation(run, JobSteps.body(run).getView().findViewById(buttonId));
	}

	private static EvaluateFragment openEvaluation(AppRun run, View button) {
		if (!(evaluation(run) instanceof EvaluateFragment)) {
			button.performClick();
			run.settle(2000);
		}
		Fragment f = evaluation(run);
		assertTrue(String.valueOf(f), f instanceof EvaluateFragment);
		return (EvaluateFragment) f;
	}

	private static Fragment evaluation(AppRun run) {
		return run.current instanceof MainActivityPhone ? JobSteps.body(run) : JobSteps.dialog(run);
	}

	/** @return the number of ratings the comment block shows ("N avaliações"). */
	private static int reviewCount(AppRun run) {
		String count = ((TextView) JobSteps.body(run).getView().findViewById(R.id.comments_evaluate_count)).getText().toString();
		return Integer.parseInt(count.replaceAll("\\D", ""));
	}

	private static String commentText(View commentItem) {
		return ((TextView) commentItem.findViewById(R.id.comment_text)).getText().toString();
	}

	private static DialogFragment notice(AppRun run) {
		return (DialogFragment) JobSteps.activity(run).getSupportFragmentManager().findFragmentByTag("NoticeDialog");
	}

	private static boolean noticeShows(AppRun run, int stringId) {
		return findText(notice(run).getDialog().getWindow().getDecorView(), run.current.getString(stringId));
	}

	private static void closeNotice(AppRun run, int buttonId) {
		notice(run).getDialog().findViewById(buttonId).performClick();
		run.settle(500);
	}

	private static boolean findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (findText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
