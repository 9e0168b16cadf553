/*
 * List screen of MyCookedCar items. It loads the first page in initData and supports
 * pull-to-refresh and load-more through getConfig. Rows are built by MyCookedCarViewHolder, and
 * the add link opens SearchCookedCarActivity. An RxBus subscription reloads the list whenever an
 * EventBusEntity with the message "updateCar" arrives, and onDestroy releases it.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MyCookedCar;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MyCookedCarActivityPresenter.class)
public class MyCookedCarActivity extends BeamListActivity<MyCookedCarActivityPresenter, MyCookedCar> {

    TextView add;

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, MyCookedCarActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the "updateCar" message triggers onRefresh; other EventBusEntity messages on the
        // same bus are ignored.
        subscribe = RxBus.getDefault().take(EventBusEntity.class)
                .subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity updateCar) {
                        if (updateCar.getMsg().equals("updateCar")) {
                            getPresenter().onRefresh();
                        }
                    }
                });
    }

    Subscription subscribe;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops refresh calls from reaching a destroyed screen.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Bound here and given its click listener in setListener, so setListener needs initView to
        // have run.
        add = (TextView) get(R.id.cookedcar_add);
    }

    boolean guanzhuflag;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // A new holder is created for each call, using this activity and the parent group.
        return new MyCookedCarViewHolder(this, parent);
    }

    @Override
    public void initData() {
        super.initData();
        // Loads data at once instead of waiting for a pull gesture.
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        add.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity.BaseTitleBar titleBar) {
        titleBar.setTitleText("我的熟车");
    }


    @Override
    public int getLayout() {
        return R.layout.activity_my_cookedcar;
    }

    @Override
    protected ListConfig getConfig() {
        // Starts from the base configuration and turns on both refresh and load-more.
        ListConfig config = super.getConfig();
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cookedcar_add:
                SearchCookedCarActivity.luanchActivity(this);
                break;
        }
    }
}
