/*
 * Loads one exchange-order record for the order detail screen, posting the current user id with
 * the order id and passing the parsed reply to the activity's setData.
 */
package com.lorvotix.wl.activity.purse;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.ExchangeRecord;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralShopOrderDetailActivityPresenter extends Presenter<IntegralShopOrderDetailActivity> {


    /**
     * excProductId is the orderId the activity received, and the user id from UserManager is sent
     * alongside it.
     */
    public void queryGoodsOrderInfo(String excProductId){
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("excProductId", excProductId);

        JLog.e(LhjUtlis.ReturnUrl(
                "https://shop.example/platform/wlApp/appCompanyIntegralController.do?queryCompanyGoodsOrderDetail", params
        ));

        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://shop.example/platform/wlApp/appCompanyIntegralController.do?queryCompanyGoodsOrderDetail", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // The reply must carry resultCode. A SUCCESS code is then parsed with Gson as
                    // Response<ExchangeRecord> and shown only if isSuccess also holds. Other codes
                    // toast the server's message.
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<ExchangeRecord> responseEntity = new Gson().fromJson(t, new TypeToken<Response<ExchangeRecord>>() {}.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Placed after the try, so the progress dialog closes for both result codes and
                // after a JSONException. onFailure closes it as well.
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
