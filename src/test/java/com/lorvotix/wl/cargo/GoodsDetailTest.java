/*
 * Drives the shipper-side cargo detail screen through each state of an order and checks both the
 * screen and the store rows it changes. Each test seeds the store through the base class helpers
 * (newOrder, deal) or otherBid, opens the detail with open, then types, clicks and checks toasts.
 * It then reads 1001's quote row back with bid. The screen's server calls read and write the
 * rule's store, so assertions on Store values show what the app sent.
 */
package com.lorvotix.wl.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.HuoZhuGoodsDetailActivity;
import com.lorvotix.wl.model.VehicleLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import platform.Store;

/** The cargo detail; the buttons that each order state wires, each changing the order on the server. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends CargoBase {

    /**
     * Opens the detail for one order with the extras the screen reads. The tests pass orderType 1
     * for the bidding order 3002 and its copies and 2 for the grab order 3003, and Isqdjj 0 before
     * 1001 has a quote on the order and 1 after.
     */
    private HuoZhuGoodsDetailActivity open(String id, int orderType, int isqdjj) {
        HuoZhuGoodsDetailActivity a = start(HuoZhuGoodsDetailActivity.class, intent(HuoZhuGoodsDetailActivity.class)
                .putExtra("orderId", id).putExtra("type", 11).putExtra("orderType", orderType).putExtra("Isqdjj", isqdjj));
        // Waiting for the order number is how callers know the detail request has answered; clicks
        // before that could hit buttons that are not yet wired.
        waitText(a, R.id.hz_item_main_info_details_order_no, Store.s(order(id), "order_no"));
        return a;
    }

    /**
     * Returns the raw visibility constant, so callers compare it against View.VISIBLE or
     * View.GONE.
     */
    private static int shown(HuoZhuGoodsDetailActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Bid, see the rank, change the bid, withdraw it. */
    @Test
    public void bidChangeWithdraw() {
        // A fresh copy of 3002 gets the current time as create_time, so it is still inside the
        // 20-minute bidding window that 3002 itself is past.
        String id = newOrder();
        HuoZhuGoodsDetailActivity a = open(id, 1, 0);
        assertEquals(View.VISIBLE, shown(a, R.id.hz_item_main_info_details_jj_rl));
        waitText(a, R.id.hz_item_main_info_details_baojia, "目前有0家参与报价");
        // A price that does not parse is refused with a toast; the quote is only stored on the
        // next attempt with 3000.
        type(a, R.id.hz_item_main_info_details_baojia_ed, "3x");
        click(a, R.id.hz_info_detail_btn);
        toast("报价金额错误");
        type(a, R.id.hz_item_main_info_details_baojia_ed, "3000");
        click(a, R.id.hz_info_detail_btn);
        toast("报价成功");
        assertTrue(a.isFinishing());
        // The app sends the plain 3000, and the stored price reads back with two decimals,
        // 3000.00.
        assertEquals("3000.00", Store.s(bid(id), "bidding_price"));

        // With another company at 2900 the screen counts two quotes and ranks 1001's 3000 second,
        // so the lower price ranks first; after the change to 2800 below, 1001 ranks first.
        otherBid(id, "2900");
        a = open(id, 1, 1);
        waitText(a, R.id.hz_item_main_info_details_paiming, "当前排名2");
        assertEquals("目前有2家参与报价", text(a, R.id.hz_item_main_info_details_baojia));
        // The change button only reveals the edit row; the new price is sent by
        // hz_info_detail_btn_update.
        click(a, R.id.hz_info_detail_btn_update_start);
        assertEquals(View.VISIBLE, shown(a, R.id.hz_info_detail_btn_update_rl));
        type(a, R.id.hz_item_main_info_details_baojia_ed, "2800");
        click(a, R.id.hz_info_detail_btn_update);
        toast("修改报价成功");
        assertEquals("2800.00", Store.s(bid(id), "bidding_price"));

        a = open(id, 1, 1);
        waitText(a, R.id.hz_item_main_info_details_paiming, "当前排名1"); // bid loaded: withdraw is wired
        click(a, R.id.hz_info_detail_btn_update_cancel_start);
        // Withdrawing goes through a confirm dialog; pressing its positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("取消成功");
        // A withdrawn quote keeps its row with is_receive_order 2, which is why bid still finds
        // it.
        assertEquals("2", Store.s(bid(id), "is_receive_order"));
        assertTrue(a.isFinishing());
    }

    private void otherBid(String id, String price) { // another company's bid
        com.google.gson.JsonObject q = new com.google.gson.JsonObject();
        q.addProperty("cargo_orderNo", Store.s(order(id), "order_no"));
        q.addProperty("receiveOrderCompanyID", "1002");
        q.addProperty("bidding_price", price);
        platform.store().insert("quotes", q);
    }

    /** A bid after the 20 minutes, or without the deposit, is refused; a grab takes the order's own price. */
    @Test
    public void refusalsAndGrab() {
        // 3002 is past the 20-minute window, so a quote on it is refused as timed out even with a
        // valid price.
        HuoZhuGoodsDetailActivity a = open("3002", 1, 0);
        type(a, R.id.hz_item_main_info_details_baojia_ed, "3000");
        click(a, R.id.hz_info_detail_btn);
        toast("该订单已超时");
        // The deposit flag is read from the user row when the quote is sent, so flipping it here
        // takes effect at once; it is set back to y so the grab below is not refused for the same
        // reason.
        platform.store().user("1001").addProperty("is_pay_ensure", "n");
        a = open(newOrder(), 1, 0);
        type(a, R.id.hz_item_main_info_details_baojia_ed, "3000");
        click(a, R.id.hz_info_detail_btn);
        toast("您还未提交保证金！");
        platform.store().user("1001").addProperty("is_pay_ensure", "y");

        a = open("3003", 2, 0);
        assertEquals("我要抢单", text(a, R.id.hz_info_detail_btn));
        // On a grab order there is no price to type: the button reads 我要抢单 and the quote takes the
        // order's own 6800, stored as 6800.00.
        assertEquals("承运单价    6800/车", text(a, R.id.hz_item_main_info_details_now_baojia));
        click(a, R.id.hz_info_detail_btn);
        toast("抢单成功");
        assertEquals("6800.00", Store.s(bid("3003"), "bidding_price"));
        a = open("3003", 2, 1); // grabbed: only withdrawing is left
        // The two visibility constants are ANDed: GONE is 8, VISIBLE 0 and INVISIBLE 4, so 8 & 8
        // passes but a VISIBLE or INVISIBLE button gives 0 and fails; both buttons must be GONE.
        assertEquals(View.GONE, shown(a, R.id.hz_info_detail_btn_update_start) & shown(a, R.id.hz_info_detail_btn));
    }

    /** Confirmed: carrier block with 上传车辆; cancelling needs a reason; the deal becomes cancelled. */
    @Test
    public void cancelConfirmed() {
        // Status 1 marks 1001's quote as confirmed and also sets the order's own status to 1,
        // which brings up the carrier block instead of the bid form.
        deal("3002", "jj", "1");
        HuoZhuGoodsDetailActivity a = open("3002", 1, 1);
        assertEquals(View.VISIBLE, shown(a, R.id.hz_info_detail_wl_wlxx_ll));
        assertEquals("上传车辆", text(a, R.id.hz_info_detail_wl_cycl_btn));
        assertTrue(PlatformRule.waitFor(() -> {
            click(a, R.id.hz_info_detail_btn_tixian_cancel); // wired once queryOrderMap answered
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hz_order_cancel_ed) != null;
        }));
        Dialog d = ShadowDialog.getLatestDialog();
        // Submitting with the reason still empty is refused with a toast and leaves the dialog
        // open for the second try.
        d.findViewById(R.id.hz_order_cancel_btn).performClick();
        toast("请填写取消理由");
        ((TextView) d.findViewById(R.id.hz_order_cancel_ed)).setText("车坏了 & 无法装货");
        // The reason contains &, so the assertion below shows it reaches the store as typed.
        d.findViewById(R.id.hz_order_cancel_btn).performClick();
        toast("订单已取消");
        // Cancelling a confirmed deal sets order_status 3 on the quote row and keeps the reason on
        // the same row.
        assertEquals("3", Store.s(bid("3002"), "order_status"));
        assertEquals("车坏了 & 无法装货", Store.s(bid("3002"), "cancel_reason"));
    }

    /** From the detail: with the car given, 查看定位 asks for the fee first, then shows the position. */
    @Test
    public void locationNeedsPaying() {
        // deal returns the inserted quote row, so the fields added here change the row the screen
        // reads.
        com.google.gson.JsonObject d = deal("3002", "jj", "1");
        d.addProperty("is_confirm_car", "y");
        d.addProperty("car_no", "京A12345");
        HuoZhuGoodsDetailActivity a = open("3002", 1, 1);
        // Once is_confirm_car is y the carrier buttons read 上传运达 and 查看定位 instead of 上传车辆.
        assertEquals("上传运达", text(a, R.id.hz_info_detail_wl_ydfk_btn));
        assertEquals("查看定位", text(a, R.id.hz_info_detail_wl_cycl_btn));
        click(a, R.id.hz_info_detail_wl_cycl_btn);
        // Without position_paid the click only warns of the fee and opens the pay screen; no
        // location is shown.
        toast("查看车辆定位需支付2.00元");
        assertEquals("HuoZhuLocationPayActivity", opened(a));
        d.addProperty("position_paid", "y"); // as the pay screen leaves it (OrderJobsTest)
        click(a, R.id.hz_info_detail_wl_cycl_btn);
        android.content.Intent map = next(a);
        // The second click starts the map, with the vehicle position passed as a serializable
        // extra.
        assertEquals("39.9100", ((VehicleLocation) map.getSerializableExtra("vehicleLocation")).getLatitude());
    }
}
