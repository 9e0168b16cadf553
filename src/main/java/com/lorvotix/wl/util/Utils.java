/*
 * Reads this package's version code and version name through PackageManager. A failed lookup gives
 * 0 or an empty name instead of throwing, so callers need no exception handling.
 */
package com.lorvotix.wl.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, as the update checks compare it with the server's.
 */
public class Utils {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
