/*
 * Hosts three message tabs, each a MessageListFragment, in a ViewPager that is tied to a
 * TabLayout. initView finds and styles the views. initData builds the tabs, picks the starting
 * page from the stored "message_type" user parameter, and then clears that parameter. While the
 * fragment is alive, EventBus "message_type" events switch the page; registering in onCreate and
 * unregistering in onDestroy bound that window. Each page change turns edit mode off through
 * editMsgClick(false), both in the host activity and in the current list.
 */
package com.lorvotix.wl.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.pelronex.frame.base.fragment.BeamFragment;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.MessageAllActivity;
import com.lorvotix.wl.adapter.SlidingTabPagerAdapter;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.TabItem;
import com.lorvotix.wl.util.SPHelp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(MessagePresenter.class)
public class MessageFragment extends BeamFragment<MessagePresenter> implements ViewPager.OnPageChangeListener  {
    ViewPager vp_data;
    TabLayout tabs;
    /**
     * Index of the selected page, set in onPageSelected; the editMsgClick methods use it to choose
     * the list to act on. It stays 0 until the first page change.
     */
    public int mCurrentTab;
    private String mSpotId;
    private String mSpotName;
    private List<TabItem> items = new ArrayList<TabItem>();
    private SlidingTabPagerAdapter tabAdapter;
    @Override
    protected int getLayout() {
        return R.layout.fragment_message;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Log.e("bigbug", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Data "0", "1" or "2" selects that page, and any other value leaves the page unchanged. The
     * stored parameter is then cleared so a later initData does not jump to the page again.
     */
    public void onEventMainThread(EventBusEntity event) {
        if (event.getMsg().equals("message_type")) {
            if(event.getData().equals("0")){
                vp_data.setCurrentItem(0);
            }
            if(event.getData().equals("1")){
                vp_data.setCurrentItem(1);
            }
            if(event.getData().equals("2")){
                vp_data.setCurrentItem(2);
                              }
            SPHelp.setUserParam("message_type","");
            Log.e("bigbug", "显示指定页面="+(String) SPHelp.getUserParam("message_type",""));
        }

    }
    @Override
    public void initView() {
        super.initView();
        Log.e("bigbug", "initView");
        vp_data = (ViewPager) get(R.id.vp_data);
        tabs = (TabLayout) get(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // With three pages, a limit of 2 keeps every tab's fragment alive from any position, so
        // the lists are not rebuilt when switching tabs.
        vp_data.setOffscreenPageLimit(2);
        tabs.setTabTextColors(getResources().getColor(R.color.tab_nomal), getResources().getColor(R.color.tab_high_light));
    }
    /**
     * Passes the shared static edit flag back to the host and the list. This requires a
     * MessageAllActivity host; under any other activity the cast throws.
     */
    public void editMsgClick(){
        MessageListFragment messageListFragment = (MessageListFragment) tabAdapter.getItem(mCurrentTab);
        MessageAllActivity messageAllActivity= (MessageAllActivity) getActivity();
        messageAllActivity.editMsg(messageListFragment.edit);
        messageListFragment.setEdit(messageListFragment.edit);
    }
    public void editMsgClick(boolean del){
        MessageListFragment messageListFragment = (MessageListFragment) tabAdapter.getItem(mCurrentTab);
        // the 消息 tab of MainActivity hosts this fragment too; both hosts have editMsg
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).editMsg(del);
        else ((MessageAllActivity) getActivity()).editMsg(del);
        messageListFragment.setEdit(del);
    }
    @Override
    public void initData() {
        super.initData();
        Log.e("bigbug", "initData");
        items.add(new TabItem(0, MessageListFragment.class, getString(R.string.tab_hotel),0));
        items.add(new TabItem(0, MessageListFragment.class, getString(R.string.tab_hotel_star),1));
        items.add(new TabItem(0, MessageListFragment.class, getString(R.string.tab_facility),2));
        tabAdapter = new SlidingTabPagerAdapter(getChildFragmentManager(), items);
        vp_data.addOnPageChangeListener(this);
        vp_data.setAdapter(tabAdapter);
        tabs.setupWithViewPager(vp_data);
        Log.e("bigbug", "messagefragmentInitData");
        // "1" and "2" open those tabs; "0", an empty value or anything else leaves the pager on
        // tab 0. The value is cleared afterwards so it applies once only.
        if(((String) SPHelp.getUserParam("message_type","")).equals("1")){
            vp_data.setCurrentItem(1);
        }
        if(((String) SPHelp.getUserParam("message_type","")).equals("2")){
            vp_data.setCurrentItem(2);
        }
        SPHelp.setUserParam("message_type","");
    }
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		MessageFragment.this.mCurrentTab=position;
        Log.e("bigbug", "onPageSelected");
        Log.d("setData",mCurrentTab+"------------");
		// Switching tabs always leaves edit mode, so delete icons never carry over to the new tab.
		editMsgClick(false);
	}
}
