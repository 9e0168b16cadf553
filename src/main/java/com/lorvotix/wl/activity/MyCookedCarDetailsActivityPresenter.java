/*
 * Renders a MyCookedCar into the details view and, on request, toggles its status on the server.
 * With updateFlag false it only calls setData. With true it posts the opposite status. On success
 * it broadcasts an updateCar event that carries the caller's list position, flips the local status
 * and renders the view again.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.rx.RxBus;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.MyCookedCar;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCookedCarDetailsActivityPresenter extends Presenter<MyCookedCarDetailsActivity> {
    public void addorcancel(final MyCookedCar orderInfo, boolean updateFlag) {
        if(!updateFlag) {
            getView().setData(orderInfo);
        }else{

            // The dialog text is chosen from the current status, before the status is flipped.
            if("1".equals(orderInfo.getStatus())){
                getView().getExpansion().showProgressDialog("添加关注中...");
            }else{
                getView().getExpansion().showProgressDialog("取消关注中...");
            }
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("driverId", orderInfo.getDriver_id());
        // The server is sent the opposite of the current status: "1" sends "0", and any other
        // value sends "1".
        params.put("status", "1".equals(orderInfo.getStatus()) ? "0" : "1");
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften",params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doUpdateCarsOften", params, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                JLog.e(json);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("updateCar");
                        // posi comes from the launching intent, and -1 is sent when the launcher
                        // did not supply it.
                        int posi = getView().getIntent().getIntExtra("posi",-1);
                        ebe.setPosition(posi);
                        RxBus.getDefault().post(ebe);

                        // Flipping the status locally mirrors what was sent, so "1" becomes "0"
                        // and setData then shows guanzhu_add without reloading the record.
                        orderInfo.setStatus("1".equals(orderInfo.getStatus()) ? "0" : "1");
                        getView().setData(orderInfo);
                        JUtils.Toast(message);

                    } else {
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Cleared after every success-callback outcome and in onFailure, so the view
                // accepts the next tap.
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
}
