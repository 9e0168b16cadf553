/*
 * Shows an order-cancel dialog with a reason field plus countdown, description and hint views,
 * which mType shows or hides. The submit button passes the trimmed reason, mType, the dialog
 * itself and orderNo to OrderCancelListener.success and leaves dismissal to the listener. The
 * close icon and the second button just dismiss. The countdown does not start on its own: the
 * caller must call CheckDownTime, which gives the converted time to the TextViewTimer with this
 * dialog as its finish listener, and TimeFinish then writes a status text.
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
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.view.TextViewTimer;

/**
 * 货主物流圈撤销订单弹出框
 */
public class HuoZhuOrderCancelDialog extends Dialog implements TextViewTimer.CountDownListneer {
  private Context context;
  String time;
  /**
   * 1 hides the timer and hint, and 2 also hides the description. Any other value shows all three.
   */
  int mType;
  OrderCancelListener ocl;
  private TextViewTimer hz_order_cancel_time;
  private EditText hz_order_cancel_ed;
  String orderNo;

  public HuoZhuOrderCancelDialog(Context context, String time, int mType, OrderCancelListener ocl,String orderNo) {
    super(context, R.style.selectorDialog);
    this.context = context;
    this.time = time;
    this.mType = mType;
    this.ocl = ocl;
    this.orderNo=orderNo;
    initalize();
    setCanceledOnTouchOutside(true);
  }


  public interface OrderCancelListener {
    /**
     * The dialog is passed in so the listener can dismiss it or keep it open.
     */
    void success(String content, int type, HuoZhuOrderCancelDialog dialog,String orderNo);
  }

  private void initalize() {
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_hz_order_cancel, null);
    setContentView(view);
    ImageView close = view.findViewById(R.id.hz_order_cancel_close);
    hz_order_cancel_time = view.findViewById(R.id.hz_order_cancel_time);
    hz_order_cancel_ed = view.findViewById(R.id.hz_order_cancel_ed);
    TextView hz_order_cancel_btn = view.findViewById(R.id.hz_order_cancel_btn);
    TextView hz_order_cancel_btn2 = view.findViewById(R.id.hz_order_cancel_btn2);
    TextView hz_order_cancel_miaoshu = view.findViewById(R.id.hz_order_cancel_miaoshu);
    TextView hz_order_cancel_tishi = view.findViewById(R.id.hz_order_cancel_tishi);
    if (mType == 1) {
      hz_order_cancel_time.setVisibility(View.GONE);
      hz_order_cancel_tishi.setVisibility(View.GONE);
      hz_order_cancel_tishi.setVisibility(View.GONE);
    } else if (mType == 2) {
      hz_order_cancel_time.setVisibility(View.GONE);
      hz_order_cancel_miaoshu.setVisibility(View.GONE);
      hz_order_cancel_tishi.setVisibility(View.GONE);
    }
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    hz_order_cancel_btn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ocl.success(hz_order_cancel_ed.getText().toString().trim(), mType, HuoZhuOrderCancelDialog.this,orderNo);
      }
    });
    hz_order_cancel_btn2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    initWindow();
  }

  /**
   * time must be non-null. An empty string skips the timer and shows a fixed placeholder. For
   * mType 1 or 2 the timer view is hidden, so this call has no visible effect there.
   */
  public void CheckDownTime() {
    if (!(time.equals(""))) {
      String time1 = LhjUtlis.createDate1To3(time);
      hz_order_cancel_time.setCdl(this);
      hz_order_cancel_time.setTimes(hz_order_cancel_time, time1, 0);
    } else {
      hz_order_cancel_time.setText("日期null");
    }

  }


  private void initWindow() {
    Window dialogWindow = getWindow();
    dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    DisplayMetrics d = context.getResources().getDisplayMetrics();
    lp.width = (int) (d.widthPixels * 0.85);
    // The height is fixed at 70% of the screen alongside 85% of the width; for example, 1920 px
    // gives 1344 px.
    lp.height = (int) (d.heightPixels * 0.7);
    lp.gravity = Gravity.CENTER;
    dialogWindow.setAttributes(lp);
  }

  @Override
  public void TimeFinish(TextViewTimer tv, int type) {
    if (type == -1) {
      tv.setText("订单超时");
    }
    if (type == 1) {
      tv.setText("订单自动结束");
    }
    if (type == -2) {
      tv.setText("日期格式错误");
    }
  }
}
