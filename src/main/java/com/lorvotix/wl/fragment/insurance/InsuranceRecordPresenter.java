/*
 * Drives the PICC insurance-record list and the actions on single records. onRefresh and
 * onLoadMore post the same query with a page number and a fixed page size of 10, then push the
 * parsed list into the base list presenter's refresh or load-more subscriber; onCreateView starts
 * the first load. orderCancel deletes a record on the server and removes it from the adapter.
 * payforment_wx and payforment ask the server for payment parameters and hand them to WeChat or to
 * the activity's Alipay flow. Every callback casts the fragment's activity to
 * InsuranceRecordActivity to reach the progress dialog.
 */
package com.lorvotix.wl.fragment.insurance;

import android.text.TextUtils;

import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.InsuranceRecordInfo;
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
 * Works against InsuranceRecordFragment, whose adapter and refresh and load-more subscribers come
 * from BeamListFragmentPresenter.
 */
public class InsuranceRecordPresenter extends BeamListFragmentPresenter<InsuranceRecordFragment, InsuranceRecordInfo> implements RecyclerArrayAdapter.OnItemClickListener {
    //-- 刷新 --------------------------------------------------------------------------------------------------------------
    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // A refresh always starts again at page 1 with 10 rows, and both list queries fix the
        // insurance company filter to PICC.
        params.put("page","1");
        params.put("rows","10");
        params.put("insuranceCompany", "PICC");       /** 默认人保*/
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", params));
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    // getString throws JSONException when resultCode is missing; that path prints
                    // the stack trace and reports the exception through onError.
                    String status = obj.getString("resultCode");
                    // The comparison ignores case, so "success" also passes.
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceRecordInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceRecordInfo>>>() {
                        }.getType());
                        // The list is emitted only when resultCode is SUCCESS and the parsed
                        // Response also reports success.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        // A non-SUCCESS code replaces the list with an empty one instead of
                        // reporting an error.
                        getRefreshSubscriber().onNext(new ArrayList<InsuranceRecordInfo>());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getRefreshSubscriber().onError(e);
                }
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A transport failure is reported with a null error, so the subscriber gets no
                // exception object.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // The page number comes from the current-page counter inherited from the base presenter.
        params.put("page",""+this.getCurPage());
        params.put("rows","10");
        params.put("insuranceCompany", "PICC");          /**人保*/
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", params));
        App.post("https://api.freight.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject obj = new JSONObject(t);
                    String status = obj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceRecordInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceRecordInfo>>>() {
                        }.getType());
                        // The parsed value is emitted as soon as resultCode is SUCCESS, without
                        // checking Response.isSuccess.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<InsuranceRecordInfo>());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getMoreSubscriber().onError(e);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onItemClick(int position) {    /** 点击item响应实现*/
    }

    @Override
    protected void onCreateView(InsuranceRecordFragment view) {
        super.onCreateView(view);
        // The click listener is set and then the first page is requested as soon as the view
        // exists.
        getAdapter().setOnItemClickListener(this);
        onRefresh();
    }

    /**
     * Deletes one record by its ID and, on success, removes that object from the adapter instead
     * of reloading the list, so the other rows stay as they are.
     */
    public void orderCancel(final InsuranceRecordInfo iri) {

        HttpParams params = new HttpParams();
        params.put("id", iri.getID());
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/insuranceController.do?doDelInsurance", params));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("删除中...");
        App.post("https://api.freight.example/platform/insuranceController.do?doDelInsurance", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // message is read with getString, so a reply without it throws and ends in the
                    // parse-error toast even when resultCode is SUCCESS, and the row is not
                    // removed.
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                        // remove looks the item up in the adapter's data, so iri must be an item
                        // the adapter holds or one equal to it.
                        getAdapter().remove(iri);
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
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("删除失败");
            }
        });

    }

    /**
     * Starts a WeChat App payment: the server is asked for signed prepay parameters for this
     * order, and the returned fields are passed, with the activity, to the WeChatPayForUtil
     * constructor.
     */
    public void payforment_wx(final InsuranceRecordInfo pi)
    {
        HttpParams hp = new HttpParams();
        hp.put("orderContent", pi.getGoods_name());
        hp.put("orderNo", pi.getOrder_no());
        // 元转分，四舍五入避免浮点误差
        int v = (int) Math.round(Double.valueOf(pi.getInsurance_cost())*100);
        hp.put("totalFee", ""+v);
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/appWeixinController.do?wxAppPay_WL", hp));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://api.freight.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // Parsing starts only after the progress dialog has been closed, so the dialog
                // does not stay open on a malformed reply.
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        // Only a non-null value goes on; the five prepay fields are copied into
                        // the map under exactly these keys.
                        if (wp.value != null && !wp.value.equals("")) {
                        JLog.e(wp.value.toString());
                        Map<String,String> map = new HashMap<>();
                        map.put("partnerId",wp.value.partnerid);
                        map.put("prepayid",wp.value.prepayid);
                        map.put("noncestr",wp.value.noncestr);
                        map.put("timestamp",wp.value.timestamp);
                        map.put("sign",wp.value.sign);
                            new WeChatPayForUtil(getView().getActivity(),map);
                        } else {
                            JUtils.Toast("支付失败-支付签名错误");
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
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("微信支付失败");
            }
        });
    }

    /**
     * Starts an Alipay payment: the server is asked for the signed order string for this record,
     * and that string goes to the activity's payfor. total_fee is sent as the stored cost string
     * in yuan, unconverted, unlike the fen amount in payforment_wx.
     */
    public void payforment(final InsuranceRecordInfo pi)
    {
        HttpParams hp = new HttpParams();
        hp.put("insuranceCompany", pi.getInsurance_company());
        hp.put("out_trade_no", pi.getOrder_no());
        hp.put("subject", pi.getGoods_name());
        hp.put("total_fee", pi.getInsurance_cost());
        hp.put("body", "");
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/alipayController.do?getAppParam", hp));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://api.freight.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // optString returns "" when value is absent, so the isEmpty check below covers
                    // both a missing and an empty order string.
                    String value = jsonObj.optString("value");
                    // The checks run in order: a failed resultCode shows the server message, a
                    // success without an order string is treated as a signing error, and only a
                    // non-empty string starts the payment.
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                    } else if (TextUtils.isEmpty(value)) {
                        JUtils.Toast("支付失败-支付签名错误");
                    } else {
                        JLog.e(value);
                        ((InsuranceRecordActivity) getView().getActivity()).payfor(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                JUtils.Toast("支付宝支付失败");
            }
        });
    }

}
