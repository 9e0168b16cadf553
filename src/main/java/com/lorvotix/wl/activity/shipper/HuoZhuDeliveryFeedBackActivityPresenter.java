/*
 * Network side of the arrival-feedback screen: queryGoodsInfo fetches the order details and passes
 * them to the view's setData. Submitting is a two-step chain. uploadPhoto posts the photo files
 * under a progress dialog, and on a SUCCESS reply passes the returned list of server paths to
 * submitFeedBack. submitFeedBack records those paths against the view's orderNo and then closes
 * the screen. The view's flag, set when the user submits, is reset by these callbacks on their
 * failure paths and after the submit reply, so the button works again.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;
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
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZhuDeliveryFeedBackActivityPresenter extends Presenter<HuoZhuDeliveryFeedBackActivity> {

    /**
     * Unlike the upload chain, no progress dialog is shown here, and a failure only toasts.
     */
    public void queryGoodsInfo(String orderId ){

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));

        App.post("https://www.shipping.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);

                    // The raw resultCode is checked first, then the full body is parsed with Gson,
                    // and its isSuccess result gates setData.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {

                        Response<HuoZhuOrderItem> responseEntity = new Gson().fromJson(t, new TypeToken<Response<HuoZhuOrderItem>>(){}.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    }else {
                        JUtils.Toast(jsonObj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("订单详情加载失败哦");
            }
        });
    }


    public void uploadPhoto(File[] file) {
        getView().getExpansion().showProgressDialog("上传中...");
        HttpParams httpParams = new HttpParams();
        httpParams.put("topDir", "wl_arriveImg");
        httpParams.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/fileUploadController.do?uploadManyImage", httpParams));
        // Every file is put under the same key, file, in array order, after topDir and userId.
        for (int i=0 ; i<file.length; i++){
            httpParams.put("file", file[i]);
        }

        App.post("https://www.shipping.example/platform/fileUploadController.do?uploadManyImage", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    jsonObj.getString("message");
                    // getString throws when value is missing, which sends the reply to the catch,
                    // and that re-enables submitting.
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {

                        // On SUCCESS the body is parsed again with Gson to read value as a list of
                        // path strings; the progress dialog stays open because submitFeedBack's
                        // callbacks close it.
                        Response<List<String>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<String>>>(){}.getType());
                        submitFeedBack(responseEntity.value);
                        JLog.e(value.toString());
                    }else {
                        getView().flag = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().flag = false;
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("上传图片失败");
                JLog.e(errorNo+"\n"+strMsg);
                getView().flag = false;
            }
        });
    }

    /**
     * Records the uploaded image paths for the order number held by the view. Paths become
     * numbered parameters starting at 1: a list of two paths is sent as arriver_feedback_img1 and
     * arriver_feedback_img2, the same names the view's setData reads back for display.
     */
    public void submitFeedBack(List<String> img){
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderNo", getView().orderNo);

        for (int i = 0 ; i < img.size(); i++){
            params.put("arriver_feedback_img"+ (i + 1),img.get(i));
        }

        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/appLzxWxCargoOrderController.do?doUpdataArriveImage", params));

        App.post("https://www.shipping.example/platform/appLzxWxCargoOrderController.do?doUpdataArriveImage", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog opened by uploadPhoto is closed here when a reply arrives, or in
                // onFailure.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    getView().flag = false;
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Posted on RxBus, not the greenrobot EventBus, with the text
                        // HuoZhuGoodsDetailActivityClose, before this screen finishes.
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("HuoZhuGoodsDetailActivityClose");
                        RxBus.getDefault().post(ebe);
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Reset again after the try/catch so submitting is re-enabled even when the reply
                // is not valid JSON.
                getView().flag = false;

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("提交运达图片失败哦");
                getView().flag = false;
                getView().getExpansion().dismissProgressDialog();
            }
        });


    }

}
