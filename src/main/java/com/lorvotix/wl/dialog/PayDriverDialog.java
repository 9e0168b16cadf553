/*
 * Collects two money amounts from the fields pay_driver_freight and pay_driver_free and passes
 * them as strings to a PayDriverDialogClickListener once both pass validation. The constructor
 * applies the outside-touch setting first. Then initalize inflates the layout, sizes the window
 * and binds both fields and both buttons to this class's onClick. Cancel only dismisses; continue
 * validates and calls back but leaves the dialog open.
 */
package com.lorvotix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.LhjUtlis;

public class PayDriverDialog extends Dialog implements View.OnClickListener {
	private Context context;

	private PayDriverDialogClickListener pddcl;
	private TextView pay_driver_freight;
	private TextView pay_driver_free;

	public PayDriverDialog(Context context, boolean flag, PayDriverDialogClickListener pddcl) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.pddcl = pddcl;
		setCanceledOnTouchOutside(flag);
		initalize();
	}

	@SuppressLint("InflateParams")
	private void initalize() {

		View view = LayoutInflater.from(context).inflate(R.layout.pay_driver_dialog, null);
		setContentView(view);

		initWindow();

		pay_driver_freight = (TextView) view.findViewById(R.id.pay_driver_freight);
		pay_driver_free = (TextView) view.findViewById(R.id.pay_driver_free);

		TextView pay_driver_cancel = (TextView) view.findViewById(R.id.pay_driver_cancel);
		TextView pay_driver_continue = (TextView) view.findViewById(R.id.pay_driver_continue);

		pay_driver_cancel.setOnClickListener(this);
		pay_driver_continue.setOnClickListener(this);
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的0.95
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_driver_cancel:
				dismiss();
				break;
			case R.id.pay_driver_continue:
				// Freight is checked first, so when both fields are bad only the freight error
				// toast appears. Each field must be non-empty and accepted by LhjUtlis.isMoney,
				// and the break leaves the switch without calling the listener.
				if (TextUtils.isEmpty(pay_driver_freight.getText().toString()) || !LhjUtlis.isMoney(pay_driver_freight.getText().toString())) {
					JUtils.Toast("运费填写错误！");
					break;
				}
				if (TextUtils.isEmpty(pay_driver_free.getText().toString()) || !LhjUtlis.isMoney(pay_driver_free.getText().toString())) {
					JUtils.Toast("信息费填写错误！");
					break;
				}
				// Both values are passed as the raw field text, freight first and then the fee;
				// the dialog stays open, so dismissing it is up to the listener.
				pddcl.onPayForment(pay_driver_freight.getText().toString(), pay_driver_free.getText().toString());
				break;
			default:
				break;
		}
	}

	//接口回调  点击 事件
	public interface PayDriverDialogClickListener {
		void onPayForment(String s1, String s2);
	}
}
