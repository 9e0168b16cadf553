/*
 * Covers the screens a carrier uses around a cargo order: giving the car and driver, paying for
 * and viewing the vehicle position, feedback, freight withdrawal, the publisher's info with taking
 * the order, and the guarantee deposit. Each test seeds state through CargoBase (deal, the user
 * row, the wallet account), drives one or two activities, and checks toasts, the next started
 * intent and the store rows the server calls changed. Payment checks read the same wallet account
 * through state or WalletArea, so a refused payment shows as an unchanged balance.
 */
package com.lorvotix.wl.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.GuaranteeJinActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuCarInfoActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuCompanyInfoActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuFeedBackActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuFreightCashActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuLocationPayActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuVehicleLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import platform.Store;
import platform.WalletArea;

/** Car and driver, paid vehicle location, feedback, freight cash, company info, deposit. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends CargoBase {

    /** The car is given (each field checked), then its position is paid with the balance and shown. */
    @Test
    public void carThenPaidLocation() {
        // The car form works on 1001's confirmed quote for 3002, which this deal provides.
        deal("3002", "jj", "1");
        HuoZhuCarInfoActivity c = start(HuoZhuCarInfoActivity.class, intent(HuoZhuCarInfoActivity.class).putExtra("orderId", "3002"));
        waitText(c, R.id.hz_car_info_order_no, "HY201805200002");
        // Fields are checked in order: an empty plate is refused first, then a driver phone of 7
        // digits, while 11 digits pass.
        click(c, R.id.hz_car_info_btn);
        toast("请输入车牌号");
        type(c, R.id.hz_car_info_number, "京A12345");
        type(c, R.id.hz_car_info_driverName, "张师傅");
        type(c, R.id.hz_car_info_driver_phone, "1390000");
        click(c, R.id.hz_car_info_btn);
        toast("司机电话错误");
        type(c, R.id.hz_car_info_driver_phone, "13900000001");
        // The pickup remark contains &, so the stored value below shows it is sent whole.
        type(c, R.id.hz_car_info_tihuo, "早上8点&加急");
        click(c, R.id.hz_car_info_btn);
        toast("车辆信息提交成功");
        assertTrue(c.isFinishing());
        assertEquals("y", Store.s(bid("3002"), "is_confirm_car"));
        assertEquals("早上8点&加急", Store.s(bid("3002"), "receive_goods_remarks"));

        HuoZhuLocationPayActivity p = start(HuoZhuLocationPayActivity.class, intent(HuoZhuLocationPayActivity.class)
                .putExtra("orderId", "3002").putExtra("orderNo", "HY201805200002"));
        waitText(p, R.id.hz_location_pay_cy_car, "京A12345");
        // Paying opens the pay password dialog, whose keypad payPassword types on.
        click(p, R.id.hz_location_pay_btn);
        // A wrong password is refused and leaves the balance untouched, so only the second try
        // pays.
        payPassword("000000");
        toast("支付密码错误");
        click(p, R.id.hz_location_pay_btn);
        payPassword("112233");
        // After the right password the pay screen starts the vehicle position screen.
        HuoZhuVehicleLocationActivity v = follow(p, HuoZhuVehicleLocationActivity.class);
        // The position fee is 2.00, so the balance goes from 2000.00 to 1998.00.
        assertEquals("1998.00", Store.s(WalletArea.account(platform.store(), "1001"), "balance"));
        waitText(v, R.id.hz_vehicle_location_cy_car, "京A12345");
        assertEquals("友谊路8号", text(v, R.id.hz_vehicle_location_start_addr));
    }

    /** A type and a text are needed, and a phone or e-mail; the server keeps the feedback. */
    @Test
    public void feedback() {
        // The extra is named orderId but carries the order number, which is stored as orderNo
        // below.
        HuoZhuFeedBackActivity a = start(HuoZhuFeedBackActivity.class, intent(HuoZhuFeedBackActivity.class).putExtra("orderId", "HY201805200002"));
        click(a, R.id.feed_submit);
        toast("请选择反馈类型");
        GridView g = a.findViewById(R.id.feed_gridview);
        // Grid position 2 is the type stored as 运输延误 below.
        g.performItemClick(null, 2, 2);
        click(a, R.id.feed_submit);
        toast("请输入反馈内容");
        type(a, R.id.feed_content_ed, "司机晚到两天");
        // "12" is neither a phone number nor an e-mail, so the contact check refuses it; an e-mail
        // address passes.
        type(a, R.id.feed_phone_ed, "12");
        click(a, R.id.feed_submit);
        toast("手机或邮箱格式有误");
        type(a, R.id.feed_phone_ed, "demo@example.com");
        click(a, R.id.feed_submit);
        toast("反馈提交成功");
        // The first feedback row is read, and type, text and order number are joined with spaces
        // so one comparison checks all three.
        JsonObject f = platform.store().table("feedbacks").get(0);
        assertEquals("运输延误 司机晚到两天 HY201805200002", Store.s(f, "feedType") + " " + Store.s(f, "feedContent") + " " + Store.s(f, "orderNo"));
    }

    /** A done order's freight (price per truck) and the step to withdrawing it. */
    @Test
    public void freightCash() {
        // A done grab deal, status 2, whose price is set to 6800.00 after the insert so the cash
        // screen reads that price.
        deal("3003", "qd", "2").addProperty("bidding_price", "6800.00");
        HuoZhuFreightCashActivity a = start(HuoZhuFreightCashActivity.class, intent(HuoZhuFreightCashActivity.class).putExtra("orderId", "3003"));
        waitText(a, R.id.hz_freight_cash_money, "6800.00");
        click(a, R.id.hz_freight_cash_btn);
        Intent i = next(a);
        assertEquals("CashMoneyActivity", i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals("6800.00", i.getStringExtra("money"));
        assertEquals(3, i.getIntExtra("todoType", 0));
    }

    /** The publisher and the order; 接货 takes it once. */
    @Test
    public void companyInfoAndTake() {
        // With type 11 the screen shows the publisher text, which includes the order number, and a
        // take button.
        HuoZhuCompanyInfoActivity a = start(HuoZhuCompanyInfoActivity.class, intent(HuoZhuCompanyInfoActivity.class)
                .putExtra("orderId", "3002").putExtra("type", 11));
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.hz_company_info_text).contains("HY201805200002")));
        assertTrue(text(a, R.id.hz_company_info_text).startsWith("天津顺达货运部 同行货主"));
        // Taking sets 1001's quote to order_status 1 and closes the screen.
        click(a, R.id.hz_company_info_btn);
        toast("接货成功");
        assertTrue(a.isFinishing());
        assertEquals("1", Store.s(bid("3002"), "order_status"));
        // A second screen, without the type extra, tries to take the same order and is refused as
        // already taken.
        HuoZhuCompanyInfoActivity b = start(HuoZhuCompanyInfoActivity.class, intent(HuoZhuCompanyInfoActivity.class).putExtra("orderId", "3002"));
        click(b, R.id.hz_company_info_btn);
        toast("该订单已被承接");
    }

    /**
     * Joins the deposit flag and the wallet balance, e.g. "n 2000.00" before paying and "y
     * 1500.00" after.
     */
    private String state() {
        return Store.s(platform.store().user("1001"), "is_pay_ensure") + " " + Store.s(WalletArea.account(platform.store(), "1001"), "balance");
    }

    /** The guarantee deposit paid with the balance after the pay password. */
    @Test
    public void depositByBalance() {
        // The base class marks the deposit paid, so it is unset here for the payment to go ahead.
        platform.store().user("1001").addProperty("is_pay_ensure", "n");
        GuaranteeJinActivity a = start(GuaranteeJinActivity.class, intent(GuaranteeJinActivity.class));
        click(a, R.id.guarantee_tbn);
        toast("请选择支付方式");
        // With no method chosen the button is refused; rl3 is the balance.
        click(a, R.id.guarantee_type_rl3);
        click(a, R.id.guarantee_tbn);
        payPassword("111111");
        toast("支付密码错误");
        // The wrong password leaves both the flag n and the balance 2000.00.
        assertEquals("n 2000.00", state());
        click(a, R.id.guarantee_tbn);
        payPassword("112233");
        assertTrue(PlatformRule.waitFor(a::isFinishing));
        // The deposit is 500, so 2000.00 drops to 1500.00 and the flag turns y.
        assertEquals("y 1500.00", state());
        // A new screen for the same user is refused because the flag is now y, even after the
        // right password.
        GuaranteeJinActivity again = start(GuaranteeJinActivity.class, intent(GuaranteeJinActivity.class));
        click(again, R.id.guarantee_type_rl3);
        click(again, R.id.guarantee_tbn);
        payPassword("112233");
        toast("保证金已缴纳");
    }

    /** Through Alipay and WeChat the deposit stays unpaid. */
    @Test
    public void depositOutsideStaysUnpaid() {
        platform.store().user("1001").addProperty("is_pay_ensure", "n");
        GuaranteeJinActivity a = start(GuaranteeJinActivity.class, intent(GuaranteeJinActivity.class));
        // rl is Alipay and rl2 WeChat, as the channels asserted below show.
        click(a, R.id.guarantee_type_rl);
        click(a, R.id.guarantee_tbn);
        toast("支付失败");
        click(a, R.id.guarantee_type_rl2);
        click(a, R.id.guarantee_tbn);
        // Waits for both pay orders to exist and the dialog to close before reading them; the rows
        // are in the order the choices were made.
        assertTrue(PlatformRule.waitFor(() -> platform.store().table("payOrders").size() == 2 && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("alipay wx", Store.s(platform.store().table("payOrders").get(0), "channel") + " " + Store.s(platform.store().table("payOrders").get(1), "channel"));
        // The WeChat pay order carries the full 500.00 deposit but stays unpaid, so neither the
        // flag nor the balance moves.
        assertEquals("500.00 unpaid", Store.s(platform.store().table("payOrders").get(1), "amount") + " " + Store.s(platform.store().table("payOrders").get(1), "status"));
        assertEquals("n 2000.00", state());
        assertTrue(!a.isFinishing());
    }
}
