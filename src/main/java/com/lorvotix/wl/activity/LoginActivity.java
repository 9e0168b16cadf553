/*
 * Phone-and-password login screen. initView binds the views, initData prefills stored credentials,
 * and the text watchers from setListener keep the login button enabled only while both fields hold
 * text. A login click checks the phone format and passes the trimmed values to
 * LoginActivityPresenter, which reads the public remember flag to decide whether to save the
 * password. A static reference to the launching activity is finished in onStart, and a broadcast
 * receiver closes this screen when the registration-success action arrives.
 */
package com.lorvotix.wl.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelronex.frame.base.activity.BeamDataActivity;
import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.lorvotix.wl.R;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.IsPhoneUtil;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.StatusBarUtil;
import com.lorvotix.wl.util.TimeCountUtil;

@RequiresPresenter(LoginActivityPresenter.class)
public class LoginActivity extends BeamDataActivity<LoginActivityPresenter, UserInfoData> {

    private RelativeLayout remember_pwd_rl;
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private ImageView remember_pwd;
    /**
     * Starts true, so unless the user taps the remember row the presenter saves the password after
     * a successful login; each tap flips it and swaps the checkbox image.
     */
    public boolean remember = true;
    private TimeCountUtil time;
    private ImageView pwd_mw_iv;
    /**
     * Password visibility state; false means masked, so the first tap on the eye icon reveals the
     * text.
     */
    boolean flag;
    /**
     * Set from the "logout" extra in onCreate and reset in onDestroy.
     */
    private boolean logout;

    /**
     * Besides starting this screen, stores the caller in the static ac field so onStart can finish
     * it once the login screen is visible; LuanchActivity uses this path, so the splash screen is
     * closed.
     */
    public static void luanchActivity(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        ac = activity;
    }

    static Activity ac;

    @Override
    protected void onStart() {
        super.onStart();

        // Finishes the stored caller once and clears the reference, so later onStart calls, such
        // as on returning from another screen, do nothing.
        if (ac != null) {
            ac.finish();
            ac = null;
        }
    }

    /**
     * Unlike luanchActivity this does not store the caller, so the calling activity stays alive;
     * it only marks the start with the logout extra.
     */
    public static void logout(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("logout", true);
        activity.startActivity(intent);
    }

    @Override
    public void initTitleBar(BeamToolBarActivity<LoginActivityPresenter>.BaseTitleBar titleBar) {
        titleBar.toolView.setVisibility(View.GONE);
        titleBar.setTitleText("登录");
        StatusBarUtil.setTranslucentForImageView(this, 0, titleBar.toolView);
    }

    @Override
    public void initView() {
        super.initView();
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        et_phone = (EditText) get(R.id.et_phone);
        et_phone = (EditText) get(R.id.et_phone);
        et_pwd = (EditText) get(R.id.et_pwd);
        btn_login = (Button) get(R.id.btn_login);
        remember_pwd = (ImageView) get(R.id.remember_pwd);
        remember_pwd_rl = (RelativeLayout) get(R.id.remember_pwd_rl);
        pwd_mw_iv = (ImageView) get(R.id.pwd_mw_iv);
        btn_login.setOnClickListener(this);
        remember_pwd_rl.setOnClickListener(this);
        get(R.id.tv_new_user).setOnClickListener(this);
        get(R.id.tv_forget_pwd).setOnClickListener(this);
        pwd_mw_iv.setOnClickListener(this);
        // Enables the button only when both fields already hold text; later edits are handled by
        // the watchers added in setListener.
        if (et_phone.getText().toString().length() > 0 && et_pwd.getText().toString().length() > 0) {
            btn_login.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mReceiver = new Receiver();
        // Prefills the values that LoginActivityPresenter and LuanchActivity write after a
        // successful login. The password is an empty string when remember was off, and then this
        // step does not enable the button.
        String name = (String) SPHelp.getUserParam("user_phone_login", "");
        String pwd = (String) SPHelp.getUserParam("user_password_login", "");
        // The fields are filled only if initView has bound them, but btn_login below is used
        // without a check, so initView must have run first.
        if (et_phone != null && et_pwd != null) {
            Log.d("onResumename", name + "--------------");
            et_phone.setText(name);
            et_pwd.setText(pwd);
        }

        if (name.length() > 0 && pwd.length() > 0) {
            btn_login.setEnabled(true);
        }
        if (logout) {
            if (name.length() > 0 && pwd.length() > 0) {
                btn_login.setEnabled(true);
            }
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired on the
        // same mReceiver instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REGIST_SUCESS);
        registerReceiver(mReceiver, intentFilter);

    }

    private Receiver mReceiver;

    /**
     * Finishes the login screen when an intent with the REGIST_SUCESS action is received.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(REGIST_SUCESS)) {
                finish();
            }
        }
    }

    public static final String REGIST_SUCESS = "com.lorvotix.wl.REGISTER_SUCCESS";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logout = false;
        unregisterReceiver(mReceiver);
    }

    @Override
    public void setListener() {
        super.setListener();
        et_phone.addTextChangedListener(new TextWatcher() {  //监听  手机号和密码是否都有字段，并且 btn_login 修改状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pwd = et_pwd.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(pwd)) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {     //监听  手机号和密码是否都有字段，并且 btn_login 修改状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNum = et_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneNum)&&!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phoneNum)) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The flag is read from the launching intent before the layout is set; getBooleanExtra
            // yields false when the extra is absent.
            logout = intent.getBooleanExtra("logout", false);
        }
        setContentView(R.layout.activity_login);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_mw_iv:
                // When flag is true the text is visible, so this switches back to
                // PasswordTransformationMethod dots and the closed-eye icon; otherwise
                // HideReturnsTransformationMethod shows the characters.
                if (flag) {
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwd_mw_iv.setImageResource(R.drawable.eye_close);
                    flag = false;
                } else {
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwd_mw_iv.setImageResource(R.drawable.eye_open);
                    flag = true;
                }

                break;
            case R.id.remember_pwd_rl:
                // Only the flag and icon change; nothing is stored until the presenter reads
                // remember after a successful login.
                if (remember) {
                    remember_pwd.setImageDrawable(getResources().getDrawable(R.drawable.login_member_no));
                    remember = false;
                } else {
                    remember_pwd.setImageDrawable(getResources().getDrawable(R.drawable.login_member_true));
                    remember = true;
                }
                break;
            case R.id.btn_login:

                String phoneNum = et_phone.getText().toString().trim();
                //密码去掉空格
                if (!IsPhoneUtil.isMobileNO(phoneNum)) {//验证手机号合法
                    JUtils.Toast("请输入正确的手机号码格式");
                } else {
                    // Both values are trimmed, so a password typed as "  abc " is sent as "abc".
                    getPresenter().login(phoneNum, et_pwd.getText().toString().trim());
                }
                break;
            case R.id.tv_forget_pwd:
                // These two links only open other screens and pass no data.
                ForgetPwdActivity.luanchActivity(this);
                break;
            case R.id.tv_new_user:
                RegisterActivity.luanchActivity(this);
                break;
        }
    }
}
