package br.org.fenletix.guiauol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numeric helpers.
 */
public final class UtilMath {

	/**
	 * Only static helpers; the class is not instantiable.
	 */
	private UtilMath() {
	}

	/**
	 * Rounds a value to a number of decimal places, halves away from zero: 1.005 with 2 places
	 * gives 1.01 (the value is taken as its decimal text, not its binary approximation). NaN and
	 * infinities are returned as they are.
	 * 
	 * @param value - the value
	 * @param places - decimal places, 0 or more
	 * @return the rounded value
	 */
	public static double roundDouble(double value, int places) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(Math.max(0, places), RoundingMode.HALF_UP).doubleValue();
	}
}
