/*
 * One screen serves every pay-password step, chosen by the flag and type extras read in getExtra.
 * initView uses them to set the hint, hide the repeat field during the old-password check, and
 * pick the title. onClick checks the input and sends it to the matching presenter call.
 */
package com.lorvotix.wl.activity.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.util.JUtils;

/**
 * Pay password form. flag 0 (luanchActivity) asks for the old password, which the presenter checks
 * and then reopens this screen with flag 1. flag 1 takes the new password twice and, by type, sets
 * the first one (1), resets it with the SMS "securityCode" (2) or changes it with "oldpwd" (0).
 */
@RequiresPresenter(TransactionChangePwdActivityPresenter.class)
public class TransactionChangePwdActivity extends BeamToolBarActivity<TransactionChangePwdActivityPresenter> {

    public static void luanchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TransactionChangePwdActivity.class));
    }

    /**
     * Both default to 0 when the extras are absent, which is how luanchActivity starts the screen:
     * the old-password check.
     */
    int flag, type;
    String oldpwd, securityCode;
    EditText tra_pwd_ed, tra_pwd_again_ed;
    /**
     * Kept from initTitleBar, because the title depends on flag and type, which initView reads.
     */
    BaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_change_pwd);
    }

    @Override
    public void getExtra() {
        super.getExtra();
        flag = getIntent().getIntExtra("flag", 0);
        type = getIntent().getIntExtra("type", 0);
        oldpwd = getIntent().getStringExtra("oldpwd");
        securityCode = getIntent().getStringExtra("securityCode");
    }

    @Override
    public void initView() {
        super.initView();
        tra_pwd_ed = get(R.id.tra_pwd_ed);
        tra_pwd_again_ed = get(R.id.tra_pwd_again_ed);
        if (flag == 0) {
            tra_pwd_ed.setHint(R.string.wallet_old_pwd);
            tra_pwd_again_ed.setVisibility(View.GONE);
        } else {
            tra_pwd_ed.setHint(R.string.wallet_new_pwd);
        }
        // Uses the title bar saved in initTitleBar. For example, flag 1 with type 2 gives 重置支付密码,
        // and flag 1 with type 0 gives 修改支付密码.
        titleBar.setTitleText(flag == 0 ? "验证原支付密码" : type == 1 ? "设置支付密码" : type == 2 ? "重置支付密码" : "修改支付密码");
    }

    @Override
    public void setListener() {
        super.setListener();
        setOnClickListener(this, R.id.tra_pwd_submit);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        String pwd = tra_pwd_ed.getText().toString().trim();
        // The whole trimmed string must be exactly six digits: "123456" passes, while "12345" and
        // "12345a" fail.
        if (!pwd.matches("\\d{6}")) {
            JUtils.Toast("请输入6位数字支付密码");
        } else if (flag == 0) {
            getPresenter().queryOldTraPwd(pwd);
        } else if (!pwd.equals(tra_pwd_again_ed.getText().toString().trim())) {
            JUtils.Toast("两次输入的密码不一致");
        } else if (type == 1) {
            getPresenter().addUserTraPwd(pwd);
        } else if (type == 2) {
            getPresenter().setForgetTraPwd(pwd, securityCode);
        } else {
            // oldpwd is the extra passed when the screen was reopened after the check;
            // getStringExtra gives null if the extra was never set.
            getPresenter().updateUserTraPwd(pwd, oldpwd);
        }
    }
}
