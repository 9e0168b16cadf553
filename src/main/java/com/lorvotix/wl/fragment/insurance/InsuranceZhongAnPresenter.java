/*
 * Runs the insurance fragment's network work: it loads premium rates, submits an order and starts
 * the payment step. isHaveMonthly is the entry point for submitting: its reply chooses
 * MonthlyOrder, which ends the flow, or publicOrder, which dispatches on the fragment's pay_type
 * to payforment, payforment_wx, payforment_ZA or the activity's queryTraPwd. The presenter keeps
 * no state of its own. It reads and writes the fragment's public fields (rate fields, flag, spd,
 * cInfo, pay_type) and opens and closes progress dialogs through the hosting
 * InsuranceStartActivity.
 */
package com.lorvotix.wl.fragment.insurance;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.PayInfo;
import com.lorvotix.wl.model.RateInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request follows one pattern: build HttpParams, log the full request through
 * LhjUtlis.ReturnUrl, post with App.post and handle the reply in an HttpCallback. The callbacks
 * call getView() and cast its activity to InsuranceStartActivity, so they require the fragment to
 * still be attached, with that activity as host, when the reply arrives.
 */
public class InsuranceZhongAnPresenter extends Presenter<InsuranceZhongAnFragment>{
    /***
     * 获取众安保费率
     */
    public void FindInsRate() {
        // Fetches the user's three premium rates. No dialog is shown and nothing is returned;
        // results go only into the fragment's fields.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("goodsTypeSmall", "CD025-6");
        params.put("insuranceCompany", "ZHONGAN");
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", params));
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // getString throws JSONException when resultCode is absent, so a body without
                    // it goes to the catch and its parse-error toast.
                    String status =jsonObj.getString("resultCode");
                    // The result is discarded. The call only makes a body without a message key
                    // fail like any other malformed body.
                    jsonObj.getString("message");
                    if(status.equalsIgnoreCase("SUCCESS")){
                        // The same body is parsed again with Gson into the typed Response wrapper,
                        // whose value holds the RateInfo.
                        Response<RateInfo> data =new Gson().fromJson(t, new TypeToken<Response<RateInfo>>() {}.getType());
                        if(data!=null&&data.value!=null){
                            // Each of the three rates is handled on its own. An empty rate leaves
                            // the earlier field values unchanged. For a rate of "0.5" the fields
                            // become "0.5%", "0.5" and 0.005, because the percentage is multiplied
                            // by 0.01.
                            if(!TextUtils.isEmpty(data.value.getRate1())){
                                getView().feilv_tv=data.value.getRate1()+"%";
                                getView(). feilv_no=data.value.getRate1();
                                getView().feilv=Double.valueOf(data.value.getRate1())*0.01;
                            }

                            // Only the second rate is pushed to a visible label (zhongan_feilv).
                            // The first and third are stored without being displayed.
                            if(!TextUtils.isEmpty(data.value.getRate2())){
                                getView().feilv2_tv=data.value.getRate2()+"%";
                                getView().zhongan_feilv.setText(getView().feilv2_tv);
                                getView(). feilv2_no=data.value.getRate2();
                                getView().feilv2=Double.valueOf(data.value.getRate2())*0.01;
                            }

                            if(!TextUtils.isEmpty(data.value.getRate3())){
                                getView().feilv3_tv=data.value.getRate3()+"%";
                                getView().feilv3_no=data.value.getRate3();
                                getView().feilv3=Double.valueOf(data.value.getRate3())*0.01;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // On a failed request the rate fields keep whatever values they had before.
                JUtils.Toast("查询是否费率调整失败");
            }
        });
    }


    /***
     * 普通保单订单
     */
    public void publicOrder(HttpParams params,boolean Iscoup) {
        // Iscoup says whether a coupon should be consumed once the order is created. The progress
        // dialog opened below is closed in both callbacks, and 20000 is passed to App.post as the
        // last argument.
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsurance", params));
        ((InsuranceStartActivity)getView().
                getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsurance", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // flag and spd are reset before parsing, so this happens even when the body is
                // malformed or the order is rejected.
                getView().flag=false;
                getView().spd.dismiss();
                JLog.e(t);
                ((InsuranceStartActivity)getView().
                        getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status =jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");
                    if(status.equalsIgnoreCase("SUCCESS")){
                        // data.value is the created order's PayInfo. It is passed unchanged to
                        // whichever payment step follows.
                        Response<PayInfo> data =new Gson().fromJson(t, new TypeToken<Response<PayInfo>>() {}.getType());
                        //检查是否有优惠券在使用
                        if(Iscoup){
                            ((InsuranceStartActivity)getView().getActivity()).getPresenter().useInsCoup(getView().cInfo);
                        }
                        // useInsCoup has already read cInfo above, so clearcoup can now drop the
                        // coupon. clearcoup runs after every successful order, whether or not a
                        // coupon was used.
                        JLog.e("使用优惠券"+Iscoup);
                        getView().clearcoup();
                        //保单生成,跳转到支付页面
                        if(getView().pay_type==1){//支付宝支付
                            // pay_type selects the next step. 1 goes to payforment, 2 to
                            // payforment_wx, 3 to the activity's queryTraPwd with 1 and the
                            // PayInfo, and 4 to payforment_ZA. Any other value only shows a toast
                            // containing the number.
                            payforment(data.value);
                        }else   if(getView().pay_type==2){//微信支付
                            payforment_wx(data.value);
                        }
                        else   if(getView().pay_type==3){
                            ((InsuranceStartActivity)getView().getActivity()).getPresenter().queryTraPwd(1,data.value);

                        }else   if(getView().pay_type==4){//众安支付
                            payforment_ZA(data.value);
                        }
                        else {
                            JUtils.Toast("支付方式异常"+getView().pay_type);
                        }
                    }else{
                        // A resultCode other than SUCCESS shows the server's message, and no
                        // payment step starts.
                        JUtils.Toast(message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("支付信息错误");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().
                        getActivity()).getExpansion().dismissProgressDialog();
                // The failure path mirrors the success path: it closes the dialog, resets flag and
                // dismisses spd, so the fragment can submit again.
                JUtils.Toast("投保支付失败");
                getView().flag=false;
                getView().spd.dismiss();
            }
        },20000);
    }
    /***
     * 月结保单订单
     */
    public void MonthlyOrder(HttpParams params) {
        // Submits a monthly-settled order. No payment step follows, and the server's message is
        // shown whatever the resultCode.
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", params));
        ((InsuranceStartActivity)getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                getView().flag=false;
                JLog.e(t);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status =jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");
                    JUtils.Toast(message);
                    if(status.equalsIgnoreCase("SUCCESS")){
                        // On SUCCESS the hosting activity is finished, which closes the insurance
                        // screen. On any other code the user stays on the screen with the message.
                        getView().getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("月结投保失败");
                getView().flag=false;
            }
        },20000);
    }
    /***
     * 判断是否有月结权限
     */
    public void isHaveMonthly() {
        // Decides which order path to take. A SUCCESS reply sends the order as monthly; any other
        // resultCode falls back to a normal paid order.
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?isHaveMonth", params));
        ((InsuranceStartActivity)getView().getActivity()).getExpansion().showProgressDialog("请稍等...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?isHaveMonth", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // A fresh params object is filled by the fragment with -1 and true for the
                        // monthly path. The outer params variable is shadowed here.
                        HttpParams params = new HttpParams();
                        getView().getHttpParams(params, -1, true);
                        MonthlyOrder(params);
                    } else{
                        // The fallback fills params with 4 and false. The coupon flag is true
                        // exactly when the fragment holds a cInfo.
                        HttpParams params = new HttpParams();
                        getView().getHttpParams(params,4, false);
                        publicOrder(params,getView().cInfo!=null);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // flag is reset only on parse errors and failures. On a successful reply it
                    // stays set until the chained order's callback clears it.
                    getView().flag = false;

                }

            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("获取月结权限失败");
                getView().flag=false;
            }
        });
    }


    /***
     * 众安支付
     */
    public void payforment_ZA(final PayInfo pi){
        // Builds the cashier request from the order's PayInfo. Unlike payforment it sends amt
        // instead of total_fee, and src_type is fixed to mobile.
        HttpParams hp=new HttpParams();
        hp.put("insuranceCompany",pi.getInsuranceCompany());
        hp.put("out_trade_no",pi.getOrderNo());
        hp.put("subject",pi.getGoodsName());
        hp.put("amt",pi.getInsuranceCost());
        hp.put("body",pi.getBody());
        hp.put("src_type","mobile");
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/zhonganCashierController.do?doZhonganCashier", hp));
        ((InsuranceStartActivity)getView().getActivity()).getExpansion().showProgressDialog("众安支付中...");
        App.post("https://insurance.example/platform/zhonganCashierController.do?doZhonganCashier", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // resultCode and message are read only so that a missing key fails parsing.
                    // The outcome depends only on value.
                    jsonObj.getString("resultCode");
                    jsonObj.getString("message");
                    // getString throws when value is absent, which goes to the parse-error toast.
                    // An empty string instead reaches the jump-failure toast below.
                    String value=jsonObj.getString("value");
                    if(TextUtils.isEmpty(value)){
                        JUtils.Toast("众安支付跳转失败");
                    }else{

                        // The returned value and the number 8 are passed to
                        // AboutActivity.luanchActivity, which opens that screen with them.
                        AboutActivity.luanchActivity(getView().getActivity(),8,value);
                        JLog.e(value);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("众安支付失败");
            }
        },20000);

    }
    /***
     * 微信支付
     */
    public void payforment_wx(final PayInfo pi){
        // Asks the server to create a WeChat prepay order, then passes the returned signing fields
        // to WeChatPayForUtil.
        HttpParams hp = new HttpParams();
        hp.put("orderContent", pi.getGoodsName());
        hp.put("orderNo",pi.getOrderNo());
        // The cost string is in yuan and the gateway takes whole fen, so it is scaled by 100, e.g.
        // "12.5" becomes 1250. The scaled value is rounded to the nearest whole fen.
        int v  =(int) Math.round(Double.valueOf(pi.getInsuranceCost())*100);
        hp.put("totalFee", v+"");
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/appWeixinController.do?wxAppPay_WL", hp));
        ((InsuranceStartActivity)getView().getActivity()).getExpansion().showProgressDialog("微信支付中...");
        App.post("https://insurance.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {}.getType());
                        // A null value means the server returned no prepay data, which is reported
                        // as a signature error.
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // The five fields are copied under the key names written here and
                            // passed with the activity to the WeChatPayForUtil constructor. The
                            // created object is not kept.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            new WeChatPayForUtil(getView().getActivity(), map);
                        } else {
                            JUtils.Toast("支付失败-支付签名错误");
                        }
                    }else{

                        // When resultCode is not SUCCESS, the server's message is shown and no
                        // payment is attempted.
                        JUtils.Toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("微信支付失败");
            }
        },20000);
    }
    /***
     * 支付宝支付
     */
    public void payforment(final PayInfo pi){

        // Requests signed app-payment parameters for the order. total_fee carries the cost string
        // exactly as PayInfo holds it, with no scaling, unlike payforment_wx.
        HttpParams hp=new HttpParams();
        hp.put("insuranceCompany",pi.getInsuranceCompany());
        hp.put("out_trade_no",pi.getOrderNo());
        hp.put("subject",pi.getGoodsName());
        hp.put("total_fee",pi.getInsuranceCost());
        hp.put("body",pi.getBody());
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/alipayController.do?getAppParam", hp));
        ((InsuranceStartActivity)getView().getActivity()).getExpansion().showProgressDialog("支付宝支付中...");
        App.post("https://insurance.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // After a SUCCESS resultCode, a non-empty "value" leads to payfor with false
                    // as the last argument.
                    String status =jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");
                    // optString returns an empty string when value is absent, so a missing value
                    // reaches the signature-error toast rather than the parse-error catch.
                    String value=jsonObj.optString("value");
                    if(!status.equalsIgnoreCase("SUCCESS")){
                        JUtils.Toast(message);
                    }else if(TextUtils.isEmpty(value)){
                        JUtils.Toast("支付失败-支付签名错误");
                    }else{
                        JLog.e(value);
                        ((InsuranceStartActivity)getView().getActivity()).payfor(value,pi,false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }

            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                // Failure only closes the dialog and shows a toast. The order created in
                // publicOrder is not touched here.
                JUtils.Toast("支付宝支付失败");
            }
        },20000);
    }
}
