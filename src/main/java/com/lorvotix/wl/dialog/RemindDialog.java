/*
 * Builds a confirm-style message dialog from a RemindContent holder and forwards button taps to an
 * optional OnRemindDialogListener. The static show methods create the dialog, assign flag, remind
 * and listener, then call show(). initContentView inflates the layout and initView fills it from
 * remind, so remind has to be assigned before the content view is built. The flag decides whether
 * the sure button closes the dialog and how the message is aligned.
 */
package com.lorvotix.wl.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;

public class RemindDialog extends BaseDialog{

	/**
	 * When false, the sure button leaves the dialog open and the message is left-aligned; the
	 * constructor only hands flag to the superclass, so show() assigns this field.
	 */
	boolean flag=true;
	protected RemindDialog(Context context,boolean flag) {
		super(context, flag);
	}
	
	public TextView tvTitle;
	public TextView tvContent;
	public TextView tvCancel;
	public TextView tvSure;
	/**
	 * 操作提醒
	 */
	public TextView caozuo;
	/**
	 * 操作提醒
	 */
	public LinearLayout caozuo_ll;
	public LinearLayout sure_cancel;
	public View line2;
	RemindContent remind;
	OnRemindDialogListener listener;
	public interface OnRemindDialogListener{
		public void onSure();
		public void onCancel();
	}

	@Override
	public View initContentView(LayoutInflater inflater) {
		View view=inflater.inflate(R.layout.dialog_remind, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		tvTitle=(TextView) view.findViewById(R.id.tvTitle);
		line2=view.findViewById(R.id.line2);
		tvContent=(TextView) view.findViewById(R.id.tvContent);
		tvCancel=(TextView) view.findViewById(R.id.tvCancel);
		tvSure=(TextView) view.findViewById(R.id.tvSure);
		caozuo_ll=(LinearLayout) view.findViewById(R.id.caozuo_ll);
		sure_cancel=(LinearLayout) view.findViewById(R.id.sure_cancel);
		caozuo=(TextView) view.findViewById(R.id.caozuo);
		if(remind.hindCancleButton){
			tvCancel.setVisibility(View.GONE);
		}
		if(TextUtils.isEmpty(remind.title)){
			tvTitle.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}else{
			tvTitle.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			tvTitle.setText(remind.title);
		}
		
		// Turns every two-character backslash-n sequence in content into a real line break, so
		// text stored as a\nb displays on two lines.
		tvContent.setText(remind.content.replace("\\n", "\n"));
		
		tvSure.setText(remind.rightButton);
		tvCancel.setText(remind.leftButton);
		
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel always dismisses, after notifying the listener if one is set.
				if(listener!=null)listener.onCancel();
				dismiss();
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null)listener.onSure();
				if(flag)dismiss();
			}
		});

		if(!flag){
			tvContent.setGravity(Gravity.LEFT);
		}
	}
	

	public static class  RemindContent{
		public String content;
		public String title;
		public String leftButton;
		public String rightButton;
		
		public boolean hindCancleButton;

		/**
		 * Defaults the left and right button labels to the cancel and confirm strings.
		 */
		public RemindContent(String title, String content) {
			this(title, content, "取消", "确定");
		}
		
		public RemindContent(String title, String content, String leftButton, String rightButton) {
			this.content = content;
			this.title = title;
			this.leftButton = leftButton;
			this.rightButton = rightButton;
		}
	}
	
	public static RemindDialog show(Context context, RemindContent remind, boolean flag) {
		return show(context, remind, null, flag);
	}

	public static RemindDialog show(Context context, RemindContent remind, OnRemindDialogListener listener, boolean flag) {
		RemindDialog dialog=new RemindDialog(context, flag);
		dialog.flag=flag;
		dialog.remind = remind;
		dialog.listener = listener;
		dialog.show();
		return dialog;
	}
}
