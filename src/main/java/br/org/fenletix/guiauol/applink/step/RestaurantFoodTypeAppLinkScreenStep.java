/*
 * Sets the restaurant label and speech resources, with category "rest" and subgroup
 * "rest_por_tipo_de_cozinha", for the category lookup.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;

public class RestaurantFoodTypeAppLinkScreenStep extends TypeAppLinkScreenStep {

	/**
	 * Search for sub category by food type
	 */
	public RestaurantFoodTypeAppLinkScreenStep() {
		super(getString(R.string.applink_restaurant_question_top_label),
				R.string.applink_restaurant_type_food_speak, R.string.applink_restaurant_item_format_speak,
				"rest", "rest_por_tipo_de_cozinha");
	}

}
