package com.lorvotix.wl.cargo;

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
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.SPHelp;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.AccountArea;
import platform.Store;

/**
 * Company 1001 logged in (pay password 112233, balance 2000, deposit paid here unless a test
 * unpays it). Seeded cargo orders of publisher 1002: 3002 (bidding), 3003 (grab, price 6800).
 */
abstract class CargoBase {
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        Bimp.tempSelectBitmap.clear(); // the photo choice is static: none left from another test
        JsonObject u = platform.store().user("1001");
        u.addProperty("is_pay_ensure", "y");
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(u), UserInfoData.class));
        SPHelp.setUserParam("user_phone_login", Store.s(u, "mobile_tel"));
    }

    JsonObject order(String id) {
        return platform.store().find("cargoOrders", "ID", id);
    }

    /** 1001's bid on the order, as the app made it. */
    JsonObject bid(String id) {
        for (JsonObject b : platform.store().where("quotes", "cargo_orderNo", Store.s(order(id), "order_no")))
            if ("1001".equals(Store.s(b, "receiveOrderCompanyID"))) return b;
        return null;
    }

    /** The publisher took 1001's bid (what the other party does); status 1 confirmed, 2 done. */
    JsonObject deal(String id, String type, String status) {
        JsonObject b = new JsonObject();
        for (String[] f : new String[][]{{"ID", platform.store().newId()}, {"cargo_orderNo", Store.s(order(id), "order_no")},
                {"receiveOrderCompanyID", "1001"}, {"orderType", type}, {"bidding_price", "3000.00"}, {"is_receive_order", "1"},
                {"order_status", status}, {"createTime", Store.now()}, {"receive_time", Store.now()}})
            b.addProperty(f[0], f[1]);
        if (!"0".equals(status)) order(id).addProperty("order_status", "1");
        return platform.store().insert("quotes", b);
    }

    /** A new bidding order of publisher 1002, made now (bids are taken for 20 minutes). */
    String newOrder() {
        JsonObject o = order("3002").deepCopy();
        String id = platform.store().newId();
        o.addProperty("ID", id);
        o.addProperty("order_no", "HY" + id);
        o.addProperty("create_time", Store.now());
        platform.store().insert("cargoOrders", o);
        return id;
    }

    static Intent intent(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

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

    static void waitText(Activity a, int id, String s) {
        assertTrue("text " + s + ", was " + text(a, id), PlatformRule.waitFor(() -> s.equals(text(a, id))));
    }

    /** The simple name of the activity that a started next. */
    static String opened(Activity a) {
        String c = next(a).getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }

    static void toast(String s) {
        assertTrue("toast " + s + ", was " + ShadowToast.getTextOfLatestToast(),
                PlatformRule.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Types the pay password on the showing CashPwdDialog's keypad. */
    static void payPassword(String pwd) {
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CashPwdDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : pwd.toCharArray()) d.getWindow().getDecorView().findViewWithTag(String.valueOf(c)).performClick();
    }
}
