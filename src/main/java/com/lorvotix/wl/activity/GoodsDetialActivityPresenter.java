/*
 * Drives the goods detail screen's server calls: each public method builds an endpoint URL on the
 * freight platform with the current user id, shows or dismisses the view's progress dialog, and
 * sends the request through App. Every callback reads "resultCode" and "message" from the JSON
 * reply and treats a case-insensitive "SUCCESS" as success. On success it pushes parsed data into
 * GoodsDetailActivity or broadcasts an EventBusEntity and closes the screen. queryGoodsInfo also
 * records the loaded order's creator id in mCreateId. Receiving goods notifies through greenrobot
 * EventBus, while cancelling notifies through RxBus.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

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
import com.lorvotix.wl.model.FindTruckItem;
import com.lorvotix.wl.model.LngLatInfo;
import com.lorvotix.wl.model.OrderInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetialActivityPresenter extends Presenter<GoodsDetailActivity> {
    /**
     * Empty until queryGoodsInfo parses an order successfully, then holds that order's create_id;
     * no method in this class reads it.
     */
    public String mCreateId="";

    /**
     * Confirms an order for a driver by passing the order, driver, paid order, freight and info
     * fee as query parameters, then reports the server message and closes the view's pdd dialog on
     * success.
     */
    public void AddOrderTODriver(String mOrderId, String driverId, String paidOrderId, String freight, String infoFee)
    {
        String url="https://www.freight.example/freight_platform/appDriverController.do?doCompanyConfirmOrder&userId="+ UserManager.newInstance().getUserId()+"&orderId="+mOrderId+"&driverId="+driverId+"&paidOrderId="+paidOrderId+"&freight="+freight+"&infoFee="+infoFee;
        JLog.e(url);
        getView().getExpansion().showProgressDialog("确认中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    // The server message is toasted before the status check, so the user sees it
                    // on both success and rejection.
                    JUtils.Toast(jsonObj.getString("message"));
                    if(status.equalsIgnoreCase("SUCCESS"))
                    {
                        // pdd may never have been created or may already be closed, so it is
                        // dismissed only when it exists and is showing.
                        if(getView().pdd!=null&&getView().pdd.isShowing())
                        {
                            getView().pdd.dismiss();
                        }
                    }
                    // Inside the try, so a parse error skips this line and the catch block
                    // dismisses the progress dialog instead.
                    getView().getExpansion().dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getExpansion().dismissProgressDialog();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("提交失败");
            }
        });
    }


    /**
     * Loads the drivers attached to a paid order and passes the list to setData2; driver_user is
     * not sent to the server and only travels through to the view.
     */
    public void queryDriverInfo(String orderNo,final String driver_user){
        String url="https://www.freight.example/freight_platform/appDriverController.do?doFindPaidOrderDriver&userId="+ UserManager.newInstance().getUserId()+"&orderNo="+orderNo;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    // getString throws JSONException when "resultCode" or "message" is absent,
                    // which lands in the catch block rather than the else branch.
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS"))
                    {
                        // The raw reply is parsed a second time with Gson so the typed Response
                        // can be read; isSuccess is checked again on the typed result before the
                        // view is updated.
                        Response<List<FindTruckItem>> responseEntity=new Gson().fromJson(t,new TypeToken<Response<List<FindTruckItem>>>(){}.getType());
                        if (responseEntity.isSuccess())
                        {
                            getView().setData2(responseEntity.value,driver_user);
                        }
                    }
                    else {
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
                JUtils.Toast("加载司机列表失败");
            }
        });

    }

    /**
     * Fetches the full order, hands it to the view, and keeps its creator id in mCreateId.
     */
    public void queryGoodsInfo(String orderId) {
        String url="https://www.freight.example/freight_platform/wlApp/appWlOrderController.do?queryGoodsInfo&userId="+ UserManager.newInstance().getUserId()+"&orderId="+orderId;
        JLog.e(url);
        getView().getExpansion().showProgressDialog("加载中...");
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS"))
                    {
                        Response<OrderInfo> responseEntity=new Gson().fromJson(t,new TypeToken<Response<OrderInfo>>(){}.getType());
                        if (responseEntity.isSuccess())
                        {
                            getView().setData(responseEntity.value);
                            // Runs after setData, so mCreateId changes only once the view already
                            // shows this order.
                            mCreateId=responseEntity.value.getOrderInfo().getCreate_id();
                        }
                    }
                    else {
                        JUtils.Toast(jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Outside the try/catch, so the progress dialog closes after success, a server
                // error or a parse error alike.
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
     * Fetches the sender and receiver coordinates of an order and either starts the distance
     * calculation in the view or writes a failure text into tv_discance. The suffix numbers
     * failure causes: 1 means a coordinate is empty, 2 means a non-SUCCESS resultCode, 3 means a
     * JSON parse error, and 4 means the request failed.
     */
    public void queryLatLng(String orderId){
        String url="https://www.freight.example/freight_platform/wlApp/appWlOrderController.do?doOrderLngLag&userId="+ UserManager.newInstance().getUserId()+"&id="+orderId;
        JLog.e(url);
        App.get(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    if(jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS"))
                    {
                        Response<LngLatInfo> responseEntity=new Gson().fromJson(t,new TypeToken<Response<LngLatInfo>>(){}.getType());
                        if (responseEntity.isSuccess())
                        {
                            // The view receives coordinates only when all four strings are
                            // non-empty; for example, an empty receiveLng alone yields failure 1.
                            if(!TextUtils.isEmpty(responseEntity.value.getSendLat())&&!TextUtils.isEmpty(responseEntity.value.getSendLng())&&!TextUtils.isEmpty(responseEntity.value.getReceiveLat())&&!TextUtils.isEmpty(responseEntity.value.getReceiveLng()))
                            {
                                getView().tv_discance.setText("\n两地距离：正在计算...");
                                getView().setLatLng(responseEntity.value);
                            }else{
                                getView().tv_discance.setText("\n两地距离：计算失败1");
                            }
                        }
                    }
                    else {
                        getView().tv_discance.setText("\n两地距离：计算失败2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().tv_discance.setText("\n两地距离：计算失败3");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().tv_discance.setText("\n两地距离：计算失败4");
            }
        });
    }

    /**
     * Confirms receipt of the goods through App.defaultget instead of App.get. On success it asks
     * the goods list to refresh and closes this screen.
     */
    public void goodsReceiver(String orderId) {
        String url="https://www.freight.example/freight_platform/wlApp/appWlOrderController.do?confirmOrder&userId="+ UserManager.newInstance().getUserId()+"&orderId="+orderId;
        JLog.e(url);
        getView().getExpansion().showProgressDialog("接货中...");
        App.defaultget(url, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog is dismissed before parsing, so it closes whether or not the reply
                // can be read.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");
                    JUtils.Toast(message);
                    if(status.equalsIgnoreCase("SUCCESS"))
                    {
                        EventBusEntity ebe=new EventBusEntity();
                        ebe.setMsg("FindGoodsFragmentReflush");
                        // Posted before finish so subscribers get the refresh message even as this
                        // screen closes; the message string must match what subscribers compare
                        // against.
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
                JUtils.Toast("接货失败");
            }
        });

    }

    //取消发货订单
    public void orderCancel(String oid, final  int gsi) {
        // Cancels a shipping order with a POST of userId and orderId. gsi is never sent to the
        // server and is carried back in the event's position so the listening list can identify
        // its row.
        HttpParams params=new HttpParams();
        params.put("userId",UserManager.newInstance().getUserId());
        params.put("orderId",oid);
        // Only logs the output of LhjUtlis.ReturnUrl for the endpoint and params; the request
        // itself is the POST below.
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/freight_platform/wlApp/appWlOrderController.do?doCancelOrder",params));
        getView().getExpansion().showProgressDialog("取消中...");
        App.post("https://www.freight.example/freight_platform/wlApp/appWlOrderController.do?doCancelOrder", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj=new JSONObject(t);
                    String status=jsonObj.getString("resultCode");
                    String message=jsonObj.getString("message");

                    if(status.equalsIgnoreCase("SUCCESS"))
                    {
                        JUtils.Toast(message);
                        EventBusEntity ebe=new EventBusEntity();
                        ebe.setMsg("orderCancel");
                        ebe.setPosition(gsi);
                        // Goes over RxBus, unlike goodsReceiver, so any screen that reacts to
                        // "orderCancel" must subscribe on RxBus.
                        RxBus.getDefault().post(ebe);
                        getView().finish();
                    }
                    else {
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
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("取消失败");
            }
        });

    }
}
