/*
 * Typed access to private SharedPreferences files: getUserParam and setUserParam fix the user
 * file, and the package-level get and put take any file name (SPUtil reuses them). The runtime
 * type of the default or value picks the typed getter or putter, and everything else goes through
 * its text.
 */
package com.lorvotix.wl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvotix.wl.app.App;
import com.lorvotix.wl.config.SPConstant;

/**
 * The user's values (login phone and password, location, message counters), kept in the
 * SPConstant.KEY.USER_PREFERENCE_SETTING file. Values are typed by the default value or the value
 * put; anything else is stored as its text.
 */
public class SPHelp {

    public static Object getUserParam(String key, Object defaultObject) {
        return get(SPConstant.KEY.USER_PREFERENCE_SETTING, key, defaultObject);
    }

    public static void setUserParam(String key, Object object) {
        put(SPConstant.KEY.USER_PREFERENCE_SETTING, key, object);
    }

    /**
     * get("count", 0) returns an Integer and get("name", "") a String; if the stored type differs
     * from the default's, SharedPreferences throws ClassCastException.
     */
    static Object get(String file, String key, Object def) {
        SharedPreferences sp = App.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        // A default that is none of the four boxed types comes back as its toString text, not as
        // its own type; a null default gives null when the key is absent.
        return sp.getString(key, def == null ? null : def.toString());
    }

    /**
     * Checks types in the same order as get; a Double such as 1.5 is stored as the string "1.5"
     * and must be read back with a String default.
     */
    static void put(String file, String key, Object value) {
        SharedPreferences.Editor ed = App.getInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) ed.putInt(key, (Integer) value);
        else if (value instanceof Boolean) ed.putBoolean(key, (Boolean) value);
        else if (value instanceof Long) ed.putLong(key, (Long) value);
        else if (value instanceof Float) ed.putFloat(key, (Float) value);
        else ed.putString(key, value == null ? null : value.toString());
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        ed.apply();
    }
}
