/*
 * Drives the server calls behind an insurance purchase screen: it loads rates into fields of the
 * attached fragment, saves an order, then starts the payment route that the fragment's pay_type
 * picks. isHaveMonthly decides the path. A SUCCESS answer sends params to MonthlyOrder, and any
 * other resultCode sends them to publicOrder, which consumes a coupon only when the fragment holds
 * a cInfo. publicOrder's success parses a Response<PayInfo> and passes its value to payforment,
 * payforment_wx, the activity presenter's queryTraPwd or payforment_ZA. Every request runs
 * asynchronously through App.post, and the callbacks read and write view state such as flag, spd,
 * pay_type and the rate fields. The casts require the fragment's activity to be an
 * InsuranceFreshStartActivity.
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
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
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

public class InsuranceZhongAnFreshPresenter extends Presenter<InsuranceZhongAnFreshFragment> {

    /**
     * 查询费率
     */
    public void FindInsRate(final String goodsTypeSmall) {
        // Builds the rate query from the current user id and the given goodsTypeSmall, with the
        // insurer code fixed to ZHONGAN; the result is written into view fields and nothing is
        // returned.
        HttpParams params = new HttpParams();
        params.put("userId",UserManager.newInstance().getUserId());
        params.put("goodsTypeSmall",goodsTypeSmall);
        params.put("insuranceCompany","ZHONGAN");
        // LhjUtlis.ReturnUrl is used only to log the full request before posting; each method in
        // this class logs its request the same way.
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate",params));
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doQueryInsuranceRate",params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // getString throws JSONException when resultCode or message is missing, so
                    // such a body ends in the catch and its parse-error toast.
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    // Only a SUCCESS resultCode, compared case-insensitively, touches the view;
                    // any other code is ignored without a toast.
                    if (status.equalsIgnoreCase("SUCCESS")){
                        Gson gson=new Gson();
                        Response<RateInfo> data=gson.fromJson(t,  new TypeToken<Response<RateInfo>>() {}.getType());
                        if (data!=null && data.value!=null){
                            // Only two goodsTypeSmall codes are handled and both read getRate2;
                            // any other code leaves the view unchanged. CD025-7 also shows the
                            // rate in zhongan_fresh_feilv, while CD024-1 only stores it.
                            if (goodsTypeSmall.equals("CD025-7")){
                                // The isNumber check gates Double.valueOf below, so a rate that
                                // fails it keeps the earlier values in place.
                                if (LhjUtlis.isNumber(data.value.getRate2())){
                                    getView().feilv2_tv=data.value.getRate2()+"%";
                                    getView().zhongan_fresh_feilv.setText(getView().feilv2_tv);
                                    getView().feilv2_no=data.value.getRate2();
                                    // The rate is kept three ways: as display text, as the raw
                                    // string and as a fraction. Example: getRate2 "0.3" gives
                                    // feilv2_tv "0.3%", feilv2_no "0.3" and feilv2 0.003.
                                    getView().feilv2=Double.valueOf(data.value.getRate2())*0.01;
                                }
                            }
                            if (goodsTypeSmall.equals("CD024-1")){
                                if (LhjUtlis.isNumber(data.value.getRate2())){
                                    getView().feilv_tv=data.value.getRate2()+"%";
                                    getView().feilv_no=data.value.getRate2();
                                    getView().feilv=Double.valueOf(data.value.getRate2())*0.01;
                                }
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
                // On a network failure the rate fields keep whatever they held before.
                JUtils.Toast("查询是否费率调整失败");
            }
        });
    }


    /**
     * 投保
     */
    public void publicOrder(HttpParams params, final boolean Iscoup){
        // Iscoup says whether the view's cInfo coupon is marked as used once the server accepts
        // the order. The progress dialog shown next is dismissed by both callbacks.
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsurance",params));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsurance",params,new HttpCallback(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Both callbacks reset the view's flag and dismiss spd before parsing, so that
                // happens even when the body later fails to parse.
                getView().flag=false;
                getView().spd.dismiss();
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")){
                        Gson gson=new Gson();
                        Response<PayInfo> data=gson.fromJson(t,  new TypeToken<Response<PayInfo>>() {}.getType());
                        // The coupon is consumed only after a SUCCESS save, through the activity
                        // presenter's useInsCoup. clearcoup then runs whether or not a coupon was
                        // used.
                        if (Iscoup){
                            ((InsuranceFreshStartActivity)getView().getActivity()).getPresenter().useInsCoup(getView().cInfo);
                        }
                        JLog.e("使用优惠券"+Iscoup);
                        getView().clearcoup();
                        // pay_type picks the route. 1 goes to payforment, 2 to payforment_wx, 3 to
                        // the activity presenter's queryTraPwd with first argument 1, and 4 to
                        // payforment_ZA. Any other value only toasts that value.
                        if (getView().pay_type==1){
                            payforment(data.value);
                        }else if (getView().pay_type==2){
                            payforment_wx(data.value);
                        }else if (getView().pay_type==3){
                            ((InsuranceFreshStartActivity)getView().getActivity()).getPresenter().queryTraPwd(1,data.value);
                        }else if (getView().pay_type==4){
                            payforment_ZA(data.value);
                        }else {
                            JUtils.Toast("支付方式异常"+getView().pay_type);
                        }

                    }else {
                        // A non-SUCCESS save shows the server message; no coupon is consumed and
                        // no payment starts.
                        JUtils.Toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("支付信息错误");
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                // A failed save only toasts, resets flag and dismisses spd; the coupon and the
                // payment are left alone.
                JUtils.Toast("投保支付失败");
                getView().flag=false;
                getView().spd.dismiss();
            }
        },20000);
    }
    /**
     * 月结投保
     */
    public void MonthlyOrder(HttpParams params){
        // Saves a monthly-settled order. Unlike publicOrder, no payment step follows and spd is
        // not dismissed.
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth",params));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("投保中...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceMonth",params,new HttpCallback(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                getView().flag=false;
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    // The server message is shown for every resultCode, but only SUCCESS closes
                    // the hosting activity with finish.
                    JUtils.Toast(msg);
                    if (status.equalsIgnoreCase("SUCCESS")){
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
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("月结投保失败");
                // Resetting flag here and in onSuccess keeps it from staying set after a monthly
                // attempt, whatever the outcome.
                getView().flag=false;
            }
        },20000);
    }

    /**
     * 是否有月结权限
     */
    public void isHaveMonthly(){
        // Entry point that asks the server whether the user has monthly permission before any
        // order is sent. Its dialog is dismissed before the next call shows its own.
        HttpParams params=new HttpParams();
        params.put("userId",UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/wlApp/appInsuranceController.do?isHaveMonth",params));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("请稍等...");
        App.post("https://insurance.example/platform/wlApp/appInsuranceController.do?isHaveMonth",params,new HttpCallback(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    // SUCCESS means monthly permission, so getHttpParams fills params with -1 and
                    // true for MonthlyOrder. Otherwise it uses 4 and false for publicOrder.
                    // Example: no permission and a non-null cInfo gives publicOrder(params, true).
                    if (status.equalsIgnoreCase("SUCCESS")){
                        HttpParams params=new HttpParams();
                        getView().getHttpParams(params,-1,true);
                        MonthlyOrder(params);
                    }else {
                        HttpParams params=new HttpParams();
                        getView().getHttpParams(params,4,false);
                        publicOrder(params,getView().cInfo!=null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // On a parse error or a failed request no order is sent, and flag is reset so
                    // the state does not stay set.
                    getView().flag=false;
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("获取月结权限失败");
                getView().flag=false;
            }
        });
    }


    /**
     * 众安支付
     */
    public void payforment_ZA(final PayInfo pi){
        // Builds the cashier request from the saved PayInfo. amt carries the insurance cost string
        // unchanged, with no cent conversion as in payforment_wx, and src_type is always mobile.
        HttpParams hp=new HttpParams();
        hp.put("insuranceCompany",pi.getInsuranceCompany());
        hp.put("out_trade_no",pi.getOrderNo());
        hp.put("subject",pi.getGoodsName());
        hp.put("amt",pi.getInsuranceCost());
        hp.put("body",pi.getBody());
        hp.put("src_type","mobile");
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/zhonganCashierController.do?doZhonganCashier",hp));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("众安支付中...");
        App.post("https://insurance.example/platform/zhonganCashierController.do?doZhonganCashier",hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    // value is read with getString, so a missing key goes to the catch. resultCode
                    // is not checked here: only an empty value counts as failure.
                    String value=jsonObj.getString("value");
                    if (TextUtils.isEmpty(value)){
                        JUtils.Toast("众安支付跳转失败");
                    }
                    else{
                        // The non-empty value is handed to AboutActivity.luanchActivity together
                        // with 8.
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
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("众安支付失败");
            }
        },20000);

    }
    /**
     * 微信投保支付
     */
    public void payforment_wx(final PayInfo pi){
        // Sends the order name, order number and cost in cents to the server, which returns the
        // fields for the WeChat payment call.
        HttpParams hp=new HttpParams();
        hp.put("orderContent",pi.getGoodsName());
        hp.put("orderNo",pi.getOrderNo());
        // amount in cents, rounded to avoid floating point truncation
        int v=(int)Math.round(Double.valueOf(pi.getInsuranceCost())*100);
        // Example: a cost of "0.29" times 100 is 28.999999999999996 as a double; Math.round gives
        // 29, where an int cast would give 28. A non-numeric cost makes Double.valueOf throw
        // NumberFormatException before any request is sent.
        hp.put("totalFee",""+v);
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/appWeixinController.do?wxAppPay_WL",hp));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://insurance.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")){
                        Gson gson=new Gson();
                        Response<WxPaybean> wp=gson.fromJson(t,  new TypeToken<Response<WxPaybean>>() {}.getType());
                        // A SUCCESS answer without a value counts as a signature failure;
                        // otherwise five WxPaybean fields are copied into a map for
                        // WeChatPayForUtil.
                        if (wp.value==null){
                            JUtils.Toast("支付失败-支付签名错误");
                        }else {
                            JLog.e(wp.value.toString());
                            Map<String,String> map=new HashMap<String,String>();
                            map.put("partnerId",wp.value.partnerid);
                            map.put("prepayid",wp.value.prepayid);
                            map.put("noncestr",wp.value.noncestr);
                            map.put("timestamp",wp.value.timestamp);
                            map.put("sign",wp.value.sign);
                            // The helper is created only for what its constructor does; the
                            // instance is not kept.
                            new WeChatPayForUtil(getView().getActivity(),map);
                        }
                    }else {
                        JUtils.Toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                // Each payment route only dismisses its dialog and toasts on failure; none retries
                // the request.
                JUtils.Toast("微信支付失败");
            }
        },20000);
    }





    /**
     * 支付宝投保支付
     */
    public void payforment(final PayInfo pi){
        // Unlike payforment_wx, total_fee is sent as the cost string unchanged, in the same unit
        // PayInfo holds it.
        HttpParams hp=new HttpParams();
        hp.put("insuranceCompany",pi.getInsuranceCompany());
        hp.put("out_trade_no",pi.getOrderNo());
        hp.put("subject",pi.getGoodsName());
        hp.put("total_fee",pi.getInsuranceCost());
        hp.put("body",pi.getBody());
        JLog.e(LhjUtlis.ReturnUrl("https://insurance.example/platform/alipayController.do?getAppParam",hp));
        ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://insurance.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String msg=jsonObj.getString("message");
                    // optString, unlike getString in payforment_ZA, does not throw when the value
                    // key is missing, so that case reaches the TextUtils.isEmpty check below.
                    final String value=jsonObj.optString("value");
                    // A non-SUCCESS resultCode shows the server message. Otherwise a non-empty value
                    // and the PayInfo go to the activity's payfor with false.
                    if (!status.equalsIgnoreCase("SUCCESS")){
                        JUtils.Toast(msg);
                    }else if (TextUtils.isEmpty(value)){
                        JUtils.Toast("支付失败-支付签名错误");
                    }else {
                        JLog.e(value);
                        ((InsuranceFreshStartActivity)getView().getActivity()).payfor(value,pi,false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceFreshStartActivity)getView().getActivity()).getExpansion().dismissProgressDialog();
                // The failure path matches the other payment routes: it dismisses the dialog and
                // shows a toast, with no retry and no change to the view's state.
                JUtils.Toast("支付宝支付失败");
            }
        },20000);
    }
}
