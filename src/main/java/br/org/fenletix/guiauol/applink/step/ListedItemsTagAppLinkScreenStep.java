/*
 * Tag list variant that fetches up to 50 places in one unpaged page, with choicesEnumerated false,
 * so only Back follows the places.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.enums.OrderType;

public class ListedItemsTagAppLinkScreenStep extends ItemsTagAppLinkScreenStep {

    public ListedItemsTagAppLinkScreenStep(String appLinkInteractionChoiceTopLabel,
            final int speak,
            final String tagName,
            final OrderType orderType){
		super(appLinkInteractionChoiceTopLabel, false, false, speak, tagName, orderType, 0, 50);
	}

}
