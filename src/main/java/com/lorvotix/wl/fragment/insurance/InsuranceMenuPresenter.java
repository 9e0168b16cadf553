/*
 * Asks the server for the signed-in user's company authentication record and, when it reports
 * status "2", stores that status and the returned user name locally and opens the insurance screen
 * picked by the caller's type code. The request runs asynchronously through App.post. Each
 * callback first gives up if the fragment or its activity is gone; otherwise it closes the
 * MainActivity progress dialog opened before the request and clears the fragment's flag. Other
 * statuses, unknown type codes and server-side failures end with a toast instead of navigation.
 */
package com.lorvotix.wl.fragment.insurance;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
import com.lorvotix.wl.activity.insurance.InsuranceMenuZhongAnActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.CheckStatusInfo;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to InsuranceMenuFragment, and it needs that fragment's activity to be a MainActivity,
 * because every progress-dialog call casts to it.
 */
public class InsuranceMenuPresenter extends Presenter<InsuranceMenuFragment> {
    /**
     * Checks the user's real-name status on the server and acts only when it is "2". Type 1 and 2
     * open their own start screens; 3 to 8 open the shared menu screen with a menu key; any other
     * value shows a toast with the number.
     */
    public void checkStatus(final int type) {
        ((MainActivity) getView().getActivity()).getExpansion().showProgressDialog("加载中...");

        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://api.freight.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params));

        // The progress dialog shown above is dismissed in both callbacks, before any parsing, so
        // it closes on every outcome while the screen is still attached.
        App.post("https://api.freight.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // When the fragment is detached or has lost its activity, the whole response is
                // dropped, so the dialog is not dismissed and flag keeps its value.
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(t);
                    // The value is discarded; the call only makes sure resultCode exists, because
                    // a missing key throws JSONException and ends in the parse-error toast.
                    obj.getString("resultCode");
                    Response<CheckStatusInfo> responseEntity = new Gson().fromJson(t, new TypeToken<Response<CheckStatusInfo>>() {
                    }.getType());
                    // isSuccess picks the branch; on failure the server's message is toasted
                    // unchanged.
                    if (responseEntity.isSuccess()) {
                        String user_name = responseEntity.value.getUser_name();
                        String check_status = responseEntity.value.getCheck_status();
                        /** 实名认证状态（0:未认证,1:认证中,2:已认证）*/
                        if (check_status.equals("0")) {          //未认证
                            JUtils.Toast("未认证");
                        } else if (check_status.equals("1")) { //认证中
                            JUtils.Toast("认证中");
                        } else if (check_status.equals("2")) {  //已认证
                            // Before any navigation, the cached user record is rewritten with
                            // status "2" and the returned user_name is saved in preferences, so
                            // the local copy matches what the server reported.
                            UserInfoData userInfoData = UserManager.newInstance().getUser();
                            userInfoData.setCheck_status("2");
                            UserManager.newInstance().setUserInfo(userInfoData);
                            SPHelp.setUserParam("user_name", user_name);

                            // For example, type 4 opens InsuranceMenuZhongAnActivity with the key
                            // menu_freight_year. The codes are tested in the order 1, 2, 3, 4, 7,
                            // 8, 5, 6, but each value matches at most one branch.
                            if (type == 1) {
                                InsuranceStartActivity.luanchActivity(getView().getActivity());
                            }
                            else if (type == 2) {
                                InsuranceFreshStartActivity.luanchActivity(getView().getActivity());
                            }
                            else if (type==3){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_driving");
                            }
                            else if (type==4){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_freight_year");
                            }
                            else if (type==7){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_freight_duty");
                            }
                            else if (type==8){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_freight_duty_single");
                            }
                            else if (type==5){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_group_mishap");
                            }
                            else if (type==6){
                                InsuranceMenuZhongAnActivity.luanchActivity(getView().getActivity(),"menu_employer_duty");
                            }
                            else {
                                JUtils.Toast("跳转失败" + type);
                            }
                        } else {
                            JUtils.Toast("认证状态错误" + check_status);
                        }
                    } else {
                        JUtils.Toast(responseEntity.message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("查询实名认证状态错误");
                }
                // Runs after every response that reached the parsing step, including the
                // toast-only outcomes, so flag is cleared whatever the result while the view is
                // attached.
                getView().flag = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (getView() == null || getView().getActivity() == null) {
                    return;
                }
                ((MainActivity) getView().getActivity()).getExpansion().dismissProgressDialog();
                // A network failure shows no toast; only the dialog and flag are reset.
                getView().flag = false;
            }
        });
    }


}
