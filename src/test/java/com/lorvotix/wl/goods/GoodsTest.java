/*
 * Robolectric tests drive the goods screens and dialogs against the server and store that
 * PlatformRule provides, with user 1001 logged in before each test. Each test starts a screen with
 * the TestSupport helpers and waits with PlatformRule.waitFor for asynchronous loads. It then
 * clicks views and checks toasts, result intents, started activities and the rows in
 * platform.store(). post sends order-controller requests directly, skipping the UI. The static
 * helpers find calendar cells, grid labels and private fields by walking the view tree or by
 * reflection.
 */
package com.lorvotix.wl.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvotix.wl.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.DeliveryGoodsActivity;
import com.lorvotix.wl.activity.DictionaryActivity;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.activity.calendar.CalendarPickerActivity;
import com.lorvotix.wl.dialog.PayDriverDialog;
import com.lorvotix.wl.dialog.RemindDialog;
import com.lorvotix.wl.dialog.WeightUnitDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.view.calendar.CalendarCellView;
import com.lorvotix.wl.view.calendar.CalendarPickerView;
import com.lorvotix.wl.view.calendar.FreightTypeDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import platform.AccountArea;
import platform.Store;
import platform.WalletArea;

/** Dictionary, calendar, the published order's card, goods detail (user 1001, order 3001 with two paid drivers). */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        // Builds UserInfoData from AccountArea.pub of stored user 1001 and installs it as the
        // current user, so screens that read UserManager act for that user.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
    }

    /** A form post to the stand-in server as the app sends it; answers the reply. */
    JsonObject post(String action, String... kv) throws Exception {
        // The action is added as a bare query key, so doPublishOrder gives a URL ending in
        // "appWlOrderController.do?doPublishOrder".
        HttpURLConnection c = (HttpURLConnection) new URL(platform.server.url() + "/p/wlApp/appWlOrderController.do?" + action).openConnection();
        StringBuilder b = new StringBuilder();
        // Arguments alternate name, value: even indices are names and odd indices are values. Only
        // values are URL-encoded as UTF-8. An odd count throws ArrayIndexOutOfBoundsException on
        // kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // Output must be enabled before getOutputStream; writing a body turns the request into a
        // POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Try-with-resources closes the body stream, which finishes the request before the reply
        // is read.
        try (OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, which fails the test; otherwise
        // the whole body is parsed as one JSON object.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A model, then up to three lengths, returned as CARMODEL and CARLENGTH; a fourth length and mixing "不限" are refused. */
    @Test
    public void dictionary() {
        DictionaryActivity a = start(DictionaryActivity.class, intent(DictionaryActivity.class).putExtra("typeGroupCode", "carModel"));
        GridView g = a.findViewById(R.id.gv_data);
        // The carModel group first shows five model entries.
        assertTrue(PlatformRule.waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() == 5));
        a.findViewById(R.id.btn_right).performClick();
        // Confirming before any model is picked gives this toast and does not finish.
        toast("还未选择车长车型");
        // Picking a model switches the grid to lengths: six entries, with "4.2米" at position 0.
        g.performItemClick(null, 1, 1); // 高栏
        assertTrue(PlatformRule.waitFor(() -> g.getAdapter().getCount() == 6 && "4.2米".equals(item(g, 0))));
        a.findViewById(R.id.btn_right).performClick();
        toast("还未选择车长");
        // Clicks at positions 5 and 0 show that, once 不限 is chosen, a specific length is refused.
        // The second click at 5 clears 不限 again.
        g.performItemClick(null, 5, 5); // 不限
        g.performItemClick(null, 0, 0);
        toast("车长已选择'不限'");
        g.performItemClick(null, 5, 5);
        // Positions 0 to 3 are clicked, and the fourth pick is refused. Only 0, 1 and 2 stay
        // selected, and they come back joined with "-".
        for (int i = 0; i < 4; i++) g.performItemClick(null, i, i);
        toast("车长最多选择3个");
        a.findViewById(R.id.btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("高栏", shadowOf(a).getResultIntent().getStringExtra(DictionaryActivity.CARMODEL));
        assertEquals("4.2米-6.8米-9.6米", shadowOf(a).getResultIntent().getStringExtra(DictionaryActivity.CARLENGTH));
    }

    /**
     * Renders the cell at position i with no recycled view and reads its tv_city label.
     */
    static String item(GridView g, int i) {
        return ((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_city)).getText().toString();
    }

    /**
     * GregorianCalendar months are zero-based, so callers pass Calendar constants; the time of day
     * is midnight in the default zone.
     */
    static Date day(int y, int m, int d) {
        return new GregorianCalendar(y, m, d).getTime();
    }

    /** Clicks the day of the first month shown. */
    static void click(CalendarPickerView v, int d) {
        // Only adapter position 0 is rendered, so a day can be clicked only if it falls in the
        // first month shown.
        View month = v.getAdapter().getView(0, null, v);
        assertTrue("no day " + d, clickDay(month, String.valueOf(d)));
    }

    static boolean clickDay(View v, String d) {
        // Depth-first search: the first enabled CalendarCellView whose text equals d exactly is
        // clicked, so "1" never matches "10". Disabled cells are skipped.
        if (v instanceof CalendarCellView && v.isEnabled() && d.contentEquals(((TextView) v).getText())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (clickDay(((ViewGroup) v).getChildAt(i), d)) return true;
        return false;
    }

    /** One loading date ("date"), or a range ("checkIn", "checkOut") where an earlier second day is ignored. */
    @Test
    public void calendar() {
        // Dates travel as Serializable extras; minDate and maxDate bound which cells are enabled.
        Intent i = intent(CalendarPickerActivity.class).putExtra("selectDate", day(2030, Calendar.MARCH, 2))
                .putExtra("minDate", day(2030, Calendar.MARCH, 1)).putExtra("maxDate", day(2030, Calendar.MAY, 31));
        CalendarPickerActivity a = start(CalendarPickerActivity.class, i);
        // Without a requestType, one click returns the day under "date" and finishes the activity.
        click(a.findViewById(R.id.calendar_view), 10);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(day(2030, Calendar.MARCH, 10), shadowOf(a).getResultIntent().getSerializableExtra("date"));
        assertTrue(a.isFinishing());

        // The same intent is reused, so the date extras stay and only the range mode is added.
        i.putExtra("requestType", CalendarPickerActivity.TYPE_HOTEL_CHECK_IN);
        CalendarPickerActivity r = start(CalendarPickerActivity.class, i);
        CalendarPickerView v = r.findViewById(R.id.calendar_view);
        click(v, 12);
        // The 11th comes before the first pick, the 12th, so it is ignored and the picker stays
        // open.
        click(v, 11);
        assertFalse(r.isFinishing());
        // The 15th closes the range, returned as checkIn 12 and checkOut 15.
        click(v, 15);
        assertTrue(r.isFinishing());
        assertEquals(day(2030, Calendar.MARCH, 12), shadowOf(r).getResultIntent().getSerializableExtra("checkIn"));
        assertEquals(day(2030, Calendar.MARCH, 15), shadowOf(r).getResultIntent().getSerializableExtra("checkOut"));
    }

    /** A published order is stored; its card, its push, and the share reward given once. */
    @Test
    public void published() throws Exception {
        // A full publish request; the keys are spelled as the controller reads them.
        JsonObject r = post("doPublishOrder", "userId", "1001", "orderData", "2030-03-10", "goodsType", "设备", "weight", "12吨",
                "sendProvice", "北京市", "sendCity", "北京市", "sendDistrict", "朝阳区", "receiveProvice", "天津市", "receiveCity", "天津市",
                "sendAddress", "北京市-北京市-朝阳区", "receiveAddress", "天津市-天津市", "freight", "1200", "oil_card", "", "receipt_money", "",
                "infoFee", "100", "remarks", "", "carModel", "高栏", "carSize", "9.6米");
        assertEquals("SUCCESS", r.get("resultCode").getAsString());
        // On success, value carries the new order ID, which is used to look up the stored row.
        String id = r.get("value").getAsString();
        JsonObject o = platform.store().find("cargoOrders", "ID", id);
        assertEquals("1001", Store.s(o, "create_id"));
        // With only userId and date, the controller rejects the request and names the departure
        // city as the first missing field.
        assertEquals("请选择出发城市", post("doPublishOrder", "userId", "1001", "orderData", "2030-03-10").get("message").getAsString());

        DeliveryGoodsActivity a = start(DeliveryGoodsActivity.class, intent(DeliveryGoodsActivity.class).putExtra("orderId", id));
        // The card loads asynchronously; its type line joins weight, length and model with " / ".
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.share_type).equals("12吨 / 9.6米 / 高栏")));
        assertEquals("找车 138 0000 0001", text(a, R.id.share_tel));
        assertEquals("北京北京朝阳区", text(a, R.id.share_address_send));
        assertEquals("联系人：王明", text(a, R.id.share_name));
        // The push runs asynchronously and marks the stored order with pushed "1".
        assertTrue(PlatformRule.waitFor(() -> "1".equals(Store.s(o, "pushed")))); // one seeded 高栏 driver
        // Pressing share here ends in the cancel toast, and no red bag is shown.
        a.findViewById(R.id.tv_share).performClick();
        toast("微信分享取消");
        assertEquals(View.GONE, a.findViewById(R.id.rl_red_bag).getVisibility());

        // The balance is set to a known value so the reward can be read off it.
        WalletArea.account(platform.store(), "1001").addProperty("balance", "10.00");
        // The listener is a private field, read by reflection; calling onResult stands for a
        // completed share.
        UMShareListener l = (UMShareListener) field(a, "umShareListener");
        l.onResult(SHARE_MEDIA.WEIXIN);
        assertTrue(PlatformRule.waitFor(() -> a.findViewById(R.id.rl_red_bag).getVisibility() == View.VISIBLE));
        // The reward shown is 2.00, so the balance goes from 10.00 + 2.00 to 12.00.
        assertEquals("\n\n\n2.00元", text(a, R.id.tv_red_bag));
        assertEquals("12.00", Store.s(WalletArea.account(platform.store(), "1001"), "balance"));
        // A second completed share of the same order hides the red bag and leaves the balance at
        // 12.00.
        l.onResult(SHARE_MEDIA.WEIXIN_CIRCLE); // the second share of the order gives none
        assertTrue(PlatformRule.waitFor(() -> a.findViewById(R.id.rl_red_bag).getVisibility() == View.GONE));
        assertEquals("12.00", Store.s(WalletArea.account(platform.store(), "1001"), "balance"));

        a.findViewById(R.id.tv_goods_detail).performClick();
        // The detail button starts GoodsDetailActivity with the new order's ID.
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(id, d.getStringExtra("orderId"));
    }

    /** The publishing form's pickers: goods types from dofindDictionary with "其他" last, and the weight unit. */
    @Test
    public void formPickers() {
        // The picker activity only serves as the Context that hosts the dialogs.
        CalendarPickerActivity host = start(CalendarPickerActivity.class, intent(CalendarPickerActivity.class));
        EditText type = new EditText(host);
        // The dialog fills its list from the dictionary URL passed as the third argument.
        FreightTypeDialog f = new FreightTypeDialog(type, host, "https://x.example/p/appCommomController.do?dofindDictionary&typeGroupCode=goodsType");
        ListView lv = (ListView) field(f, "lv_type");
        assertTrue(PlatformRule.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5));
        // There are five types, and the last label pairs the entry number with the name.
        assertEquals("5:其他", ((TextView) lv.getAdapter().getView(4, null, lv).findViewById(R.id.tv_type)).getText().toString());
        // Clicking position 2 writes that type's name into the EditText given to the dialog.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        assertEquals("建材", type.getText().toString());

        TextView label = new TextView(host);
        WeightUnitDialog w = new WeightUnitDialog(host, label, "吨");
        w.show();
        GridView g = w.findViewById(R.id.pop_gv);
        // Picking position 1 sets the unit field, rewrites the label as "货量(unit):" and dismisses
        // the dialog.
        g.performItemClick(null, 1, 1);
        assertEquals("公斤", w.unit);
        assertEquals("货量(公斤):", label.getText().toString());
        assertFalse(w.isShowing());
    }

    /**
     * getDeclaredField searches only the object's own class, not its superclasses. A missing field
     * is rethrown as AssertionError so the test fails.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the detail screen with type 2 and position 0, adding the item only when it is given.
     * It waits until tv_info shows the 9.6米 length.
     */
    static GoodsDetailActivity detail(String id, GoodsSourceItem item) {
        Intent i = intent(GoodsDetailActivity.class).putExtra("orderId", id).putExtra("type", 2).putExtra("position", 0);
        if (item != null) i.putExtra("GoodsSourceItem", item);
        GoodsDetailActivity a = start(GoodsDetailActivity.class, i);
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.tv_info).contains("需求车长：9.6米")));
        return a;
    }

    /** The order, its route, its paid drivers, confirming one with PayDriverDialog, the publisher card. */
    @Test
    public void confirmDriver() {
        GoodsDetailActivity a = detail("3001", null);
        assertEquals("北京市 北京市 朝阳区-天津市 天津市 河西区", text(a, R.id.tv_send_address));
        assertTrue(text(a, R.id.tv_info).contains("联 系 人：王明"));
        // The distance is filled in later; the wait ends once the "计算" placeholder text is gone.
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.tv_discance).contains("两地距离：") && !text(a, R.id.tv_discance).contains("计算")));
        ListView lv = a.findViewById(R.id.llyt_driver_lv);
        // Order 3001 has two paid drivers; row 1 is checked by name and plate.
        assertTrue(PlatformRule.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("刘师傅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("津B67890", ((TextView) row.findViewById(R.id.tv_car_num)).getText().toString());

        // Clicking a driver row opens PayDriverDialog for that driver.
        lv.performItemClick(row, 1, 1);
        PayDriverDialog p = dialog(PayDriverDialog.class);
        ((TextView) p.findViewById(R.id.pay_driver_freight)).setText("12a");
        p.findViewById(R.id.pay_driver_continue).performClick();
        toast("运费填写错误！");
        ((TextView) p.findViewById(R.id.pay_driver_freight)).setText("1300");
        p.findViewById(R.id.pay_driver_continue).performClick();
        // With a valid freight, the still empty or invalid info fee is refused next.
        toast("信息费填写错误！");
        ((TextView) p.findViewById(R.id.pay_driver_free)).setText("80");
        p.findViewById(R.id.pay_driver_continue).performClick();
        // Both values are valid, so the driver is confirmed and the dialog closes.
        toast("确认司机成功");
        assertFalse(p.isShowing());
        JsonObject o = platform.store().find("cargoOrders", "ID", "3001");
        assertEquals("2002", Store.s(o, "driver_id"));
        // The stored freight has two decimals, so "1300" is kept as "1300.00".
        assertEquals("1300.00", Store.s(o, "freight"));

        // A fresh detail screen reloads the order, so row 1 now shows its taken status.
        GoodsDetailActivity b = detail("3001", null);
        ListView lv2 = b.findViewById(R.id.llyt_driver_lv);
        assertTrue(PlatformRule.waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2));
        assertEquals(View.VISIBLE, lv2.getAdapter().getView(1, null, lv2).findViewById(R.id.driver_user_status).getVisibility());
        lv2.performItemClick(null, 0, 0);
        // Once the order is taken, clicking another driver is refused.
        toast("该订单已被司机接单");
        b.findViewById(R.id.btn_right).performClick(); // "运单信息" once taken
        assertEquals("com.lorvotix.wl.activity.WaybillDetailActivity", shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        b.findViewById(R.id.btn_del_order).performClick();
        // Without a GoodsSourceItem extra, cancelling stops at the empty order number check.
        toast("订单号为空");
    }

    /** Cancelling through RemindDialog; a taken order can't be cancelled; the publisher card of an open one. */
    @Test
    public void cancel() {
        GoodsSourceItem item = new GoodsSourceItem();
        // Passing a GoodsSourceItem turns the right button into the publisher card and lets cancel
        // proceed.
        GoodsDetailActivity a = detail("3001", item);
        a.findViewById(R.id.btn_right).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvotix.wl.activity.AuthDriverActivity", card.getComponent().getClassName());
        a.findViewById(R.id.btn_del_order).performClick();
        RemindDialog d = dialog(RemindDialog.class);
        assertEquals("是否确认取消?", d.tvContent.getText().toString());
        // Confirming cancels the order, finishes the screen and stores order_status "3".
        d.tvSure.performClick();
        toast("订单已取消");
        assertTrue(a.isFinishing());
        assertEquals("3", Store.s(platform.store().find("cargoOrders", "ID", "3001"), "order_status"));

        // Order 3101 is taken, so the same cancel flow is refused and the screen stays open.
        GoodsDetailActivity b = start(GoodsDetailActivity.class, intent(GoodsDetailActivity.class).putExtra("orderId", "3101")
                .putExtra("type", 2).putExtra("GoodsSourceItem", item));
        assertTrue(PlatformRule.waitFor(() -> !text(b, R.id.tv_info).isEmpty()));
        b.findViewById(R.id.btn_del_order).performClick();
        dialog(RemindDialog.class).tvSure.performClick();
        toast("司机已接单，不能取消");
        assertFalse(b.isFinishing());
    }
}
