/*
 * Shows the account's transaction history as a paged list with pull-to-refresh and load-more, each
 * row drawn by MyPurseDetailsViewHolder. MyPurseDetailsActivityPresenter loads and delivers the
 * pages. initData starts the first load by calling the presenter's onRefresh directly.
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
import com.lorvotix.wl.model.PurseMingXi;

@RequiresPresenter(MyPurseDetailsActivityPresenter.class)
public class MyPurseDetailsActivity extends BeamListActivity<MyPurseDetailsActivityPresenter, PurseMingXi> {

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, MyPurseDetailsActivity.class);
        activity.startActivity(intent);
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
        // Every row uses the same holder type whatever the viewType, and the holder keeps this
        // activity only to resolve colors.
        return new MyPurseDetailsViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();
        // Starts loading page 1 as soon as the data phase runs, without waiting for a pull
        // gesture.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MyPurseDetailsActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("账户明细");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected ListConfig getConfig() {
        // Enables both refresh and load-more on the base config; the presenter's onRefresh and
        // onLoadMore supply the data for each.
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }


}
