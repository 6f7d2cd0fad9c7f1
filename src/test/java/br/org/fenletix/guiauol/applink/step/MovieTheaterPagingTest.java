/*
 * Builds a movie's theater list in reverse order and checks the pages the app-link choice step
 * makes from it. Titles must come out nearest first and cut into pages, with "Mais opções" only
 * while theaters remain after the page and "Voltar" always last. The next page comes from
 * getMoreStep on the first step, and each step lists its choices only after createChoices.
 */
package br.org.fenletix.guiauol.applink.step;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.org.fenletix.guiauol.adapter.AttractionItem;
import br.org.fenletix.guiauol.database.DatabaseManager;
import br.org.fenletix.guiauol.manager.bean.AttractionDetailsMovieBean;
import br.org.fenletix.guiauol.manager.bean.TheaterBean;

/** Paging of a movie's theaters in the car: pages of rows, nearest first, More only while theaters remain. */
@RunWith(RobolectricTestRunner.class)
public class MovieTheaterPagingTest {

	/** In São Paulo with no location fix: distances are from the city centre. */
	@Before
	public void inSaoPaulo() {
		// Stored through the database singleton before each test, so every step built afterwards
		// reads the same city.
		DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).updateSetting("selected_city", "sao_paulo");
	}

	@Test
	public void theatersArePagedNearestFirstWithMoreUntilTheLastPage() {
		AttractionDetailsMovieBean movie = movieShownIn(4);
		MovieTheaterInteractionChoiceAppLinkScreenStep first = new MovieTheaterInteractionChoiceAppLinkScreenStep(
				item(), movie, 0, 3, true);
		first.createChoices();
		// Four theaters with the arguments 0 and 3: Cine 1 to 3 fill the first page and one
		// theater is left over, so "Mais opções" appears.
		assertEquals(Arrays.asList("Cine 1", "Cine 2", "Cine 3", "Mais opções", "Voltar"), titles(first));

		MovieTheaterInteractionChoiceAppLinkScreenStep next = first.getMoreStep();
		next.createChoices();
		// The remaining Cine 4 alone, with no further more choice.
		assertEquals(Arrays.asList("Cine 4", "Voltar"), titles(next));
	}

	@Test
	public void onePageOfTheatersHasNoMore() {
		MovieTheaterInteractionChoiceAppLinkScreenStep only = new MovieTheaterInteractionChoiceAppLinkScreenStep(
				item(), movieShownIn(3), 0, 3, true);
		only.createChoices();
		// Three theaters fill exactly one page, so there is no more choice.
		assertEquals(Arrays.asList("Cine 1", "Cine 2", "Cine 3", "Voltar"), titles(only));
	}

	/** Theaters "Cine 1".."Cine n", listed farthest first, the higher the number the farther north of the São Paulo centre. */
	private static AttractionDetailsMovieBean movieShownIn(int theaters) {
		AttractionDetailsMovieBean movie = new AttractionDetailsMovieBean();
		List<TheaterBean> list = new ArrayList<TheaterBean>();
		// Counting down adds Cine n first. Latitude -23.5 + i × 0.01 puts Cine 1 at -23.49 and
		// Cine 4 at -23.46, so the expected order can only come from sorting by distance.
		for (int i = theaters; i >= 1; i--) {
			TheaterBean theater = new TheaterBean();
			theater.setId(String.valueOf(i));
			theater.setName("Cine " + i);
			theater.setLatitude(-23.5 + i * 0.01);
			theater.setLongitude(-46.6);
			list.add(theater);
		}
		movie.setTheaterList(list);
		return movie;
	}

	private static AttractionItem item() {
		AttractionItem item = new AttractionItem(3002, "20240308000000", "movie");
		item.setMainTitle("Risos de Domingo");
		return item;
	}

	private static List<String> titles(InteractionChoiceAppLinkScreenStep step) {
		List<String> titles = new ArrayList<String>();
		// Reads the step's choice list directly and keeps its order, so the assertions check order
		// as well as titles.
		for (InteractionChoiceAppLinkScreenStep.AppLinkChoice choice : step.mAppLinkChoices) {
			titles.add(choice.getTitle());
		}
		return titles;
	}
}
