/*
 * Puts an icon before a button's label: two spaces are added in front of the text, and the first
 * one is replaced by an image span aligned to the bottom.
 */
package br.org.fenletix.guiauol.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.Button;

public class UtilUI {

	public static void setIconText(Context context, Button button, int res, int textId) {
		Spannable buttonLabel = new SpannableString("  " + context.getString(textId));
		buttonLabel.setSpan(new ImageSpan(context, res, ImageSpan.ALIGN_BOTTOM), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		button.setText(buttonLabel);
	}
}
