/*
 * Handles the back key as a two-press exit: every back press is consumed, and the activity
 * finishes only within 2000 ms of the last recorded press.
 */
package com.lorvotix.wl.util;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Back once shows a hint; back again within two seconds finishes the activity.
 */
public class DoubleClickExitHelper {
    private final Activity mActivity;
    private long mFirstBack;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        long now = System.currentTimeMillis();
        // mFirstBack starts at 0, so the first press only records its time.
        if (now - mFirstBack < 2000) {
            mActivity.finish();
        } else {
            mFirstBack = now;
            JUtils.Toast("再按一次退出程序");
        }
        return true;
    }
}
