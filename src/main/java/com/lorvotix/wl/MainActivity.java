package com.lorvotix.wl;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamBaseActivity;
import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.igexin.sdk.PushManager;
import com.jiongbull.jlog.JLog;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuOrderManagerActivity;
import com.lorvotix.wl.fragment.DeliveryGoodsFragment;
import com.lorvotix.wl.fragment.FindTruckFragment;
import com.lorvotix.wl.fragment.MessageFragment;
import com.lorvotix.wl.fragment.shipper.HuoZhuFindGoodsFragment;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MainTab;
import com.lorvotix.wl.util.DoubleClickExitHelper;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.view.AlertDialog;
import com.lorvotix.wl.view.BadgeView;
import com.lorvotix.wl.view.CnFragmentTabHost;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MainActivityPresenter.class)
public class MainActivity extends BeamBaseActivity<MainActivityPresenter> implements TabHost.OnTabChangeListener, View.OnClickListener {
    private TabWidget tabWidget;
    private CnFragmentTabHost tabHost;
    private DoubleClickExitHelper mDoubleClickExit;
    private TextView tv_title;
    public static DisplayMetrics dm;
    public Map<Integer, View> tabMap = new HashMap<>();
    private BadgeView mBvTweet;

    public static final String USER_LOGOUT = "com.lorvotix.wl.LOGOUT";

    /**
     * Keeps the calling activity in the static ac so that onStart can finish it once this screen
     * is showing. Set it after startActivity, because onStart reads it only later.
     */
    public static void luanchActivity(Activity acivity) {
        acivity.startActivity(new Intent(acivity, MainActivity.class));
        MainActivity.ac = acivity;
    }

    @Override
    public void initData() {
        super.initData();

        getPresenter().update();
        getPresenter().upload_versioncode();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveLocation();
        setContentView(R.layout.activity_main);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


//        rxbus监听
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(final EventBusEntity msg) {
                if (msg.getMsg().equals("RedMsg")) {
                    JLog.e("我在这里？！");
                    final TextView view = (TextView) tabMap.get(3).findViewById(R.id.tab_indicator_unread);
                    JLog.e("view?" + (view == null ? "null" : "ko"));
                    if (view != null && (msg.getData()!=null && !msg.getData().equals("")))
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setVisibility(View.VISIBLE);
                                view.setText(msg.getData());
                            }
                        });
                }
            }
        });
    }

    /**
     * Saves the device's newest known place under the location keys that the tabs read when they
     * are made. Without a location nothing is written; a part the geocoder doesn't give keeps its
     * saved value.
     */
    private void saveLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
            if (newest == null) return;
            SPHelp.setUserParam("locationlatitude", String.valueOf(newest.getLatitude()));
            SPHelp.setUserParam("locationlongitude", String.valueOf(newest.getLongitude()));
            List<Address> places = new Geocoder(this).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
            if (places == null || places.isEmpty()) return;
            Address place = places.get(0);
            if (place.getAdminArea() != null) SPHelp.setUserParam("locationprovince", place.getAdminArea());
            if (place.getLocality() != null) SPHelp.setUserParam("locationcity", place.getLocality());
            if (place.getSubLocality() != null) SPHelp.setUserParam("locationdistrict", place.getSubLocality());
        } catch (SecurityException | IOException e) {
            // no location permission, or no geocoder answer: the keys keep what they hold
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Finishes the activity that launched this one through luanchActivity. ac is cleared
        // afterwards, so a later onStart does not finish it again.
        if (ac != null) {
            ac.finish();
            ac = null;
        }
    }

    @Override
    public void initView() {
        super.initView();
        tv_del = (TextView) get(R.id.tv_del);
        tv_left = (TextView) get(R.id.tv_left);

        tv_name_huozhu_ll = (LinearLayout) get(R.id.tv_name_huozhu_ll);
        tv_name_jj_ll = (LinearLayout) get(R.id.tv_name_jj_ll);
        tv_name_qd_ll = (LinearLayout) get(R.id.tv_name_qd_ll);
        tv_name_jj_tv = (TextView) get(R.id.tv_name_jj_tv);
        tv_name_qd_tv = (TextView) get(R.id.tv_name_qd_tv);


//        默认设置货源界面左上角是 货主货 右上角显示 同行货
        tv_left.setText("货主货");
        tv_left.setVisibility(View.VISIBLE);
        editRightTitle("同行货");

        // Registered here and unregistered in onDestroy. A USER_LOGOUT broadcast closes this
        // activity.
        mReceiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(USER_LOGOUT);
        registerReceiver(mReceiver, filter);
        JLog.e(".................>" + UserManager.newInstance().getUserId());

//         设置右滑不结束页面
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        tv_title = (TextView) get(R.id.tv_name);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer cannot be opened by a swipe, and the transparent scrim keeps the content
        // underneath from being dimmed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDoubleClickExit = new DoubleClickExitHelper(this);
        tabHost = (CnFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabHost.setOnTabChangedListener(this); // 切换监听
        tabHost.setOnClickListener(this);
        // setShowDividers needs API 11 or later. initTabs reads tabWidget, so this assignment has
        // to happen before it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            tabWidget = tabHost.getTabWidget();
            tabWidget.setShowDividers(0); // 去掉分割线
        }
        initTabs();

        try {
            // getDeclaredField searches only the runtime class's own fields. Any exception is
            // caught and printed, and the setCurrentTab(2) below still runs.
            Field field = tabHost.getClass().getDeclaredField("mCurrentTab");
            field.setAccessible(true);
            field.setInt(tabHost, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认选中下标为2的页签
        tabHost.setCurrentTab(2);

        get(R.id.iv_avatar).setVisibility(View.GONE);

        // Tab tags are the tab names taken from the string resources. This lookup and the label
        // checks in onTabChanged depend on those names.
        fragment = (BeamFragment) getSupportFragmentManager().findFragmentByTag("发货");
        // 获取cid
        clientid = PushManager.getInstance().getClientid(getApplicationContext());
        // The push client id can be empty before registration finishes. In that case nothing is
        // uploaded.
        if (!TextUtils.isEmpty(clientid))
            getPresenter().upload_deviceId(clientid);
        JLog.e("aaaaaaaaaaaaaa：" + tabHost.getCurrentTab());
    }

    public void clearApk() {
        List<File> fl1 = LhjUtlis.allaopk(this, new ArrayList<File>());
        JLog.e("" + fl1.size());
        if (fl1.size() > 0) {
            for (File f : fl1) {
                f.delete();
            }
        }
    }

    private void initTabs() {
        MainTab[] tabs = MainTab.values();
        final int size = tabs.length;
        for (int i = 0; i < size; i++) {
            // message_count is read from user preferences, and the badge on tab 3 is filled only
            // when the count is above zero.
            int msgCount = (int) SPHelp.getUserParam("message_count", 0);
            MainTab mainTab = tabs[i];
            TabHost.TabSpec tab = tabHost.newTabSpec(getString(mainTab.getResName()));
            View indicator = getLayoutInflater().inflate(R.layout.tab_indicator, null);
            if (msgCount > 0) {
                if (i == 3) {
                    TextView tv = (TextView) indicator.findViewById(R.id.tab_indicator_unread);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(msgCount + "");

                }
            }
            tabMap.put(i, indicator);
            ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
            icon.setImageResource(mainTab.getResIcon());
            TextView title = (TextView) indicator.findViewById(R.id.tab_titile);
            title.setText(getString(mainTab.getResName()));
            tab.setIndicator(indicator);
            // Each tab gets an empty placeholder view from this factory. The fragment class is
            // passed separately to addTab.
            tab.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {
                    return new View(MainActivity.this);
                }
            });
            // Tabs 5, 6 and 7 have hidden indicators. They can only be reached from the header
            // buttons in onClick, which call setCurrentTab directly.
            if (i == 5 || i == 6 || i == 7)
                indicator.setVisibility(View.GONE);
            tabHost.addTab(tab, mainTab.getClz(), null);
        }

        // This replaces the default click on tab 3. The listener switches the tab itself, then
        // clears the visible badge and resets the stored count to 0.
        tabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTab(3);
                if (tabMap.get(3).findViewById(R.id.tab_indicator_unread).isShown()) {
                    tabMap.get(3).findViewById(R.id.tab_indicator_unread).setVisibility(View.GONE);
                    SPHelp.setUserParam("message_count", 0);
                }
            }
        });
    }


    @Override
    public void setListener() {
        super.setListener();
        tv_del.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_name_jj_ll.setOnClickListener(this);
        tv_name_qd_ll.setOnClickListener(this);
    }


    private AlertDialog qr_dialog;
    public String share_url;

    public void showQRDialog(String url) {
        qr_dialog = new AlertDialog(this, url, "MainActivity", "");
        share_url = url;
    }

    public void dismissDialog() {
        if (null == qr_dialog)
            return;
        qr_dialog.dismiss();
        qr_dialog = null;
    }


    /**
     * The QR dialog is dismissed before the share panel opens. share_url must already have been
     * set by showQRDialog.
     */
    public void share_QR(Bitmap resources) {
        dismissDialog();
        new ShareAction(this).setDisplayList(displaylist)
                .withText("车好找货好配，物流轻松不再累")
                .withTitle("龙易配")
                .withTargetUrl(share_url)
                .withMedia(new UMImage(this, resources))
                .setListenerList(umShareListener)
                .open();
    }

    /**
     * The platforms offered in the share panel.
     */
    static final SHARE_MEDIA displaylist[] = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            JLog.e(platform + "分享成功啦");
            // The platform is matched by its enum name. QQ and any other platform fall through to
            // the generic message.
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享成功");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享成功");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享成功");
            } else {
                JUtils.Toast(platform + "分享成功");
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            JLog.e(platform + "分享失败啦");
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享失败");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享失败");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享失败");
            } else {
                JUtils.Toast(platform + "分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            JLog.e(platform + "分享取消了");
            if (platform.toString().equals("WEIXIN_CIRCLE")) {
                JUtils.Toast("微信朋友圈分享取消");
            } else if (platform.toString().equals("WEIXIN")) {
                JUtils.Toast("微信分享取消");
            } else if (platform.toString().equals("QZONE")) {
                JUtils.Toast("QQ空间分享取消");
            } else {
                JUtils.Toast(platform + "分享取消");
            }
        }
    };

    private boolean mLoading;
    private DrawerLayout mDrawerLayout;
    private BeamFragment fragment;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes to the double-click exit helper, even when a QR dialog reference
            // exists.
            if (qr_dialog != null)
                qr_dialog = null;
            return mDoubleClickExit.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);
    }

    private String TAB_ID = "";

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals("消息")) {
            // isShown is true only if the badge and all of its ancestors are visible. A refresh
            // event is posted only when the stored count is also above zero.
            if (tabMap.get(3).findViewById(R.id.tab_indicator_unread).isShown()) {
                //                如果消息有新消息  则更新消息界面
                tabMap.get(3).findViewById(R.id.tab_indicator_unread).setVisibility(View.GONE);
                if ((int) SPHelp.getUserParam("message_count", 0) > 0) {
                    JLog.e("bigbug", "send1111111111111");
                    EventBusEntity msg = new EventBusEntity();
                    msg.setMsg("message_reflush");
                    EventBus.getDefault().post(msg);
                    JLog.e("bigbug", "多少：" + ((String) SPHelp.getUserParam("message_type", "")));
                }
                SPHelp.setUserParam("message_count", 0);
            }
        }
        // TAB_ID is what onClick uses to find the current fragment by tag.
        TAB_ID = tabId;
        tv_name_huozhu_ll.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(tabId);
        if (tabId.equalsIgnoreCase("消息") || tabId.equalsIgnoreCase("发货")) {

            if (tabId.equalsIgnoreCase("发货")) {
                editRightTitle("同行货");
                tv_left.setText("货主货");

            } else {
                tv_left.setText("");
                editRightTitle("删除");
            }
            tv_del.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.VISIBLE);
        } else if (tabId.equalsIgnoreCase("找车")) {
            editRightTitle("车源动向");
            tv_left.setText("");
            tv_left.setVisibility(View.GONE);
            tv_del.setVisibility(View.VISIBLE);
        } else if (tabId.equalsIgnoreCase("货主找货")) {

            tv_title.setVisibility(View.GONE);
            tv_name_huozhu_ll.setVisibility(View.VISIBLE);
            tv_left.setText("");
            tv_left.setVisibility(View.GONE);
            editRightTitle("我的订单");
            tv_del.setVisibility(View.VISIBLE);
        } else if (tabId.equalsIgnoreCase("商城")) {
            // The 商城 tab opens in a separate activity and then switches straight back to tab 2.
            // That nested onTabChanged runs first, so TAB_ID and the title end up holding tab 2's
            // values. The header set afterwards matches the 发货 branch.
            AboutActivity.luanchActivity(MainActivity.this, 7, "https://shop.example/v2/home");
            tabHost.setCurrentTab(2);
            editRightTitle("同行货");
            tv_left.setText("货主货");
            tv_del.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.VISIBLE);
        } else {
            tv_left.setText("");
            tv_del.setVisibility(View.GONE);
            tv_left.setVisibility(View.GONE);
        }
        dismissProgressPage();
    }

    public TextView tv_del;
    public TextView tv_left;
    LinearLayout tv_name_huozhu_ll;
    LinearLayout tv_name_jj_ll;
    LinearLayout tv_name_qd_ll;
    TextView tv_name_jj_tv;
    TextView tv_name_qd_tv;
    private String clientid;
    Subscription subscribe;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The left button acts only on the delivery fragment, where it opens hidden tab 6.
                fragment = (BeamFragment) getSupportFragmentManager().findFragmentByTag(TAB_ID);

                if (fragment == null) {

                } else if (fragment instanceof DeliveryGoodsFragment) {
                    tabHost.setCurrentTab(6);
                }
                break;
            case R.id.tv_del:
                // The right button's meaning depends on the current fragment. On the message tab
                // it toggles edit mode. On delivery it opens hidden tab 5, on find-truck hidden
                // tab 7, and on the shipper tab it opens the order manager.
                fragment = (BeamFragment) getSupportFragmentManager().findFragmentByTag(TAB_ID);
                if (fragment == null) {

                } else if (fragment instanceof MessageFragment) {
                    MessageFragment f = (MessageFragment) fragment;
                    f.editMsgClick(del);

                } else if (fragment instanceof DeliveryGoodsFragment) {
                    tabHost.setCurrentTab(5);
                } else if (fragment instanceof FindTruckFragment) {
                    tabHost.setCurrentTab(7);
                } else if (fragment instanceof HuoZhuFindGoodsFragment) {
                    HuoZhuOrderManagerActivity.luanchActivity(MainActivity.this);
                }
                break;
            case R.id.tv_name_jj_ll:
                // The two header halves act as a toggle: backgrounds and text colours swap between
                // white and orange. The choice is posted on EventBus as "竞价" or "抢单", not on
                // RxBus.
                tv_name_jj_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_white_left));
                tv_name_qd_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_org_right));
                tv_name_jj_tv.setTextColor(getResources().getColor(R.color.window_background));
                tv_name_qd_tv.setTextColor(getResources().getColor(R.color.white));
                EventBusEntity eventBusEntity2 = new EventBusEntity();
                eventBusEntity2.setMsg("竞价");
                EventBus.getDefault().post(eventBusEntity2);
                break;
            case R.id.tv_name_qd_ll:
                tv_name_jj_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_org_left));
                tv_name_qd_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_white_right));
                tv_name_jj_tv.setTextColor(getResources().getColor(R.color.white));
                tv_name_qd_tv.setTextColor(getResources().getColor(R.color.window_background));
                EventBusEntity eventBusEntity = new EventBusEntity();
                eventBusEntity.setMsg("抢单");
                EventBus.getDefault().post(eventBusEntity);

                break;

        }
    }

    private Receiver mReceiver;

    /**
     * del is always the opposite of edit. The right button reads it when it calls
     * MessageFragment.editMsgClick.
     */
    public void editMsg(boolean edit) {
        if (edit)
            tv_del.setText("完成");
        else
            tv_del.setText("删除");
        del = !edit;
    }

    public boolean del = true;

    public void editRightTitle(String name) {
        tv_del.setText(name);
    }


    public void showProgressPage() {
        // mLoading keeps repeated calls from stacking progress pages. Dismiss always runs and
        // resets the flag.
        if (!mLoading) {
            getExpansion().showProgressPage();
        }
        mLoading = true;
    }

    public void dismissProgressPage() {
        getExpansion().dismissProgressPage();
        mLoading = false;
    }

    public static Activity ac;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the fragment tagged 发货 if this fragment manager finds one.
        // UMShareAPI must also receive it for the share listener callbacks to arrive.
        Fragment f = getFragmentManager().findFragmentByTag("发货");
        if (f != null)
            f.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(USER_LOGOUT)) {
                MainActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the receiver from initView and the RxBus subscription from onCreate. Both
        // are assumed to have been created.
        unregisterReceiver(mReceiver);
        if (!subscribe.isUnsubscribed()) subscribe.unsubscribe();
    }
}
