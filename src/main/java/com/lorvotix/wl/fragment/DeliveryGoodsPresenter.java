/*
 * Publishes the shipment built by DeliveryGoodsFragment.checkData by posting the parameters,
 * keeping a progress dialog up while the request runs, and toasting the outcome. On a SUCCESS
 * result code, it resets the fragment's form through uploadSucess and opens DeliveryGoodsActivity
 * with the returned value.
 */
package com.lorvotix.wl.fragment;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.activity.DeliveryGoodsActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryGoodsPresenter extends Presenter<DeliveryGoodsFragment> {

    /**
     * The host activity must be a MainActivity, since the progress dialog is reached through its
     * getExpansion().
     */
    public void publicOrder(HttpParams params) {
        String url = "https://freight.example/lorvotix_platform/wlApp/appWlOrderController.do?doPublishOrder";
        JLog.e(LhjUtlis.ReturnUrl(url, params));
        ((MainActivity) getView().getActivity()).getExpansion().showProgressDialog("提交中...");
        // Both callbacks dismiss the dialog before anything else, so it closes on every outcome.
        App.post(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // resultCode, message and value must all be present; otherwise the parse-error
                    // toast shows and the form is kept. The message is shown for any result code.
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        getView().uploadSucess();
                        DeliveryGoodsActivity.luanchActivity(getView().getActivity(), value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("发货失败");
            }
        });
    }

}
