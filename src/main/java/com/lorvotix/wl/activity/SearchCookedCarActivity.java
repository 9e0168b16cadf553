/*
 * Search screen for drivers' cars by plate number and phone, shown in a list that can refresh and
 * load more pages, with the requests made by SearchCookedCarActivityPresenter. The presenter reads
 * the package-visible mobileTel and carNo fields on every request, so onClick sets them before
 * calling onRefresh. Tapping carno_head shows a SelectPlateDialog built with that TextView, whose
 * text becomes the plate prefix. An RxBus subscription refreshes the list on updateCar events and
 * is released in onDestroy.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamListActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.dialog.SelectPlateDialog;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MyCookedCar;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 查找熟车
 */
@RequiresPresenter(SearchCookedCarActivityPresenter.class)
public class SearchCookedCarActivity extends BeamListActivity<SearchCookedCarActivityPresenter, MyCookedCar> {
    EditText search_edit_car_number,search_edit_car_tel;
    TextView search,carno_head;
    private SearchCookedCarViewHolder searchCookedCarViewHolder;
    /**
     * Search filters read directly by the presenter; both start empty, so the first load from
     * initData sends empty filters.
     */
    String mobileTel="",carNo="";
    SelectPlateDialog selectPlateDialog;
    Subscription subscribe;
    /**
     * The presenter sets this back to false when a follow or unfollow request finishes, on success
     * and on failure.
     */
    boolean guanzhuflag;
    public static void luanchActivity(Activity from) {
        from.startActivity(new Intent(from, SearchCookedCarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog receives carno_head, the same view whose text onClick later uses as the plate
        // prefix.
        selectPlateDialog=new SelectPlateDialog(this,carno_head);
        subscribe = RxBus.getDefault().take(EventBusEntity.class).subscribe(new Action1<EventBusEntity>() {
            @Override
            public void call(EventBusEntity eventBusEntity) {
                // Only updateCar events whose position is not -1 trigger a refresh; the
                // presenter's addorcancel posts updateCar without setting a position, so whether
                // this screen reacts to it depends on EventBusEntity's default position.
                if (eventBusEntity.getMsg().equals("updateCar")) {
                    if(eventBusEntity.getPosition()!=-1){
                        getPresenter().onRefresh();
                    }
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the bus from calling getPresenter on an activity that has been
        // destroyed.
        if(!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    @Override
    public void initView() {
        super.initView();
        search=get(R.id.cookedcar_search);
        carno_head=get(R.id.carno_head);
        search_edit_car_tel= get(R.id.search_edit_car_tel);
        search_edit_car_number= get(R.id.search_edit_car_number);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The field keeps only the most recently created holder; the presenter is handed holders
        // directly in addorcancel.
        searchCookedCarViewHolder = new SearchCookedCarViewHolder(this,parent);
        return searchCookedCarViewHolder;
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().onRefresh();
    }

    @Override
    public void setListener() {
        super.setListener();
        carno_head.setOnClickListener(this);
        search.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<SearchCookedCarActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("查找熟车");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_search_cookedcar;
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Both flags are enabled so the list calls the presenter's onRefresh for pull-down and
        // onLoadMore for paging.
        config.setRefreshAble(true);
        config.setLoadmoreAble(true);
        return config;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.carno_head:
                selectPlateDialog.show();
                break;
            case R.id.cookedcar_search:
                carNo = search_edit_car_number.getText().toString().trim();
                // The prefix is added only when a number was typed: prefix "A" with "12345" gives
                // carNo "A12345", while an empty number leaves carNo empty, so the prefix alone
                // never filters.
                if(!TextUtils.isEmpty(carNo)){
                    carNo = carno_head.getText().toString().trim()+ carNo;
                }
                mobileTel= search_edit_car_tel.getText().toString().trim();
                // Refreshing restarts at page 1 with the new filters.
                getPresenter().onRefresh();
                break;
        }
    }
}
