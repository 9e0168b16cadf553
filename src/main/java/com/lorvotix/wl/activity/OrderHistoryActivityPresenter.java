/*
 * Presenter for the order-history list screen. It loads history orders in pages of twenty,
 * filtered by the view's keyword, and feeds them to the base class's refresh and load-more
 * subscribers. It also runs the payment flows for a single order's freight or receipt fee.
 * isPayMoney confirms the fee is still unpaid before asking the view holder to show payment
 * choices. The WeChat and Alipay methods fetch signed payment data and hand it to the client side.
 * queryTraPwd checks for a trade password before a withdrawal or a balance payment. Each request
 * goes through App.post with a callback that shows toasts, manages the view's progress dialog and
 * may call onRefresh to reload the list.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.purse.CashMoneyActivity;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.wechat.WeChatPayForUtil;
import com.lorvotix.wl.wechat.WxPaybean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds OrderHistoryActivity as the view and OrderHistory as the list item type; the view's fields
 * mKeyWord, flag and orderHistoryViewHolder are read or written directly from the callbacks below.
 */
public class OrderHistoryActivityPresenter extends BeamListActivityPresenter<OrderHistoryActivity, OrderHistory> {
    /**
     * Always asks for page 1 with 20 rows and the view's current keyword, so a refresh after the
     * keyword changes restarts the list from the top. A reply whose resultCode is not SUCCESS
     * emits an empty list, which empties the list instead of signalling an error. Only a parse
     * error or a transport failure reaches onError.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("page", "1");
        httpParams.put("rows", "20");
        httpParams.put("keyword", getView().mKeyWord);
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/wlApp/appWlOrderController.do?dofindHistoryOrderList", httpParams));
        App.post("https://www.logistics.example/platform/wlApp/appWlOrderController.do?dofindHistoryOrderList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    // A reply without resultCode makes getString throw JSONException, so it ends
                    // in the parse-error branch rather than the empty-list branch.
                    if (jo.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds OrderHistory objects inside the Response wrapper instead of
                        // untyped maps.
                        Response<List<OrderHistory>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<OrderHistory>>>() {
                        }.getType());
                        // Items are emitted only when the parsed entity also reports success; if
                        // it does not, the refresh subscriber receives nothing from this reply.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }

                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<OrderHistory>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getRefreshSubscriber().onError(null);
                }
                // Sits after the try/catch, so the dialog is dismissed on every success-callback
                // path, including a parse error.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                getRefreshSubscriber().onError(null);

            }
        });

    }

    /**
     * Fetches the next page using getCurPage from the base class with the same 20-row size and
     * keyword as onRefresh, so the pages line up. Unlike onRefresh, it emits responseEntity.value
     * without the extra isSuccess check, and it does not touch the progress dialog.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserManager.newInstance().getUserId());
        httpParams.put("page", getCurPage());
        httpParams.put("rows", "20");
        httpParams.put("keyword", getView().mKeyWord);
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/wlApp/appWlOrderController.do?dofindHistoryOrderList", httpParams));
        App.post("https://www.logistics.example/platform/wlApp/appWlOrderController.do?dofindHistoryOrderList", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    if (jo.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<OrderHistory>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<OrderHistory>>>() {
                        }.getType());
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        // A non-SUCCESS reply appends an empty page rather than raising an error
                        // on the load-more subscriber.
                        getMoreSubscriber().onNext(new ArrayList<OrderHistory>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(null);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getMoreSubscriber().onError(null);
            }
        });

    }

    /**
     * 微信支付
     *
     * @param pi       订单信息
     * @param todoType 1：运费，2：回单费
     */
    public void payforment_wx(final OrderHistory pi, int todoType) {
        HttpParams hp = new HttpParams();
        if (todoType == 1) {
            hp.put("business_type", "1");
            hp.put("body", "运费");
            hp.put("out_trade_no", pi.getFreight_order_no());
            // WeChat takes total_fee as a whole number of the smallest currency unit, so the yuan
            // string is scaled by 100 and rounded to the nearest unit. For example,
            // "12.5" becomes 1250.
            int v = (int) Math.round(Double.valueOf(pi.getFreight()) * 100);
            hp.put("total_fee", "" + v);
        } else if (todoType == 2) {
            hp.put("business_type", "2");
            hp.put("body", "回单费");
            hp.put("out_trade_no", pi.getReceipt_order_no());
            // This branch scales the receipt fee by 100 in the same way as the freight branch.
            int v = (int) Math.round(Double.valueOf(pi.getReceipt_money() + "") * 100);
            hp.put("total_fee", "" + v);
        } else {
            JUtils.Toast("微信支付签名异常");
            return;
        }

        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appWxPayController.do?wxAppPayCall_WL", hp));
        // The dialog is shown only once the parameters are valid, and both callbacks dismiss it
        // first, before any branching.
        getView().getExpansion().showProgressDialog("微信支付中...");
        App.post("https://www.logistics.example/platform/appWxPayController.do?wxAppPayCall_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<WxPaybean> wp = gson.fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        // Payment proceeds only when the server returned a value; otherwise the
                        // signing-error toast is shown even though resultCode was SUCCESS.
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // The five prepay fields from the server are copied into a map, and
                            // constructing WeChatPayForUtil with the view starts the client-side
                            // payment. This presenter does not handle the payment result itself.
                            Map<String, String> map = new HashMap<>();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            new WeChatPayForUtil(getView(), map);
                        } else {
                            JUtils.Toast("支付失败-支付签名错误");
                        }
                    } else {
                        // A non-SUCCESS reply surfaces the server's message as the toast text.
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
                JUtils.Toast("微信支付失败");

            }
        });


    }

    /**
     * 支付宝支付
     *
     * @param pi
     * @param Todotype 1：运费，2：回单费
     */
    public void payforment_zfb(final OrderHistory pi, int Todotype) {
        // Mirrors payforment_wx, but total_fee is sent as the yuan string unchanged rather than
        // scaled. For example, a freight of "12.5" is sent as "12.5", not 1250.
        final HttpParams hp = new HttpParams();
        if (Todotype == 1) {
            hp.put("business_type", "1");
            hp.put("out_trade_no", pi.getFreight_order_no()); //商户网站，唯一订单号
            hp.put("subject", "运费"); //商品名称
            hp.put("total_fee", pi.getFreight()); //price 商品价格
            hp.put("body", "运费"); //商品详情
        } else if (Todotype == 2) {
            hp.put("business_type", "2");
            hp.put("out_trade_no", pi.getReceipt_order_no()); //商户网站，唯一订单号
            hp.put("subject", "回单费"); //商品名称
            // This branch sends the receipt fee as the amount.
            hp.put("total_fee", pi.getReceipt_money() + "");//price 商品价格
            hp.put("body", "回单费"); //商品详情
        } else {
            JUtils.Toast("支付宝支付签名异常");
            return;
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/alipayController.do?aliAppPayCall_WL", hp));
        getView().getExpansion().showProgressDialog("支付宝支付中...");
        App.post("https://www.logistics.example/platform/alipayController.do?aliAppPayCall_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    // value is read before the status check, so a reply lacking a value field goes
                    // to the parse-error toast even when resultCode is not SUCCESS.
                    String value = jo.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        if (TextUtils.isEmpty(value)) {
                            JUtils.Toast("支付失败-支付签名错误");
                        } else {
                            // The non-empty order string from the server is passed to the view's
                            // payfor with false; what the flag controls is decided by the view.
                            getView().payfor(value, false);
                        }
                    } else {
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
                JUtils.Toast("支付宝支付失败");

            }
        });


    }

    /**
     * 查询订单支付状态，未支付时弹出支付方式窗口
     *
     * @param oid  订单对象
     * @param type 支付类型，1为支付运费，2为回单费
     */
    public void isPayMoney(final OrderHistory oid, final int type) {
        // Queries the order's current detail by order ID and user so that a fee already paid
        // elsewhere is not paid twice. The payment-choice window opens only when the matching fee
        // is still unpaid. Each handled outcome clears the view's flag.
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("orderId", oid.getID());
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appOrderController.do?findOrderDetail", hp));
        getView().getExpansion().showProgressDialog("请稍等...");
        App.post("https://www.logistics.example/platform/appOrderController.do?findOrderDetail", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        Response<List<OrderHistory>> responseEntity = gson.fromJson(t, new TypeToken<Response<List<OrderHistory>>>() {
                        }.getType());
                        getView().flag = false; //这里再将按钮点击状态复位
                        if (type == 1) {
                            // Only the first element of the returned list is inspected. A freight
                            // status of "2" counts as paid for freight, and an
                            // is_pay_receipt_money of "Y" counts as paid for the receipt fee. A
                            // paid order triggers onRefresh so the row reloads with its new state.
                            if (responseEntity.value.get(0).getFreight_status().equals("2")) {
                                JUtils.Toast("该订单运费已支付");
                                onRefresh();
                            } else {
                                // Passes the original order object and type to the view holder,
                                // not the freshly fetched copy.
                                getView().orderHistoryViewHolder.showPay(oid, type);
                            }
                        } else if (type == 2) {
                            if (responseEntity.value.get(0).getIs_pay_receipt_money().equals("Y")) {
                                JUtils.Toast("该订单回单费已支付");
                                onRefresh();
                            } else {
                                //弹出支付方式窗口
                                getView().orderHistoryViewHolder.showPay(oid, type);
                            }
                        }
                    } else {
                        JUtils.Toast(message);
                        getView().flag = false; //这里再将按钮点击状态复位
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getView().flag = false; //这里再将按钮点击状态复位
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("获取订单支付状态失败");
                getView().flag = false; //这里再将按钮点击状态复位
            }
        });
    }

    /**
     * 查询交易密码
     * type 1:提现,2:支付
     */
    public void queryTraPwd(final int type, final OrderHistory data, final int todoType) {
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("userType", "company");
        JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appOrderController.do?doQueryPayPassWord", hp));
        App.post("https://www.logistics.example/platform/appOrderController.do?doQueryPayPassWord", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    // value is read before the status check, so a reply without value is reported
                    // as a parse error whatever its status.
                    String value = jo.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // "0" means no password is set and opens the password screen with "0". "1"
                        // means a password exists and the requested action continues. Any other
                        // value is shown to the user together with the server message.
                        if (value.equals("0")) {
                            JUtils.Toast("用户暂未设置密码");
                            TransactionPwdActivity.luanchActivity(getView(), "0");
                        } else if (value.equals("1")) {
                            if (type == 1) {
                                // A withdrawal opens the cash screen with the order's info fee,
                                // its order number and the constant 2.
                                CashMoneyActivity.luanchActivity(getView(), data.getInfo_fee(), data.getOrder_no(), 2);
                            } else if (type == 2) {
                                getView().orderHistoryViewHolder.showPayPwd(data, todoType);
                            }
                        } else {
                            JUtils.Toast(message + value);
                        }
                    } else {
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
                JUtils.Toast("查询交易密码失败");
            }
        });
    }

    /**
     * 余额支付
     *
     * @param pi 订单数据
     */
    public void payforment_qb(final OrderHistory pi, String payPassWord) {
        // Pays the freight from the account balance using the freight amount, the order ID, the
        // order number, the freight trade number and the entered trade password.
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        hp.put("freight", pi.getFreight());
        hp.put("id", pi.getID());
        hp.put("orderNo", pi.getOrder_no());
        hp.put("freightOrderNo", pi.getFreight_order_no());
        hp.put("payPassWord", payPassWord);
        JLog.e("https://www.logistics.example/platform/wlApp/appWlOrderController.do?doCompanyPayFreightUseYE");
        getView().getExpansion().showProgressDialog("余额支付中...");
        App.post("https://www.logistics.example/platform/wlApp/appWlOrderController.do?doCompanyPayFreightUseYE", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    // The server's message is shown for both success and failure, so the user sees
                    // the reason when payment is refused.
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // On success the list reloads from page 1 so the paid status shows.
                        onRefresh();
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
                JUtils.Toast("余额支付运费失败");

            }
        });
    }

    /**
     * 余额支付回单费
     *
     * @param pi 订单数据
     */
    public void payforment_qb_huidan(final OrderHistory pi, String payPassWord) {
        // Same flow as payforment_qb for the receipt fee, but this endpoint takes the user as
        // createId and uses snake_case keys for the amount and trade number. The amount is turned
        // into a string by concatenation, so it is sent in whatever text form getReceipt_money
        // yields.
        HttpParams hp = new HttpParams();
        hp.put("createId", UserManager.newInstance().getUserId());
        hp.put("receipt_money", pi.getReceipt_money() + "");
        hp.put("id", pi.getID());
        hp.put("orderNo", pi.getOrder_no());
        hp.put("receipt_order_no", pi.getReceipt_order_no());
        hp.put("payPassWord", payPassWord);
        JLog.e("https://www.logistics.example/platform/appCompanyDoUsYEToInsuranceController.do?doCompanyPayReceiptUseYE");
        getView().getExpansion().showProgressDialog("余额支付中...");
        App.post("https://www.logistics.example/platform/appCompanyDoUsYEToInsuranceController.do?doCompanyPayReceiptUseYE", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jo = new JSONObject(t);
                    String status = jo.getString("resultCode");
                    String message = jo.getString("message");
                    JUtils.Toast(message);
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // As with the freight payment, a successful reply reloads the list from
                        // page 1 so the receipt-fee status updates.
                        onRefresh();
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
                JUtils.Toast("余额支付回单费失败");
            }
        });
    }

}
