/*
 * Shows a centered input dialog. The confirm button reports the trimmed text to an EdListener, and
 * the cancel button and close icon both report cancel. None of the handlers dismisses the dialog,
 * so the listener decides when to close it. Touches outside the dialog do not cancel it.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;

/**
 * 兑换弹出框
 */
public class AddExchangeDialog extends Dialog {
  private Context context;
  /**
   * Receives every button event. It must be non-null before any tap, because the handlers call it
   * without a check.
   */
  EdListener el;

  public interface EdListener {
    void cancel();
    void sure(String e);
  }


  public AddExchangeDialog(Context context, EdListener el) {
    super(context, R.style.selectorDialog);
    this.context = context;
    this.el=el;
    initalize();
    setCanceledOnTouchOutside(false);
  }

  private void initalize() {
    // The view is inflated with no parent, so the root's own layout params are not applied and
    // initWindow sets the size instead.
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_dh_layout, null);
    setContentView(view);
    final EditText dh_ed=view.findViewById(R.id.dh_ed);
    TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
    TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
    tvSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Leading and trailing spaces are stripped. An empty field gives an empty string, not
        // null.
        el.sure(dh_ed.getText().toString().trim());
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        el.cancel();
      }
    });
    ImageView close=view.findViewById(R.id.dh_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        el.cancel();
      }
    });
    initWindow();
  }



  private void initWindow() {
    Window dialogWindow=getWindow();
    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams lp=dialogWindow.getAttributes();
    DisplayMetrics d=context.getResources().getDisplayMetrics();
    // The width is 85% of the screen width, truncated; for example, 1080 px gives 918 px.
    lp.width=(int) (d.widthPixels * 0.85);
    lp.gravity= Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }


}
