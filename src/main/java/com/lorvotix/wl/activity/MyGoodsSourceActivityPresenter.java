/*
 * Presenter for a paged list of the current user's goods-source orders, plus actions on single
 * items. onRefresh and onLoadMore post the user id, a page number and a page size of 20 to one
 * list endpoint, and send the parsed items to the base class's refresh or load-more subscriber.
 * OneMoreOne republishes an order and then calls onRefresh again. checkStatus asks for the
 * company's auth status and, once it is "2", saves that status locally and opens an insurance
 * screen chosen by its type code. queryTraPwd checks whether a pay password exists before opening
 * a password or cash screen.
 */
package com.lorvotix.wl.activity;

import com.pelronex.frame.base.activity.BeamListActivityPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
import com.lorvotix.wl.activity.insurance.InsuranceMenuZhongAnActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.activity.purse.CashMoneyActivity;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.CheckStatusInfo;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 个人货源
 */

public class MyGoodsSourceActivityPresenter extends BeamListActivityPresenter<MyGoodsSourceActivity, GoodsSourceItem> {

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The base list presenter's refresh runs first; the items arrive later, asynchronously,
        // through getRefreshSubscriber in the callback below.
        super.onRefresh();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // Refresh always asks for page 1 with 20 rows, while onLoadMore sends getCurPage with the
        // same row count.
        params.put("page", "1");
        params.put("rows", "20");
        // Only logs the URL built from the params; the request itself is sent by App.post with the
        // same params.
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/wlApp/appWlOrderController.do?mygoodsList", params));
        App.post("https://logistics.example/platform/wlApp/appWlOrderController.do?mygoodsList", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    // getString throws JSONException when resultCode is absent, which sends
                    // control to the catch block. equalsIgnoreCase means "success" or "Success"
                    // also count.
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<GoodsSourceItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<GoodsSourceItem>>>() {
                        }.getType());
                        // The subscriber gets the list only when the Gson-parsed Response reports
                        // success; otherwise this branch emits nothing.
                        if (responseEntity.isSuccess()) {
                            getRefreshSubscriber().onNext(responseEntity.value);
                        }
                    } else {
                        // Any other resultCode gives the subscriber an empty list, not an error,
                        // so the refresh still completes.
                        getRefreshSubscriber().onNext(new ArrayList<GoodsSourceItem>());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    // A body that is not valid JSON shows a toast and passes the exception to the
                    // refresh subscriber as an error.
                    getRefreshSubscriber().onError(e);
                }
                // Runs after the try/catch, so the progress dialog is dismissed on the success,
                // non-success and parse-error paths alike.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                // The network failure is reported to the subscriber with a null throwable; errorNo
                // and strMsg are not passed on.
                getRefreshSubscriber().onError(null);
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        // The page comes from the base class's getCurPage and is turned into a string by joining
        // it with "".
        params.put("page", "" + getCurPage());
        params.put("rows", "20");
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/wlApp/appWlOrderController.do?mygoodsList", params));
        App.post("https://logistics.example/platform/wlApp/appWlOrderController.do?mygoodsList", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Response<List<GoodsSourceItem>> responseEntity = new Gson().fromJson(t, new TypeToken<Response<List<GoodsSourceItem>>>() {
                        }.getType());
                        // Unlike refresh, load more passes responseEntity.value on without
                        // checking isSuccess.
                        getMoreSubscriber().onNext(responseEntity.value);
                    } else {
                        getMoreSubscriber().onNext(new ArrayList<GoodsSourceItem>());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getMoreSubscriber().onError(e);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // The load-more failure path does not dismiss the progress dialog, unlike the
                // refresh failure path.
                getMoreSubscriber().onError(null);
            }
        });
    }

    // 再发一单
    public void OneMoreOne(final GoodsSourceItem orderItem) {
        // OneMoreOne sends only the user id and the item's order_no; the dialog opened below is
        // closed in both callbacks.
        final HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("order_no", orderItem.getOrder_no());
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/wlApp/appWlOrderController.do?doRepetitionPublishOrder", params));
        getView().getExpansion().showProgressDialog("创建中...");
        App.post("https://logistics.example/platform/wlApp/appWlOrderController.do?doRepetitionPublishOrder", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog is dismissed before parsing, so a malformed body cannot leave it on
                // screen.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // message is read before the status check, so a body without message throws
                    // JSONException even on SUCCESS, and the list is then not refreshed.
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast(message);
                        // On success the list is fetched again from page 1 through onRefresh.
                        onRefresh();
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
                JUtils.Toast("创建失败");
            }
        });
    }

    /**
     * type picks the screen to open after auth succeeds; oid is passed only for types 1 and 2.
     */
    public void checkStatus(final int type, final String oid) {
        getView().getExpansion().showProgressDialog("加载中...");
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params));
        App.post("https://logistics.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The branch below depends on the Gson-parsed Response; resultCode is read
                    // only with org.json, and getString throws if the field is missing.
                    Response<CheckStatusInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<CheckStatusInfo>>() {
                    }.getType());
                    if (responseEntity.isSuccess()) {
                        String user_name = responseEntity.value.getUser_name();
                        String status2 = responseEntity.value.getCheck_status();
                        // Status "0" and "1" only show a toast. Only "2" goes on to navigation,
                        // and any other value shows a toast with that value.
                        if (status2.equals("0")) {
                            JUtils.Toast("未认证");
                        } else if (status2.equals("1")) {
                            JUtils.Toast("认证中");
                        } else if (status2.equals("2")) {
                            // Before navigating, the cached user is marked with check_status "2"
                            // and written back, and user_name is saved through SPHelp.
                            UserInfoData userInfoData = UserManager.newInstance().getUser();
                            userInfoData.setCheck_status("2");
                            UserManager.newInstance().setUserInfo(userInfoData);
                            SPHelp.setUserParam("user_name", user_name);
                            // Example: type 4 opens the menu screen with "menu_freight_year" and
                            // type 7 with "menu_freight_duty". Types 3 to 7 all open the same
                            // activity with different menu keys, and a value such as 8 shows a
                            // toast ending in 8.
                            if (type == 1) {
                                InsuranceStartActivity.luanchActivity(getView(), oid);
                            } else if (type == 2) {
                                InsuranceFreshStartActivity.luanchActivity(getView(), oid);
                            } else if (type == 3) {
                                InsuranceMenuZhongAnActivity.luanchActivity(getView(), "menu_driving");
                            } else if (type == 4) {
                                InsuranceMenuZhongAnActivity.luanchActivity(getView(), "menu_freight_year");
                            } else if (type == 7) {
                                InsuranceMenuZhongAnActivity.luanchActivity(getView(), "menu_freight_duty");
                            } else if (type == 5) {
                                InsuranceMenuZhongAnActivity.luanchActivity(getView(), "menu_group_mishap");
                            } else if (type == 6) {
                                InsuranceMenuZhongAnActivity.luanchActivity(getView(), "menu_employer_duty");
                            } else {
                                JUtils.Toast("跳转失败" + type);
                            }
                        } else {
                            JUtils.Toast("认证状态错误" + status2);
                        }
                    } else {
                        JUtils.Toast(responseEntity.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("查询实名认证状态错误");
                }
                // The view's flag is set back to false after every success path, including parse
                // errors, and in onFailure too.
                getView().flag = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                getView().flag = false;
            }
        });
    }

    /**
     * The query is sent as userType "company". Whatever type is, the request is made, but only
     * type 1 shows toasts or opens screens.
     */
    public void queryTraPwd(final int type, final GoodsSourceItem data) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("userType", "company");
        JLog.e(LhjUtlis.ReturnUrl("https://logistics.example/platform/appOrderController.do?doQueryPayPassWord", params));
        App.post("https://logistics.example/platform/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // For type 1 with SUCCESS, value "0" opens TransactionPwdActivity with "0",
                    // and "1" opens CashMoneyActivity with the item's info fee, its order number
                    // and 1. Any other value shows a toast of message followed by value.
                    String value = jsonObj.getString("value");
                    if (type == 1) {
                        if (status.equalsIgnoreCase("SUCCESS")) {
                            if (value.equals("0")) {
                                JUtils.Toast("用户暂未设置密码");
                                TransactionPwdActivity.luanchActivity(getView(), "0");
                            } else if (value.equals("1")) {
                                CashMoneyActivity.luanchActivity(getView(), data.getInfo_fee(), data.getOrder_no(), 1);
                            } else {
                                JUtils.Toast(message + value);
                            }
                        } else {
                            JUtils.Toast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are shown only for type 1; for other types they are just
                    // printed.
                    if (type == 1) {
                        JUtils.Toast("数据解析异常");
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (type == 1) {
                    JUtils.Toast("查询支付密码失败");
                }
            }
        });
    }
}
