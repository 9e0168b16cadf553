/*
 * Accepts only strings of exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8.
 */
package com.lorvotix.wl.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsPhoneUtil {
	public static boolean isMobileNO(String str) {
		boolean result = false;
		// Null, empty or shorter input is rejected before the regex; matches() also rejects longer
		// input.
		if (TextUtils.isEmpty(str)||str.length()<11) {
			return result;
		}
		String regex = "[1][34578]\\d{9}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		result = matcher.matches();
		return result;
	}
}
