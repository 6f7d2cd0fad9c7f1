/*
 * Restaurant question step with two voice choices. "Near" pushes a paged list for the
 * "rest_perto_daqui" tag, ordered by nearness. "Food type" pushes the cuisine-type step.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.enums.OrderType;

public class RestaurantAppLinkScreenStep extends InteractionChoiceAppLinkScreenStep {

	public RestaurantAppLinkScreenStep() {
		super(getString(R.string.applink_restaurant_question_top_label), true);
		mSpeak = getString(R.string.applink_restaurant_question_speak);
		// Choices are registered in the constructor, after the speech text is set.
		init();
	}

	private void init() {
		OnChoiceSelected nearOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				addStep(new PagedItemsTagAppLinkScreenStep(mAppLinkInteractionChoiceTopLabel,
						R.string.applink_restaurant_item_format_speak, "rest_perto_daqui", OrderType.NEAR));

			}
		};
		addChoice(R.string.applink_restaurant_question_near_op, nearOnSelectedChoice);
		OnChoiceSelected typeOnSelectedChoice = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				addStep(new RestaurantFoodTypeAppLinkScreenStep());

			}
		};
		addChoice(R.string.applink_restaurant_question_food_type_op, typeOnSelectedChoice);
	}

}
