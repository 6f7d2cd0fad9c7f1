/*
 * Bars menu step: a choice set with a prompt read from resources and two options, added in this
 * order. The first option pushes a paged item list tagged "bars_perto_daqui" and ordered by
 * OrderType.NEAR, reusing this step's top label. The second option pushes
 * BarTypeAppLinkScreenStep.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.OrderType;

public class BarAppLinkScreenStep extends InteractionChoiceAppLinkScreenStep {

	public BarAppLinkScreenStep() {
		super(getString(R.string.applink_bar_question_top_label), true);
		// mSpeak is set after the super call and before init adds the choices.
		mSpeak = getString(R.string.applink_bar_question_speak);
		init();
	}

	private void init() {

		final BarAppLinkScreenStep restaurantStep = this;
		OnChoiceSelected nearOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				restaurantStep.addStep(new PagedItemsTagAppLinkScreenStep(
						mAppLinkInteractionChoiceTopLabel,
						R.string.applink_bar_item_format_speak,
						"bars_perto_daqui", OrderType.NEAR));
			}

		};
		addChoice(R.string.applink_restaurant_question_near_op,
				nearOnSelectedChoice);

		OnChoiceSelected typeOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				restaurantStep.addStep(new BarTypeAppLinkScreenStep());
			}

		};
		addChoice(R.string.applink_bar_question_type_op, typeOnSelectedChoice);

	}
}
