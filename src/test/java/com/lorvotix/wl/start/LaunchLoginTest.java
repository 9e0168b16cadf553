/*
 * Walks the start-up screens as a user would: the launch screen and its intro video, the guide on
 * first use, the login form, registration and password reset, each against the PlatformRule
 * server. Every test opens screens with start, moves on with follow when a screen launches the
 * next one, fills fields with type, presses with click and checks messages with toast, all from
 * StartBase. Results are checked both in the app's saved user and preferences and in the server's
 * store.
 */
package com.lorvotix.wl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.ForgetPwdActivity;
import com.lorvotix.wl.activity.GuidePageActivity;
import com.lorvotix.wl.activity.LoginActivity;
import com.lorvotix.wl.activity.LuanchActivity;
import com.lorvotix.wl.activity.RegisterActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.util.SPHelp;
import com.lorvotix.wl.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import platform.Store;

/** Launch, log in, register, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest extends StartBase {

    @Test
    public void launch_firstUseShowsTheGuideWhichLeadsToLogin_laterLaunchesGoToLogin() {
        LuanchActivity l = start(LuanchActivity.class);
        endVideo(l, R.id.luanch_videoview);
        GuidePageActivity g = follow(l, GuidePageActivity.class);
        // On first launch appIsFirstUsed is still false; only the guide's button sets it, which is
        // why the second launch skips the guide.
        assertFalse(UserManager.newInstance().appIsFirstUsed());
        click(g, R.id.btn_guide_go);
        assertTrue(UserManager.newInstance().appIsFirstUsed());
        follow(g, LoginActivity.class);

        LuanchActivity again = start(LuanchActivity.class);
        // The launch screen starts nothing until its intro video ends, so this peek must find no
        // intent.
        assertNull("nothing before the intro ends", shadowOf(again).peekNextStartedActivity());
        endVideo(again, R.id.luanch_videoview);
        follow(again, LoginActivity.class);
    }

    @Test
    public void launch_savedLoginLogsInAutomatically_aFailedOneGoesToLogin() {
        // Automatic login needs a saved user, a false log-out flag and a saved phone and password;
        // with all of these the launch goes straight to MainActivity.
        logIn("1001");
        SPUtil.setUserParam("key_log_out", false);
        SPHelp.setUserParam("user_phone_login", "13800000001");
        SPHelp.setUserParam("user_password_login", "123456");
        LuanchActivity l = start(LuanchActivity.class);
        endVideo(l, R.id.luanch_videoview);
        follow(l, MainActivity.class);

        // A saved password that the server rejects sends the next launch to the login screen
        // instead.
        SPHelp.setUserParam("user_password_login", "changed");
        LuanchActivity l2 = start(LuanchActivity.class);
        endVideo(l2, R.id.luanch_videoview);
        follow(l2, LoginActivity.class);
    }

    @Test
    public void login_malformedPhoneRefusedBeforeAnyRequest_wrongPasswordShowsServerMessage_rightOneOpensMain() {
        LoginActivity a = start(LoginActivity.class);
        assertSame("the presenter named by @RequiresPresenter has its view", a, a.getPresenter().getView());
        // Both an empty phone and a seven-digit one fail the format check before any request is
        // made, so no progress dialog appears.
        for (String phone : new String[]{"", "1380000"}) {
            type(a, R.id.et_phone, phone);
            type(a, R.id.et_pwd, "123456");
            click(a, R.id.btn_login);
            toast("请输入正确的手机号码格式");
            assertNull("no request, no progress", ShadowDialog.getLatestDialog());
        }
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_pwd, "bad");
        click(a, R.id.btn_login);
        toast("密码错误");
        // A rejected password leaves the user on the login screen.
        assertNull(shadowOf(a).peekNextStartedActivity());

        type(a, R.id.et_pwd, "123456");
        click(a, R.id.btn_login);
        follow(a, MainActivity.class);
        toast("登录成功");
        assertEquals("1001", UserManager.newInstance().getUserId());
        // A successful login saves the phone for the next launch and clears the log-out flag,
        // which are the conditions the automatic login test relies on.
        assertEquals("13800000001", SPHelp.getUserParam("user_phone_login", ""));
        assertFalse((boolean) SPUtil.getUserParam("key_log_out", true));
    }

    @Test
    public void register_fromLogin_wrongCodeRefused_rightCodeRegistersAndLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_new_user);
        RegisterActivity a = follow(login, RegisterActivity.class);
        // BeamToolBarActivity: the layout sits under the toolbar that initTitleBar titled
        ViewGroup bar = (ViewGroup) a.findViewById(com.pelronex.frame.R.id.toolbar);
        assertEquals("注册", ((TextView) bar.findViewById(com.pelronex.frame.R.id.tv_title)).getText().toString());
        View content = a.findViewById(R.id.et_phone_num);
        while (content.getParent() != bar.getParent()) content = (View) content.getParent();

        type(a, R.id.et_inviter_phone_num, "13800000002");
        // Entering an inviter's phone makes the screen look up that user and fill in the name
        // field; waitFor covers the asynchronous reply.
        assertTrue(PlatformRule.waitFor(() -> "同行货主".equals(((TextView) a.findViewById(R.id.et_inviter_name)).getText().toString())));
        type(a, R.id.et_phone_num, "13900000009");
        click(a, R.id.btn_code);
        toast("验证码已发送");
        Store s = platform.store();
        type(a, R.id.et_pwd, "abc123");
        type(a, R.id.et_verify_pwd, "abc123");
        // Picks a code that is sure to differ from the one the server sent: 111111 if the sent
        // code is 000000, otherwise 000000.
        type(a, R.id.et_auth_code, "000000".equals(s.smsCodes.get("13900000009")) ? "111111" : "000000");
        click(a, R.id.btn_exit_out);
        toast("验证码错误");
        // A refused code must not create the account.
        assertNull(s.userByPhone("13900000009"));

        // The code the server recorded for this phone in smsCodes is the right one.
        type(a, R.id.et_auth_code, s.smsCodes.get("13900000009"));
        click(a, R.id.btn_exit_out);
        follow(a, MainActivity.class);
        assertEquals(Store.s(s.userByPhone("13900000009"), "ID"), UserManager.newInstance().getUserId());
        // Registration also closes the login screen through a broadcast, so the test waits until
        // that screen is finishing.
        assertTrue("the login screen closes on the broadcast", PlatformRule.waitFor(login::isFinishing));
    }

    @Test
    public void forgotPassword_smsCodeThenNewPassword_whichLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity a = follow(login, ForgetPwdActivity.class);
        type(a, R.id.et_phone_num, "13800000002");
        click(a, R.id.btn_code);
        toast("验证码已发送");
        type(a, R.id.et_auth_code, platform.store().smsCodes.get("13800000002"));
        type(a, R.id.et_pwd, "newpass");
        // Passwords that do not match are refused by the form.
        type(a, R.id.et_verify_pwd, "other");
        click(a, R.id.btn_exit_out);
        toast("两次密码不一至");
        type(a, R.id.et_verify_pwd, "newpass");
        click(a, R.id.btn_exit_out);
        toast("密码重置成功");
        // A successful reset closes the reset screen, leaving the login screen on top.
        assertTrue(a.isFinishing());
        // Opened a second time only to check that its back link closes it.
        click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity back = follow(login, ForgetPwdActivity.class);
        click(back, R.id.tv_back_login); // 返回登录
        assertTrue(back.isFinishing());

        // The new password now logs in as user 1002, the owner of that phone.
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "newpass");
        click(login, R.id.btn_login);
        follow(login, MainActivity.class);
        assertEquals("1002", UserManager.newInstance().getUserId());
    }
}
