/*
 * Builds a confirmation dialog whose title, body and two button labels come from the caller, with
 * part of the body tinted red. Confirm calls CfListener.sure, while cancel and the close icon both
 * call CfListener.cancel. None of them dismisses, so the listener must. The flag argument sets
 * whether touching outside cancels it.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * 确认运费
 */
public class ConfirmFreightDialog extends Dialog {
  private Context context;
  CfListener el;

  public interface CfListener {
    void cancel();

    void sure();
  }


  public ConfirmFreightDialog(Context context, String title, String content, String sure, String cancel, CfListener el, boolean flag) {
    super(context, R.style.selectorDialog);
    this.context = context;
    this.el = el;
    initalize(title, content, sure, cancel);
    setCanceledOnTouchOutside(flag);
  }

  private void initalize(String title, String content, String sure, String cancel) {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_cf_layout, null);
    setContentView(view);
    TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
    TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
    TextView cf_content = (TextView) view.findViewById(R.id.cf_content);
    TextView cf_title = view.findViewById(R.id.cf_title);
    tvSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        el.sure();
      }
    });
    cf_title.setText(title);
    SpannableStringBuilder styled = new SpannableStringBuilder(content);
    // The red span runs from index 2 up to, but not including, the last character; for example, a
    // 6-character body colors characters 2 to 4. Content must be non-null and at least 3
    // characters long. Length 3 gives an empty span, and shorter text makes setSpan throw.
    styled.setSpan(new ForegroundColorSpan(Color.RED), 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    cf_content.setText(styled);
    tvSure.setText(sure);
    tvCancel.setText(cancel);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        el.cancel();
      }
    });
    ImageView close = view.findViewById(R.id.cf_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        el.cancel();
      }
    });
    initWindow();
  }


  private void initWindow() {
    Window dialogWindow = getWindow();
    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    DisplayMetrics d = context.getResources().getDisplayMetrics();
    // The width is 85% of the screen; for example, 1440 px gives 1224 px.
    lp.width = (int) (d.widthPixels * 0.85);
    lp.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }
}
