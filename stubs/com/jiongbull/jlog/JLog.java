// Stand-in for the JLog logging library: writes onto android.util.Log.
package com.jiongbull.jlog;

import android.util.Log;

public class JLog {
    private static final String TAG = "JLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
