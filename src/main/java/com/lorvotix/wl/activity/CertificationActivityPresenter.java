/*
 * Runs the company certification screen: it uploads images, submits the certification form and
 * loads the current review status. Each upload stores the server's returned value in one of three
 * public fields, chosen by the view's mUploadPhotoType. certifiedCompanyInfo refuses to send until
 * all three fields are non-null, so all three uploads must succeed first. Every request shows a
 * progress dialog and posts form params with the user id. The callback reads a JSON body whose
 * resultCode is compared case-insensitively to "SUCCESS". A successful submission marks the cached
 * user's check status as "1", saves the contact name and closes the screen.
 */
package com.lorvotix.wl.activity;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.CheckStatusInfo;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivityPresenter extends Presenter<CertificationActivity> {

    /**
     * Uploads one file under topDir. On a successful response the returned value goes to the field
     * picked by the view's type: 0 goes to wl_userhead, 1 to licenseimage, and any other number
     * (for example 2 or -1) to hand_license_img.
     */
    public void uploadPhoto(File file, String topDir) {
        getView().getExpansion().showProgressDialog("上传中...");
        HttpParams params = new HttpParams();
        params.put("topDir", topDir);
        params.put("file", file);
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/fileUploadController.do?uploadImage",params));
        App.post("https://www.freight.example/platform/fileUploadController.do?uploadImage", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    // The message is discarded, but getString throws JSONException when the key is
                    // absent, so a reply without "message" takes the parse-error path even if the
                    // upload succeeded.
                    jsonObj.getString("message");
                    String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        JUtils.Toast("上传头像成功");

                        // mUploadPhotoType is read when the response arrives, not when the request
                        // starts, so the value lands in the field for whatever type the view holds
                        // at that moment.
                        if( getView().mUploadPhotoType == 0){
                            wl_userhead = value;
                        }else if( getView().mUploadPhotoType ==1){
                            licenseimage = value;
                        }else{
                            hand_license_img = value;
                        }
                        getView().uploadSucess();
                    } else {
                        JUtils.Toast("上传头像失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                // Reached after both the success branch and the JSON-error branch, so the dialog
                // closes in either case.
                getView().getExpansion().dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("上传头像失败");
            }
        });
    }

    /**
     * Each field stays null until its matching upload succeeds. certifiedCompanyInfo only
     * null-checks them, so an empty string returned by the server still passes.
     */
    public String  wl_userhead;
    public String  licenseimage;
    public String  hand_license_img ;
    /**
     * 提交公司认证信息
     */
    public void  certifiedCompanyInfo(String company,String address,String detailAddress,String mobile_tel,String longitude,String latitude){
        // Checks run in this order: contact name, license, hand-held ID, avatar. The first failing
        // check toasts and returns before any dialog or request.
        if(TextUtils.isEmpty(getView().et_name.getText().toString().trim())){
            JUtils.Toast("请输入联系人名");
            return ;
        }
        if(licenseimage==null){
            JUtils.Toast("请上传营业执照");
            return ;
        }
        if(hand_license_img==null){
            JUtils.Toast("请上传手持身份证照(正面)");
            return ;
        }
        if(wl_userhead==null){
            JUtils.Toast("请上传头像");
            return ;
        }
        getView().getExpansion().showProgressDialog("提交中...");
        HttpParams params = new HttpParams();
        params.put("mobile_tel", mobile_tel);
        params.put("contact_name",getView(). et_name.getText().toString().trim());
        params.put("company", company);
        params.put("address", address);
        params.put("license_img", licenseimage);
        params.put("hand_license_img", hand_license_img);
        params.put("user_image", wl_userhead);
        params.put("detail_addr", detailAddress);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("userId",UserManager.newInstance().getUserId());

        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCertifiedCompanyInfo",params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?doCertifiedCompanyInfo", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String message = jsonObj.getString("message");
                    // The server message is shown and the dialog dismissed whatever the status. If
                    // a key is missing, the catch block dismisses the dialog instead.
                    JUtils.Toast(message);
                    getView().getExpansion().dismissProgressDialog();
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // Updates the cached user through setUserInfo so later reads of the check
                        // status see "1". The trimmed contact name is then saved before the view
                        // finishes.
                        UserInfoData userInfoData = UserManager.newInstance().getUser();
                        userInfoData.setCheck_status("1");
                        UserManager.newInstance().setUserInfo(userInfoData);

                        SPHelp.setUserParam("user_name", getView().et_name.getText().toString().trim());
                        getView().finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                    getView().getExpansion().dismissProgressDialog();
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
     * 获取当前的审核状态
     */
    public void checkStatus() {

        // The response is parsed twice. A raw JSONObject checks resultCode, then Gson maps the
        // whole body into Response<CheckStatusInfo>. Both resultCode and isSuccess must pass
        // before setData runs.
        getView().getExpansion().showProgressDialog("加载中...");
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        JLog.e(LhjUtlis.ReturnUrl("https://www.freight.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params));
        App.post("https://www.freight.example/platform/wlApp/appCompanyUserController.do?loadCompanyAuth2", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds a CheckStatusInfo for value instead of a generic map.
                        Response<CheckStatusInfo> responseEntity = gson.fromJson(t, new TypeToken<Response<CheckStatusInfo>>() {
                        }.getType());
                        if (responseEntity.isSuccess()) {
                            getView().setData(responseEntity.value);

                            String user_name = responseEntity.value.getUser_name();
                            // Only a non-empty user_name overwrites the stored name. Null or ""
                            // leaves the previous value in place.
                            if(!TextUtils.isEmpty(user_name)){
                                SPHelp.setUserParam("user_name", responseEntity.value.getUser_name());
                            }
                        }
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
                JUtils.Toast("加载失败");
            }
        });
    }
}
