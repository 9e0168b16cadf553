/*
 * A refreshable, pageable list of messages for one tab. The tab type in the "tab_top" argument
 * becomes mesType, which the presenter sends with each query. The static edit flag, shared by
 * every instance, tells MessageViewHolder whether to show delete icons; setEdit changes it and
 * redraws. On a "message_reflush" event the fragment posts the stored message_type back as a
 * "message_type" event for MessageFragment and then reloads the list.
 */
package com.lorvotix.wl.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.pelronex.frame.bijection.RequiresPresenter;
import com.pelronex.frame.config.ListConfig;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MyMessageItem;
import com.lorvotix.wl.model.TabItem;
import com.lorvotix.wl.util.SPHelp;

import de.greenrobot.event.EventBus;

@RequiresPresenter(MessageListFragmentPresenter.class)
public class MessageListFragment extends BaseTabFragment<MessageListFragmentPresenter, MyMessageItem> {

    private TabItem mTabItem;
    private MessageListFragmentPresenter presenter;
    public  int mesType;
    MessageViewHolder messageViewHolder;
    /**
     * Static, so one flag covers all three tabs, and MessageViewHolder.setData reads it directly.
     */
    public static boolean edit = false;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the list's adapter, so a deleted row leaves the list. Only the most
        // recently created holder is kept; setEdit redraws through it, so before any row is
        // created, nothing is refreshed.
        messageViewHolder = new MessageViewHolder(parent);
        messageViewHolder.setAdapter(getPresenter().getAdapter());
        return messageViewHolder;
    }
    public void setEdit(boolean status) {
        edit = status;
        if (messageViewHolder != null) {
            messageViewHolder.getAdapter().notifyDataSetChanged();
        }
    }
    public void onEventMainThread(EventBusEntity event) {
        // Re-posting the stored type lets MessageFragment switch to the matching tab before this
        // list refreshes.
        if (event.getMsg().equals("message_reflush")) {
            EventBusEntity ebe = new EventBusEntity();
            ebe.setMsg("message_type");
            ebe.setData((String) SPHelp.getUserParam("message_type",""));
            EventBus.getDefault().post(ebe);
            Log.e("bigbug", "接收="+(String) SPHelp.getUserParam("message_type",""));
            getPresenter().onRefresh();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments to carry a TabItem under "tab_top"; its type (0, 1 or 2 from
        // MessageFragment) selects the messages to load.
        mTabItem = (TabItem) getArguments().getSerializable("tab_top");
        mesType=mTabItem.getType();
        EventBus.getDefault().register(this);
        Log.e("bigbug", "tab="+mesType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected ListConfig getConfig() {
        ListConfig config = super.getConfig();
        // Turns on both pull-to-refresh and load-more, which the presenter serves through
        // onRefresh and onLoadMore.
        config.setLoadmoreAble(true);
        config.setRefreshAble(true);
        return config;
    }
}
