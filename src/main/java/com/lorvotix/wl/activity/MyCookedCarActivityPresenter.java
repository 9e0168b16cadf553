/*
 * Loads a per-user list of MyCookedCar records page by page for a list screen, and lets one row be
 * dropped from it. onRefresh and onLoadMore post the same request with userId, page and rows. They
 * differ only in the page they send and in which of the base class's subscribers receives the
 * decoded list. addorcancel posts a status change for one driver and, when the server answers
 * SUCCESS, removes that row from the adapter. Every callback, success or failure, closes the
 * progress dialog or clears the view's guanzhuflag so the screen can take the next action.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCookedCarActivityPresenter extends BeamListActivityPresenter<MyCookedCarActivity, MyCookedCar> {

    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Refresh always restarts at page 1, with the same 20-row page size that load-more uses.
        params.put("page", "1");
        params.put("rows", "20");
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCarsOftenListBycompanyId",params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCarsOftenListBycompanyId", params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JLog.e(json);
                try {
                    JSONObject mJsonObj = new JSONObject(json);
                    String rsCode = mJsonObj.getString("resultCode");
                    // The result code is compared case-insensitively. getString throws
                    // JSONException when resultCode is absent, so a reply without it goes to the
                    // parse-error branch.
                    if (rsCode.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the generic List<MyCookedCar> type at
                        // runtime, so Gson builds MyCookedCar elements instead of plain maps.
                        Response<List<MyCookedCar>> responseEntity = gson.fromJson(json, new TypeToken<Response<List<MyCookedCar>>>() {}.getType());
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        // Any other result code still completes the refresh, with an empty list
                        // rather than an error.
                        getRefreshSubscriber().onNext(new ArrayList());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // After the toast, a parse failure is reported to the refresh subscriber as an
                    // error with no throwable attached.
                    getRefreshSubscriber().onError(null);
                }
                // This sits after the try/catch, so the dialog is dismissed on every
                // success-callback outcome, including parse failures.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // A network failure also closes the dialog before it signals the error.
                getView().getExpansion().dismissProgressDialog();
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Load-more sends the base class's current page counter instead of a fixed 1. Rows stay at
        // 20 so that pages line up with the first refresh page.
        params.put("page", getCurPage() + "");
        params.put("rows", "20");
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCarsOftenListBycompanyId",params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCarsOftenListBycompanyId", params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JLog.e(json);
                try {
                    JSONObject mJsonObj = new JSONObject(json);
                    String rsCode = mJsonObj.getString("resultCode");

                    if (rsCode.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<MyCookedCar>> responseEntity = gson.fromJson(json, new TypeToken<Response<List<MyCookedCar>>>() {}.getType());
                        // Unlike refresh, the value is forwarded without checking isSuccess(), so
                        // only resultCode decides what is emitted here.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        // A non-SUCCESS code yields an empty page instead of an error.
                        getMoreSubscriber().onNext(new ArrayList());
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
                // A network failure ends the load-more with an error.
                getMoreSubscriber().onError(null);
            }
        });
    }

    /**
     * Always sends status "0" for the row's driver. The server's message is toasted whatever the
     * result, but the row leaves the adapter only on SUCCESS. data is final so that the callback
     * can remove this exact row once the request returns.
     */
    public void addorcancel(final MyCookedCar data) {
        getView().getExpansion().showProgressDialog("取消关注中...");

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("driverId", data.getDriver_id());
        params.put("status","0");

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften",params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften", params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JLog.e(json);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(json);
                    String status=jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");
                    if(status.equalsIgnoreCase("SUCCESS")){
                        JUtils.Toast(message);
                        getAdapter().remove(data);
                    }else{
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // guanzhuflag on the view is cleared after every success-callback outcome and
                // again in onFailure, so the next tap can send a request.
                getView().guanzhuflag = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                getView().guanzhuflag = false;
                JUtils.Toast("操作失败");
            }
        });
    }
}
