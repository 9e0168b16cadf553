/*
 * Adds nothing to the Umeng WeChat callback activity it extends; all behaviour is inherited.
 */
package com.lorvotix.wl.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
