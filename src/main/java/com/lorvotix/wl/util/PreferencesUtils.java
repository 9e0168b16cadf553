package com.lorvotix.wl.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values in the app's default preferences, such as the id of the running update download.
 */
public class PreferencesUtils {

    /** -1 when nothing is stored under key. */
    public static long getLongPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, -1);
    }

    public static boolean putLongPreferences(Context context, String key, long value) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }
}
