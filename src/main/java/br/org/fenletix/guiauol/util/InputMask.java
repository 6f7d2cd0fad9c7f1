package br.org.fenletix.guiauol.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks for digit fields, such as the postal code "#####-###".
 */
public final class InputMask {

	/**
	 * Placeholder of one digit in a mask; every other mask character is written as it is.
	 */
	private static final char DIGIT = '#';

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private InputMask() {
	}

	/**
	 * Creates a watcher that keeps the field's text in the mask's shape: only digits are kept,
	 * each "#" takes the next digit and the other mask characters are put between them (a
	 * literal is written only when a digit follows it, so deleting works naturally). Digits
	 * beyond the mask are dropped. With "#####-###", typing "12345678" shows "12345-678".
	 * 
	 * @param mask - the mask
	 * @param editText - the field the watcher will be added to
	 * @return the watcher, to add with addTextChangedListener
	 */
	public static TextWatcher insert(final String mask, final EditText editText) {
		return new TextWatcher() {

			private boolean mUpdating = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mUpdating) {
					return;
				}
				String masked = apply(mask, s.toString());
				if (!masked.equals(s.toString())) {
					mUpdating = true;
					editText.setText(masked);
					editText.setSelection(masked.length());
					mUpdating = false;
				}
			}
		};
	}

	private static String apply(String mask, String text) {
		String digits = text.replaceAll("[^0-9]", UtilString.STR_EMPTY);
		StringBuilder masked = new StringBuilder();
		int digit = 0;
		for (int i = 0; i < mask.length() && digit < digits.length(); i++) {
			char maskChar = mask.charAt(i);
			if (maskChar == DIGIT) {
				masked.append(digits.charAt(digit++));
			} else {
				masked.append(maskChar);
			}
		}
		return masked.toString();
	}
}
