// Stand-in for the share service's SHARE_MEDIA: the platforms the share panel offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
