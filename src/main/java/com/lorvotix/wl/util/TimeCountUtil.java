/*
 * Countdown that keeps a TextView disabled while showing the get-again text with the remaining
 * seconds. When it finishes, it restores the plain text and re-enables the view; the caller must
 * call start().
 */
package com.lorvotix.wl.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;

public class TimeCountUtil extends CountDownTimer {  //时间记录工具类
  private TextView textView ;
  public TimeCountUtil(long millisInFuture, long countDownInterval,TextView _textView) {
      super(millisInFuture, countDownInterval);//millisInFuture总计时长，countDownInterval时间间隔(一般为1000ms)
      textView=_textView;
      // Disabled at construction, so the view is inert even before start() is called.
      textView.setEnabled(false);
  }

  @Override
  public void onTick(long millisUntilFinished) {//计时过程
      textView.setEnabled(false);
      // Integer division truncates, e.g. 59500 ms shows 59.
      textView.setText(App.getInstance().getResources().getString(R.string.get_again)+ "(" + millisUntilFinished / 1000 + ")");
  }

  @Override
  public void onFinish() {//计时完毕时触发
      textView.setText(R.string.get_again);
      textView.setEnabled(true);
  }
}
