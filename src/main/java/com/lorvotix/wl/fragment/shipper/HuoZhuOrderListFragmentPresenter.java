/*
 * Presents the shipper's order list for one fragment. It pages order items from the server into
 * the base list presenter and handles actions on single orders. onCreateView registers the click
 * listener and starts the first refresh; onRefresh loads page 1 and onLoadMore the page the base
 * class supplies, both filtered by the view's orderType and by the public type field, which also
 * picks the mode passed to the detail screen on click. cancel and cancel_yi send cancel requests
 * and reload the list on SUCCESS, queryMarkerInfo opens the vehicle-location or location-payment
 * screen, and queryGoodsInfo dials the number from the order details. Each request except
 * load-more shows a progress dialog on the hosting HuoZhuOrderManagerActivity, so the fragment
 * must live in that activity or the casts throw.
 */
package com.lorvotix.wl.fragment.shipper;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.shipper.HuoZhuGoodsDetailActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuLocationPayActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuOrderManagerActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuVehicleLocationActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.model.VehicleLocation;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter is itself the adapter's item-click listener, so a tap comes back here as an
 * adapter position.
 */
public class HuoZhuOrderListFragmentPresenter extends BeamListFragmentPresenter<HuoZhuOrderListFragment, HuoZhuOrderItem> implements RecyclerArrayAdapter.OnItemClickListener {
    /**
     * Selects the list mode and is read afresh by every request and click, so assigning it and
     * then calling onRefresh reloads in the new mode. Only "竞价" and "抢单" add an orderType request
     * parameter; any other value sends none.
     */
    public String type = "竞价";

    @Override
    protected void onCreateView(HuoZhuOrderListFragment view) {
        super.onCreateView(view);
        // Registered before the first load so rows of the first page already route clicks to
        // onItemClick.
        getAdapter().setOnItemClickListener(this);
        // Loads page 1 as soon as the view exists, without waiting for a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // A null item is only logged; no screen opens.
        if (getAdapter().getItem(position) == null) {
            JLog.e("HuoZhuOrderListFragmentPresenter-->getAdapter().getItem(position)-->null");
        } else {
            HuoZhuOrderItem huoZhuOrderItem = getAdapter().getItem(position);
            // Passes the item ID, the view's orderType, a mode flag and a constant 1; the flag is
            // 1 when type is "竞价" and 2 for any other value, so "抢单" gives 2.
            HuoZhuGoodsDetailActivity.luanchActivity(getView().getActivity(), huoZhuOrderItem.getID(),
                    getView().orderType, type.equals("竞价")?1:2, 1);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams httpParams = new HttpParams();
        // Refresh always asks for page 1 with 10 rows; company_id and userId both carry the same
        // user id.
        httpParams.put("page", "1");
        httpParams.put("company_id", UserManager.newInstance().getUserId());
        httpParams.put("rows", "10");
        httpParams.put("userId", UserManager.newInstance().getUserId());
        // orderType 0 means no status filter; otherwise the status sent is one less, e.g.
        // orderType 3 sends order_status "2".
        if (getView().orderType != 0)
            httpParams.put("order_status", (getView().orderType - 1) + "");
        if (type.equals("竞价"))
            httpParams.put("orderType", "jj");
        else if (type.equals("抢单"))
            httpParams.put("orderType", "qd");
        // Only logs the full URL built from the parameters; the request itself is the post below.
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appLzxWxCompanyOrderController.do?doQueryMyOrderList", httpParams));
        ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().showProgressDialog(type + "加载中...");
        App.post("https://logistics.example/platform/appLzxWxCompanyOrderController.do?doQueryMyOrderList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The dialog is dismissed before parsing so it closes even when the body cannot be
                // parsed.
                JLog.e(t);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // A missing resultCode key throws JSONException and lands in the catch; any
                    // code other than SUCCESS, compared ignoring case, is passed on as an empty
                    // list rather than as an error.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the nested generic type for Gson,
                        // which erasure would otherwise lose.
                        Type type = new TypeToken<Response<List<HuoZhuOrderItem>>>() {
                        }.getType();
                        Response<List<HuoZhuOrderItem>> responseEntity = gson.fromJson(t, type);
                        // Hands the page's items to the subscriber the base presenter supplies for
                        // refresh results.
                        getRefreshSubscriber().onNext(responseEntity.value);
                    } else
                        getRefreshSubscriber().onNext(new ArrayList<HuoZhuOrderItem>());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse failure goes to the refresh subscriber as an error and to the user
                    // as a toast.
                    getRefreshSubscriber().onError(e);
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A transport failure is reported to the subscriber with a null throwable.
                getRefreshSubscriber().onError(null);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams httpParams = new HttpParams();
        // Uses the page number from the base presenter's getCurPage() with the same 10 rows and
        // the same filters as onRefresh, so consecutive pages come from one query.
        httpParams.put("page", getCurPage() + "");
        httpParams.put("rows", "10");
        httpParams.put("userId", UserManager.newInstance().getUserId());
        if (getView().orderType != 0)
            httpParams.put("order_status", (getView().orderType - 1) + "");
        httpParams.put("company_id", UserManager.newInstance().getUserId());
        if (type.equals("竞价"))
            httpParams.put("orderType", "jj");
        else if (type.equals("抢单"))
            httpParams.put("orderType", "qd");
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appLzxWxCompanyOrderController.do?doQueryMyOrderList", httpParams));
        // Unlike refresh, load-more shows no progress dialog before posting.
        App.post("https://logistics.example/platform/appLzxWxCompanyOrderController.do?doQueryMyOrderList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<List<HuoZhuOrderItem>>>() {
                        }.getType();
                        Response<List<HuoZhuOrderItem>> responseEntity = gson.fromJson(t, type);
                        // Results go to the load-more subscriber, with the same handling of
                        // non-SUCCESS codes and parse errors as in onRefresh.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else
                        getMoreSubscriber().onNext(new ArrayList<HuoZhuOrderItem>());
                } catch (JSONException e) {
                    e.printStackTrace();
                    getMoreSubscriber().onError(e);
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getMoreSubscriber().onError(null);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }
        });
    }

    /**
     * Cancels an order by its id through a GET whose query also carries the current user as
     * createId.
     */
    public void cancel(String orderId) {
        String url = "https://logistics.example/platform/appLzxWxCargoOrderController.do?doHoldCancelOrder"
                + "&createId=" + UserManager.newInstance().getUserId() + "&id=" + orderId;
        JLog.e(url);
        ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().showProgressDialog("取消中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The server's message is toasted whether or not the cancel succeeded; a
                    // missing message key jumps to the catch.
                    JUtils.Toast(jsonObj.getString("message"));
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // On SUCCESS the list reloads from page 1 so the cancelled order's new
                        // state shows.
                        onRefresh();
                    }
                } catch (JSONException e) {
                    // After a parse error the dialog is still dismissed, because dismissal follows
                    // the try block.
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A transport failure shows a fixed toast and leaves the list as it is.
                JUtils.Toast("取消失败哦");
            }
        });
    }

    /**
     * Cancels by order number rather than id, sending who cancels and why; response handling is
     * the same as in cancel, including the reload on SUCCESS.
     */
    public void cancel_yi(String orderNo, String cancel_userType, String cancel_reason) {
        // the reason is free text, so it is encoded before going into the query string
        String url = "https://logistics.example/platform/appLzxWxCargoOrderController.do?doCancelOrder"
                + "&userId=" + UserManager.newInstance().getUserId()
                + "&cancel_reason=" + Uri.encode(cancel_reason) + "&cancel_userType=" + cancel_userType + "&orderNo=" + orderNo;
        JLog.e(url);
        ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().showProgressDialog("取消中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    JUtils.Toast(jsonObj.getString("message"));
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        onRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("取消失败哦");
            }
        });
    }

    /**
     * orderNo identifies the order to the position query, while orderId is only forwarded to the
     * next screen; both are final because the callback reads them.
     */
    public void queryMarkerInfo(final String orderNo, final String orderId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("orderNo", orderNo);
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appLzxWxCompanyQueryCarPosition.do?queryCarPosition", httpParams));
        ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().showProgressDialog("查询中...");
        App.post("https://logistics.example/platform/appLzxWxCompanyQueryCarPosition.do?queryCarPosition", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<VehicleLocation>>() {
                        }.getType();
                        Response<VehicleLocation> responseEntity = gson.fromJson(t, type);
                        // The body is checked twice, first resultCode and then the parsed
                        // Response's own isSuccess(); if the second is false nothing further
                        // happens.
                        if (responseEntity.isSuccess()) {
                            Intent intent = new Intent(getView().getActivity(), HuoZhuVehicleLocationActivity.class);
                            intent.putExtra("orderId", orderId);
                            // Handing the object to putExtra requires VehicleLocation to match one
                            // of the Intent extra overloads, such as Serializable or Parcelable.
                            intent.putExtra("vehicleLocation", responseEntity.value);
                            getView().startActivity(intent);
                        }
                    } else {
                        // In the failure branch the message is toasted first, then the value field
                        // picks the follow-up: "2" opens the location-payment screen with orderId
                        // and orderNo, "1" is only logged, anything else stops at the toast. A
                        // missing value key throws into the catch after the toast.
                        JUtils.Toast(jsonObj.getString("message"));
                        if (jsonObj.getString("value").toString().equals("2")) {
                            HuoZhuLocationPayActivity.luanchActivity(getView().getActivity(), orderId, orderNo);
                        }
                        if (jsonObj.getString("value").toString().equals("1")) {
                            JLog.e("111111");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A transport failure only closes the dialog and shows a fixed toast; no screen
                // opens.
                JUtils.Toast("查询车辆位置失败哦");
            }
        });
    }

    /**
     * Loads one order's details only to read the user_no phone number and start a call to it.
     */
    public void queryGoodsInfo(String orderId) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("orderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", httpParams));
        ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().showProgressDialog("查询中...");
        App.post("https://logistics.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Response<HuoZhuOrderItem>>() {
                        }.getType();
                        Response<HuoZhuOrderItem> responseEntity = gson.fromJson(t, type);
                        // A Response whose isSuccess() is false is dropped without any toast.
                        if (responseEntity.isSuccess()) {
                            // A null or empty user_no gives a toast instead of an intent with an
                            // empty tel: number.
                            if(TextUtils.isEmpty(responseEntity.value.getUser_no())){
                                JUtils.Toast("电话号码不存在");
                            }
                            else{
                                // A direct call once CALL_PHONE is granted, else the dialer.
                                Intent intent = new Intent(JUtils.callAction(),Uri.parse("tel:"+responseEntity.value.getUser_no()));
                                getView().startActivity(intent);
                            }
                        }
                    } else {
                        // Any resultCode other than SUCCESS gives this fixed toast, not the
                        // server's message.
                        JUtils.Toast("联系货主失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((HuoZhuOrderManagerActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A transport failure closes the dialog and toasts without starting any call.
                JUtils.Toast("电话号码获取失败哦");
            }
        });
    }
}
