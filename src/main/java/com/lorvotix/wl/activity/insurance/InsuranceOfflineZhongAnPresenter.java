/*
 * Submits an offline insurance application for InsuranceOfflineZhongAnActivity and reports the
 * outcome. saveOffline logs the request, shows a progress dialog and posts the params. Both reply
 * callbacks dismiss the dialog and clear the view's flag. A SUCCESS resultCode opens a confirm
 * dialog that closes the screen; any other code shows the server message as a toast.
 */
package com.lorvotix.wl.activity.insurance;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceOfflineZhongAnPresenter extends Presenter<InsuranceOfflineZhongAnActivity> {

	public void saveOffline(HttpParams params) {
		JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceApplication", params));
		getView().getExpansion().showProgressDialog("申请提交中...");
		App.post("https://www.logistics.example/platform/wlApp/appInsuranceController.do?doSaveInsuranceApplication", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The flag is cleared before parsing, so it is reset even when the reply fails to
				// parse; onFailure resets it too.
				getView().flag = false;
				JLog.e(t);
				getView().getExpansion().dismissProgressDialog();
				try {
					JSONObject jsonObj = new JSONObject(t);
					String status = jsonObj.getString("resultCode");
					String message = jsonObj.getString("message");
					// The compare ignores case; on success the dialog's one button closes this
					// screen, while any other code leaves it open.
					if (status.equalsIgnoreCase("SUCCESS")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getView());
						builder.setMessage(message + ",稍后客服跟您联系");
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								getView().finish();
							}
						});
						builder.create().show();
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
				JUtils.Toast("申请提交失败");
				getView().flag = false;
			}
		}, 20000);
	}

}
