/*
 * Checks the version-update flow and the settings screen, with user 1001 as the current user.
 * Setting version_code 2 on the second versions row makes the update check offer a newer version.
 * Confirming it enqueues one DownloadManager request. The settings test then follows the
 * completed-download broadcast, the rows that open other screens, the voice switch, and logout,
 * which broadcasts a logout action and clears the current user.
 */
package com.lorvotix.wl.account;

import static com.lorvotix.wl.account.AccountTest.start;
import static com.lorvotix.wl.account.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvotix.wl.MainActivity;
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
import com.lorvotix.wl.util.PreferencesUtils;
import com.lorvotix.wl.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import platform.AccountArea;

/** Settings (version check and download of a newer one, the pages it opens, voice switch, logout). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public PlatformRule platform = new PlatformRule();

    private static String opens(Activity a, int row) {
        // Clicks the row and returns the class name of the activity it launched; reading the
        // launch uses it up, so the next call sees only its own.
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private RemindDialog offered() {
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RemindDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Checks that the dialog's content text contains the expected notes fragment, so the
        // dialog is the update offer and not another RemindDialog.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains("修复已知问题"));
        return (RemindDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mainScreenDownloadsNewerVersion() {
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
        platform.store().table("versions").get(1).addProperty("version_code", 2);
        MainActivity m = start(MainActivity.class, null);
        // Confirming the offer should enqueue exactly one download request.
        offered().tvSure.performClick();
        assertEquals(1, shadowOf((DownloadManager) m.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void settings() {
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
        SettingActivity s = start(SettingActivity.class, null);
        s.findViewById(R.id.rtly_update).performClick();
        // Before the Store change the check answers with the already-latest toast and offers
        // nothing.
        toast("已经是最新版本!");
        platform.store().table("versions").get(1).addProperty("version_code", 2);
        s.findViewById(R.id.rtly_update).performClick();
        offered().tvSure.performClick(); // the newer apk is enqueued and tracked
        ShadowDownloadManager dm = shadowOf((DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE));
        // The screen keeps the enqueued download's id in preferences under downloadId; the
        // broadcast below must carry that same id.
        long id = PreferencesUtils.getLongPreferences(s, "downloadId");
        assertEquals(1, dm.getRequestCount());
        assertTrue(shadowOf(dm.getRequest(id)).getUri().toString().endsWith("/upload/apk/wl-1.apk"));
        // The request is marked successful before the broadcast, so the completion handler sees a
        // finished download.
        shadowOf(dm.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        s.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        toast("安装包校验失败"); // no real apk arrived: the signature check refuses to install
        // Dismissed so that it no longer stands as the latest showing dialog.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(AboutActivity.class.getName(), opens(s, R.id.rtly_about));
        assertEquals(AdviseActivity.class.getName(), opens(s, R.id.rtly_suggest));
        assertEquals(CommentManagerActivity.class.getName(), opens(s, R.id.rtly_comment));
        s.findViewById(R.id.rtly_speak).performClick();
        // One click of rtly_speak stores 1 in user_speak, read here with default 0.
        assertEquals(1, SPHelp.getUserParam("user_speak", 0));
        s.findViewById(R.id.btn_exit_out).performClick();
        assertTrue(s.isFinishing());
        // The logout broadcast is the second broadcast recorded in this test.
        assertEquals("com.lorvotix.wl.LOGOUT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
        // opens presses btn_exit_out again and reads the oldest queued launch, which must be the
        // login screen.
        assertEquals(LoginActivity.class.getName(), opens(s, R.id.btn_exit_out));
        // After logout the current user's id is null or empty.
        assertTrue(UserManager.newInstance().getUserId() == null || UserManager.newInstance().getUserId().isEmpty());
    }
}
