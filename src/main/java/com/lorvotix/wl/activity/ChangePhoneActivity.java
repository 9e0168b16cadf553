/*
 * Handles changing the account's phone number. Tapping the code button starts a 60-second
 * countdown on that button and asks the presenter to text a code to the number already cached in
 * UserManager. The confirm button's enabled state follows the new-number field, which must pass
 * IsPhoneUtil.isMobileNO. Tapping confirm with a non-empty code hands the new number and code to
 * the presenter's changeTel. The countdown is cancelled when the screen is destroyed.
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
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.lorvotix.wl.R;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.TimeCountUtil;

@RequiresPresenter(ChangePhoneActivityPresenter.class)
public class ChangePhoneActivity extends BeamToolBarActivity<ChangePhoneActivityPresenter> {
    private TextView tv_tel;
    private EditText et_auth_code;
    private Button btn_ok;
    private Button btn_code;
    private EditText et_phone_num;

    /**
     * Starts this screen from the given activity without passing any extras.
     */
    public static void luanchActivity(final Activity activity) {
        activity.startActivity(new Intent(activity, ChangePhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void onDestroy() {
        // time stays null until the code button is first tapped. Cancelling here stops ticks from
        // reaching the button of a destroyed screen.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }
    void getAuthCode()
    {
        // Each tap creates a new timer of 60,000 ms with 1,000 ms ticks bound to btn_code, so
        // about 60 ticks occur before it finishes.
        time = new TimeCountUtil(60 * 1000, 1000, btn_code);
        time.start();
        // The code is requested for the current cached number, not for the number typed into
        // et_phone_num.
        getPresenter().sendSms(UserManager.newInstance().getUser().getMobile_tel());
    }
    @Override
    public void initView() {
        super.initView();
        tv_tel = (TextView) get(R.id.tv_tel);
        et_auth_code = (EditText) get(R.id.et_auth_code);
        // The confirm button uses the id btn_exit_out, which is the case onClick matches for
        // submitting.
        btn_ok = (Button) get(R.id.btn_exit_out);
        btn_code = (Button) get(R.id.btn_code);
        et_phone_num = (EditText) get(R.id.et_phone_num);
        btn_ok.setClickable(false);
        btn_code.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        tv_tel.setText("当前手机号:" + UserManager.newInstance().getUser().getMobile_tel());
    }

    @Override
    public void setListener() {
        super.setListener();
        btn_code.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit. An empty field or one failing isMobileNO disables confirm,
                // and any text that passes enables it.
                if (TextUtils.isEmpty(s) || !IsPhoneUtil.isMobileNO(s.toString())) {
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("更换手机号");
    }

    private TimeCountUtil time;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                getAuthCode();
                break;
            case R.id.btn_exit_out:
                // Only the code is checked for emptiness here; the new number's format is enforced
                // by btn_ok's enabled state.
                if(!TextUtils.isEmpty(et_auth_code.getText().toString().trim())){
                    getPresenter().changeTel(et_phone_num.getText().toString().trim(),et_auth_code.getText().toString().trim());
                }else{
                    JUtils.Toast("请输入验证码");
                }
                break;
            case R.id.tv_back_login:
                finish();
                break;
        }
    }
}
