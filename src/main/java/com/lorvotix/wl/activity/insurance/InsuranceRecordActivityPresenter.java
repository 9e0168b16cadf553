/*
 * Runs the network calls behind the insurance records screen and reports back through
 * InsuranceRecordActivity. queryTraPwd asks whether the user has a pay password and, for type 1,
 * opens the password dialog. The dialog's onPayInsRecordPwd callback leads to payforment_qb, which
 * pays from the wallet with that password and refreshes the current page on success. payforment_ZA
 * asks the server for a cashier address and opens it in AboutActivity. Each reply is read with
 * getString, so a missing key ends in the JSONException branch with a parse-error toast.
 */
package com.lorvotix.wl.activity.insurance;

import android.text.TextUtils;

import com.pelronex.frame.bijection.Presenter;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceRecordActivityPresenter extends Presenter<InsuranceRecordActivity> {

	public void queryTraPwd(final int type, final InsuranceRecordInfo data) {
		HttpParams params = new HttpParams();
		// The user id comes from UserManager, and userType is fixed to company, as in
		// payforment_qb.
		params.put("userId", UserManager.newInstance().getUserId());
		params.put("userType", "company");
		JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appOrderController.do?doQueryPayPassWord", params));
		App.post("https://www.logistics.example/platform/appOrderController.do?doQueryPayPassWord", params, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JLog.e(t);
				try {
					JSONObject jsonObj = new JSONObject(t);
					String status = jsonObj.getString("resultCode");
					String message = jsonObj.getString("message");
					String value = jsonObj.getString("value");
					if (status.equalsIgnoreCase("SUCCESS")) {
						// Value 0 sends the user to TransactionPwdActivity to set a password.
						// Value 1 opens the dialog only when type is 1, so any other type does
						// nothing. Any other value is toasted together with the message.
						if (value.equals("0")) {
							JUtils.Toast("用户暂未设置密码");
							TransactionPwdActivity.luanchActivity(InsuranceRecordActivityPresenter.this.getView(),"0");
						} else if (value.equals("1")) {
							if (type == 1) {
								getView().showPayPwd(data);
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
	public void payforment_qb(InsuranceRecordInfo pi,String pwd) {
		HttpParams hp = new HttpParams();
		hp.put("userId", UserManager.newInstance().getUserId());// 用户Id
		hp.put("orderNo", pi.getOrder_no());
		hp.put("userType", "company");// 用户类型
		hp.put("insuranceCost", pi.getInsurance_cost());// 保险费用
		JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/appCompanyDoUsYEToInsuranceController.do?doCompanyUseYEToDoInsurance", hp));
		// The password is added only after the request is logged, so the logged line leaves it
		// out.
		hp.put("payPassWord", pwd);//支付密码
		getView().getExpansion().showProgressDialog("钱包余额支付中...");
		App.post("https://www.logistics.example/platform/appCompanyDoUsYEToInsuranceController.do?doCompanyUseYEToDoInsurance", hp, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JLog.e(t);
				getView().getExpansion().dismissProgressDialog();
				try {
					JSONObject jsonObj = new JSONObject(t);
					String status = jsonObj.getString("resultCode");
					String message = jsonObj.getString("message");
					// Read only so that a reply without value fails into the parse-error branch
					// before any toast.
					jsonObj.getString("value");
					// The server message is shown whatever the result; only SUCCESS, with case
					// ignored, refreshes the current page.
					JUtils.Toast(message);
					if (status.equalsIgnoreCase("SUCCESS")) {
						getView().ReflushList();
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
				JUtils.Toast("钱包余额支付失败");
			}
		}, 20000);
	}
	public void payforment_ZA(InsuranceRecordInfo pi) {
		HttpParams hp = new HttpParams();
		hp.put("insuranceCompany", pi.getInsurance_company());// 保险公司
		hp.put("out_trade_no", pi.getOrder_no());// out_trade_no
		hp.put("subject", pi.getGoods_name());// 货物名称
		hp.put("amt", pi.getInsurance_cost());// 保险费用
		hp.put("body", "");// 相关说明
		hp.put("src_type", "mobile");
		JLog.e(LhjUtlis.ReturnUrl("https://www.logistics.example/platform/zhonganCashierController.do?doZhonganCashier", hp));
		getView().getExpansion().showProgressDialog("众安支付中...");
		App.post("https://www.logistics.example/platform/zhonganCashierController.do?doZhonganCashier", hp, new HttpCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				JLog.e(t);
				getView().getExpansion().dismissProgressDialog();
				try {
					JSONObject jsonObj = new JSONObject(t);
					// resultCode and message are read only to require them, and the outcome rests
					// on value alone. For example, an empty value gives a failure toast, and a
					// non-empty value is passed to AboutActivity with 8.
					jsonObj.getString("resultCode");
					jsonObj.getString("message");
					String value = jsonObj.getString("value");
					if (TextUtils.isEmpty(value)) {
						JUtils.Toast("众安支付跳转失败");
					} else {
						AboutActivity.luanchActivity(InsuranceRecordActivityPresenter.this.getView(), 8, value);// 跳转到众安支付页面
						JLog.e(value);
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
				JUtils.Toast("众安支付失败");
			}
		}, 20000);
	}
}
