/*
 * Loads one cargo order's details for the HuoZhuCompanyInfoActivity view and lets the user confirm
 * receipt of that cargo, each through a POST to the platform. Both methods show a progress dialog
 * and then handle the reply in an HttpCallback. The callback checks resultCode against SUCCESS,
 * ignoring case, toasts either the server message or a fixed error text, and updates the view
 * through getView(). The creator id of a loaded order is kept in mCreateId, and a confirmed
 * receipt broadcasts a refresh message and closes the view.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.OrderInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZhuCompanyInfoActivityPresenter  extends Presenter<HuoZhuCompanyInfoActivity> {
    /**
     * Creator id of the last order loaded by queryGoodsInfo; it stays empty until a reply passes
     * both success checks.
     */
    public String mCreateId = "";

    public void queryGoodsInfo(String orderId ){

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/wlApp/appWlOrderController.do?queryCargoGoodsInfo", params));

        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://www.shipping.example/platform/wlApp/appWlOrderController.do?queryCargoGoodsInfo", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // The raw JSON is checked first, so a failure reply can show its message
                    // without being mapped to Response<OrderInfo>; only then is the whole body
                    // parsed with Gson and checked again through isSuccess.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {

                        Response<OrderInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<OrderInfo>>(){}.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                            mCreateId = responseEntity.value.getOrderInfo().getCreate_id();
                        }
                    } else {
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Dismissed after the try/catch, so the dialog closes on the success path, the
                // server-error path and the bad-JSON path alike.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("加载失败");
            }
        });
    }

    /**
     * Confirms receipt of the cargo order; the id is sent under the key cargoOrderId, not orderId
     * as in queryGoodsInfo.
     */
    public void goodsReceiver(final String orderId){

        getView().getExpansion().showProgressDialog("接货中...");

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("cargoOrderId", orderId);
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/wlApp/appWlOrderController.do?confirmCargoOrder", params));

        App.post("https://www.shipping.example/platform/wlApp/appWlOrderController.do?confirmCargoOrder", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog is closed before parsing, so it is gone whatever the reply holds, and
                // the server message is toasted for success and failure alike.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {

                        // The message is posted on the greenrobot EventBus with the text
                        // HuoZhuFindGoodsFragmentReflush before finish(), so any subscriber
                        // matching that text hears of the confirmation as this screen closes.
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("HuoZhuFindGoodsFragmentReflush");
                        EventBus.getDefault().post(ebe);
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JLog.e(strMsg);
                JUtils.Toast("接货失败");
            }
        });


    }
}
