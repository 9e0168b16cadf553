/*
 * Hosts the shipper's order list as five tabs over a ViewPager, each tab a HuoZhuOrderListFragment
 * told apart by the last TabItem argument, 0 to 4. A two-part title toggle restyles itself when
 * tapped and broadcasts the choice on the default EventBus as an EventBusEntity message. initView
 * must bind the views before setListener attaches click handlers. initData builds the adapter and
 * ties the tab strip to the pager.
 */
package com.lorvotix.wl.activity.shipper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamBaseActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.SlidingTabPagerAdapter;
import com.lorvotix.wl.fragment.shipper.HuoZhuOrderListFragment;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.TabItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 货主的订单管理
 */
@RequiresPresenter(HuoZhuOrderManagerPresenter.class)
public class HuoZhuOrderManagerActivity extends BeamBaseActivity<HuoZhuOrderManagerPresenter> implements ViewPager.OnPageChangeListener {
    TabLayout hz_order_manager_tabs;
    ViewPager hz_order_manager_vp_data;
    private SlidingTabPagerAdapter tabAdapter;
    /**
     * Tab definitions in display order. The adapter receives this list in initData, so entries
     * must be added before it is built.
     */
    private List<TabItem> items = new ArrayList<>();
    private String mSpotId;
    private String mSpotName;
    private View tv_back;
    LinearLayout tv_name_huozhu_ll;
    LinearLayout tv_name_jj_ll;
    LinearLayout tv_name_qd_ll;
    TextView tv_name_jj_tv;
    TextView tv_name_qd_tv;

    /**
     * Starts this screen from any activity with no extras.
     */
    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HuoZhuOrderManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id that initView looks up, or get returns nothing to bind.
        setContentView(R.layout.hz_order_manager);
    }

    @Override
    public void setListener() {
        super.setListener();
        // All three views are assigned in initView; if this ran first they would be null and the
        // calls would throw.
        tv_back.setOnClickListener(this);
        tv_name_jj_ll.setOnClickListener(this);
        tv_name_qd_ll.setOnClickListener(this);

    }

    @Override
    public void initView() {
        super.initView();
        // Swipe-to-go-back is turned off for this page, leaving tv_back as the in-page way to
        // close it.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        get(R.id.iv_avatar).setVisibility(View.GONE);
        get(R.id.tv_left).setVisibility(View.GONE);
        tv_back = get(R.id.tv_back);
        tv_back.setVisibility(View.VISIBLE);
        get(R.id.tv_del).setVisibility(View.GONE);
        get(R.id.tv_name).setVisibility(View.GONE);
        tv_name_huozhu_ll=get(R.id.tv_name_huozhu_ll);
        // The title bar's avatar, left, delete and name views are hidden, and the two-part shipper
        // toggle is shown in their place.
        tv_name_huozhu_ll.setVisibility(View.VISIBLE);
        tv_name_jj_ll=get(R.id.tv_name_jj_ll);
        tv_name_qd_ll=get(R.id.tv_name_qd_ll);
        tv_name_jj_tv=get(R.id.tv_name_jj_tv);
        tv_name_qd_tv=get(R.id.tv_name_qd_tv);
        hz_order_manager_vp_data = get(R.id.hz_order_manager_vp_data);
        hz_order_manager_tabs = get(R.id.hz_order_manager_tabs);
        // Fixed mode spreads the five tabs evenly across the width instead of letting them scroll.
        hz_order_manager_tabs.setTabMode(TabLayout.MODE_FIXED);
        hz_order_manager_tabs.setTabTextColors(getResources().getColor(R.color.tab_nomal), getResources().getColor(R.color.tab_high_light));
    }



    @Override
    public void initData() {
        super.initData();

            // The last argument, 0 to 4, is the only thing separating otherwise identical tabs.
            // The titles read All, Pending, Confirmed, Completed and Cancelled.
            items.add(new TabItem(0, HuoZhuOrderListFragment.class, "全部", 0));
            items.add(new TabItem(0, HuoZhuOrderListFragment.class, "待确认", 1));
            items.add(new TabItem(0, HuoZhuOrderListFragment.class, "已确认", 2));
            items.add(new TabItem(0, HuoZhuOrderListFragment.class, "交易完成", 3));
            items.add(new TabItem(0, HuoZhuOrderListFragment.class, "已取消", 4));

        //往适配器中传递项目列表
        tabAdapter = new SlidingTabPagerAdapter(getSupportFragmentManager(), items);
        //添加viewpage监听器
        hz_order_manager_vp_data.addOnPageChangeListener(this);
        //给viewpage添加适配器
        hz_order_manager_vp_data.setAdapter(tabAdapter);
        //设置viewpage预加载页面个数
        hz_order_manager_vp_data.setOffscreenPageLimit(4);
        //将tablayout关联viewpage，并且同步
        hz_order_manager_tabs.setupWithViewPager(hz_order_manager_vp_data);

    }

    /**
     * The listener is registered in initData but reacts to nothing; the tab strip already follows
     * the pager on its own.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
   switch (v.getId()){
       case R.id.tv_back:
           finish();
           break;
       case R.id.tv_name_jj_ll:
           // The tapped left segment turns white with window-background text, and the right one
           // turns orange with white text. The other case mirrors this.
           tv_name_jj_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_white_left));
           tv_name_qd_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_org_right));
           tv_name_jj_tv.setTextColor(getResources().getColor(R.color.window_background));
           tv_name_qd_tv.setTextColor(getResources().getColor(R.color.white));
           EventBusEntity eventBusEntity=new EventBusEntity();
           eventBusEntity.setMsg("Manager竞价");
           // Subscribers get only this text, so any listener comparing it must match "Manager竞价"
           // or "Manager抢单" exactly.
           EventBus.getDefault().post(eventBusEntity);
           break;
       case R.id.tv_name_qd_ll:
           tv_name_jj_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_org_left));
           tv_name_qd_ll.setBackground(getResources().getDrawable(R.drawable.hz_title_bg_white_right));
           tv_name_jj_tv.setTextColor(getResources().getColor(R.color.white));
           tv_name_qd_tv.setTextColor(getResources().getColor(R.color.window_background));
           EventBusEntity eventBusEntity2=new EventBusEntity();
           eventBusEntity2.setMsg("Manager抢单");
           EventBus.getDefault().post(eventBusEntity2);
           break;
       default:
           break;

   }
    }
}
