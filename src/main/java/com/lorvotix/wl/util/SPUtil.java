package com.lorvotix.wl.util;

import com.lorvotix.wl.config.SPConstant;

/**
 * The app's settings (the saved user, the logout flag, the guide flag), kept in the
 * SPConstant.PREFERENCE_SETTING file. Values are typed by the default value or the value put.
 */
public class SPUtil {

    public static Object getUserParam(String key, Object defaultObject) {
        return SPHelp.get(SPConstant.PREFERENCE_SETTING, key, defaultObject);
    }

    public static void setUserParam(String key, Object object) {
        SPHelp.put(SPConstant.PREFERENCE_SETTING, key, object);
    }
}
