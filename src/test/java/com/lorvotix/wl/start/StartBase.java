/*
 * Shared helpers for screen tests: started activities are remembered and torn down after each
 * test. Short helpers start a screen, follow the intent it launched, type, click, await a toast
 * and end the intro video. The helpers that wait use PlatformRule.waitFor, so replies from the
 * server that arrive later are still seen. logIn stores a user as the login does, so tests can
 * begin past the login screen.
 */
package com.lorvotix.wl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platform.AccountArea;

/** Screens of the start issue against the stand-in server; every screen started here is destroyed after the test. */
public abstract class StartBase {
    @Rule
    public PlatformRule platform = new PlatformRule();
    /**
     * Holds every controller created by start, in start order, so destroyAll can take each one
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyAll() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    <T extends Activity> T start(Class<T> c, Intent i) {
        // setup takes the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        started.add(ac);
        return ac.get();
    }

    <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    /** Starts the screen that a started, as the system would. */
    <T extends Activity> T follow(Activity a, Class<T> c) {
        // Consumes the next started intent, so a second follow from the same screen needs a second
        // launch.
        Intent next = next(a);
        // Checks the target class, then starts the screen with that same intent so its extras
        // reach the new screen.
        assertEquals(c.getName(), next.getComponent().getClassName());
        return start(c, next);
    }

    static Intent next(Activity a) {
        // peek leaves the intent in place and get then removes it; if the wait times out, the null
        // check below reports it with the screen's name.
        PlatformRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started from " + a.getClass().getSimpleName(), i);
        return i;
    }

    static void toast(String s) {
        // Compares only with the latest toast, so an earlier toast with the same text no longer
        // counts once another toast has appeared.
        assertTrue("toast " + s + ", was " + ShadowToast.getTextOfLatestToast(),
                PlatformRule.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(View root, int id) {
        // performClick returns false when the view has no click listener, so the assert fails for
        // a control that does nothing.
        assertTrue(root.findViewById(id).performClick());
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /** The intro video has no decoder here: it is played to its end. */
    static void endVideo(Activity a, int id) {
        // Calls the completion listener that the activity set, passing null for the player, as if
        // playback had ended.
        shadowOf((VideoView) a.findViewById(id)).getOnCompletionListener().onCompletion(null);
    }

    /** The user as the login stores it. */
    UserInfoData logIn(String id) {
        // Converts the store's user through AccountArea.pub into UserInfoData and saves it, along
        // with user_name in SPHelp.
        UserInfoData u = new Gson().fromJson(AccountArea.pub(platform.store().user(id)), UserInfoData.class);
        UserManager.newInstance().setUserInfo(u);
        SPHelp.setUserParam("user_name", u.getUser_name());
        return u;
    }
}
