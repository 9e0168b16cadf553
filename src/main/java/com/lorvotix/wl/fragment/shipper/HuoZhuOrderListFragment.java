/*
 * Hosts a tabbed order list built from HuoZhuOrderViewHolder rows and driven by
 * HuoZhuOrderListFragmentPresenter. onCreate reads the TabItem passed as "tab_top" into orderType
 * and registers with EventBus, and onDestroy unregisters it. Incoming event messages either
 * refresh the list or set the presenter's type to "抢单" or "竞价" before refreshing. Pull-to-refresh
 * and load-more are both turned on.
 */
package com.lorvotix.wl.fragment.shipper;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.fragment.BaseTabFragment;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.model.TabItem;

import de.greenrobot.event.EventBus;

@RequiresPresenter(HuoZhuOrderListFragmentPresenter.class)
public class HuoZhuOrderListFragment extends BaseTabFragment<HuoZhuOrderListFragmentPresenter, HuoZhuOrderItem> {

    /**
     * Message value that makes every registered instance reload its list.
     */
    public static final String HZLF_REFLUSH = "HuoZhuOrderListFragmentReflush";
    private TabItem mTabItem;

    public int orderType;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        HuoZhuOrderViewHolder HuoZhuOrderViewHolder=new HuoZhuOrderViewHolder(parent,HuoZhuOrderListFragment.this);
        // Each holder keeps a reference to this fragment for its callbacks.
        HuoZhuOrderViewHolder.setIsRecyclable(true);
        return HuoZhuOrderViewHolder;
    }

    /**
     * EventBus calls this on the main thread for each EventBusEntity post. The three checks are
     * independent, and a message matching none of them is ignored.
     */
    public void onEventMainThread(EventBusEntity event) {
        if(event.getMsg().equals(HZLF_REFLUSH)){
            getPresenter().onRefresh();
        }
        if(event.getMsg().equals("Manager抢单")){
            ((HuoZhuOrderListFragmentPresenter)getPresenter()).type="抢单";
            getPresenter().onRefresh();
        }
        if(event.getMsg().equals("Manager竞价")){
            ((HuoZhuOrderListFragmentPresenter)getPresenter()).type="竞价";
            getPresenter().onRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold a TabItem under "tab_top"; without it, getType is called on null and
        // throws.
        mTabItem = (TabItem) getArguments().getSerializable("tab_top");
        orderType = mTabItem.getType();

        // Paired with unregister in onDestroy, so the fragment receives events from creation until
        // it is destroyed.
        EventBus.getDefault().register(this);
        JLog.e("bigbug", "tab="+orderType);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected ListConfig getConfig() {
        ListConfig config=super.getConfig();
        // Enables both paging directions so the presenter's refresh and load-more paths are
        // reachable.
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }

}
