package com.lorvotix.wl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Milliseconds since 1970 as text, to the local date, e.g. "2018-05-19"; "" when not a number. */
    public static String formateLocalTimeYMDOnly(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
