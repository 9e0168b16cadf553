// Stand-in for the share service's ShareAction: no share platform is reachable here, so open() answers cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA[] platforms = {};
    private UMShareListener[] listeners = {};

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        platforms = list;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners = list;
        return this;
    }

    /** Tells each listener that the share to the first offered platform was cancelled. */
    public void open() {
        if (platforms.length == 0) return;
        for (UMShareListener l : listeners) if (l != null) l.onCancel(platforms[0]);
    }
}
