/*
 * Drives the freight side of the app for user 1001: order history, paying freight and receipt
 * fees, the waybill, confirming a loaded order's freight, evaluating and tracking. Unlike the
 * cargo tests it does not extend the base class: it logs in by putting 1001's public user data
 * into UserManager and takes the screen helpers from TestSupport through a static import. Rows are
 * found by order number with row, which lays out the list so each item has a view holder. Payments
 * go through SelectPayDialog and then CashPwdDialog, and results are read back from
 * freight_orders, payOrders and the wallet account.
 */
package com.lorvotix.wl.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvotix.wl.TestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.ConfirmFreightActivity;
import com.lorvotix.wl.activity.DriveRouteActivity;
import com.lorvotix.wl.activity.EvaluateActivity;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;
import com.lorvotix.wl.activity.OrderHistoryActivity;
import com.lorvotix.wl.activity.TransportTrackingWebActivity;
import com.lorvotix.wl.activity.WaybillDetailActivity;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.dialog.ConfirmFreightDialog;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.dialog.YunDaDialog;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.DriverLocationInfo;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.OrderHistory;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import platform.AccountArea;
import platform.Store;
import platform.WalletArea;

/** Order history, freight and receipt payment, waybill, loading confirmation, evaluation, tracking (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class FreightTest {
    /**
     * Holds the store that the app's server calls read and write; every helper here reads it
     * through platform.store().
     */
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        // Logs in without the login screen: AccountArea.pub turns the user row into the JSON the
        // app reads, and Gson parses it into UserInfoData.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
    }

    /**
     * Freight orders are found by ID, e.g. 3101, the order paid in the tests below.
     */
    private JsonObject order(String id) {
        return platform.store().find("freight_orders", "ID", id);
    }

    /**
     * Reads the balance as the stored string, e.g. "2000.00", so comparisons are of formatted
     * text.
     */
    private String balance() {
        return Store.s(WalletArea.account(platform.store(), "1001"), "balance");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list holds exactly the given number of rows; callers pass the count they
     * expect, 3 for the seeded history.
     */
    private static OrderHistoryActivity history(int rows) {
        OrderHistoryActivity a = start(OrderHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class));
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == rows));
        return a;
    }

    /**
     * Depth-first search for the first RecyclerView in the tree, v itself included; null when
     * there is none. For a view that is not a ViewGroup the loop runs zero times.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** The shown row of an order in a list screen. */
    private static View row(Activity a, RecyclerArrayAdapter<?> ad, String orderNo) {
        // The search starts at R.id.recycler because the RecyclerView may be nested inside that
        // view.
        RecyclerView rv = list(a.findViewById(R.id.recycler));
        // An exact 1080 by 20000 size gives room to lay out every row;
        // findViewHolderForAdapterPosition only finds holders of laid-out rows, and the history
        // test needs all 28 of its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            // Items are either history rows or goods source rows; any other type fails the cast.
            if ((o instanceof OrderHistory ? ((OrderHistory) o).getOrder_no() : ((GoodsSourceItem) o).getOrder_no()).equals(orderNo))
                return rv.findViewHolderForAdapterPosition(i).itemView;
        }
        // When no row has the order number the test fails with the number in the message.
        throw new AssertionError("no row " + orderNo);
    }

    private static View row(OrderHistoryActivity a, String orderNo) {
        return row(a, a.getPresenter().getAdapter(), orderNo);
    }

    /** My goods sources (the drawer's 我的货源), with the user's 4 orders. */
    private static MyGoodsSourceActivity goods() {
        // Waits for the user's 4 goods source rows before any click.
        MyGoodsSourceActivity g = start(MyGoodsSourceActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyGoodsSourceActivity.class));
        assertTrue(PlatformRule.waitFor(() -> g.getPresenter().getAdapter().getCount() == 4));
        return g;
    }

    /** Pays an order's amount due from the row: the pay dialog, the balance, the pay password. */
    private static CashPwdDialog payWithBalance(OrderHistoryActivity a, String orderNo, String pwd) {
        // On a history row tv_cancel_order is the pay button.
        row(a, orderNo).findViewById(R.id.tv_cancel_order).performClick();
        SelectPayDialog pay = dialog(SelectPayDialog.class);
        // rl3 picks the balance before continuing to the password.
        pay.findViewById(R.id.pay_type__rl3).performClick();
        pay.findViewById(R.id.pay_continue).performClick();
        CashPwdDialog keys = dialog(CashPwdDialog.class);
        // Keypad keys are found by their digit as the view tag; the dialog is returned so callers
        // can read what it showed.
        for (char c : pwd.toCharArray()) keys.findViewById(android.R.id.content).findViewWithTag(String.valueOf(c)).performClick();
        return keys;
    }

    /** The user's carried orders, newest first, filtered by keyword, 20 a page. */
    @Test
    public void history() {
        MyGoodsSourceActivity g = goods();
        g.findViewById(R.id.btn_right).performClick();
        OrderHistoryActivity a = follow(g, OrderHistoryActivity.class);
        // The history lists 3 carried orders, newest first, so item 0 is the latest order.
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 3));
        assertEquals("HY201805180003", a.getPresenter().getAdapter().getItem(0).getOrder_no());
        // One row already paid and evaluated, one with freight still due.
        View paid = row(a, "HY201805120002"), due = row(a, "HY201805100001");
        assertEquals("北京市-上海市", text(paid, R.id.tv_name));
        assertEquals("已支付", text(paid, R.id.tv_cancel_order));
        assertEquals("已评价", text(paid, R.id.tv_comment));
        assertEquals("支付", text(due, R.id.tv_cancel_order));
        ((TextView) a.findViewById(R.id.search_editer)).setText("上海");
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 1));
        assertEquals("已评价", text(row(a, "HY201805120002"), R.id.tv_comment));
        // 25 copies of order 3101 with new IDs and order numbers, added to the 3 rows, make 28.
        for (int i = 0; i < 25; i++) {
            JsonObject o = order("3101").deepCopy();
            o.addProperty("ID", "39" + i);
            o.addProperty("order_no", "HYP" + i);
            platform.store().insert("freight_orders", o);
        }
        // Clearing the keyword reloads the first page of 20 rows; onLoadMore adds the remaining 8,
        // for 28.
        a.findViewById(R.id.ibtn_clear).performClick();
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 20));
        a.getPresenter().onLoadMore();
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 28));
        for (int i = 0; i < 28; i++) { // each row its own order's state, also in a holder that showed an evaluated order
            OrderHistory o = a.getPresenter().getAdapter().getItem(i);
            assertEquals(o.getOrder_no(), "1".equals(o.getEvaluate_status()) ? "已评价" : "评价", text(row(a, o.getOrder_no()), R.id.tv_comment));
        }
    }

    /** Freight then receipt fee from the balance; a wrong password and a short balance are refused. */
    @Test
    public void payWithBalance() {
        OrderHistoryActivity a = history(3);
        // The first tap on the due order opens the freight pay dialog.
        row(a, "HY201805100001").findViewById(R.id.tv_cancel_order).performClick();
        SelectPayDialog pay = dialog(SelectPayDialog.class);
        assertEquals("运费支付", text(pay.findViewById(android.R.id.content), R.id.pay_title));
        // Continuing with no method chosen is refused; the dialog is closed so payWithBalance
        // starts again from the row.
        pay.findViewById(R.id.pay_continue).performClick();
        toast("请选择支付方式");
        pay.dismiss();
        payWithBalance(a, "HY201805100001", "000000");
        toast("支付密码错误");
        // 1000.00 is below the 1200.00 freight, so even the right password is refused and nothing
        // is taken.
        WalletArea.account(platform.store(), "1001").addProperty("balance", "1000.00");
        payWithBalance(a, "HY201805100001", "112233");
        toast("账户余额不足");
        assertEquals("1000.00", balance());
        WalletArea.account(platform.store(), "1001").addProperty("balance", "2000.00");
        payWithBalance(a, "HY201805100001", "112233");
        toast("运费支付成功");
        // 2000.00 minus the 1200.00 freight leaves 800.00, and freight_status goes to 2.
        assertEquals("800.00", balance());
        assertEquals("2", Store.s(order("3101"), "freight_status"));
        // Index 2 is the oldest row, the order just paid, reloaded with its new status.
        assertTrue(PlatformRule.waitFor(() -> "2".equals(a.getPresenter().getAdapter().getItem(2).getFreight_status())));
        // With freight paid the same button now charges the receipt fee of 50, so 800.00 becomes
        // 750.00, and the password dialog shows that fee.
        CashPwdDialog keys = payWithBalance(a, "HY201805100001", "112233");
        toast("回单费支付成功");
        assertEquals("回单费 ¥50", text(keys.findViewById(android.R.id.content), R.id.cash_pwd_money));
        assertEquals("750.00", balance());
        assertTrue(PlatformRule.waitFor(() -> "已支付".equals(text(row(a, "HY201805100001"), R.id.tv_cancel_order))));
        // Both fees paid: the row reads 已支付 and another tap is refused.
        row(a, "HY201805100001").findViewById(R.id.tv_cancel_order).performClick();
        toast("该订单已支付");
    }

    /** Through Alipay or WeChat the pay order is made and stays unpaid; the freight is still due. */
    @Test
    public void payOutside() {
        OrderHistoryActivity a = history(3);
        row(a, "HY201805100001").findViewById(R.id.tv_cancel_order).performClick();
        SelectPayDialog pay = dialog(SelectPayDialog.class);
        // rl is Alipay: a pay order keyed by the order's freight_order_no is created for 1200.00,
        // and the payment reports failure.
        pay.findViewById(R.id.pay_type__rl).performClick();
        pay.findViewById(R.id.pay_continue).performClick();
        toast("支付失败");
        JsonObject ali = platform.store().find("payOrders", "out_trade_no", Store.s(order("3101"), "freight_order_no"));
        assertEquals("unpaid", Store.s(ali, "status"));
        assertEquals("1200.00", Store.s(ali, "amount"));
        row(a, "HY201805100001").findViewById(R.id.tv_cancel_order).performClick();
        pay = dialog(SelectPayDialog.class);
        pay.findViewById(R.id.pay_type__rl2).performClick();
        pay.findViewById(R.id.pay_continue).performClick();
        // rl2 is WeChat: the flow passes through WXPayEntryActivity, which reports the payment
        // cancelled.
        follow(a, WXPayEntryActivity.class);
        toast("取消支付");
        // Each attempt adds its own pay order under the same out_trade_no, so there are two; the
        // freight stays due and the balance unchanged.
        assertEquals(2, platform.store().where("payOrders", "out_trade_no", Store.s(order("3101"), "freight_order_no")).size());
        assertEquals("1", Store.s(order("3101"), "freight_status"));
        assertEquals("2000.00", balance());
        // Marking the freight paid in the store and reopening the history moves the row to the
        // receipt fee, whose pay order uses receipt_order_no and 50.00.
        order("3101").addProperty("freight_status", "2");
        OrderHistoryActivity b = history(3);
        row(b, "HY201805100001").findViewById(R.id.tv_cancel_order).performClick();
        pay = dialog(SelectPayDialog.class);
        pay.findViewById(R.id.pay_type__rl).performClick();
        pay.findViewById(R.id.pay_continue).performClick();
        toast("支付失败");
        assertEquals("50.00", Store.s(platform.store().find("payOrders", "out_trade_no", Store.s(order("3101"), "receipt_order_no")), "amount"));
    }

    /** The waybill from a history row; the arrival photo dialog, or a toast when there is none. */
    @Test
    public void waybill() {
        OrderHistoryActivity a = history(3);
        // tv_see shows the arrival photo dialog when the order has one; the newest order has none,
        // so a toast asks to contact the driver.
        row(a, "HY201805100001").findViewById(R.id.tv_see).performClick();
        dialog(YunDaDialog.class).dismiss();
        row(a, "HY201805180003").findViewById(R.id.tv_see).performClick();
        toast("运达未提交，请联系司机");
        // tv_tel opens the waybill detail for the row's order.
        row(a, "HY201805100001").findViewById(R.id.tv_tel).performClick();
        WaybillDetailActivity w = follow(a, WaybillDetailActivity.class);
        View v = w.findViewById(android.R.id.content);
        // The order number line shows once the detail request has answered; the other fields are
        // read after that.
        assertTrue(PlatformRule.waitFor(() -> text(v, R.id.way_bill_detail_orderNo).equals("运单号：HY201805100001")));
        assertEquals("100元", text(v, R.id.way_bill_detail_money));
        assertEquals("张师傅", text(v, R.id.way_bill_detail_driver_name));
        assertEquals("京A12345", text(v, R.id.way_bill_detail_driver_no));
        assertEquals("演示物流有限公司", text(v, R.id.way_bill_detail_company_name));
        // Tapping the company ID image is answered here with the bad image address toast.
        v.findViewById(R.id.way_bill_detail_company_sfz).performClick();
        toast("图片地址异常");
        // A detail for an id the request cannot find answers with 订单不存在.
        start(WaybillDetailActivity.class, new Intent(w, WaybillDetailActivity.class).putExtra("orderId", "3002"));
        toast("订单不存在");
    }

    /** From my goods sources, confirm the loaded order's freight, pay now (Alipay stays unpaid); a second confirmation is refused. */
    @Test
    public void confirmLoading() {
        MyGoodsSourceActivity g = goods();
        // On a goods source row tv_cancel_order starts the confirm freight screen; its intent is
        // kept and started by hand so it can be reused below.
        row(g, g.getPresenter().getAdapter(), "HY201805180003").findViewById(R.id.tv_cancel_order).performClick();
        Intent i = next(g);
        ConfirmFreightActivity c = start(ConfirmFreightActivity.class, i);
        assertEquals("确认运费", text(c.findViewById(android.R.id.content), R.id.cf_btn));
        c.findViewById(R.id.cf_btn).performClick(); // 立即付款 as shown, untouched
        // Confirming in the dialog already writes freight_status 1 and freight_way 1 to order
        // 3103, before any pay method is chosen.
        dialog(ConfirmFreightDialog.class).findViewById(R.id.tvSure).performClick();
        SelectPayDialog pay = dialog(SelectPayDialog.class);
        assertEquals("1", Store.s(order("3103"), "freight_status"));
        assertEquals("1", Store.s(order("3103"), "freight_way"));
        pay.findViewById(R.id.pay_type__rl).performClick();
        pay.findViewById(R.id.pay_continue).performClick();
        // Alipay leaves the pay order, keyed by the order number itself, unpaid, yet the confirm
        // screen still closes.
        assertTrue(PlatformRule.waitFor(c::isFinishing));
        assertEquals("unpaid", Store.s(platform.store().find("payOrders", "out_trade_no", "HY201805180003"), "status"));
        // The goods source list must reload and show the order's new freight_status.
        assertTrue("my goods sources reloaded", PlatformRule.waitFor(() -> {
            for (int k = 0; k < g.getPresenter().getAdapter().getCount(); k++) {
                GoodsSourceItem it = (GoodsSourceItem) g.getPresenter().getAdapter().getItem(k);
                if (it.getOrder_no().equals("HY201805180003")) return "1".equals(it.getFreight_status());
            }
            return false;
        }));
        // The same intent again: the second confirmation is refused because the freight is already
        // confirmed.
        ConfirmFreightActivity again = start(ConfirmFreightActivity.class, i);
        again.findViewById(R.id.cf_btn).performClick();
        dialog(ConfirmFreightDialog.class).findViewById(R.id.tvSure).performClick();
        toast("该订单运费已确认");
    }

    /** Five ratings from a history row; none given or a second evaluation is refused. */
    @Test
    public void evaluate() {
        OrderHistoryActivity a = history(3);
        row(a, "HY201805100001").findViewById(R.id.tv_comment).performClick();
        EvaluateActivity e = follow(a, EvaluateActivity.class);
        // Submitting with no ratings is refused.
        e.findViewById(R.id.btn_exit_out).performClick();
        toast("请为每一项评分");
        int[] ids = {R.id.pickupTimely, R.id.receiptTimely, R.id.arrivalTimely, R.id.goodsDamagePoor, R.id.serviceAttitude};
        // Ratings alternate as 5 - k % 2, giving 5, 4, 5, 4, 5: 23 over five items, so totalScore
        // is 4.6.
        for (int k = 0; k < ids.length; k++) ((RatingBar) e.findViewById(ids[k])).setRating(5 - k % 2);
        e.findViewById(R.id.btn_exit_out).performClick();
        toast("评价成功");
        assertTrue(e.isFinishing());
        // The screen finishes with result code 1.
        assertEquals(1, shadowOf(e).getResultCode());
        JsonObject saved = platform.store().find("evaluations", "order_no", "HY201805100001");
        assertEquals("1001", Store.s(saved, "user_id"));
        assertEquals("4.6", Store.s(saved, "totalScore"));
        assertEquals("张师傅", Store.s(saved, "user_name"));
        // The order's own evaluate_status is set too, which is what the history row's label reads.
        assertEquals("1", Store.s(order("3101"), "evaluate_status"));
        // The other order is already evaluated, so even a full set of ratings is refused.
        EvaluateActivity twice = start(EvaluateActivity.class, new Intent(a, EvaluateActivity.class).putExtra("orderNo", "HY201805120002"));
        for (int id : ids) ((RatingBar) twice.findViewById(id)).setRating(3);
        twice.findViewById(R.id.btn_exit_out).performClick();
        toast("该订单已评价");
    }

    /** My goods sources' QR dialog opens the tracking page; the driver's points open the route; the page itself; an order without a driver. */
    @Test
    public void track() throws Exception {
        MyGoodsSourceActivity host = goods();
        // The tracking page address the QR dialog should open for this order, compared below with
        // what the web view loaded.
        String url = "https://www.logistics.example/platform/orderController.do?queryQRcodeTrackBy&orderNo=HY201805100001";
        row(host, host.getPresenter().getAdapter(), "HY201805100001").findViewById(R.id.tv_track).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        // The first share button is hidden in this dialog.
        assertEquals(View.GONE, qr.findViewById(R.id.btn_share).getVisibility());
        assertTrue(PlatformRule.waitFor(() -> qr.findViewById(R.id.btn_share2).isEnabled())); // once the logo's load ends
        qr.findViewById(R.id.btn_share2).performClick();
        // The WeChat share ends with the cancelled toast; the third button opens the tracking
        // page.
        toast("微信分享取消");
        qr.findViewById(R.id.btn_share3).performClick();
        TransportTrackingWebActivity t = follow(host, TransportTrackingWebActivity.class);
        // The web view's last loaded URL shows which page the screen opened.
        assertEquals(url, shadowOf((WebView) t.findViewById(R.id.support_webview)).getLastLoadedUrl());
        View map = t.findViewById(R.id.tra_web_map_ic);
        // The map icon is clicked on every poll until a start is recorded, so the test does not
        // depend on when the driver's points arrive.
        assertTrue(PlatformRule.waitFor(() -> {
            map.performClick();
            return shadowOf(t).peekNextStartedActivity() != null;
        }));
        Intent route = next(t);
        assertEquals(DriveRouteActivity.class.getName(), route.getComponent().getClassName());
        // The route screen gets the driver's points as a serializable extra; this order has 3.
        assertEquals(3, ((DriverLocationInfo) route.getSerializableExtra("dli")).getLocationList().size());
        // The same page is fetched straight from the rule's server to check that it shows the
        // arrived state and the driver.
        try (InputStream in = new URL(platform.server.url() + "/platform/orderController.do?queryQRcodeTrackBy&orderNo=HY201805100001").openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("已运达") && page.contains("张师傅"));
        }
        // Order 3001 has no driver, so the map icon only toasts; the click is repeated until that
        // toast appears.
        TransportTrackingWebActivity none = start(TransportTrackingWebActivity.class,
                new Intent(host, TransportTrackingWebActivity.class).putExtra("url", url).putExtra("orderId", "3001"));
        assertTrue(PlatformRule.waitFor(() -> {
            none.findViewById(R.id.tra_web_map_ic).performClick();
            return "该订单还没有司机接单".equals(ShadowToast.getTextOfLatestToast());
        }));
    }
}
