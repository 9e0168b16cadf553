/*
 * List screen for the user's points entries, paired with IntegralDetailsActivityPresenter through
 * @RequiresPresenter. getViewHolder supplies an IntegralDetailsViewHolder for each row. getConfig
 * turns on refresh and load-more, which the presenter answers with its onRefresh and onLoadMore.
 * initData starts the first load itself by calling the presenter's onRefresh.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.model.IntegralMingXi;

@RequiresPresenter(IntegralDetailsActivityPresenter.class)
public class IntegralDetailsActivity extends BeamListActivity<IntegralDetailsActivityPresenter, IntegralMingXi>  {

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts the screen with no extras. The presenter takes the user id from UserManager instead.
     */
    public static void luanchActivity(Activity mcontext) {
        Intent intent = new Intent(mcontext, IntegralDetailsActivity.class);
        mcontext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        super.initView();

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row receives this activity, which the holder uses as the Context for its colours.
        return new IntegralDetailsViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();


        // The first page is requested here, as the screen is set up.
        getPresenter().onRefresh();

    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<IntegralDetailsActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("积分明细");
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Both switches are on, matching the two loading methods the presenter overrides.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }
}
