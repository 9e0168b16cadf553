/*
 * Formats a distance in "m" with two decimals, or in "km" above 1000, e.g. 1500 gives "1.50km".
 */
package com.lorvotix.wl.util;

import java.text.DecimalFormat;

public class DistanceFormat {

	public static String parse(double distance) {
		String m = "m";
		if (distance > 1000) {
			m = "km";
			distance = distance / 1000;
		}
		DecimalFormat df = new DecimalFormat("#.00");
		return "" + df.format(distance) + m;
	}
}
