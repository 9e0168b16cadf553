/*
 * Runs the points-shop screen: a two-column grid whose index-0 entry carries the advert banner,
 * five shortcut text views that open other screens, and goods fetched page by page as the user
 * scrolls. The activity owns the list, page counter, page size, load-more flag and adapter, and
 * the presenter reads and writes these fields directly when replies arrive. Pull-to-refresh and
 * scrolling to the end trigger new requests. The carousel holder reported by the adapter is
 * stopped and restarted with the activity's pause and resume.
 */
package com.lorvotix.wl.activity.purse;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lorvotix.wl.R;
import com.lorvotix.wl.adapter.OneRecycleAdapter;
import com.lorvotix.wl.model.IntegralGoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城首页
 */
@RequiresPresenter(IntegralShopActivityPresenter.class)
public class IntegralShopActivity extends BeamToolBarActivity<IntegralShopActivityPresenter> implements SwipeRefreshLayout.OnRefreshListener, OneRecycleAdapter.CarouselListener {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter and the presenter; index 0 is a header entry whose banner list holds
     * the adverts, and once goods load a blank entry is kept after them.
     */
    List<IntegralGoodsInfo> list = new ArrayList<>();
    SwipeRefreshLayout lay_fresh;
    TextView
            integral_shop_score,
            integral_shop_score_details,
            integral_shop_coupon,
            integral_shop_exchange_record,
            integral_shop_luck_draw,
            integral_shop_all_exchange_item;
    /**
     * Stays null until Carousel is called, so the lifecycle hooks check it before use.
     */
    OneRecycleAdapter.HolderSlider hs;
    OneRecycleAdapter adapter;
    /**
     * Page number sent with the next goods request; reset to 1 on refresh and raised just before
     * each loadMore.
     */
    int page = 1;
    /**
     * Page size: a reply with fewer goods than this turns ismore off.
     */
    int rows = 4;
    /**
     * Whether another page may be requested; the presenter sets it from each reply and copies it
     * into the adapter.
     */
    boolean ismore = true;

    @Override
    public void initView() {
        super.initView();
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // Seeds the index-0 header before any request, because getadver writes the banners into
        // list.get(0).
        list.add(new IntegralGoodsInfo());
        lay_fresh = get(R.id.lay_refresh);
        integral_shop_score = get(R.id.integral_shop_score);
        integral_shop_score_details = get(R.id.integral_shop_score_details);
        integral_shop_coupon = get(R.id.integral_shop_coupon);
        integral_shop_exchange_record = get(R.id.integral_shop_exchange_record);
        integral_shop_luck_draw = get(R.id.integral_shop_luck_draw);
        integral_shop_all_exchange_item = get(R.id.integral_shop_all_exchange_item);
        recyclerView = get(R.id.recyclerView);
        lay_fresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    @Override
    public void setListener() {
        super.setListener();
        lay_fresh.setOnRefreshListener(this);
        setOnClickListener(this, R.id.integral_shop_score_details, R.id.integral_shop_coupon, R.id.integral_shop_exchange_record, R.id.integral_shop_luck_draw, R.id.integral_shop_all_exchange_item);
    }

    @Override
    public void initData() {
        super.initData();
        getPresenter().getadver();
        getPresenter().getdata();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop_t);
        // Runs after setContentView and dereferences recyclerView, so it relies on initView having
        // already assigned that field.
        final GridLayoutManager layout = new GridLayoutManager(recyclerView.getContext(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 0 take the whole row of 2 columns; every other item takes one
                // column, so goods sit two per row.
                return recyclerView.getAdapter().getItemViewType(position) == 0 ? layout.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter = new OneRecycleAdapter(this, list, this));
        recyclerView.setHasFixedSize(true);
        adapter.setCanLoadMore(ismore);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the final item visible: with 6 items
                // (header, 4 goods, blank entry) the last visible index must be 5, since 5 + 1 ==
                // 6.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    if (ismore) {
                        // Raised before the call because loadMore reads page from this activity.
                        page++;
                        getPresenter().loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll so the idle check above sees the latest position.
                mLastVisibleItemPosition = layout.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner cycle while the screen is not in the foreground.
        if (hs != null && hs.imageCycleView != null) {
            hs.imageCycleView.pushImageCycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hs != null && hs.imageCycleView != null) {
            hs.imageCycleView.startImageCycle();
        }
    }

    private int mLastVisibleItemPosition = 0;

    @Override
    public void onRefresh() {
        // The Handler posts to the thread calling onRefresh, so the spinner keeps showing for 2000
        // ms before the reset runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lay_fresh.setRefreshing(false);
                // Clears everything, then restores the header before getadver runs, since that
                // call writes into list.get(0).
                list.clear();
                list.add(new IntegralGoodsInfo());
                page = 1;
                ismore = true;
                adapter.setCanLoadMore(ismore);
                adapter.notifyDataSetChanged();
                getPresenter().getadver();
                getPresenter().getdata();
            }
        }, 2000);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("积分商城");
        titleBar.setRightText("积分规则");
        titleBar.setRightVisible(true);
        titleBar.setOnRightClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                IntegralRuleActivity.luanchActivity(this);
                break;
            case R.id.integral_shop_score_details:
                IntegralDetailsActivity.luanchActivity(this);
                break;
            case R.id.integral_shop_coupon:
                // Opens the coupon screen with "0"; the all-items link below opens the same screen
                // with an empty string.
                CouponActivity.luanchActivity(this, "0");
                break;
            case R.id.integral_shop_exchange_record:
                ExchangeRecordActivity.luanchActivity(this);
                break;
            case R.id.integral_shop_luck_draw:
                IntegralLuckDrawActivity.luanchActivity(this);
                break;
            case R.id.integral_shop_all_exchange_item:
                CouponActivity.luanchActivity(this, "");
                break;
        }
    }

    @Override
    public void Carousel(OneRecycleAdapter.HolderSlider hs) {
        // Kept so onPause and onResume can stop and restart this slider's image cycle.
        this.hs = hs;
    }

}
