/*
 * Checks that a user saved through UserManager survives a simulated restart, and how that restored
 * user combines with the saved log-out flag to decide the automatic login. Each test first sets up
 * saved state: a logged-in user, no user, a logout, or a value under key_user that cannot be
 * parsed. It then calls restart so that App.onCreate runs again over the saved preferences, and
 * reads the result back through the um field.
 */
package com.lorvotix.wl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotix.wl.app.App;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved user across App's start, as LuanchActivity then reads it. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Every assertion made after restart reads through this field, so the tests depend on what
     * App.onCreate leaves visible through it.
     */
    private final UserManager um = UserManager.newInstance();

    /** The next start of the app: App runs the models again over what was saved. */
    private void restart() {
        ((App) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** LuanchActivity's test for the automatic login. */
    private boolean autoLogin() {
        // Being logged in is not enough: the log-out flag must also be stored as false. A missing
        // flag defaults to true, so with nothing saved this returns false.
        return um.isLogin() && !(boolean) SPUtil.getUserParam("key_log_out", true);
    }

    private void logIn() {
        UserInfoData u = new UserInfoData();
        u.setID("42");
        u.setMobile_tel("13800000001");
        um.setUserInfo(u);
        SPUtil.setUserParam("key_log_out", false); // as LoginActivityPresenter does
    }

    @Test
    public void nothingSaved_startGivesAnEmptyUserNotLoggedIn() {
        // Clears any user saved by an earlier call, so the restart finds nothing.
        um.setUserInfo(null);
        restart();
        assertNotNull(um.getUser());
        assertNull(um.getUserId());
        assertFalse(autoLogin());
    }

    @Test
    public void savedUser_isRestoredAtStart_andLogsInAgain() {
        logIn();
        restart();
        assertEquals("42", um.getUserId());
        assertEquals("13800000001", um.getUser().getMobile_tel());
        assertTrue(autoLogin());
    }

    @Test
    public void afterLogout_startRestoresTheUserButDoesNotLogIn() {
        logIn();
        // logout drops the in-memory user at once, yet the restart below still finds the saved ID,
        // so only the log-out flag keeps autoLogin false.
        um.logout();
        assertNull(um.getUser());
        restart();
        assertEquals("42", um.getUserId());
        assertFalse(autoLogin());
    }

    @Test
    public void unreadableSavedUser_startsNotLoggedIn() {
        // A value under key_user that cannot be parsed; the restart must cope with it and leave no
        // user ID.
        SPUtil.setUserParam("key_user", "{not json");
        restart();
        assertNull(um.getUserId());
        assertFalse(autoLogin());
    }
}
