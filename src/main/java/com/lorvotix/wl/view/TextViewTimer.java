/*
 * Counts down, in minutes and seconds, to the end of a 20-minute window that opens at a parsed
 * time, and shows the remainder as this view's text. setTimes parses the time and sets minute and
 * second. start() then raises isRun and calls run(), which ticks once and re-posts itself to this
 * view every second. Reaching 00:00 clears isRun, and the next tick reports success to the
 * listener. Out-of-window and parse failures are reported through the same listener.
 */
package com.lorvotix.wl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lorvotix.wl.util.LhjUtlis;

import java.text.ParseException;
import java.util.Date;

/**
 * 倒计时
 */
public class TextViewTimer extends TextView implements Runnable {


    /**
     * Receives the outcome code: 1 when the countdown ends normally, -1 when the time is outside
     * the window, -2 when the time string cannot be parsed.
     */
    public interface CountDownListneer {
        void TimeFinish(TextViewTimer tv, int result);
    }

    public TextViewTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewTimer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewTimer(Context context) {
        this(context, null);
    }

    CountDownListneer cdl;

    public void setCdl(CountDownListneer cdl) {
        this.cdl = cdl;
    }

    private boolean isRun = false;
    private int day;
    private int hour;
    private int minute;
    private int second;
    //分钟数
    private int setion = 20;
    //倒计时正常结束
    private int success = 1;
    //超出倒计时范围
    private int error = -1;
    //时间参数解析异常
    private int error2 = -2;

    /**
     * 倒计时
     * @param time 时间字符串
     */
    public void setTimes(TextView timer, String time, int type) {

        Date target;
        try {
            // When parsing fails, the error goes to the listener if one is set; otherwise the
            // message is written to the passed-in timer view, not to this view.
            target = LhjUtlis.sdf3.parse(time);
        } catch (ParseException e) {
            if (cdl != null) {
                cdl.TimeFinish(TextViewTimer.this, error2);
            } else {
                timer.setText("time异常");
            }
            return;
        }
        // Remaining time is the window end minus now. For example, target 10:00:00 and now
        // 10:05:30 give 870000 ms, so second = 870 % 60 = 30 and minute = 14.
        long diff = target.getTime() + (setion * 60 * 1000) - System.currentTimeMillis();
        // Both bounds are exclusive, so a target more than 20 minutes in the past, or any target
        // in the future, falls to the -1 branch.
        if (diff > 0 && diff < (setion * 60 * 1000)) {
            long lastTime = diff;
            second = (int) (lastTime / 1000 % 60);
            minute = (int) (lastTime / 1000 / 60 % 60);
            Log.e("mytest", "timer>>>>>" + type + ">>>>>>>>System" + System.currentTimeMillis() + "----------target" + target.getTime() + "===diff" + diff);
            Log.e("mytest", "timer>>>>>" + type + ">>>>>>>>" + second);
            Log.e("mytest", "timer>>>>>" + type + ">>>>>>>>" + minute);
            // If the timer is already running, the new minute and second values replace the old
            // ones and the existing loop keeps ticking, so no second post chain is started.
            if (!isRun())
                start();
        } else {

            if (cdl != null) {
                cdl.TimeFinish(TextViewTimer.this, error);
            } else {
                timer.setText(" 00分 00 秒");
            }
        }
    }

    public String showTime() {


        StringBuilder sb = new StringBuilder();
        // Pads each part to two digits: minute 5 and second 7 give "05 分 07 秒".
        if (minute < 10)
            sb.append("0" + minute).append(" 分 ");
        else
            sb.append(minute).append(" 分 ");
        if (second < 10)
            sb.append("0" + second + " 秒");
        else
            sb.append(second + " 秒");
        return sb.toString();
    }

    /**
     * Borrows a minute when seconds go below zero. Minutes and seconds hold at 00:00 instead of going negative.
     * Reaching 00:00 only clears isRun.
     */
    private void countdown() {
        second--;
        if (second < 0) {
            minute--;
            second = 59;
            if (minute < 0) {
                minute = 0;
                second = 0;
            }
        }
        if (second == 0 && minute == 0) {
            stop();
        }
    }

    /**
     * 判断是否正在倒计时
     */
    public boolean isRun() {
        return isRun;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        isRun = true;
        // run() is called directly, so the first decrement and display happen at once. A 14:30
        // start shows 14:29 right away.
        run();
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        isRun = false;
    }

    /**
     * 实现Runnable的run方法
     */
    @Override
    public void run() {
        if (isRun) {
            countdown();// 单位减一
            this.setText(showTime()); // 在标签里显示剩余时间
            // This post is made even on the tick where countdown() reached 00:00, so the success
            // callback arrives one second after 00:00 is shown.
            this.postDelayed(this, 1000); // 一秒循环一次
        } else {
            if (cdl != null) {
                cdl.TimeFinish(TextViewTimer.this, success);

            }
            // Drops any pending post of this runnable, which ends the loop.
            this.removeCallbacks(this); // 停止倒计时
        }
    }
}
