/*
 * Item list step for one search tag and order type that always passes true for both flags to
 * ItemsTagAppLinkScreenStep.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.enums.OrderType;

public class PagedItemsTagAppLinkScreenStep extends ItemsTagAppLinkScreenStep {

	public PagedItemsTagAppLinkScreenStep(String appLinkInteractionChoiceTopLabel,
			int applinkRestaurantItemFormatSpeak, String searchTag, OrderType orderType) {
		super(appLinkInteractionChoiceTopLabel, true, true, applinkRestaurantItemFormatSpeak,
				searchTag, orderType);
	}

}
