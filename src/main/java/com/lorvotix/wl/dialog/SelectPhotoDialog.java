/*
 * Shows a bottom-anchored sheet with take-photo, pick-photo and cancel options and forwards each
 * tap to an OnPhotoDialogClickListener. Both constructors store the context and call initalize,
 * which inflates the layout, sizes the window and attaches one click handler per option. The
 * second constructor also keeps two request codes and a temporary file. The handlers call the
 * listener directly, so setOnPhotoDialogClickListener has to be called before the dialog is shown
 * and tapped.
 */
package com.lorvotix.wl.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvotix.wl.R;

import java.io.File;

public class SelectPhotoDialog extends Dialog {
	private Context context;

	public int flag = 0;
	private Activity activity;
	private OnPhotoDialogClickListener onPhotoDialogClickListener;
	private TextView takePic;
	private TextView selectPic;
	private TextView dialogDis;
	private int takePhotoCode;
	private int pickPhotoCode;
	private File tempFile;

	public SelectPhotoDialog(Context context) {
		super(context, R.style.selectorDialog);
		this.context = context;
		setCanceledOnTouchOutside(true);
		initalize();
	}

	public SelectPhotoDialog(Context context, int takePhotoCode, int pickPhotoCode, File tempFile) {
		super(context, R.style.selectorDialog);
		this.context = context;
		this.takePhotoCode = takePhotoCode;
		this.pickPhotoCode = pickPhotoCode;
		this.tempFile = tempFile;
		setCanceledOnTouchOutside(true);
		initalize();
	}

	@SuppressLint("InflateParams")
	private void initalize() {

		View view = LayoutInflater.from(context).inflate(R.layout.selectphoto_dialog, null);
		setContentView(view);

		initWindow();
		takePic = (TextView) view.findViewById(R.id.takepic);
		selectPic = (TextView) view.findViewById(R.id.selectpic);
		dialogDis = (TextView) view.findViewById(R.id.photocancel);
		takePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoDialogClickListener.onTakePhoto();
			}
		});
		selectPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPhotoDialogClickListener.onSelectPhoto();
			}
		});
		dialogDis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only notifies the listener; none of the three options dismisses the
				// dialog here, so closing it is left to the callback.
				onPhotoDialogClickListener.onCancelClick();
			}
		});
	}

	public void setOnPhotoDialogClickListener(OnPhotoDialogClickListener onPhotoDialogClickListener) {
		// Replaces any earlier listener; the click handlers read this field at tap time, so a
		// later call takes effect on the next tap.
		this.onPhotoDialogClickListener = onPhotoDialogClickListener;
	}

	private void initWindow() {
		Window dialogWindow = getWindow();
		dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// Width is 95% of the screen width, truncated, so 1080 pixels gives 1026; BOTTOM gravity
		// pins the dialog to the lower edge.
		lp.width = (int) (d.widthPixels * 0.95); // 宽度设置为屏幕的0.95
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	public interface OnPhotoDialogClickListener {
		void onTakePhoto();

		void onSelectPhoto();

		void onCancelClick();
	}
}
