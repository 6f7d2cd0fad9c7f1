package br.org.fenletix.guiauol.jobs;

import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import br.org.fenletix.guiauol.AppRun;
import br.org.fenletix.guiauol.MainActivityPhone;
import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.adapter.EndlessAdapter;
import br.org.fenletix.guiauol.fragments.LoginFragment;
import br.org.fenletix.guiauol.manager.bean.PlaceAroundBean;

/**
 * Steps a user takes on the way to a job, shared by the job tests of issues 15 and 16: open a
 * listing from the home list and log in as the sample user of stubs/server/data/sample-data.json.
 */
final class JobSteps {

	/** The sample user's login and password (see the "_comment" of the sample data). */
	static final String LOGIN = "visitante@exemplo.com.br";
	static final String PASSWORD = "guia123";

	private JobSteps() {
	}

	/** @return the activity in front, as a fragment activity. */
	static FragmentActivity activity(AppRun run) {
		return (FragmentActivity) run.current;
	}

	/** @return the fragment shown in the body (phone screen, tablet right pane). */
	static Fragment body(AppRun run) {
		return activity(run).getSupportFragmentManager().findFragmentById(R.id.body);
	}

	/** @return the fragment the tablet shows as a dialog ("dialog" tag), or null. */
	static Fragment dialog(AppRun run) {
		return activity(run).getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/** Taps the listing of the given name in a home list (phone: the swipe tabs' lists; tablet: the list beside the map). */
	static void openHomeItem(AppRun run, String label) {
		boolean phone = run.current instanceof MainActivityPhone;
		if (!phone) {
			run.current.findViewById(R.id.home_radio_unmissable).performClick();
			run.settle(2000);
		}
		tapListItem(run, phone ? R.id.home_hoje_listview : R.id.places_around_list, label);
	}

	/** Taps the row of the given title in the lists of the given id on screen. */
	static void tapListItem(AppRun run, int listId, String label) {
		for (ListView list : lists(run, listId)) {
			for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
				if (label.equals(title(list, i))) {
					list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
					run.settle(3000);
					return;
				}
			}
		}
		throw new AssertionError("no list item " + label + " in " + titles(run, listId));
	}

	/** @return the row titles of the lists of the given id on screen. */
	static List<String> titles(AppRun run, int listId) {
		List<String> titles = new ArrayList<String>();
		for (ListView list : lists(run, listId)) {
			for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
				titles.add(title(list, i));
			}
		}
		return titles;
	}

	private static List<ListView> lists(AppRun run, int listId) {
		List<ListView> lists = new ArrayList<ListView>();
		findLists(run.current.getWindow().getDecorView(), listId, lists);
		return lists;
	}

	/** @return the title of a row of a home list (EndlessAdapter rows are read from its items, as the app does). */
	private static String title(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof EndlessAdapter) {
			List<AttractionItem> items = ((EndlessAdapter) adapter).getItemsArray();
			return position < items.size() ? items.get(position).getMainTitle() : null;
		}
		Object item = list.getItemAtPosition(position);
		return item instanceof PlaceAroundBean ? ((PlaceAroundBean) item).getLabel() : String.valueOf(item);
	}

	private static void findLists(View view, int id, List<ListView> lists) {
		if (view instanceof ListView && view.getId() == id) {
			lists.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findLists(((ViewGroup) view).getChildAt(i), id, lists);
			}
		}
	}

	/** Fills the open login screen (phone body or tablet dialog) with the sample user and taps Enter. */
	static void logIn(AppRun run) {
		Fragment login = run.current instanceof MainActivityPhone ? body(run) : dialog(run);
		assertNotNull(login);
		if (!(login instanceof LoginFragment)) {
			throw new AssertionError("login screen expected, found " + login);
		}
		((TextView) login.getView().findViewById(R.id.login_email)).setText(LOGIN);
		((TextView) login.getView().findViewById(R.id.login_password)).setText(PASSWORD);
		login.getView().findViewById(R.id.login_button_enter).performClick();
		run.settle(4000);
	}
}
