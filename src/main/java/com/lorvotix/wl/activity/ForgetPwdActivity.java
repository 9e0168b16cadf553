/*
 * Password reset screen paired with ForgetPwdActivityPresenter. Typing a valid mobile number
 * enables the code button. Tapping it starts a 60-second countdown on that button and asks the
 * presenter to send the SMS, and a successful send enables the confirm button. The confirm button
 * sends phone, code and password to the presenter only when both password fields match.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.TimeCountUtil;

@RequiresPresenter(ForgetPwdActivityPresenter.class)
public class ForgetPwdActivity extends BeamToolBarActivity<ForgetPwdActivityPresenter> {


    private EditText et_auth_code, et_pwd, et_verify_pwd, et_phone_num;
    /**
     * Public so the presenter can enable it after the SMS request succeeds.
     */
    public Button btn_ok;
    private Button btn_code;
    /**
     * Countdown shown on btn_code; kept in a field so onDestroy can cancel it.
     */
    private TimeCountUtil time;

    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPwdActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so it stops updating btn_code once the screen
        // is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    void getAuthCode() {
        // 60 * 1000 ms in total with 1000 ms ticks. The countdown starts before the request, so it
        // runs whatever the server answers.
        time = new TimeCountUtil((long) (60 * 1000), 1000, btn_code);
        time.start();
        getPresenter().sendSms(et_phone_num.getText().toString().trim());
    }

    @Override
    public void initView() {
        super.initView();
        et_auth_code = (EditText) get(R.id.et_auth_code);
        et_pwd = (EditText) get(R.id.et_pwd);
        et_verify_pwd = (EditText) get(R.id.et_verify_pwd);
        btn_ok = (Button) get(R.id.btn_exit_out);
        btn_code = (Button) get(R.id.btn_code);
        et_phone_num = (EditText) get(R.id.et_phone_num);
        // Both buttons start inactive: the code button waits for a valid number, the confirm
        // button for a sent SMS.
        btn_ok.setClickable(false);
        btn_code.setEnabled(false);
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
        // tv_back_login just closes the screen.
        setOnClickListener(this, R.id.tv_back_login);
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit, so deleting a digit from a valid number disables the
                // button again.
                if (TextUtils.isEmpty(s) || !IsPhoneUtil.isMobileNO(s.toString())) {
                    btn_code.setEnabled(false);
                } else {
                    btn_code.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out:
                String pwd = et_pwd.getText().toString().trim();
                String verifyPwd = et_verify_pwd.getText().toString().trim();
                // Compared after trim, so abc and abc with a trailing space count as equal, and
                // two empty fields also match and still send the request.
                if (pwd.equals(verifyPwd)) {
                    getPresenter().regist(et_phone_num.getText().toString().trim(), et_auth_code.getText().toString().trim(), et_pwd.getText().toString().trim());
                } else {
                    JUtils.Toast("两次密码不一至");
                }

                break;
            case R.id.btn_code:
                getAuthCode();
                break;
            case R.id.tv_back_login:
                finish();
                break;
        }
    }


}
