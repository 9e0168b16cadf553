// Stand-in for the SwipeBackHelper library: swiping back is a gesture of the host, so pages only keep the switch.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) PAGES.put(activity, page = new SwipeBackPage());
        return page;
    }

    public static class SwipeBackPage {
        boolean enabled = true;

        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            enabled = enable;
            return this;
        }
    }
}
