/*
 * Shows two comment lists in a swipeable pager tied to a tab strip. initView builds one TabItem
 * per list and hands them to SlidingTabPagerAdapter over the support fragment manager. It then
 * links the TabLayout to the pager, so tapping a tab selects its page and swiping selects its tab.
 * The screen has no clickable views of its own, so onClick is empty.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.Presenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.SlidingTabPagerAdapter;
import com.lorvotix.wl.fragment.DriverCommentListFragment;
import com.lorvotix.wl.fragment.MyCommentListFragment;
import com.lorvotix.wl.model.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理评论: the user's own evaluations (MyCommentListFragment, type 0) and the drivers'
 * evaluations of the user (DriverCommentListFragment) as two tabs.
 */
public class CommentManagerActivity extends BeamToolBarActivity<Presenter> {

    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CommentManagerActivity.class));
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("管理评论");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_manager);
    }

    @Override
    public void initView() {
        super.initView();
        List<TabItem> items = new ArrayList<TabItem>();
        // Each TabItem carries the fragment class to build and a title taken from resources. The
        // two items differ in their last argument, 0 and 1, which matches their order in the list.
        items.add(new TabItem(0, MyCommentListFragment.class, getString(R.string.account_my_comment), 0));
        items.add(new TabItem(0, DriverCommentListFragment.class, getString(R.string.account_driver_comment), 1));
        ViewPager vp_data = get(R.id.vp_data);
        vp_data.setAdapter(new SlidingTabPagerAdapter(getSupportFragmentManager(), items));
        TabLayout tabs = get(R.id.tabs);
        tabs.setTabTextColors(getResources().getColor(R.color.tab_nomal), getResources().getColor(R.color.tab_high_light));
        // This runs after setAdapter, so the tabs are built from the two pages right away.
        tabs.setupWithViewPager(vp_data);
    }

    @Override
    public void onClick(View v) {
    }
}
