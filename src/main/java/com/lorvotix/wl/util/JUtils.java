/*
 * Static helpers on the app-wide context from App.getInstance(), so callers pass no Context; the
 * keyboard methods use the view's own context instead.
 */
package com.lorvotix.wl.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lorvotix.wl.app.App;

/**
 * Toasts, the soft keyboard and the call action, on the application's context.
 */
public class JUtils {

    public static void Toast(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Turns the resource into text and reuses the String overload.
     */
    public static void Toast(int resId) {
        Toast(App.getInstance().getString(resId));
    }

    public static void showSoftKeyboard(View view) {
        // The view takes focus first, so the keyboard has a field to type into.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** ACTION_CALL once CALL_PHONE is granted; else ACTION_DIAL, which needs no permission. */
    public static String callAction() {
        // The permission is checked on each call, so the result follows a grant or revoke made
        // while the app runs.
        return App.getInstance().checkCallingOrSelfPermission("android.permission.CALL_PHONE")
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }
}
