/*
 * Shows a dialog holding one image for an ActInfo and reports a tap on that image to a
 * SubmitListener. The constructor stores the context, ActInfo and listener before calling
 * initalize. initalize inflates the layout, wires the image click and then sizes the window, so
 * all three values are in place before any click can fire. A tap does not dismiss the dialog; the
 * listener receives this dialog as its second argument.
 */
package com.lorvotix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.ActInfo;

public class InsuranceActDialog extends Dialog {
	private Context context;
	
	SubmitListener sl;
	
	public InsuranceActDialog(Context context, SubmitListener sl, ActInfo af) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.af = af;
		this.sl = sl;
		initalize();
		setCanceledOnTouchOutside(true);
	}
	
	ActInfo af;

	@SuppressLint("InflateParams")
	private void initalize() {
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_ins_act, null);
		setContentView(view);
		
		
		ImageView ins_act_iv = (ImageView) view.findViewById(R.id.ins_act_iv);

		ins_act_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sl.submit(af, InsuranceActDialog.this);
			}
		});
		
		initWindow();
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// Width is 85% of the screen width, truncated, so a 1080-pixel-wide display gives 918
		// pixels.
		lp.width = (int) (d.widthPixels * 0.85); // 宽度设置为屏幕的0.85
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	
	public interface SubmitListener {
		void submit(ActInfo af, InsuranceActDialog d);
	}
}
