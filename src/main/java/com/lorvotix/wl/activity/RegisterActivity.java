/*
 * Registration screen that collects a phone number, an SMS code, a password twice, and an optional
 * inviter phone number. initView looks up the views and setListener wires the clicks and text
 * watchers. Typing a valid phone number enables the code button, and a valid inviter number
 * triggers the presenter's checkInviter lookup. setInviterName is the hook for putting an
 * inviter's name into its field. Two agreement toggles gate the submit button, and a countdown
 * timer on the code button is cancelled in onDestroy.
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
import android.widget.ImageView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.TimeCountUtil;

@RequiresPresenter(RegisterActivityPresenter.class)
public class RegisterActivity extends BeamToolBarActivity<RegisterActivityPresenter> {

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onDestroy() {
        // The countdown only exists after a code was requested, so it is cancelled only if it was
        // created.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    private TimeCountUtil time;

    /**
     * Starts a 60-second countdown on the code button, ticking every 1000 ms, before sending the
     * trimmed phone number to the presenter's sendSms. The timer is kept in a field so onDestroy
     * can cancel it.
     */
    void getAuthCode() {
        time = new TimeCountUtil(1000 * 60, 1000, btn_code);
        time.start();
        getPresenter().sendSms(et_phone_num.getText().toString().trim());
    }

    private Button btn_ok;
    private Button btn_code;
    private ImageView iv_agreee;
    private ImageView iv_agreee2;
    private EditText et_phone_num;
    private EditText et_auth_code;
    private EditText et_inviter_phone_num;
    private EditText et_inviter_name;
    private EditText et_pwd;
    private EditText et_verify_pwd;

    @Override
    public void initView() {
        super.initView();
        // The submit button is the view with id btn_exit_out, which is the id handled as submit in
        // onClick.
        btn_ok = (Button) get(R.id.btn_exit_out);
        btn_code = (Button) get(R.id.btn_code);
        iv_agreee = (ImageView) get(R.id.iv_agreee);
        iv_agreee2 = (ImageView) get(R.id.iv_agreee2);
        et_phone_num = (EditText) get(R.id.et_phone_num);
        et_auth_code = (EditText) get(R.id.et_auth_code);
        et_inviter_phone_num = (EditText) get(R.id.et_inviter_phone_num);
        et_inviter_name = (EditText) get(R.id.et_inviter_name);
        et_pwd = (EditText) get(R.id.et_pwd);
        et_verify_pwd = (EditText) get(R.id.et_verify_pwd);
        // The code button stays disabled until the phone watcher sees a valid mobile number. Both
        // agreement images start pressed and submit ends up enabled, matching agree and agree2
        // starting as true.
        btn_ok.setEnabled(false);
        btn_code.setEnabled(false);
        iv_agreee.setImageResource(R.drawable.ic_ibtn_press);
        iv_agreee2.setImageResource(R.drawable.ic_ibtn_press);
        btn_ok.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();
        get(R.id.tv_protocol).setOnClickListener(this);
        get(R.id.tv_protocol2).setOnClickListener(this);//次级协议
        btn_code.setOnClickListener(this);
        iv_agreee.setOnClickListener(this);
        iv_agreee2.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        setOnClickListener(this, R.id.tv_back_login);
        btn_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-checks the whole phone text, so the code button turns off again as
                // soon as the number stops matching.
                if (!TextUtils.isEmpty(s) && IsPhoneUtil.isMobileNO(s.toString())) {
                    btn_code.setEnabled(true);
                } else {
                    btn_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_inviter_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a valid mobile number is looked up; any other text clears the inviter name,
                // so no earlier name stays in the field to pass the submit check.
                if (!TextUtils.isEmpty(s) && IsPhoneUtil.isMobileNO(s.toString())) {
                    getPresenter().checkInviter(s.toString());
                } else {
                    et_inviter_name.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void initTitleBar(BeamToolBarActivity<RegisterActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.setTitleText("注册");
    }

    public void setInviterName(String inviterName) {
        et_inviter_name.setText(inviterName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out:
                // Checks run in order and the first failure toasts and returns without
                // registering: the passwords must match, then an inviter number, if given, must be
                // a valid mobile number with a filled inviter name. Example: a valid inviter
                // number whose name field is still empty is rejected.
                String pwd = et_pwd.getText().toString().trim();
                String verifyPwd = et_verify_pwd.getText().toString().trim();
                String inviter = et_inviter_phone_num.getText().toString().trim();
                if (!pwd.equals(verifyPwd)) {
                    JUtils.Toast("两次密码不一至");
                    return;
                }
                if (!TextUtils.isEmpty(inviter)) {
                    if (!IsPhoneUtil.isMobileNO(inviter)) {
                        JUtils.Toast("请正确填写推荐人手机号");
                        return;
                    }
                    if (TextUtils.isEmpty(et_inviter_name.getText().toString())) {
                        JUtils.Toast("推荐人不存在");
                        return;
                    }
                }
                getPresenter().regist(et_phone_num.getText().toString().trim(),
                        et_auth_code.getText().toString().trim(),
                        et_pwd.getText().toString().trim(),
                        et_inviter_phone_num.getText().toString().trim());
                break;
            case R.id.tv_protocol2:
                AboutActivity.luanchActivity(this, 3);
                break;
            case R.id.btn_code:
                getAuthCode();
                break;
            case R.id.iv_agreee:
                // Flips the first agreement flag and its image, then enables submit only while
                // both agreements are on.
                if (agree) {
                    iv_agreee.setImageResource(R.drawable.ic_rbtn_nomal);
                    agree = false;
                } else {
                    iv_agreee.setImageResource(R.drawable.ic_ibtn_press);
                    agree = true;
                }
                if (agree && agree2) {
                    btn_ok.setEnabled(true);
                } else {
                    btn_ok.setEnabled(false);
                }
                break;
            case R.id.tv_protocol:
                AboutActivity.luanchActivity(this, 2);
                break;
            case R.id.iv_agreee2:
                // Same toggle for the second agreement; either flag being false disables submit.
                if (agree2) {
                    iv_agreee2.setImageResource(R.drawable.ic_rbtn_nomal);
                    agree2 = false;
                } else {
                    iv_agreee2.setImageResource(R.drawable.ic_ibtn_press);
                    agree2 = true;
                }
                if (agree && agree2) {
                    btn_ok.setEnabled(true);
                } else {
                    btn_ok.setEnabled(false);
                }
                break;
            case R.id.tv_back_login:
                finish();
                break;
        }
    }

    /**
     * 同意协议条款
     */
    public boolean agree = true;
    /**
     * 同意协议2
     */
    public boolean agree2 = true;
    private boolean mCheckAgree;
}
