/*
 * Splash screen that plays a bundled video while it decides the next screen, and navigates only
 * after both are done. One EventBusEntity tagged "welcome" is shared: the decision code sets its
 * type (1 guide, 2 main, 3 login), the video's completion sets its play flag, and each posts that
 * same object to EventBus. The subscriber navigates on a post that sees play true and a non-zero
 * type, so either event may come first. A stored session is checked by silently repeating the
 * login request with saved credentials.
 */
package com.lorvotix.wl.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jiongbull.jlog.JLog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.R;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.callback.Response;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.EventBusEntity;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.JUtils;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.SPUtil;
import com.lorvotix.wl.view.FullScreenVideoView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LuanchActivity extends Activity {

    /***
     * type 1 引导页
     * type 2 主页
     * type 3 登录页
     * */

    private FullScreenVideoView mVideo;
    /**
     * Shared by the login callback and the video completion listener; onEventMainThread treats a
     * type of 0 as undecided.
     */
    EventBusEntity ebe = new EventBusEntity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the posts below, since the first-use branch posts during onCreate.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_luanch);
        mVideo = (FullScreenVideoView) findViewById(R.id.luanch_videoview);
        ebe.setMsg("welcome");
        playVideo();

        // Auto-login needs UserManager to report a logged-in user and key_log_out to be false; a
        // missing key defaults to true, so without a stored false the else branch runs.
        if (UserManager.newInstance().isLogin() && !(boolean) SPUtil.getUserParam("key_log_out", true)) {
            String phoneNum = (String) SPHelp.getUserParam("user_phone_login", "");
            String password = (String) SPHelp.getUserParam("user_password_login", "");
            login(phoneNum, password);
        } else {
            // When appIsFirstUsed returns false the guide page is chosen, otherwise the login
            // page; only the type is settled here, and navigation still waits for play.
            if (!UserManager.newInstance().appIsFirstUsed()) {
                ebe.setType(1);
                EventBus.getDefault().post(ebe);
            } else {
                ebe.setType(3);
                EventBus.getDefault().post(ebe);
            }
        }
    }

    /**
     * Example: the login reply arrives after 1 s and posts type 2 while play is false, so nothing
     * happens; when the video ends the completion posts again with play true and GoAct(2) opens
     * the main screen. If the video ends first, that post is ignored while type reads 0, and the
     * later reply triggers navigation.
     */
    public void onEventMainThread(EventBusEntity event) {
        if (event.getMsg().equals("welcome"))
            if (event.isPlay()) {
                if (event.getType() != 0)
                    GoAct(event.getType());

            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes Back so the splash cannot be left before navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Values other than 1, 2 and 3 do nothing. For type 3, LoginActivity.luanchActivity stores
     * this activity so LoginActivity.onStart finishes it.
     */
    public void GoAct(int type) {
        switch (type) {
            case 1:
                GuidePageActivity.luanchActivity(LuanchActivity.this);
                break;
            case 2:
                MainActivity.luanchActivity(LuanchActivity.this);
                break;
            case 3:
                LoginActivity.luanchActivity(LuanchActivity.this);
                break;
        }
    }

    private void playVideo() {
        // Builds an android.resource URI from the package name and the raw resource id.
        mVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.y));
        mVideo.requestFocus();
        // Playback starts only once the media is prepared.
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideo.start();
            }
        });

        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                // Marks playback finished and posts again, so a type that was already decided is
                // acted on now.
                ebe.setPlay(true);
                EventBus.getDefault().post(ebe);
            }
        });
    }


    /**
     * Same request as LoginActivityPresenter.login but with no dialog, and the password is always
     * saved since there is no remember option here. A non-SUCCESS resultCode, a parse error or a
     * network failure each set type 3, which sends the user to the login screen.
     */
    public void login(final String phone, final String pwd) {
        HttpParams params = new HttpParams();
        params.put("mobileTel", phone);
        params.put("passWord", pwd);
        App.post("https://logistics.example/platform/app/appCompanyUserController.do?loginUser", params, new HttpCallback() {
            @Override

            public void onSuccess(String t) {
                super.onSuccess(t);
                JLog.e(t);
                try {
                    JSONObject jsonObj = new JSONObject(t);
                    if (jsonObj.getString("resultCode").equalsIgnoreCase("SUCCESS")) {
                        Response<UserInfoData> responseEntity = new Gson().fromJson(t,
                                new TypeToken<Response<UserInfoData>>() {
                                }.getType());
                        if (responseEntity.isSuccess()) {
                            //登录成功跳转至主页
                            UserManager.newInstance().setUserInfo(responseEntity.value);
                            SPHelp.setUserParam("user_name", responseEntity.value.getUser_name());
                            SPHelp.setUserParam("user_phone_login", phone);
                            SPHelp.setUserParam("user_password_login", pwd);
                            SPHelp.setUserParam("user_id_login", responseEntity.value.getID());
                            SPUtil.setUserParam("key_log_out", false);
                            ebe.setType(2);
                            EventBus.getDefault().post(ebe);
                        }
                    } else {
                        ebe.setType(3);
                        EventBus.getDefault().post(ebe);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ebe.setType(3);
                    JUtils.Toast("数据解析异常");
                    EventBus.getDefault().post(ebe);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JLog.e("自动登录失败");
                ebe.setType(3);
                EventBus.getDefault().post(ebe);
            }
        });
    }

}
