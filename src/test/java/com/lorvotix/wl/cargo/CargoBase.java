package com.lorvotix.wl.cargo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.TestSupport;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.pohto.utils.Bimp;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.shadows.ShadowDialog;

import platform.Store;

/**
 * Company 1001 logged in (pay password 112233, balance 2000, deposit paid here unless a test
 * unpays it). Seeded cargo orders of publisher 1002: 3002 (bidding), 3003 (grab, price 6800).
 */
abstract class CargoBase extends TestSupport {
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        Bimp.tempSelectBitmap.clear(); // the photo choice is static: none left from another test
        JsonObject u = platform.store().user("1001");
        u.addProperty("is_pay_ensure", "y");
        login(u);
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

    static void waitText(Activity a, int id, String s) {
        assertTrue("text " + s + ", was " + text(a, id), PlatformRule.waitFor(() -> s.equals(text(a, id))));
    }

    /** The simple name of the activity that a started next. */
    static String opened(Activity a) {
        String c = next(a).getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }

    /** Types the pay password on the showing CashPwdDialog's keypad. */
    static void payPassword(String pwd) {
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CashPwdDialog && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        for (char c : pwd.toCharArray()) d.getWindow().getDecorView().findViewWithTag(String.valueOf(c)).performClick();
    }
}
