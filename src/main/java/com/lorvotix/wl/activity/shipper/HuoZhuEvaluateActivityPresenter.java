/*
 * Submits an order evaluation in two requests. uploadPhoto posts the chosen image files with the
 * user id and a target folder, and on a SUCCESS resultCode passes the returned list of strings to
 * submitEvaluate. submitEvaluate posts that list together with the four ratings, their total, the
 * remark and the order number. The progress dialog opened in uploadPhoto stays up across both
 * calls and is dismissed when either request fails or the second one answers. Both methods read
 * the view's fields and reset its flag; a successful submit posts a refresh event on EventBus and
 * finishes the view.
 */
package com.lorvotix.wl.activity.shipper;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoZhuEvaluateActivityPresenter extends Presenter<HuoZhuEvaluateActivity> {
    //提交图片到后台
    public void uploadPhoto(File[] file, final String ed) {
        getView().getExpansion().showProgressDialog("上传中...");
        HttpParams httpParams = new HttpParams();
        httpParams.put("topDir", "wl_evaluation");
        httpParams.put("userId", UserManager.newInstance().getUserId());
        // Logs the request built so far, before the files are added, so the file parts are not in
        // the log.
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/fileUploadController.do?uploadManyImage",
                httpParams));
        // Every image is put under the same key, "file".
        for (int i = 0, imgLeng = file.length; i < imgLeng; i++) {
            httpParams.put("file", file[i]);
        }
        App.post("https://www.shipping.example/platform/fileUploadController.do?uploadManyImage", httpParams, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    final JSONObject jsonObj = new JSONObject(t);
                    final String status = jsonObj.getString("resultCode");
                    // The message value is not used, but getString throws JSONException when a key
                    // is missing, so a reply without resultCode, message or value goes to the
                    // catch branch.
                    jsonObj.getString("message");
                    final String value = jsonObj.getString("value");
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        // The reply is parsed again with Gson to get value as a List<String>, and
                        // those strings become image1..imageN in submitEvaluate. The dialog and
                        // flag are left set here, so they stay set until the second request ends.
                        Response<List<String>> cosResponse = new Gson().fromJson(t, new TypeToken<Response<List<String>>>() {
                        }.getType());
                        submitEvaluate(cosResponse.value, ed);
                        JLog.e(value.toString()
                        );
                    } else {
                        getView().getExpansion().dismissProgressDialog();
                        getView().flag = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getExpansion().dismissProgressDialog();
                    getView().flag = false;
                    JUtils.Toast("数据解析异常");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                getView().getExpansion().dismissProgressDialog();
                JUtils.Toast("上传图片失败");
                getView().flag = false;
            }
        });
    }

    //提交评价信息
    public void submitEvaluate(List<String> img, final String ed) {
        HttpParams params = new HttpParams();
        params.put("userId", UserManager.newInstance().getUserId());
        params.put("companyId", UserManager.newInstance().getUserId());
        params.put("orderNo", getView().mOrderNo);
        params.put("pickupTimely", getView().grad);
        params.put("receiptTimely",getView(). grad2);
        params.put("arrivalTimely", getView().grad3);
        params.put("serviceAttitude", getView().grad4);
        // totalScore is the numeric sum of the four ratings: sum + grad4 is added as ints before
        // the empty string turns it into text, so 4, 5, 3 and 5 give "17". An unrated row adds 0.
        int sum = getView().grad + getView().grad2 + getView().grad3;
        params.put("totalScore", sum + getView().grad4 + "");
        //评价内容
        params.put("remarks", ed);
        // Image keys are 1-based: the first returned string is sent as image1, the second as
        // image2.
        for (int j = 0, leng = img.size(); j < leng; j++) {
            params.put("image" + (j + 1), (img.get(j)));
        }
        JLog.e(LhjUtlis.ReturnUrl("https://www.shipping.example/platform/lzxWxEvaluationCompanyController.do?doEvaluationCompanyToCargo",
                params));
        App.post("https://www.shipping.example/platform/lzxWxEvaluationCompanyController.do?doEvaluationCompanyToCargo", params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                // The dialog is closed and the server message is shown whatever the status; only
                // SUCCESS posts the list-refresh event and closes the screen.
                getView().getExpansion().dismissProgressDialog();
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    String status = jsonObj.getString("resultCode");
                    String resultData = jsonObj.getString("message");
                    JUtils.Toast(resultData);
                    getView().flag = false;
                    if (status.equalsIgnoreCase("SUCCESS")) {
                        EventBusEntity ebe = new EventBusEntity();
                        ebe.setMsg("HuoZhuOrderListFragmentReflush");
                        EventBus.getDefault().post(ebe);
                        getView().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    JUtils.Toast("数据解析异常");
                }
                getView().flag = false;
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JUtils.Toast("提交评价失败哦");
                getView().flag = false;
                getView().getExpansion().dismissProgressDialog();
            }
        });
    }
}
