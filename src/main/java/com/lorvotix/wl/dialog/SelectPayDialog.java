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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

public class SelectPayDialog extends Dialog implements View.OnClickListener {
	private Context context;

	private OnPhotoDialogClickListener onPhotoDialogClickListener;
	private OnPhotoDialogClickListener2 onPhotoDialogClickListener2;
	private OnPhotoDialogClickListener3 onPhotoDialogClickListener3;

	private ImageView pay_type_choice;
	private ImageView pay_type_choice2;
	private ImageView pay_type_choice3;
	/**
	 * -1 means nothing is chosen yet; the rows set 1, 2 or 3, and continue refuses anything else.
	 */
	private int pay_type = -1;
	public TextView pay_title;
	/**
	 * Empty by default, which hides the insurance rows; only the String constructor changes it.
	 */
	String todoType = "";
	/**
	 * When true and listener 3 is set, cancel is reported through onPayCancel instead of
	 * dismissing.
	 */
	boolean dis;
	public SelectPayDialog(Context context) {
		super(context, R.style.selectorDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		initalize();
	}

	public SelectPayDialog(Context context,String todoType) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.todoType = todoType;
		setCanceledOnTouchOutside(true);
		initalize();
	}

	public SelectPayDialog(Context context, boolean flag, boolean dis) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.dis = dis;
		setCanceledOnTouchOutside(flag);
		initalize();
	}

	@SuppressLint("InflateParams")
	private void initalize() {

	//pay_type_dialog.xml   
		View view = LayoutInflater.from(context).inflate(R.layout.pay_type_dialog, null);
		setContentView(view);

		initWindow();
		RelativeLayout pay_ins_baofei_rl = (RelativeLayout) view.findViewById(R.id.pay_ins_baofei_rl);
		pay_ins_baofei_rl_tv = (TextView) view.findViewById(R.id.pay_ins_baofei_rl_tv);
		RelativeLayout pay_ins_money_rl = (RelativeLayout) view.findViewById(R.id.pay_ins_money_rl);
		pay_ins_money_rl_tv = (TextView) view.findViewById(R.id.pay_ins_money_rl_tv);

		RelativeLayout pay_ins_coup_rl = (RelativeLayout) view.findViewById(R.id.pay_ins_coup_rl);
		pay_ins_coup_rl_type = (TextView) view.findViewById(R.id.pay_ins_coup_rl_type);
		pay_ins_coup_rl_money = (TextView) view.findViewById(R.id.pay_ins_coup_rl_money);

		RelativeLayout pay_type__rl = (RelativeLayout) view.findViewById(R.id.pay_type__rl);
		RelativeLayout pay_type__rl2 = (RelativeLayout) view.findViewById(R.id.pay_type__rl2);
		RelativeLayout pay_type__rl3 = (RelativeLayout) view.findViewById(R.id.pay_type__rl3);

		pay_type_choice = (ImageView) view.findViewById(R.id.pay_type_choice);
		pay_type_choice2 = (ImageView) view.findViewById(R.id.pay_type_choice2);
		pay_type_choice3 = (ImageView) view.findViewById(R.id.pay_type_choice3);

		TextView pay_cancel = (TextView) view.findViewById(R.id.pay_cancel);
		TextView pay_continue = (TextView) view.findViewById(R.id.pay_continue);

		pay_title = (TextView) view.findViewById(R.id.pay_title);
		pay_type__rl.setOnClickListener(this);
		pay_type__rl2.setOnClickListener(this);
		pay_type__rl3.setOnClickListener(this);

		pay_cancel.setOnClickListener(this);
		pay_continue.setOnClickListener(this);
		if (todoType.equals("")) {
			pay_ins_coup_rl.setVisibility(View.GONE);
			pay_ins_money_rl.setVisibility(View.GONE);
			pay_ins_baofei_rl.setVisibility(View.GONE);
		} else {
			pay_ins_baofei_rl.setVisibility(View.VISIBLE);
			pay_ins_money_rl.setVisibility(View.VISIBLE);
			pay_ins_coup_rl.setVisibility(View.VISIBLE);
			pay_ins_coup_rl.setOnClickListener(this);
		}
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
			case R.id.pay_cancel:
				// With dis set but no listener 3, cancel falls back to a plain dismiss.
				if (dis && onPhotoDialogClickListener3 != null) {
					onPhotoDialogClickListener3.onPayCancel();
				} else {
					dismiss();
				}

				break;
			case R.id.pay_type__rl:
				// The three rows act as a radio group: the tapped row's check image becomes ok,
				// the other two become no, and pay_type records the row number.
				pay_type_choice.setImageResource(R.drawable.ins_check_ok);
				pay_type_choice2.setImageResource(R.drawable.ins_check_no);
				pay_type_choice3.setImageResource(R.drawable.ins_check_no);
				pay_type = 1;
				break;
			case R.id.pay_type__rl2:
				pay_type_choice.setImageResource(R.drawable.ins_check_no);
				pay_type_choice2.setImageResource(R.drawable.ins_check_ok);
				pay_type_choice3.setImageResource(R.drawable.ins_check_no);
				pay_type = 2;
				break;
			case R.id.pay_type__rl3:
				pay_type_choice.setImageResource(R.drawable.ins_check_no);
				pay_type_choice2.setImageResource(R.drawable.ins_check_no);
				pay_type_choice3.setImageResource(R.drawable.ins_check_ok);
				pay_type = 3;
				break;
			case R.id.pay_ins_coup_rl:
				if (onPhotoDialogClickListener != null)
					onPhotoDialogClickListener.onPayInsCoup(pay_ins_baofei_rl_tv, pay_ins_coup_rl_type, pay_ins_coup_rl_money, pay_ins_money_rl_tv);
				break;
			case R.id.pay_continue:
				if (pay_type != 1 && pay_type != 2 && pay_type != 3) {
					JUtils.Toast("请选择支付方式");
					break;
				}
				
				// Listeners are tried in the order 2, 3, 1 and only the first one found is called,
				// so registering listener 2 keeps listeners 3 and 1 from seeing continue. None of
				// these paths dismisses the dialog.
				if (onPhotoDialogClickListener2 != null) {
					onPhotoDialogClickListener2.onPayForment(pay_type, iri);
					break;
				}
				if (onPhotoDialogClickListener3 != null) {
					onPhotoDialogClickListener3.onPayForment(pay_type, oh, Todotype);
					break;
				} else {
					onPhotoDialogClickListener.onPayForment(pay_type);
				}
				break;
			default:
				break;
		}
	}

	public void setOnPhotoDialogClickListener(OnPhotoDialogClickListener onPhotoDialogClickListener) {
		this.onPhotoDialogClickListener = onPhotoDialogClickListener;
	}

	/**
	 * Stores the insurance record that continue passes back together with the chosen pay type.
	 */
	public void setOnPhotoDialogClickListener2(OnPhotoDialogClickListener2 onPhotoDialogClickListener2, com.lorvotix.wl.model.InsuranceRecordInfo iri) {
		this.onPhotoDialogClickListener2 = onPhotoDialogClickListener2;
		this.iri = iri;
	}

	public void setOnPhotoDialogClickListener3(OnPhotoDialogClickListener3 onPhotoDialogClickListener3, com.lorvotix.wl.model.OrderHistory iri, int Todotype) {
		this.onPhotoDialogClickListener3 = onPhotoDialogClickListener3;
		this.oh = iri;
		this.Todotype = Todotype;
	}

	com.lorvotix.wl.model.InsuranceRecordInfo iri;

	com.lorvotix.wl.model.OrderHistory oh;

	int Todotype;

	private TextView pay_ins_baofei_rl_tv;
	private TextView pay_ins_money_rl_tv;
	private TextView pay_ins_coup_rl_type;
	private TextView pay_ins_coup_rl_money;

	//接口回调    点击取消或者选择后
	public interface OnPhotoDialogClickListener {
		void onPayForment(int formenttype);

		void onPayInsCoup(TextView pay_ins_baofei_rl_tv, TextView pay_ins_coup_rl_type, TextView pay_ins_coup_rl_money, TextView pay_ins_money_rl_tv);
	}

	public interface OnPhotoDialogClickListener2 {
		void onPayForment(int formenttype, com.lorvotix.wl.model.InsuranceRecordInfo iri);
	}

	public interface OnPhotoDialogClickListener3 {
		void onPayForment(int formenttype, com.lorvotix.wl.model.OrderHistory oh, int Todotype);

		void onPayCancel();
	}
}
