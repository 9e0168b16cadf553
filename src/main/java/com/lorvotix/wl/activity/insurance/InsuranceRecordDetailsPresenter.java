/*
 * Loads one insurance record for the details screen. queryDetails builds a GET request carrying
 * the current user id and the record id, shows a progress dialog, and on a successful response
 * hands the parsed record to the activity's setData. The success callback dismisses the dialog
 * after parsing, and the failure callback dismisses it before its toast.
 */
package com.lorvotix.wl.activity.insurance;

import com.pelronex.frame.bijection.Presenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.util.JUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRecordDetailsPresenter extends Presenter<InsuranceRecordDetailsActivity> {

	public void queryDetails(String orderId) {
        String url =
                "https://www.freight-app.example/platform/"
                        + "wlApp/appInsuranceController.do"
                        + "?queryInsuranceDetail" + "&" + "userId"
                        + "=" + UserManager.newInstance().getUserId() +
                        "&" + "insuranceId" + "=" + orderId;
		JLog.e(url);		
		getView().getExpansion().showProgressDialog("加载中...");
		App.get(url, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JLog.e(t);
				try {
					JSONObject jsonObj = new JSONObject(t);
					// The body is parsed twice: first as plain JSON to read resultCode, compared
					// case-insensitively, then with Gson into the typed response. A missing
					// resultCode or message key throws JSONException and ends in the parse-error
					// toast.
					if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
						Response<InsuranceRecordInfo> responseEntity = new Gson()
								.fromJson(
										t,
										new TypeToken<Response<InsuranceRecordInfo>>() {
										}.getType());
						if (responseEntity.isSuccess()) {
							getView().setData(responseEntity.value);
						}
					}else {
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
				JUtils.Toast("加载失败");

			}
		});
	}
}
