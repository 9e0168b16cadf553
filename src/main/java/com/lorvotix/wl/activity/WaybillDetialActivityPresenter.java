/*
 * Fetches the waybill record for an order and passes it to WaybillDetailActivity.setData. The user
 * id and order id are appended to a GET URL. A progress dialog stays up from just before the
 * request until either callback finishes. A SUCCESS resultCode (any case) leads to a Gson parse
 * into Response<VoucherInfo>, and the view is updated only if that wrapper also reports success.
 * Other codes toast the server message, JSON errors toast a parse-error text, and network failures
 * toast a load-failure text.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.VoucherInfo;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WaybillDetialActivityPresenter extends Presenter<WaybillDetailActivity> {

    public void queryGoodsInfo(String mOrderId) {
        // The user id and order id are joined into the query string exactly as given.
        String url = "https://www.freight.example/platform/wlApp/appWlOrderController.do?doQueryOederInfoMap" + "&userId=" + UserManager
                .newInstance()
                .getUserId()
                + "&id=" + mOrderId;

        JLog.e(url);
        // Shown before the request starts. Both onSuccess and onFailure dismiss it, so every
        // finished request closes it.
        getView().getExpansion().showProgressDialog("加载中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<VoucherInfo> responseEntity = gson.fromJson(t, new TypeToken<Response<VoucherInfo>>() {
                        }.getType());
                        // A second success check on the typed wrapper. If it fails, nothing is
                        // shown and no toast appears; the dialog is still dismissed below.
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    } else {
                        // getString throws when "message" is missing, which sends control to the
                        // catch block and its parse-error toast instead.
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Placed after the try/catch so the dialog closes on the success, error-code and
                // parse-error paths alike.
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
}
