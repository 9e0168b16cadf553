/*
 * Shows a page in a WebView chosen by the integer type extra: bundled asset pages for types 0 and
 * 2 to 6, and the URL passed by the caller for types -1, 7 and 8. getExtra reads the type and URL,
 * initView configures the WebView, and initData sets the title and loads the page. For types 7 and
 * 8, initView also installs a WebViewClient that routes payment links out of the page, and
 * initData shows a close button. For those types the close flag, onKeyDown and finish together
 * decide whether leaving steps back in page history or closes the screen.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;

/**
 * 关于我们
 */
@RequiresPresenter(AboutActivityPresenter.class)
public class AboutActivity extends BeamToolBarActivity<AboutActivityPresenter> {

    private WebView webView;
    /**
     * Selects title, page and navigation behaviour; it is 0 when the extra is absent, which shows
     * the about page.
     */
    private int type;
    /**
     * Replaced in getExtra by the type_url extra, so it becomes null when the activity is started
     * without one; types -1, 7 and 8 load it directly.
     */
    String url = "";
    private Button btn_right;

    /**
     * Starts the screen with only a type; types 0 and 2 to 6 need nothing more, since their pages
     * are bundled assets.
     */
    public static void luanchActivity(Activity act, int type) {
        Intent it = new Intent(act, AboutActivity.class);
        it.putExtra("type", type);
        act.startActivity(it);
    }

    public static void luanchActivity(Activity act, int type, String url) {
        Intent it = new Intent(act, AboutActivity.class);
        it.putExtra("type", type);
        it.putExtra("type_url", url);
        act.startActivity(it);
    }

    @Override
    public void initView() {
        super.initView();
        btn_right = (Button) findViewById(R.id.btn_right);
        // Hidden by default; initData shows it as a close button for types 7 and 8.
        btn_right.setVisibility(View.GONE);
        webView = get(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and wide-viewport overview mode apply to every type; the cache and DOM
        // storage settings below are added for types 7 and 8.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Checked here, so type must already have been read by getExtra when initView runs;
        // otherwise the default WebViewClient stays in place.
        if (type == 8) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setDomStorageEnabled(true);
            // Returning true for every URL keeps navigation inside this client: payment-app
            // schemes go to the system, and anything else is loaded again into this same WebView.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    JLog.e(url);
                    //判断是否是自定义的开头
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        AboutActivity.this.startActivity(intent);
                    } else if (url.contains("alipays://platformapi")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        AboutActivity.this.startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }
        if (type == 7) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setDomStorageEnabled(true);
            // For type 7, every http or https URL is first offered to the Alipay SDK, which may
            // take over an H5 payment page and report back later through the callback.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    JLog.e(url);
                    try {
                        // The "https" test is already covered by "http". Other schemes are handed
                        // to the system.
                        if (url.startsWith("http") || url.startsWith("https")) {
                            PayTask task = new PayTask(AboutActivity.this);
                            // isIntercepted tells whether the SDK took over the URL; the callback
                            // below may fire afterwards with the payment result.
                            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                                @Override
                                public void onPayResult(final H5PayResultModel result) {
                                    final String url = result.getReturnUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        // WebView must only be touched on the UI thread, and the
                                        // callback is not assumed to run there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.loadUrl(url);
                                            }
                                        });
                                    } else {
                                        // With no return URL there is nothing to navigate to, so
                                        // the result code is only logged.
                                        final String resultCode = result.getResultCode();
                                        JLog.e(resultCode);
                                    }
                                }
                            });
                            // When the SDK declines the URL, the page loads normally in this
                            // WebView.
                            if (!isIntercepted) {
                                JLog.e("false");
                                view.loadUrl(url);
                            } else {
                                JLog.e("true");
                            }
                        } else {
                            // Non-http schemes are opened by the system; if no app handles them,
                            // the catch below logs it and the page stays where it is.
                            AboutActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        JLog.e("aaa");
                    }
                    // Always true, so the WebView never follows a link on its own, even after an
                    // exception.
                    return true;
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The default 0 means a missing extra shows the about page.
        type = getIntent().getIntExtra("type", 0);
        url = getIntent().getStringExtra("type_url");
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
    }

    @Override
    public void initData() {
        super.initData();
        // Types not matched here, such as 1, set no title and load nothing.
        if (type == 0) {
            setUserTitle("关于我们");
            webView.loadUrl("file:///android_asset/focus.html");
        } else if (type == 2) {
            setUserTitle("免责声明");
            webView.loadUrl("file:///android_asset/disclaimer.html");
        } else if (type == 3) {
            setUserTitle("用户联盟电子协议");
            webView.loadUrl("file:///android_asset/electronic.html");
        } else if (type == 4) {
            setUserTitle("众安保险协议");
            webView.loadUrl("file:///android_asset/zhonganbaoxian.html");
        } else if (type == 5) {
            setUserTitle("人保保险协议");
            webView.loadUrl("file:///android_asset/renbaobaoxian.html");
        } else if (type == 6) {
            setUserTitle("大地保险协议");
            webView.loadUrl("file:///android_asset/dadibaoxian.html");
        } else if (type == -1) {
            setUserTitle("众安电子发票");
            webView.loadUrl(url);
        } else if (type == 7) {
            setUserTitle("示例店铺");
            webView.loadUrl(url);
            // The close button sets close before calling finish, so it leaves at once instead of
            // stepping back.
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText("关闭");
        } else if (type == 8) {
            setUserTitle("众安支付");
            webView.loadUrl(url);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText("关闭");
        }

    }

    /**
     * For 7 and 8, Back with history steps back. Back without history calls finish(), and for
     * these types that may itself only step back. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        if (type == 7 || type == 8) {
            if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                back = super.onKeyDown(keyCode, event);
            }
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * Set only by the close button; it makes finish close types 7 and 8 even when the page still
     * has history.
     */
    boolean close = false;

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.btn_right);
    }

    @Override
    public void finish() {
        // For types 7 and 8, a plain finish call, including the one from onKeyDown, steps back
        // through page history while any remains; only the close flag or an empty history ends the
        // screen.
        if (type == 7 || type == 8) {
            if (webView != null) {
                if (close) {
                    super.finish();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.finish();
                }
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Must be set before finish, which reads it.
                close = true;
                finish();
                break;
        }
    }
}
