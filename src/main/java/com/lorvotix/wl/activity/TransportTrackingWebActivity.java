/*
 * Shows a tracking web page and, when an order id is given, offers the driver's location route.
 * The url and orderId extras are read in getExtra. initData then loads the page into a WebView
 * that keeps link navigation inside itself, and asks the presenter for the driver location, whose
 * result arrives in setData. Tapping the map icon opens DriveRouteActivity with that result, the
 * title bar's right text opens TransportRouteActivity for the same order, and Back steps through
 * page history before finishing.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.DriverLocationInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.view.ProgressWebView;

@RequiresPresenter(TransportTrakingWebActivityPresenter.class)

/**
 * 运输跟踪
 */
public class TransportTrackingWebActivity extends BeamToolBarActivity<TransportTrakingWebActivityPresenter> {

    ProgressWebView support_webview;

    /**
     * Both are replaced from the intent in getExtra; elsewhere an empty string means the value is
     * absent.
     */
    String url = "", orderId = "";
    /**
     * Set once setData has run, even with null data; onClick uses it to tell a lookup that has not
     * delivered a result (toast of error) from one that has.
     */
    boolean flag = false;
    String error = "";
    DriverLocationInfo data;

    ImageView tra_web_map_ic;

    public static void luanchActivity(Activity activity, String url, String orderId) {
        Intent intent = new Intent(activity, TransportTrackingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_tracking_web);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        super.initView();
        support_webview = get(R.id.support_webview);
        tra_web_map_ic = get(R.id.tra_web_map_ic);
        // Without an order id there is no location lookup, so the map icon is hidden.
        if (orderId.equals("")) {
            tra_web_map_ic.setVisibility(View.GONE);
        } else {
            tra_web_map_ic.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initData() {
        super.initData();

        // Page loading and the location query are independent; either can run without the other.
        if (!url.equals("")) {
            setWebView();
        } else {
            Toast.makeText(this, "url==null", Toast.LENGTH_SHORT).show();
        }

        if (!orderId.equals("")) {
            getPresenter().queryDriverLocationOrderByOrderNo(orderId);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        tra_web_map_ic.setOnClickListener(this);
    }

    /**
     * Stores the driver location result for the map icon; the list size is only logged.
     */
    public void setData(DriverLocationInfo data) {
        this.data = data;
        flag = true;
        if (data != null && data.getLocationList() != null) {
            JLog.e(data.toString());
            JLog.e(data.getLocationList().size() + "");
        }
    }


    @Override
    public void initTitleBar(BeamToolBarActivity<TransportTrakingWebActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("运输跟踪");
        titleBar.setRightText("轨迹");
        // Opens the route list for the same orderId.
        titleBar.setOnRightClickListener(v -> TransportRouteActivity.luanchActivity(this, orderId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tra_web_map_ic:
                // DriveRouteActivity is started only when a result has arrived and is non-null,
                // with the data passed under the "dli" extra; a null result shows a failure toast.
                if (flag) {
                    if (data != null) {
                        Intent intent = new Intent(this, DriveRouteActivity.class);
                        intent.putExtra("dli", data);
                        startActivity(intent);
                        // Leaves the switch directly after starting the activity.
                        break;
                    } else {
                        JUtils.Toast("操作失败");
                    }
                } else {
                    JUtils.Toast(error);
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (support_webview != null) {
            // WebView.pauseTimers pauses JavaScript timers for every WebView in the process;
            // onResume resumes them.
            support_webview.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (support_webview != null) {
            support_webview.resumeTimers();
        }

    }

    /**
     * 加载网页
     */
    private void setWebView() {
        // 打开JavaScript支持
        support_webview.getSettings().setJavaScriptEnabled(true);
        support_webview.getSettings().setDomStorageEnabled(true);
        // Caching is disabled, so each load fetches the page from the network.
        support_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        support_webview.requestFocus();
        /**
         * 加载网站的方法若WebView使用loadUrl来加载网页，WebView会通过Android自带的浏览器打开目标网页
         * 如果希望在WebView在本身中打开目标网页,则需要改写WebView
         * 的shouldOverrideUrlLoading来实现重定向(重载)这个方法
         */
        Log.e("url:", url);
        support_webview.loadUrl(url);
        // The client makes later link navigations load in this WebView rather than in an external
        // browser.
        support_webview.setWebViewClient(new WebViewClient() {
            @Override
            /*WebViewClient：WebViewClient 就是帮助WebView 去处理一些页面控制和请求通知的。
              处理通知消息，浏览器抓住并且可能执行一些动作 ，这时你可以覆盖这些方法他们默认是打开一个URL的。*/
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 当一个新的url需要load时shouldOverrideUrlLoading方法会被调用,用来提示host application是否要自己处理这个url，
                // 如果host application选择处理就返回true,否者返回false让WebView处理。
                // 之所以覆盖这个方法，是因为这样url的转向就会在WebView内部发生 而不会另外开启浏览器。
                view.loadUrl(url);
                return true;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (support_webview != null) {
            // While the WebView exists the Back key is consumed here. Back steps through page history
            // when possible; otherwise the activity finishes.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && support_webview.canGoBack()) {
                support_webview.goBack();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        // Other keys, and any key when the WebView is absent, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
