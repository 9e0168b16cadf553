/*
 * Loads the signed-in user's insurance records into a paged list fragment, and deletes or pays for
 * a single record. onCreateView starts the first load. onRefresh and onLoadMore post the same
 * query and feed the base class's refresh or more subscriber. orderCancel, payforment_wx and
 * payforment each post one record's fields while the host activity's progress dialog is shown,
 * then toast the server's message. Every callback casts the fragment's activity to
 * InsuranceRecordActivity, so the fragment must be hosted by that activity.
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

public class InsuranceRecordPresenter3 extends BeamListFragmentPresenter<InsuranceRecordFragment3, InsuranceRecordInfo> implements RecyclerArrayAdapter.OnItemClickListener {
    @Override
    public void onItemClick(int i) {

    }

    @Override
    protected void onCreateView(InsuranceRecordFragment3 view) {
        super.onCreateView(view);
        // Registers this presenter as the adapter's item click listener before loading, so rows
        // are clickable once data arrives.
        getAdapter().setOnItemClickListener(this);
        // Triggers the first page load as soon as the view is created, so the list is filled
        // without user action.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        // A refresh always asks for page 1 with 10 rows and a fixed insurance company filter, so
        // it rebuilds the list from the start.
        hp.put("page", "1");
        hp.put("rows", "10");
        hp.put("insuranceCompany","CCIC");
        // Logs the full request URL with its parameters for debugging; the same URL is then
        // posted.
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", hp));
        App.post("https://www.platform.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException when resultCode is absent, which lands in the
                    // catch below. A non-SUCCESS code (compared case-insensitively) pushes an
                    // empty list, so the list shows as empty rather than left waiting.
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceRecordInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceRecordInfo>>>() {
                        }.getType());
                        // When the wrapper reports failure, nothing is pushed to the refresh
                        // subscriber.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        getRefreshSubscriber().onNext(new ArrayList<InsuranceRecordInfo>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // Passing null to onError still moves the list out of its loading state after
                    // a parse failure.
                    getRefreshSubscriber().onError(null);
                }
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A network failure also ends the refresh with an error after the dialog is
                // closed.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams hp = new HttpParams();
        hp.put("userId", UserManager.newInstance().getUserId());
        // Unlike refresh, the page number comes from the base class's current page counter, sent
        // as a string.
        hp.put("page", getCurPage() + "");
        hp.put("rows", "10");
        hp.put("insuranceCompany","CCIC");
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", hp));
        App.post("https://www.platform.example/platform/wlApp/appInsuranceController.do?queryMyInsuranceList", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Response<List<InsuranceRecordInfo>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<InsuranceRecordInfo>>>() {
                        }.getType());
                        // No isSuccess check is made here; whatever value Gson parsed is appended
                        // as the next page.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<InsuranceRecordInfo>());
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
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                getMoreSubscriber().onError(null);
            }
        });
    }

    public void orderCancel(InsuranceRecordInfo iri) {
        HttpParams hp = new HttpParams();
        // Only the record's ID is sent; the server identifies the insurance entry by it.
        hp.put("id", iri.getID());
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/insuranceController.do?doDelInsurance", hp));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("删除中...");
        App.post("https://www.platform.example/platform/insuranceController.do?doDelInsurance", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    //请求成功-未成功提示都是Message
                    String status = jsonObj.getString("resultCode");
                    // message is read in both branches, so a response without it falls into the
                    // catch even when resultCode is SUCCESS.
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                        // Removes the same record object from the adapter, so the row disappears
                        // without reloading the list.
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

    //微信支付
    public void payforment_wx(InsuranceRecordInfo pi) {
        HttpParams hp = new HttpParams();
        hp.put("orderContent", pi.getGoods_name());
        hp.put("orderNo", pi.getOrder_no());
        // The cost string is parsed as a double, multiplied by 100 and rounded to an integer. For
        // example, "0.29" gives 28.999999999999996, which rounds to 29, whereas a plain cast would
        // give 28. A non-numeric cost throws NumberFormatException before any request is sent.
        int v = (int) Math.round(Double.valueOf(pi.getInsurance_cost()) * 100);
        hp.put("totalFee", v + "");
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/appWeixinController.do?wxAppPay_WL", hp));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://www.platform.example/platform/appWeixinController.do?wxAppPay_WL", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    //请求成功-未成功提示都是Message
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<WxPaybean> wp = new Gson().fromJson(t, new TypeToken<Response<WxPaybean>>() {
                        }.getType());
                        // The payment fields are used only when the response carries a value
                        // object; otherwise a signature error is toasted.
                        if (wp.value != null && !wp.value.equals("")) {
                            JLog.e(wp.value.toString());
                            // Copies the five signed fields returned by the server into a map
                            // under the key names shown. The map is then handed, with the
                            // activity, to WeChatPayForUtil.
                            Map<String, String> map = new HashMap();
                            map.put("partnerId", wp.value.partnerid);
                            map.put("prepayid", wp.value.prepayid);
                            map.put("noncestr", wp.value.noncestr);
                            map.put("timestamp", wp.value.timestamp);
                            map.put("sign", wp.value.sign);
                            new WeChatPayForUtil(getView().getActivity(), map);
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

    public void payforment(InsuranceRecordInfo pi) {
        HttpParams hp = new HttpParams();
        hp.put("insuranceCompany",pi.getInsurance_company());
        hp.put("out_trade_no", pi.getOrder_no());
        hp.put("subject", pi.getGoods_name());
        // Unlike the WeChat request, the cost string is sent unchanged rather than scaled by 100,
        // and body is sent empty.
        hp.put("total_fee", pi.getInsurance_cost());
        hp.put("body", "");
        JLog.e(LhjUtlis.ReturnUrl("https://www.platform.example/platform/alipayController.do?getAppParam", hp));
        ((InsuranceRecordActivity) getView().getActivity()).getExpansion().showProgressDialog("支付中...");
        App.post("https://www.platform.example/platform/alipayController.do?getAppParam", hp, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                ((InsuranceRecordActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    //请求成功-未成功提示都是Message
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // optString returns an empty string when value is missing. That case reaches
                    // the empty-value branch instead of the catch.
                    String value = jsonObj.optString("value");
                    // The status is checked before the value, so a failed request shows the
                    // server's message even if a value is present.
                    if (!status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                    } else if (TextUtils.isEmpty(value)) {
                        JUtils.Toast("支付失败-支付签名错误");
                    } else {
                        JLog.e(value);
                        // The returned value string is handed unchanged to the fragment's payfor
                        // method with false as its second argument.
                        getView().payfor(value, false);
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
