/*
 * Sets up the generic type step for bars from its top label, prompt and item-format resources,
 * plus two string keys.
 */
package br.org.fenletix.guiauol.applink.step;

import br.org.fenletix.guiauol.R;

public class BarTypeAppLinkScreenStep extends TypeAppLinkScreenStep {

	public BarTypeAppLinkScreenStep() {
		super(getString(R.string.applink_bar_question_top_label),
				R.string.applink_bar_type_speak,
				R.string.applink_bar_item_format_speak, "bars", "bars_por_tipo_de_ambiente");
	}

}
