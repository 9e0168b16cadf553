package com.lorvotix.wl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.AccountArea;
import platform.Store;
import platform.WalletArea;

/** Logs a seeded user in (1001 has pay password 112233, balance 2000, 200 points; 1002 no pay password, deposit paid). */
abstract class WalletBase {
    @Rule
    public PlatformRule platform = new PlatformRule();

    void login(String id) {
        JsonObject u = platform.store().user(id);
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(u), UserInfoData.class));
        SPHelp.setUserParam("user_phone_login", Store.s(u, "mobile_tel"));
    }

    String user(String id, String field) {
        return Store.s(platform.store().user(id), field);
    }

    String balance(String id) {
        return Store.s(WalletArea.account(platform.store(), id), "balance");
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The activity that a started next, checked to be c, then started itself. */
    static <T extends Activity> T follow(Activity a, Class<T> c) {
        Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        PlatformRule.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertNotNull("nothing started", i[0]);
        return i[0];
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void toast(String s) {
        assertTrue("toast " + s + ", was " + ShadowToast.getTextOfLatestToast(),
                PlatformRule.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }
}
