package br.org.fenletix.guiauol.custom.swipey;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tab title shown in a {@link SwipeyTabsView}. The tab of the page shown is in the selected
 * state, so the layout can style it with a state list.
 */
public class SwipeyTabButton extends TextView {

	/**
	 * Constructor used when the tab is inflated from XML.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 */
	public SwipeyTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor used when the tab is inflated from XML with a default style.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 * @param defStyle
	 *            the default style attribute.
	 */
	public SwipeyTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
