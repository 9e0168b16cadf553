/*
 * Message screen that hosts one MessageFragment in a ViewPager and adds a right title-bar button
 * for edit mode. A click forwards the del flag to the first fragment held by the support
 * FragmentManager. editMsg sets the label and del together, so del is true while the label reads
 * "删除" and false while it reads "完成". An RxBus subscription made in onCreate is released in
 * onDestroy.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.R;
import com.lorvotix.wl.fragment.MessageFragment;
import com.lorvotix.wl.model.EventBusEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RequiresPresenter(MessageAllActivityPresenter.class)
public class MessageAllActivity extends BeamToolBarActivity<MessageAllActivityPresenter> {


    private ViewPager ma_pager;
    private FragmentPagerAdapter adapter;
    private List<Fragment> fragments;
    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, MessageAllActivity.class);
        activity.startActivity(intent);
    }

    Subscription subscribe;
    private Button btn_right;
    /**
     * Starts true to match the "删除" label set in initView.
     */
    public boolean del = true;

    /**
     * edit true shows "完成" and sets del false; edit false restores "删除" and sets del true.
     */
    public void editMsg(boolean edit) {
        if (edit) {
            btn_right.setText("完成");
        } else {
            btn_right.setText("删除");
        }
        del = !edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_all);
        // take(EventBusEntity.class) filters the bus to that type; the kept Subscription lets
        // onDestroy stop deliveries to this activity.
        subscribe = RxBus.getDefault().take(EventBusEntity.class).
                subscribe(new Action1<EventBusEntity>() {
                    @Override
                    public void call(EventBusEntity updateCar) {
                        if (updateCar.getMsg().equals("RedMsg")) {
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isUnsubscribed check avoids unsubscribing twice.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void getExtra() {
        super.getExtra();
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<MessageAllActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("消息");
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initView() {
        super.initView();
        ma_pager = (ViewPager) get(R.id.ma_pager);
        ViewPagerinit();

        btn_right = (Button) findViewById(R.id.btn_right);
        // The button is shown and labelled here, so its first text agrees with the initial del
        // value.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("删除");
        btn_right.setOnClickListener(this);
    }

    private void ViewPagerinit() {
        ma_pager.setOffscreenPageLimit(2);
        fragments = new ArrayList<Fragment>();
        // The list holds a single MessageFragment; the adapter serves pages from it by index.
        fragments.add(new MessageFragment());

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

        };
        ma_pager.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Uses the fragment the manager holds rather than the list entry, and checks its
                // type so another fragment at index 0 is left alone; with del true, editMsgClick
                // receives true.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments.get(0) instanceof MessageFragment) {
                    ((MessageFragment) fragments.get(0)).editMsgClick(del);
                }
                break;
        }
    }
}
