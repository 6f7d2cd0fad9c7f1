package br.org.fenletix.guiauol.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Rating bar used by the layouts for average ratings, price tiers and the evaluation screen. It
 * is always inflated from XML and read back through findViewById.
 */
public class CustomRatingBar extends RatingBar {

	/**
	 * Constructor used when the bar is inflated from XML.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 */
	public CustomRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Constructor used when the bar is inflated from XML with a default style.
	 * 
	 * @param context
	 *            the view context.
	 * @param attrs
	 *            the XML attributes.
	 * @param defStyle
	 *            the default style attribute.
	 */
	public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
