/*
 * Collects a six-digit wallet password through its own on-screen keypad and passes it to whichever
 * listener the constructor received. Every public constructor goes through the private one, which
 * builds the whole view at once, so the amount label is written before the per-type fields are
 * set. Each key press edits mList and redraws the dot boxes; the press that adds the sixth digit
 * joins the digits and calls done, which picks the callback from type. Closing by the button or by
 * back clears the digits and tells the listener.
 */
package com.lorvotix.wl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.model.InsuranceRecordInfo;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.model.PayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The six-digit wallet pay password, typed on its own keypad. The sixth digit hands the password to
 * the listener by type: 1 withdrawal (onCashPwd), 2 an order's freight or receipt fee
 * (onPayFreightPwd with the order and todoType), 4 an insurance record's premium
 * (onPayInsRecordPwd), 5 location fee and 6 deposit (HZMyPwdViewListener.onCashPwd). The close
 * button, or back, empties it and calls cancel.
 */
public class CashPwdDialog extends Dialog implements View.OnClickListener {
    /**
     * Sets both the number of boxes and the point at which the password is sent.
     */
    private static final int LENGTH = 6;

    public interface MyPwdViewListener {
        void onCashPwd(String pwd);

        void onPayFreightPwd(String pwd, OrderHistory rir, int todoType);

        void onPayInsurancePwd(String pwd, PayInfo rir);

        void onPayInsRecordPwd(String pwd, InsuranceRecordInfo rir);

        void cancel();
    }

    /**
     * When this listener is set, done sends every password to it whatever the type.
     */
    public interface HZMyPwdViewListener {
        void onCashPwd(String pwd);

        void cancel();
    }

    /** The digits typed so far. */
    public List<String> mList = new ArrayList<>();
    /**
     * Shown as given after the ¥ sign; it is never parsed.
     */
    private final String money;
    private final int type;
    /**
     * Only changes the type 2 label and is passed on with the freight callback.
     */
    private int todoType;
    private OrderHistory orderHistory;
    private InsuranceRecordInfo insuranceRecordInfo;
    private MyPwdViewListener listener;
    private HZMyPwdViewListener hzListener;
    private final TextView[] boxes = new TextView[LENGTH];

    public CashPwdDialog(Context context, String money, int type, MyPwdViewListener listener) {
        this(context, money, type);
        this.listener = listener;
    }

    public CashPwdDialog(Context context, String money, int type, HZMyPwdViewListener listener) {
        this(context, money, type);
        this.hzListener = listener;
    }

    public CashPwdDialog(Context context, String money, int type, OrderHistory orderHistory, MyPwdViewListener listener, int todoType) {
        this(context, money, type, listener);
        this.orderHistory = orderHistory;
        this.todoType = todoType;
        showAmount(); // again: initView wrote it before todoType was set
    }

    public CashPwdDialog(Context context, String money, int type, InsuranceRecordInfo insuranceRecordInfo, MyPwdViewListener listener) {
        this(context, money, type, listener);
        this.insuranceRecordInfo = insuranceRecordInfo;
    }

    private CashPwdDialog(Context context, String money, int type) {
        super(context, R.style.selectorDialog);
        this.money = money;
        this.type = type;
        setCanceledOnTouchOutside(false);
        // The content view is built here, so findViewById works as soon as a public constructor
        // runs.
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_views_cash_pwd, null);
        setContentView(view);
        showAmount();
        view.findViewById(R.id.cash_pwd_close).setOnClickListener(this);
        LinearLayout boxRow = (LinearLayout) view.findViewById(R.id.cash_pwd_boxes);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(getContext());
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundResource(R.drawable.btn_feed_type_shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(4, 0, 4, 0);
            boxRow.addView(boxes[i], lp);
        }
        LinearLayout keypad = (LinearLayout) view.findViewById(R.id.cash_pwd_keypad);
        // Read row by row, three keys a row: the blank key after 9 does nothing and 删除 deletes the
        // last digit.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int c = 0; c < 3; c++) {
                TextView key = new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(20);
                key.setText(keys[r * 3 + c]);
                // The tag carries the key's text so onClick can tell the keys apart without ids.
                key.setTag(keys[r * 3 + c]);
                key.setOnClickListener(this);
                // Key height is 52 dp, e.g. 156 px at density 3.
                row.addView(key, new LinearLayout.LayoutParams(0, (int) (52 * getContext().getResources().getDisplayMetrics().density), 1));
            }
            keypad.addView(row);
        }
        // Back cancels the dialog and lands here; the close button clears and notifies on its own
        // because dismiss does not fire this listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyCancel();
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void showAmount() {
        ((TextView) findViewById(R.id.cash_pwd_money)).setText(label() + " ¥" + money);
    }

    private String label() {
        switch (type) {
            case 1:
                return "提现金额";
            case 2:
                return todoType == 2 ? "回单费" : "运费";
            case 4:
                return "保费";
            case 5:
                return "定位费";
            case 6:
                return "保证金";
            default:
                return "金额";
        }
    }

    /** Shows one dot a typed digit. */
    public void updateUi() {
        for (int i = 0; i < LENGTH; i++) {
            // With three digits typed, boxes 0 to 2 show dots and 3 to 5 stay blank.
            boxes[i].setText(i < mList.size() ? "●" : "");
        }
    }

    private void notifyCancel() {
        mList.clear();
        updateUi();
        if (listener != null) listener.cancel();
        if (hzListener != null) hzListener.cancel();
    }

    @Override
    public void onClick(View v) {
        // The close button carries no tag, so it is handled before the tag is read.
        if (v.getId() == R.id.cash_pwd_close) {
            notifyCancel();
            dismiss();
            return;
        }
        String key = (String) v.getTag();
        boolean added = false;
        if (key.equals("删除")) {
            if (!mList.isEmpty()) mList.remove(mList.size() - 1);
        } else if (!key.isEmpty() && mList.size() < LENGTH) {
            // Digits past the sixth are dropped, so once done has fired, presses only count again
            // after a delete.
            mList.add(key);
            added = true;
        }
        updateUi();
        // Only the press that adds the sixth digit submits: e.g. 12345 then 7 sends "123457",
        // while a delete at six digits never submits.
        if (added && mList.size() == LENGTH && key.length() == 1) {
            StringBuilder pwd = new StringBuilder();
            for (String d : mList) pwd.append(d);
            done(pwd.toString());
        }
    }

    private void done(String pwd) {
        // hzListener wins when set; with a MyPwdViewListener, type 2 goes to freight, 4 to the
        // insurance record, and any other type, 5 and 6 included, to onCashPwd.
        if (hzListener != null) {
            hzListener.onCashPwd(pwd);
        } else if (listener != null) {
            if (type == 2) listener.onPayFreightPwd(pwd, orderHistory, todoType);
            else if (type == 4) listener.onPayInsRecordPwd(pwd, insuranceRecordInfo);
            else listener.onCashPwd(pwd);
        }
    }
}
