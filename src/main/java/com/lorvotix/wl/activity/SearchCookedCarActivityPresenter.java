/*
 * Loads pages of MyCookedCar for the search screen and toggles whether the user follows a driver.
 * onRefresh always asks for page 1 and onLoadMore for getCurPage(), both with 10 rows, the
 * logged-in userId and the view's current mobileTel and carNo filters. Results go to the base
 * class's refresh or more subscriber; a non-SUCCESS resultCode yields an empty list, and a parse
 * or network error yields onError(null). addorcancel flips a driver between status "1" and "0",
 * updates that item in place, notifies the adapter and posts an updateCar RxBus event that
 * SearchCookedCarActivity listens for.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCookedCarActivityPresenter extends BeamListActivityPresenter<SearchCookedCarActivity, MyCookedCar> {
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("mobileTel", getView().mobileTel);
        params.put("carNo", getView().carNo);
        // A refresh always requests the first page, whatever page was loaded before.
        params.put("page", "1");
        params.put("rows", "10");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/wlApp/appCompanyUserController.do?doCarsOftenDriverUser", params));
        App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?doCarsOftenDriverUser", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<MyCookedCar>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<MyCookedCar>>>() {
                        }.getType());
                        // The list is fed only when Response.isSuccess also holds, not just the
                        // resultCode check above.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        // A non-success code gives an empty list rather than an error, so the
                        // screen shows no rows instead of an error state.
                        getRefreshSubscriber().onNext(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Parse errors go to onError so the list can leave its refreshing state.
                    getRefreshSubscriber().onError(null);
                }
                // The dialog is dismissed after every outcome of the success callback and also in
                // onFailure.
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
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("mobileTel", getView().mobileTel);
        params.put("carNo", getView().carNo);
        // The page number comes from the base class's paging state, so the same filters continue
        // from where the list stopped.
        params.put("page", "" + getCurPage());
        params.put("rows", "10");
        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/wlApp/appCompanyUserController.do?doCarsOftenDriverUser", params));
        App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?doCarsOftenDriverUser", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<MyCookedCar>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<MyCookedCar>>>() {
                        }.getType());
                        // Unlike onRefresh, the value is passed on without an isSuccess check.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<>());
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
                getMoreSubscriber().onError(null);
            }
        });
    }

    /**
     * 添加或取消关注
     */
    public void addorcancel(MyCookedCar data, SearchCookedCarViewHolder sccvh) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("driverId", data.getDriver_id());
        // The status sent is the target state: a current "1" sends "0", and any other value,
        // including null, sends "1".
        params.put("status", "1".equals(data.getStatus()) ? "0" : "1");

        JLog.e(LhjUtlis.ReturnUrl("https://platform.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften", params));
        // The dialog text follows the current status: "1" means the driver is followed and this
        // request unfollows.
        if ("1".equals(data.getStatus())) {
            getView().getExpansion().showProgressDialog("取消关注中...");
        } else {
            getView().getExpansion().showProgressDialog("添加关注中...");
        }
        App.post("https://platform.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                        // The local status is flipped only after the server confirms, using the
                        // same rule as the request, so the item matches what was sent.
                        data.setStatus("1".equals(data.getStatus()) ? "0" : "1");
                        // The given holder is rebound at once and the whole adapter is then
                        // notified.
                        sccvh.setData(data);
                        getAdapter().notifyDataSetChanged();
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("updateCar");
                        // The event carries only the message and no position.
                        RxBus.getDefault().post(ebe);
                    } else {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // guanzhuflag on the view is cleared after every success-callback outcome and in
                // onFailure too.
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
