/*
 * Loads pages of messages for the list's mesType from the doQueryMessage endpoint and opens goods
 * details when a message is tapped. onRefresh requests page 1 and feeds the refresh subscriber,
 * while onLoadMore requests getCurPage() and feeds the more subscriber. Both parse the body with
 * Gson into Response<List<MyMessageItem>> only when resultCode equals "SUCCESS" (case ignored);
 * otherwise they push an empty list. onCreateView registers the click listener and starts the
 * first refresh, so the list loads as soon as its view exists.
 */
package com.lorvotix.wl.fragment;

import android.util.Log;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.MyMessageItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragmentPresenter extends BeamListFragmentPresenter<MessageListFragment, MyMessageItem> implements RecyclerArrayAdapter.OnItemClickListener {

    @Override
    protected void onCreateView(MessageListFragment view) {
        super.onCreateView(view);
        getAdapter().setOnItemClickListener(this);
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        MyMessageItem item = getAdapter().getItem(position);
        if (item.getMessage_title().equals("接单通知")||item.getMessage_title().equals("抢单通知")) {
            if (item.getResource_id().equals("")) {
                JUtils.Toast("订单id不能为空");
            } else {
                GoodsDetailActivity.luanchActivity(getView().getActivity(), item.getResource_id(), 1);
            }
        } else if (item.getMessage_title().equals("货源通知")) {
            if (item.getResource_id().equals("")) {
                JUtils.Toast("货源订单id不能为空");
            } else {
                GoodsDetailActivity.luanchActivity(getView().getActivity(), item.getResource_id(), 0);
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        String url = "https://api.freight.example/platform/appMessageController.do?doQueryMessage";
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Tab type 2 queries with the fixed receiveId "001", and every other type uses the user's
        // own id.
        params.put("receiveId", getView().mesType==2?"001":UserManager.newInstance().getUserId());
        params.put("mesType", getView().mesType);
        params.put("page", "1");
        JLog.e(LhjUtlis.ReturnUrl(url, params));
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // A missing resultCode key throws JSONException, which ends in the catch
                    // block: a toast and an error on the subscriber.
                    String success = jsonObj.getString("resultCode");
                    if (success.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<List<MyMessageItem>>>() {
                        }.getType();
                        Response<List<MyMessageItem>> responseEntity = gson.fromJson(t, type);
                        Log.d("onSuccessonSuccess",responseEntity.value.size()+"-------------------------");
                        getRefreshSubscriber().onNext(responseEntity.value);
                    } else {
                        // A non-success code yields an empty page rather than an error, so the
                        // list shows as empty.
                        getRefreshSubscriber().onNext(new ArrayList<MyMessageItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(e);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Network failures reach the subscriber as an error with a null cause.
                getRefreshSubscriber().onError(null);

            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        String url = "https://api.freight.example/platform/appMessageController.do?doQueryMessage";
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // The same receiveId as the refresh: "001" for tab type 2, else the user's own id.
        params.put("receiveId", getView().mesType==2?"001":UserManager.newInstance().getUserId());
        params.put("mesType", getView().mesType);
        // Unlike the refresh, the page number comes from the framework's page counter.
        params.put("page", "" + getCurPage());
        JLog.e(LhjUtlis.ReturnUrl(url, params));
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String success = jsonObj.getString("resultCode");
                    if (success.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<List<MyMessageItem>>>() {
                        }.getType();
                        Response<List<MyMessageItem>> responseEntity = gson.fromJson(t, type);
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        // As in the refresh, a non-success code ends loading with no new items
                        // rather than an error.
                        getMoreSubscriber().onNext(new ArrayList<MyMessageItem>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(e);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getMoreSubscriber().onError(null);

            }
        });
    }
}
