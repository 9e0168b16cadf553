/*
 * Overrides only the order lookup of InsuranceStartPresenter. It posts the user id and the order
 * id and shows a progress dialog until a reply comes. On a SUCCESS result it wraps the parsed
 * OneKeyIns in an EventBusEntity and posts it on RxBus. Any other result code shows the server's
 * message, and a reply that cannot be read as JSON shows a parsing toast.
 */
package com.lorvotix.wl.activity.insurance;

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
import com.lorvotix.wl.model.OneKeyIns;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * InsuranceFreshStartActivity's presenter: as InsuranceStartPresenter, but the order goes to the
 * fresh forms, which listen for "FreshInsSuccess".
 */
public class InsuranceFreshStartPresenter extends InsuranceStartPresenter {

    @Override
    public void QueryorderInfo(String oid) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("id", oid);
        // Both onSuccess and onFailure dismiss this dialog, so every reply that reaches either
        // callback closes it.
        getView().getExpansion().showProgressDialog("请稍等...");
        App.post("https://api.example/platform/appOrderController.do?doQueryOrderInfoToInsurance", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // resultCode is compared without regard to case, so "success" also counts.
                    // getString throws JSONException when the key is missing, and the catch below
                    // turns that into the parsing toast.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        // The body is parsed twice: JSONObject reads the code, and Gson reads the
                        // typed value. TypeToken keeps the generic type Response<OneKeyIns>.
                        Response<OneKeyIns> responseEntity = new Gson().fromJson(t, new TypeToken<Response<OneKeyIns>>() {
                        }.getType());
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("FreshInsSuccess");
                        ebe.setOki(responseEntity.value);
                        // Nothing goes to the view directly; only RxBus subscribers that check for
                        // this message receive the order data.
                        RxBus.getDefault().post(ebe);
                    } else {
                        // "message" must also be present, otherwise getString throws and the catch
                        // shows the parsing toast instead.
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
                getView().getExpansion().dismissProgressDialog();
            }
        });
    }
}
