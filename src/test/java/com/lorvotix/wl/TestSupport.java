/*
 * Static helpers that screen tests call in turn: login puts a Store user into the app as the
 * current user, start builds an activity through its whole lifecycle, and next and follow move on
 * to the activity it launched. The waiting helpers (next, dialog, toast) poll through
 * PlatformRule.waitFor, which runs the main looper between checks so that server answers get
 * handled. Each of them fails the test with an assert if its condition doesn't hold within
 * waitFor's 10 s.
 */
package com.lorvotix.wl;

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
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.AccountArea;
import platform.Store;

/** Helpers the screen tests share: log a user in, start and follow activities, read and type text. */
public class TestSupport {
    /** The seeded user u logged in, as the app keeps a login. */
    public static void login(JsonObject u) {
        // Two steps: the record goes through AccountArea.pub into UserInfoData as UserManager's
        // current user, and the user_phone_login preference gets the record's mobile_tel.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(u), UserInfoData.class));
        SPHelp.setUserParam("user_phone_login", Store.s(u, "mobile_tel"));
    }

    public static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /**
     * Robolectric's setup() runs create, start, post-create, resume and visible, so onResume has
     * already run when the activity is returned.
     */
    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The activity that a started next, checked to be c, then started itself. */
    public static <T extends Activity> T follow(Activity a, Class<T> c) {
        // next waits for the launch, so a screen that launches only after a server answer is still
        // caught.
        Intent i = next(a);
        // The intent names its component as a class-name string, so names are compared; a launch
        // of any other activity fails here.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    public static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call uses up one launch;
        // the one-slot array lets the lambda keep what it read, because a lambda can only capture
        // effectively final locals.
        PlatformRule.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        // waitFor answers false after 10 s and leaves the slot null, and this turns that timeout
        // into a failure.
        assertNotNull("nothing started", i[0]);
        return i[0];
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The latest dialog once it is a showing c. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(Class<T> c) {
        // Both checks are needed: the latest dialog may be an older one of another class, or a c
        // that has already been dismissed.
        assertTrue("no " + c.getSimpleName(), PlatformRule.waitFor(() -> c.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return (T) ShadowDialog.getLatestDialog();
    }

    public static void toast(String s) {
        // The failure message is built before the wait, so it shows the toast that was latest when
        // the call began.
        assertTrue("toast " + s + ", was " + ShadowToast.getTextOfLatestToast(),
                PlatformRule.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }
}
