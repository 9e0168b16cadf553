package com.lorvotix.wl.account;

import static com.lorvotix.wl.account.AccountTest.start;
import static com.lorvotix.wl.account.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.AdviseActivity;
import com.lorvotix.wl.activity.CommentManagerActivity;
import com.lorvotix.wl.activity.LoginActivity;
import com.lorvotix.wl.activity.SettingActivity;
import com.lorvotix.wl.dialog.RemindDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import platform.AccountArea;

/** Issue 7 job 4: settings (version check, the pages it opens, voice switch, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public PlatformRule platform = new PlatformRule();

    private static String opens(Activity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settings() {
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.rtly_update).performClick();
        toast("已经是最新版本!");
        platform.store().table("versions").get(1).addProperty("version_code", 2);
        s.findViewById(R.id.rtly_update).performClick();
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains("修复已知问题"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(AboutActivity.class.getName(), opens(s, R.id.rtly_about));
        assertEquals(AdviseActivity.class.getName(), opens(s, R.id.rtly_suggest));
        assertEquals(CommentManagerActivity.class.getName(), opens(s, R.id.rtly_comment));
        s.findViewById(R.id.rtly_speak).performClick();
        assertEquals(1, SPHelp.getUserParam("user_speak", 0));
        s.findViewById(R.id.btn_exit_out).performClick();
        assertTrue(s.isFinishing());
        assertEquals("com.lorvotix.wl.LOGOUT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(LoginActivity.class.getName(), opens(s, R.id.btn_exit_out));
        assertTrue(UserManager.newInstance().getUserId() == null || UserManager.newInstance().getUserId().isEmpty());
    }
}
