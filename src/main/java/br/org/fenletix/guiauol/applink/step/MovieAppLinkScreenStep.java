/*
 * Builds the movie menu: a spoken and displayed prompt with two choices, each pushing a new step
 * that lists tagged items, one paged and ordered by proximity, the other listed alphabetically.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.OrderType;

/**
 * Movie AppLink Screen
 * 
 */
public class MovieAppLinkScreenStep extends InteractionChoiceAppLinkScreenStep {

	public MovieAppLinkScreenStep() {
		super(getString(R.string.applink_movie_question_top_label), true);
		mSpeak = getString(R.string.applink_movie_question_speak);
		init();
	}

	private void init() {
		final OnChoiceSelected nearOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				// The pushed step reuses this step's top label, so the next screen keeps the same
				// heading.
				addStep(new PagedItemsTagAppLinkScreenStep(
						mAppLinkInteractionChoiceTopLabel,
						R.string.applink_movie_item_format_speak,
						"movi_cinemas_perto_de_mim", OrderType.NEAR));
			}
		};
		addChoice(R.string.applink_movie_question_near_op, nearOnSelectedChoice);

		final OnChoiceSelected typeOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				// Unlike the proximity choice, this one pushes a listed step, not a paged one.
				addStep(new ListedItemsTagAppLinkScreenStep(
						mAppLinkInteractionChoiceTopLabel,
						R.string.applink_movie_debut_format_speak,
						"movi_estreias", OrderType.AZ));
			}
		};
		addChoice(R.string.applink_movie_question_debut_op, typeOnSelectedChoice);
	}
}
