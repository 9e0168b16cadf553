/*
 * Fetches pages of exchangeable goods from the goods query endpoint and feeds them to the list's
 * refresh and load-more subscribers. Both requests send the user id, a page number, a page size of
 * 10 and the view's mType as excType; onRefresh always asks for page 1, and onLoadMore asks for
 * the current page. Each response is first opened as a JSONObject to check resultCode, then parsed
 * again with Gson into Response<List<IntegralGoodsInfo>>, whose value goes to the subscriber. A
 * non-SUCCESS code sends an empty list, while JSON parse errors and network failures go to
 * onError.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivityPresenter extends BeamListActivityPresenter<CouponActivity, IntegralGoodsInfo> {

    @Override
    public void onRefresh() {
        super.onRefresh();

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // A refresh always restarts at page 1 with 10 rows, the same page size that onLoadMore
        // uses.
        params.put("page", "1");
        params.put("rows", "10");
        params.put("excType", getView().mType);

        String url = "https://www.platform.example/app_platform/goodsTableController.do?doQueryGoods";
        JLog.e(LhjUtlis.ReturnUrl(url, params));

        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);

                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // SUCCESS is matched ignoring case. Any other code clears the list by emitting
                    // an empty one instead of an error.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Type couponType = new TypeToken<Response<List<IntegralGoodsInfo>>>() {
                        }.getType();
                        Response<List<IntegralGoodsInfo>> responseEntity =
                                new Gson().fromJson(t, couponType);

                        // This is a second check, on the Gson-parsed response. If isSuccess is
                        // false nothing is emitted, so the refresh subscriber receives neither
                        // data nor an error.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<IntegralGoodsInfo>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // After the toast, the JSONException is handed to the refresh subscriber.
                    getRefreshSubscriber().onError(e);
                }

                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                // onError receives null here, so subscribers cannot count on a non-null throwable.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // getCurPage() from the list presenter base is turned into a string, so page 2 is sent as
        // "2".
        params.put("page", "" + getCurPage());
        params.put("rows", "10");
        params.put("excType", getView().mType);

        String url = "https://www.platform.example/app_platform/goodsTableController.do?doQueryGoods";
        JLog.e(LhjUtlis.ReturnUrl(url, params));

        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);

                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Type couponType = new TypeToken<Response<List<IntegralGoodsInfo>>>() {
                        }.getType();
                        Response<List<IntegralGoodsInfo>> responseEntity =
                                new Gson().fromJson(t, couponType);

                        // Unlike onRefresh, the value is emitted without an isSuccess check once
                        // resultCode is SUCCESS.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        // A non-SUCCESS code emits an empty page rather than an error.
                        getMoreSubscriber().onNext(new ArrayList<IntegralGoodsInfo>());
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
                getView().getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });
    }
}
