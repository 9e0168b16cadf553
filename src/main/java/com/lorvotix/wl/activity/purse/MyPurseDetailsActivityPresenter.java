/*
 * Loads account-detail records ten per page and hands them to the list framework's subscribers.
 * onRefresh always requests page 1 and delivers through the refresh subscriber. onLoadMore
 * requests the base presenter's current page and delivers through the more subscriber. Each reply
 * is checked with org.json for resultCode before Gson builds a Response<List<PurseMingXi>>. A
 * non-success code yields an empty list, while parse or network errors call onError.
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
import com.lorvotix.wl.model.PurseMingXi;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPurseDetailsActivityPresenter extends BeamListActivityPresenter<MyPurseDetailsActivity, PurseMingXi> {
    @Override
    public void onRefresh() {
        super.onRefresh();

        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Refresh always restarts at page 1 with 10 rows, the same page size onLoadMore sends.
        params.put("page", "1");
        params.put("rows", "10");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/api/wlApp/appWlOrderController.do?doAccountDetails", params));
        App.post("https://platform.example/api/wlApp/appWlOrderController.do?doAccountDetails", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<PurseMingXi>> responseEntity = new Gson().fromJson(t, new
                                TypeToken<Response<List<PurseMingXi>>>() {}.getType());
                        // When Gson's isSuccess check fails, nothing is emitted, unlike a
                        // non-SUCCESS resultCode, which emits an empty list.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<PurseMingXi>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // onError receives null rather than the caught exception.
                    getRefreshSubscriber().onError(null);
                }
                // Runs after every outcome of the try block, so the progress dialog closes whether
                // data, an empty list or an error was delivered.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                getRefreshSubscriber().onError(null);
            }

        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // The page number comes from getCurPage() in the base presenter, sent as text; for
        // example, with page 3 current the request carries page "3" and rows "10".
        params.put("page", getCurPage() + "");
        params.put("rows", "10");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/api/wlApp/appWlOrderController.do?doAccountDetails", params));
        App.post("https://platform.example/api/wlApp/appWlOrderController.do?doAccountDetails", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<PurseMingXi>> responseEntity = new Gson().fromJson(t, new
                                TypeToken<Response<List<PurseMingXi>>>() {}.getType());
                        // There is no isSuccess check here, unlike onRefresh, so the value is
                        // emitted whenever resultCode is SUCCESS; this success path does not
                        // dismiss the progress dialog, and only onFailure below does.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<PurseMingXi>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(null);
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
