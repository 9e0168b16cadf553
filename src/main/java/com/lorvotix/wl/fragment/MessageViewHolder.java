/*
 * Shows one message row and, in edit mode, a delete icon that removes the message on the server
 * and then from the list. setData reads MessageListFragment.edit to decide whether the icon is
 * visible, and tags it with the item. onClick reads that tag and calls delete_message, which sends
 * a GET to doDeleteMessage with the item's ID and receive id. On success the item is removed
 * through the adapter that was given by setAdapter.
 */
package com.lorvotix.wl.fragment;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.model.MyMessageItem;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageViewHolder extends BaseViewHolder<MyMessageItem> implements View.OnClickListener {
    private final LinearLayout ll_message  = (LinearLayout) $(R.id.ll_message);
    private ImageView iv_del = (ImageView) $(R.id.iv_del);
    private TextView tv_name = (TextView) $(R.id.tv_name);
    private TextView tv_time  = (TextView) $(R.id.tv_time);
    private TextView tv_message = (TextView) $(R.id.tv_message);
    /**
     * The list's adapter, set by MessageListFragment when the holder is made; a successful delete
     * removes the row through it.
     */
    private BeamListFragmentPresenter<MessageListFragment, MyMessageItem>.DataAdapter adapter;
    private Context context;
    public void setAdapter(BeamListFragmentPresenter<MessageListFragment, MyMessageItem>.DataAdapter adapter) {
        this.adapter = adapter;
    }

    public BeamListFragmentPresenter<MessageListFragment, MyMessageItem>.DataAdapter getAdapter() {
        return adapter;
    }

    public MessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_message_my);
        // Looks up the same view as the field initializer; the click listener is attached once
        // here and reused across rebinds.
        iv_del = (ImageView) $(R.id.iv_del);
        iv_del.setOnClickListener(this);
    }

	@Override
	public void setData(MyMessageItem data) {
		super.setData(data);
        Log.d("setData", data.getReceive_id());
        tv_name.setText(data.getMessage_title());
        tv_time.setText(data.getCreateTime());
        // Literal backslash-n sequences in the text become real line breaks, so "a\\nb" shows on
        // two lines.
        tv_message.setText(data.getMessage_content().replace("\\n", "\n"));
        if (MessageListFragment.edit) {
            iv_del.setVisibility(View.VISIBLE);
            // The tag is set only in edit mode, because the icon is hidden and cannot be tapped
            // otherwise.
            iv_del.setTag(data);
        } else {
            iv_del.setVisibility(View.GONE);
        }
	}

    @Override
    public void onClick(View v) {
        MyMessageItem data = (MyMessageItem) v.getTag();
        context = getContext();
        // A null tag means the row was never bound in edit mode, so nothing is sent.
        if (data != null) {
            delete_message(data);
        }
    }

    public void delete_message(final MyMessageItem data) {
        String url = "https://api.freight.example/platform/appMessageController.do?doDeleteMessage" + "&id=" + data.getID()+"&receiveId="+data.getReceive_id();
        JLog.e(url);
        App.defaultget(url ,new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // This read throws if "message" is absent, even when the status is success;
                    // the row then stays in the list and the parse toast shows.
                    jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Without an adapter the server delete has still happened, but the row
                        // stays on screen until the next refresh; the item is only logged.
                        if(getAdapter()!=null){
                            getAdapter().remove(data);
                            getAdapter().notifyDataSetChanged();
                        }else {
                            Log.e("bigbug===========",data.toString());
                        }
                        JUtils.Toast("删除成功");
                    } else {
                        JUtils.Toast("删除失败");
                    }
                    Log.e("setDataTT", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network failure shows the same toast as a rejected delete and leaves the row
                // in place.
                JUtils.Toast("删除失败");
            }
        });
    }
}
