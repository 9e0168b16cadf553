/*
 * Shows a web page inside the toolbar screen, loaded with userType=company and the current user id
 * in its query string. onCreate sets the layout. initView finds the WebView, enables JavaScript
 * and DOM storage, and turns caching off. initData then loads the page, so it needs the WebView
 * field that initView sets.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.manager.UserManager;

@RequiresPresenter(IntegralLuckDrawActivityPresenter.class)
public class IntegralLuckDrawActivity extends BeamToolBarActivity<IntegralLuckDrawActivityPresenter> {

    /**
     * Assigned in initView and null before that.
     */
    private WebView luck_draw_webview;


    public static void luanchActivity(Activity mcontext) {
        Intent intent = new Intent(mcontext, IntegralLuckDrawActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_integral_luck_draw);

    }


    @Override
    public void getExtra() {
        super.getExtra();


    }

    @Override
    public void initView() {
        super.initView();

        luck_draw_webview = (WebView) get(R.id.luck_draw_webview);



        luck_draw_webview.getSettings().setJavaScriptEnabled(true);

        luck_draw_webview.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        luck_draw_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        // Together with LOAD_NO_CACHE, clearing the cache means each visit fetches the page again
        // instead of reusing stored copies.
        luck_draw_webview.clearCache(true);

        // Gives the WebView input focus so the page can take key input straight away.
        luck_draw_webview.requestFocus();

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void initData() {
        super.initData();


        // The user id is appended to the query string as it is, without URL encoding.
        luck_draw_webview.loadUrl("https://www.platform.example/platform/wxActivityLotteryResultController.do?toWxActivityLotteryResultJsp&userType=company&userId="+ UserManager.newInstance().getUserId());
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<IntegralLuckDrawActivityPresenter>.BaseTitleBar titleBar) {
        // The title reads "Lottery activity".
        titleBar.setTitleText("抽奖活动");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }
}
