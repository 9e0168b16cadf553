/*
 * Sends the two network requests behind the goods detail screen: loading one item and submitting
 * an exchange of it. Each request shows the view's progress dialog, posts form parameters through
 * App.post, and reads resultCode from the JSON reply before acting on the view. goodsExchange also
 * reads and writes the activity's flag and dialog directly, using flag as a busy marker while the
 * exchange is in flight.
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
import com.lorvotix.wl.model.IntegralGoodsInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralShopDetailActivityPresenter extends Presenter<IntegralShopDetailActivity> {


    /**
     * On a SUCCESS resultCode the body is parsed again with Gson and handed to setData only if
     * Response.isSuccess also agrees. Any other code shows the server's message instead.
     */
    public void queryGoodsInfo(String goodsId){
        HttpParams params = new HttpParams();
        params.put("goodsId", goodsId);

        JLog.e(LhjUtlis.ReturnUrl(
                "https://shop.example/platform/goodsTableController.do?doQueryGoodsDetail", params
        ));

        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://shop.example/platform/goodsTableController.do?doQueryGoodsDetail", params, new HttpCallback() {
           @Override
           public void onSuccess(String t) {
               super.onSuccess(t);
               JLog.e(t);
               try {
                   JSONObject jsonObj = new JSONObject(t);
                   if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                       Response<IntegralGoodsInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<IntegralGoodsInfo>>() {}.getType());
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
               // Runs after the try, so the progress dialog closes for both result codes and after
               // a JSONException.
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
     * count is the raw text from the dialog and goes out unchanged as goodsNumber. productId is
     * the activity's goodsId.
     */
    public void goodsExchange(String productId,String count){
        // When the activity's flag is true, the call only toasts a wait message and sends nothing.
        // Otherwise flag is set true before posting. Both callbacks leave it true after dismissing
        // the dialog, which lets the activity's submit button open the dialog again.
        if(getView().flag){
            JUtils.Toast("正在兑换，请稍后...");
        }else{
            getView().flag = true;
            getView().getExpansion().showProgressDialog("兑换中...");
            HttpParams params = new HttpParams();
            params.put("userId", UserManager.newInstance().getUserId());
            params.put("userName", UserManager.newInstance().getUserInfo().getUser_name());
            params.put("mobileTel", UserManager.newInstance().getUserInfo().getMobile_tel());
            params.put("productId", productId);
            params.put("goodsNumber", count);

            JLog.e(LhjUtlis.ReturnUrl(
                    "https://shop.example/platform/wlApp/appCompanyIntegralController.do?addCompanyExchangeProduct", params
            ));

            App.post("https://shop.example/platform/wlApp/appCompanyIntegralController.do?addCompanyExchangeProduct", params, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JLog.e(t);
                    // The progress dialog closes before parsing, so it goes away even when the
                    // body is not valid JSON.
                    getView().getExpansion().dismissProgressDialog();
                    try {
                        JSONObject jsonObj = new JSONObject(t);
                        String status = jsonObj.getString("resultCode");
                        // message is read before the status check, so a reply missing either key
                        // ends in the catch and the activity stays open.
                        String message = jsonObj.getString("message");
                        if(status.equalsIgnoreCase("SUCCESS")){
                            // finish runs on SUCCESS, yet the toast and the dialog cleanup below
                            // still run afterwards.
                            getView().finish();
                        }
                        JUtils.Toast(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JUtils.Toast("数据解析异常");
                    }
                    if(getView().addExchangeDialog != null){
                        getView().addExchangeDialog.dismiss();
                        getView().flag = true;
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    getView().getExpansion().dismissProgressDialog();
                    JUtils.Toast("兑换失败");

                    if(getView().addExchangeDialog != null){
                        getView().addExchangeDialog.dismiss();
                        getView().flag = true;
                    }
                }
            });
        }
    }


}
