/*
 * Settings screen with rows for notification settings, the voice toggle, version check, help,
 * about, feedback, comment management and logout. The voice preference is stored as user param
 * user_speak, 0 for on and 1 for off. initView draws it and each tap on its row flips it. Logout
 * clears the user, closes this screen, broadcasts a logout action and hands over to LoginActivity.
 */
package com.lorvotix.wl.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.frame.base.activity.BeamToolBarActivity;
import com.pelronex.frame.bijection.RequiresPresenter;
import com.jiongbull.jlog.JLog;
import com.lorvotix.wl.R;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.Utils;

/**
 * 设置界面
 */
@RequiresPresenter(SettingActivityPresenter.class)
public class SettingActivity extends BeamToolBarActivity<SettingActivityPresenter> {

    TextView rtly_update_vntv;
    TextView setting_speak_tv;
    ImageView setting_speak_iv;


    public static void luanchActivity(Activity ac) {
        Intent intent = new Intent(ac, SettingActivity.class);
        ac.startActivity(intent);
    }

    @Override
    public void initTitleBar(BaseTitleBar titleBar) {
        titleBar.setTitleText("设置");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        super.initView();
        rtly_update_vntv = get(R.id.rtly_update_vntv);
        setting_speak_tv = get(R.id.setting_speak_tv);
        setting_speak_iv = get(R.id.setting_speak_iv);
        // An unset preference defaults to 0, so voice counts as on until the user turns it off.
        if ((Integer)SPHelp.getUserParam("user_speak",0)==0){
            choiceSelect(setting_speak_iv,true);
            setting_speak_tv.setText("(已开启)");
        }else{
            choiceSelect(setting_speak_iv,false);
            setting_speak_tv.setText("(已关闭)");
        }
        // Logs the stored sversion param, default 1, and the installed version code.
        JLog.e("aaa1",""+(Integer)SPHelp.getUserParam("sversion",1));
        JLog.e("aaa2",""+Utils.getAppVersionCode(this));

        rtly_update_vntv.setText("物流"+Utils.getAppVersionName(this)+".20180519");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void setListener() {
        super.setListener();

        // One listener covers all eight rows; onClick dispatches on the view id.
        setOnClickListener(this, R.id.rtly_tuisong, R.id.rtly_speak, R.id.rtly_update, R.id.rtly_help, R.id.rtly_about, R.id.rtly_suggest, R.id.rtly_comment, R.id.btn_exit_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_out:
                // The user is logged out before the broadcast, so receivers of
                // com.lorvotix.wl.LOGOUT already see a logged-out state.
                UserManager.newInstance().logout();
                finish();
                Intent intent = new Intent();
                intent.setAction("com.lorvotix.wl.LOGOUT");
                sendBroadcast(intent);
                LoginActivity.logout(this);
                break;
            case R.id.rtly_update://当前版本号
                getPresenter().update();
                break;
            case R.id.rtly_speak:
                // Flips the stored value: 0 becomes 1 and the row shows closed, and 1 becomes 0
                // and the row shows open. The icon, text and stored value change together.
                if ((Integer)SPHelp.getUserParam("user_speak",0)==0){
                    choiceSelect(setting_speak_iv,false);
                    setting_speak_tv.setText("(已关闭)");
                    SPHelp.setUserParam("user_speak",1);
                }else{
                    choiceSelect(setting_speak_iv,true);
                    setting_speak_tv.setText("(已开启)");
                    SPHelp.setUserParam("user_speak",0);
                }
                break;
            case R.id.rtly_tuisong:
                // Opens the system app-details page for this package, where the user manages
                // notification permissions.
                Uri packageURI = Uri.parse("package:com.lorvotix.wl");
                Intent intent2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent2);

                break;
            case R.id.rtly_help://帮助
                JUtils.Toast("敬请期待");
                break;
            case R.id.rtly_about:
                AboutActivity.luanchActivity(this, 0);
                break;
            case R.id.rtly_suggest://投诉建议
                AdviseActivity.luanchActivity(this);
                break;
            case R.id.rtly_comment://管理评论
                CommentManagerActivity.luanchActivity(this);
                break;
        }

    }

    /**
     * View.setBackground exists only from API 16, hence the target annotation; true draws the open
     * switch and false the closed one.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void choiceSelect(ImageView iv,boolean position){
       if (position){
           iv.setBackground(getResources().getDrawable(R.drawable.setting_open));
       }else{
           iv.setBackground(getResources().getDrawable(R.drawable.setting_close));
       }
    }
}
