package com.lorvotix.wl;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * TabHost and its TabSpec run their own code: Robolectric's ShadowTabHost and ShadowTabSpec only list the
 * tabs and never put their indicators into the TabWidget, which MainActivity reads.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
