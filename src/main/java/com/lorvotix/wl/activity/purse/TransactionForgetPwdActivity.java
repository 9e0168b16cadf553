/*
 * Runs the forgot-transaction-password screen. It shows the stored login phone and, on request,
 * starts a 60-second countdown on the code button while the presenter sends the SMS. Confirming
 * does not check the code here: it only requires a non-empty entry and forwards it to
 * TransactionChangePwdActivity with flag 1 and type 2, then closes.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.TimeCountUtil;

//忘记交易密码
@RequiresPresenter(TransactionForgetPwdActivityPresenter.class)
public class TransactionForgetPwdActivity extends BeamToolBarActivity<TransactionForgetPwdActivityPresenter> {

    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, TransactionForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    private EditText et_auth_code;
    public Button btn_ok;
    private Button btn_code;
    private TimeCountUtil time;
    private TextView et_phone_num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_tra_pwd);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so the countdown stops updating btn_code
        // once the screen is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    // 开始60秒倒计时并发送验证码短信
    void getAuthCode() {
        // The countdown runs 60000 ms in 1000 ms steps, about 60 updates of btn_code. It starts
        // before the SMS request, whatever that request's outcome.
        time = new TimeCountUtil(60000L, 1000L, btn_code);
        time.start();
        getPresenter().sendSms((et_phone_num.getText().toString().trim()));
    }


    @Override
    public void initView() {
        super.initView();
        et_auth_code = get(R.id.et_auth_code);
        btn_ok = get(R.id.btn_exit_out);
        btn_code = get(R.id.btn_code);
        et_phone_num = get(R.id.et_phone_num);

        // The phone is read from stored user data, defaulting to "", and is the number the SMS
        // request sends.
        et_phone_num.setText((String) SPHelp.getUserParam("user_phone_login", ""));
        btn_ok.setClickable(false);
        btn_code.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        btn_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("找回交易密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out://去修改密码
                if (TextUtils.isEmpty(et_auth_code.getText().toString())) {
                    JUtils.Toast("验证码不能为空");
                    return;
                }
                Intent intent = new Intent(this, TransactionChangePwdActivity.class);
                // type 2 and the securityCode extra carry the entered code to the next screen, and
                // finish keeps this step out of the back stack.
                intent.putExtra("flag", 1);
                intent.putExtra("type", 2);
                intent.putExtra("securityCode", et_auth_code.getText().toString());
                startActivity(intent);
                finish();
                break;

            case R.id.btn_code://获取验证码
                // Only emptiness is checked, so an empty stored number blocks the SMS request.
                if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
                    JUtils.Toast("手机号有误");
                    return;
                }
                getAuthCode();
                break;
        }
    }
}
