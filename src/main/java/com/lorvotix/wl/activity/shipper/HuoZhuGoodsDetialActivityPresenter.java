/*
 * Each public method sends one request to the freight platform backend and maps the reply onto the
 * bound screen: order details, quotes, a count string, price updates, offers, cancellations and a
 * vehicle position. The replies share one envelope: a resultCode that must equal SUCCESS ignoring
 * case, a message, and a value that Gson reads into Response<T>. Data goes from request to JSON
 * check, then typed parse, then a view call, toast, EventBus refresh or finish. Every callback
 * reaches the screen through getView(), and every callback closes the progress dialog.
 */
package com.lorvotix.wl.activity.shipper;

import android.content.Intent;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.BaoJiaItem;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.HuoZhuOrderItem;
import com.lorvotix.wl.model.VehicleLocation;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HuoZhuGoodsDetialActivityPresenter extends Presenter<HuoZhuGoodsDetailActivity> {

    /**
     * 查询订单详情
     */
    public void queryGoodsInfo(final String orderId) {
        // The user id is read from UserManager at call time rather than held in a field, so each
        // request carries the id current when it is made.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderId",orderId);

        // Logging only: the string built by LhjUtlis.ReturnUrl goes to JLog, while App.post below
        // receives the endpoint and params separately.
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params));

        // Opened before the request is sent; both onSuccess and onFailure close it, so it stays up
        // until a reply or an error arrives.
        getView().getExpansion().showProgressDialog("加载中...");
        App.post("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?queryOrderDetails", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e( t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // getString throws JSONException when resultCode is absent, which lands in the
                    // catch below and shows the parse-error toast instead of a server message.
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        // The same text is parsed a second time, now by Gson into a typed
                        // Response, and isSuccess() is checked on that object; if it returns
                        // false, nothing reaches the view and no toast is shown, even though
                        // resultCode matched.
                        Response<HuoZhuOrderItem> responseEntity=new Gson().fromJson(t, new TypeToken<Response<HuoZhuOrderItem>>(){}.getType());
                        if(responseEntity.isSuccess()){
                            getView().setData( responseEntity.value);
                        }
                    }else{
                        // Server message for any resultCode other than SUCCESS; a reply without a
                        // message key throws here and falls through to the catch.
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Sits after the try and catch, so the dialog closes whether parsing worked or
                // not.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // errorNo and strMsg go only to the superclass; the user sees a fixed toast.
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("订单详情加载失败哦");
            }
        });
    }

    //查询报价
    public void queryBaojia(final HuoZhuOrderItem data,final int type) {
        // The order is identified by data.getOrder_no(), and data is captured by the callback so
        // it can be handed back to the view with the result; userId and createId both carry the
        // current user id.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", UserManager.newInstance().getUserId());
        params.put("orderNo",data.getOrder_no());

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?queryOrderMap", params));

        // No progress dialog is opened in this method, yet both callbacks dismiss one.
        App.post("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?queryOrderMap", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<BaoJiaItem> responseEntity=new Gson().fromJson(t, new TypeToken<Response<BaoJiaItem>>(){}.getType());

                        if(responseEntity.isSuccess()){
                            // type picks the view callback: 1 calls setBaoJia, 2 calls setQiangdan
                            // and 3 calls setQiangdanTime. Any other value still parses the reply
                            // but updates nothing. For example, type 2 with a SUCCESS reply passes
                            // the BaoJiaItem and the original order to setQiangdan.
                            if(type==1){
                                getView().setBaoJia(responseEntity.value, data);
                            }
                            else if(type==2){
                                getView().setQiangdan(responseEntity.value, data);
                            }else if(type==3){
                                getView().setQiangdanTime(responseEntity.value, data);
                            }
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("查询报价失败哦");
            }
        });
    }

    //查询报价
    public void queryBaojia2(final HuoZhuOrderItem data) {
        // Same parameters as queryBaojia but a different endpoint, and the value is read as a
        // plain String rather than a BaoJiaItem.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", UserManager.newInstance().getUserId());
        params.put("orderNo",data.getOrder_no());

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCompanyOrderController.do?getCompanyOrderCountByOrderNo", params));

        App.post("https://www.freight-platform.example/platform/appLzxWxCompanyOrderController.do?getCompanyOrderCountByOrderNo", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<String> responseEntity=new Gson().fromJson(t, new TypeToken<Response<String>>(){}.getType());
                        if(responseEntity.isSuccess()){
                            // The string value goes to setBaoJia2 together with the order that was
                            // passed in.
                            getView().setBaoJia2(responseEntity.value, data);
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("查询报价失败");
            }
        });
    }

    //修改报价
    public void updateBaoJia(final String id, String baojia_ed) {
        // id names the record whose price is changed; baojia_ed is sent unchanged as price, with
        // no numeric check in this method.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", UserManager.newInstance().getUserId());
        params.put("price", baojia_ed);
        params.put("id",id);

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?doUpdataPrice", params));

        App.post("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?doUpdataPrice", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<String> responseEntity=new Gson().fromJson(t, new TypeToken<Response<String>>(){}.getType());
                        // Only when both resultCode and isSuccess agree does the screen toast the
                        // server message and close.
                        if(responseEntity.isSuccess()){
                            JUtils.Toast(jsonObj.getString("message"));
                            getView().finish();
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("修改报价失败哦");
            }
        });
    }

    //提交报价
    public void insertBaoJia(final HuoZhuOrderItem data, String baojia_ed, final String type) {
        // receiveOrderCompanyID is filled with the current user id, bidding_price with the entered
        // text and orderType with type.
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("receiveOrderCompanyID", UserManager.newInstance().getUserId());
        params.put("bidding_price", baojia_ed);
        params.put("cargo_orderNo",data.getOrder_no());
        params.put("orderType", type);

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCompanyOrderController.do?doCompanyOfferPrice", params));

        App.post("https://www.freight-platform.example/platform/appLzxWxCompanyOrderController.do?doCompanyOfferPrice", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<String> responseEntity=new Gson().fromJson(t, new TypeToken<Response<String>>(){}.getType());
                        if(responseEntity.isSuccess()){
                            // type "qd" gets a fixed success toast; any other type shows the
                            // server's message.
                            if(type.equals("qd")){
                                JUtils.Toast("抢单成功");
                            }else {
                                JUtils.Toast(jsonObj.getString("message"));
                            }
                            // Posts an event whose message is HuoZhuFindGoodsFragmentReflush so
                            // subscribers matching that text can reload, then closes the screen.
                            EventBusEntity ebe=new EventBusEntity();
                            ebe.setMsg("HuoZhuFindGoodsFragmentReflush");
                            EventBus.getDefault().post(ebe);
                            getView().finish();
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("报价失败哦");
            }
        });
    }

    //取消订单待确认
    public void cancel_wqr(final String id, final int type) {
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("createId", UserManager.newInstance().getUserId());
        params.put("id",id);

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?doHoldCancelOrder", params));

        App.post("https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?doHoldCancelOrder", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<String> responseEntity=new Gson().fromJson(t, new TypeToken<Response<String>>(){}.getType());
                        // On success this toasts the server message, posts the same
                        // HuoZhuFindGoodsFragmentReflush event as insertBaoJia and finishes.
                        if(responseEntity.isSuccess()){
                            JUtils.Toast(jsonObj.getString("message"));
                            EventBusEntity ebe=new EventBusEntity();
                            ebe.setMsg("HuoZhuFindGoodsFragmentReflush");
                            EventBus.getDefault().post(ebe);
                            getView().finish();
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("取消订单失败哦");
            }
        });
    }

    //取消订单已确认
    public void cancel_yi(final String orderNo,final String cancel_userType,final String cancel_reason) {
        // 取消原因为用户输入，需编码后再拼入URL
        String reason=cancel_reason;
        // Only the reason is encoded; userId, cancel_userType and orderNo go into the query string
        // as given. A null reason skips encoding, and string concatenation then writes the text
        // null into the URL.
        if(cancel_reason!=null){
            try {
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run; if it did, the raw reason would be used.
                reason=URLEncoder.encode(cancel_reason, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Unlike the other methods, this one sends a GET with every parameter in the URL instead
        // of using HttpParams.
        String url="https://www.freight-platform.example/platform/appLzxWxCargoOrderController.do?doCancelOrder"+"&userId="+UserManager.newInstance().getUserId()+"&cancel_reason="+reason+"&cancel_userType="+cancel_userType+"&orderNo="+orderNo;
        JLog.e(url);
        getView().getExpansion().showProgressDialog("取消中...");
        App.get(url, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    // The message is toasted before the status check, so the user sees it on
                    // success and failure alike.
                    JUtils.Toast(jsonObj.getString("message"));
                    if(status.equalsIgnoreCase("SUCCESS")){
                        EventBusEntity ebe=new EventBusEntity();
                        // The event text here is HuoZhuOrderListFragmentReflush, not the
                        // HuoZhuFindGoodsFragmentReflush posted by insertBaoJia and cancel_wqr.
                        ebe.setMsg("HuoZhuOrderListFragmentReflush");
                        EventBus.getDefault().post(ebe);
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("取消失败哦");
            }
        });
    }

    //查询车辆位置
    public void queryMarkerInfo(final String orderNo,final String orderId) {
        HttpParams params=new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("orderNo", orderNo);

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight-platform.example/platform/appLzxWxCompanyQueryCarPosition.do?queryCarPosition", params));

        getView().getExpansion().showProgressDialog("查询中...");
        App.post("https://www.freight-platform.example/platform/appLzxWxCompanyQueryCarPosition.do?queryCarPosition", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e( t);
                // Closed before parsing, unlike the other callbacks, so the dialog is already gone
                // when the next activity starts.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")){
                        Response<VehicleLocation> responseEntity=new Gson().fromJson(t, new TypeToken<Response<VehicleLocation>>(){}.getType());
                        if(responseEntity.isSuccess()){
                            // The parsed VehicleLocation and the orderId are handed to
                            // HuoZhuVehicleLocationActivity as extras named vehicleLocation and
                            // orderId.
                            Intent intent=new Intent(getView(),HuoZhuVehicleLocationActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("vehicleLocation", responseEntity.value);
                            getView().startActivity(intent);
                        }
                    }else{
                        JUtils.Toast(jsonObj.getString("message"));
                        // On a non-SUCCESS reply, value "2" opens the payment screen for this
                        // order with orderId and orderNo, and value "1" only logs. A reply without
                        // a value key throws after the message toast, so the parse-error toast
                        // follows it.
                        if(jsonObj.getString("value").toString().equals("2")){
                            HuoZhuLocationPayActivity.luanchActivity(getView(), orderId, orderNo);
                        }
                        if(jsonObj.getString("value").toString().equals("1")){
                            JLog.e("111111");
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("查询车辆位置失败哦");
            }
        });
    }
}
