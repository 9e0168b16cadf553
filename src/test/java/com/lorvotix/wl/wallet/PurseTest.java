package com.lorvotix.wl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dalbelia.smartvision_bankCard.ScanCamera;
import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;
import com.lorvotix.wl.activity.purse.BankCameraShowResultActivity;
import com.lorvotix.wl.activity.purse.CashMoneyActivity;
import com.lorvotix.wl.activity.purse.IntegralShopActivity;
import com.lorvotix.wl.activity.purse.MyPurseActivity;
import com.lorvotix.wl.activity.purse.MyPurseDetailsActivity;
import com.lorvotix.wl.activity.purse.RechangeActivity;
import com.lorvotix.wl.activity.purse.TransactionPwdActivity;
import com.lorvotix.wl.activity.shipper.GuaranteeJinActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.GoodsSourceItem;
import com.lorvotix.wl.model.PurseMingXi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import platform.Store;

/** Wallet, account entries, recharge, the three withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class PurseTest extends WalletBase {

    /** Wallet: balance, the grid from purse_type.json and where each cell leads; the deposit cell by its state. */
    @Test
    public void wallet_balanceGridAndDeposit() {
        login("1001");
        MyPurseActivity a = start(MyPurseActivity.class, null);
        // The balance text is polled because it fills in after the page starts.
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.my_purse_money).equals("2000.00")));
        GridView grid = a.findViewById(R.id.my_purse_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        // Expected target of each grid cell in order; the cell marked null is skipped and not
        // tapped.
        Class<?>[] leads = {RechangeActivity.class, CashMoneyActivity.class, null, IntegralShopActivity.class, GuaranteeJinActivity.class, TransactionPwdActivity.class};
        for (int i = 0; i < 6; i++) {
            if (leads[i] == null) continue;
            grid.performItemClick(null, i, i);
            Intent n = next(a);
            assertEquals(leads[i].getName(), n.getComponent().getClassName());
            if (i == 1) assertEquals("2000.00", n.getStringExtra("money"));
            if (i == 5) assertEquals("1", n.getStringExtra("traType")); // a pay password is set
        }
        login("1002"); // deposit paid: the refund prompt leads to the refund form
        // The grid is tapped again on the same page after the login switch, so the deposit cell
        // reads the current user at tap time.
        grid.performItemClick(null, 4, 4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent n = next(a);
        assertEquals(4, n.getIntExtra("todoType", 0));
        assertEquals("500", n.getStringExtra("money"));
    }

    /** Recharge: refused amounts; Alipay and WeChat orders are made and stay unpaid; the balance stays. */
    @Test
    public void recharge_makesUnpaidOrders() {
        login("1001");
        RechangeActivity r = start(RechangeActivity.class, null);
        click(r, R.id.rechange_tbn);
        toast("请输入充值金额");
        // Each amount is refused by the form: not a number, zero, and more than two decimals.
        for (String bad : new String[]{"abc", "0", "1.234"}) {
            type(r, R.id.recharge_ed, bad);
            click(r, R.id.rechange_tbn);
            toast("充值金额有误");
        }
        type(r, R.id.recharge_ed, "10");
        click(r, R.id.rechange_tbn);
        toast("请选择支付方式");
        // Kept across the taps below; the size checks rely on this list growing as orders are
        // made.
        List<JsonObject> orders = platform.store().table("payOrders");
        click(r, R.id.rechange_type__rl);
        click(r, R.id.rechange_tbn);
        toast("支付失败"); // the Alipay stand-in answers cancelled
        click(r, R.id.rechange_type__rl2);
        click(r, R.id.rechange_tbn);
        // Both channels produce an order, even though the first payment reported failure.
        assertTrue(PlatformRule.waitFor(() -> orders.size() == 2));
        for (JsonObject o : orders) {
            assertEquals("10.00", Store.s(o, "amount"));
            assertEquals("unpaid", Store.s(o, "status"));
        }
        assertEquals("alipay", Store.s(orders.get(0), "channel"));
        assertEquals("wx", Store.s(orders.get(1), "channel"));
        // Neither unpaid order changes the balance.
        assertEquals("2000.00", balance("1001"));
        // flag goes false once the previous payment has ended; while it is true, a further tap
        // sends no order, as the double tap below shows.
        assertTrue(PlatformRule.waitFor(() -> !r.flag));
        // 0.29 times 100 in double arithmetic is 28.999999999999996, so truncating would give 28
        // fen and an order of 0.28.
        type(r, R.id.recharge_ed, "0.29"); // yuan to fen, not cut short
        click(r, R.id.rechange_tbn);
        click(r, R.id.rechange_tbn);
        toast("正在充值"); // a second tap sends no second order
        assertTrue(PlatformRule.waitFor(() -> orders.size() == 3));
        assertEquals("0.29", Store.s(orders.get(2), "amount"));
    }

    /**
     * Fills a card number and holder name, opens the bank list dialog and picks its first entry,
     * so later submits have every card field set.
     */
    private static void card(CashMoneyActivity c) {
        type(c, R.id.order_cash_recvAccNo_ed, "6222020200001234");
        type(c, R.id.order_cash_recvAccName, "王明");
        click(c, R.id.order_cash_bankName);
        ListView banks = dialog().findViewById(R.id.dlg_bank_lv);
        banks.performItemClick(null, 0, 0);
        assertEquals("中国工商银行", text(c, R.id.order_cash_bankName));
    }

    /**
     * Opens the withdrawal form with the money to show, the mode and the order number; orderNo is
     * null for the balance and deposit modes.
     */
    private static CashMoneyActivity cash(String money, int todoType, String orderNo) {
        return start(CashMoneyActivity.class, intent(CashMoneyActivity.class).putExtra("money", money)
                .putExtra("todoType", todoType).putExtra("orderNo", orderNo));
    }

    /** Withdraw from the balance: the form's rules, the server's balance check, the money moved and its entry. */
    @Test
    public void withdrawBalance_rulesMoneyAndEntries() {
        login("1001");
        CashMoneyActivity c = cash("2000.00", 0, null);
        // The card number is checked before the amount, so an empty form stops at the card.
        click(c, R.id.order_cash_submit);
        toast("请填写银行卡卡号");
        card(c);
        // Amount checks in order: empty, not a number, above the money passed in (3000 against
        // 2000.00), and below 5.
        String[][] refused = {{"", "请输入提现金额"}, {"abc", "提现金额有误"}, {"3000", "提现余额不足,无法提现"}, {"3", "5元(含)以上方可提现"}};
        for (String[] x : refused) {
            type(c, R.id.order_cash_amount, x[0]);
            click(c, R.id.order_cash_submit);
            toast(x[1]);
        }
        type(c, R.id.order_cash_amount, "100");
        click(c, R.id.order_cash_submit);
        toast("提现申请已提交");
        // 2000.00 minus 100 leaves 1900.00, so the balance is taken when the request is submitted.
        assertEquals("1900.00", balance("1001"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(PlatformRule.waitFor(c::isFinishing));

        CashMoneyActivity stale = cash("5000", 0, null); // a balance shown before it changed
        card(stale);
        // The form passes 3000 because it is under the 5000 passed in, so the refusal comes from
        // the server, which holds 1900.00.
        type(stale, R.id.order_cash_amount, "3000");
        click(stale, R.id.order_cash_submit);
        toast("账户余额不足");
        assertEquals("1900.00", balance("1001"));

        MyPurseDetailsActivity d = start(MyPurseDetailsActivity.class, null);
        assertTrue(PlatformRule.waitFor(() -> d.getPresenter().getAdapter().getCount() == 2));
        // Of the 2 entries, the first is this withdrawal: exchange type "2" with a negative
        // amount.
        PurseMingXi first = (PurseMingXi) d.getPresenter().getAdapter().getItem(0);
        assertEquals("2", first.getExchange_type());
        assertEquals("-100.00", first.getMoney());
    }

    /** Types the pay password on the shown CashPwdDialog's keypad. */
    private static void pin(String digits) {
        // Each digit key is found by its tag, which is the digit as a string.
        View pad = dialog().getWindow().getDecorView();
        for (char k : digits.toCharArray()) pad.findViewWithTag(String.valueOf(k)).performClick();
    }

    /** One order's info fee: not more than the order's, the card number scanned, the pay password on the dialog's keypad, once per order. */
    @Test
    public void withdrawOrder_scanPayPasswordOnce() {
        // 1002 is given a pay password so the keypad step can pass for it and the server's
        // ownership check is reached.
        platform.store().user("1002").addProperty("pay_pass_word", "112233");
        login("1002"); // another shipper can't withdraw the fee of 1001's order
        CashMoneyActivity other = cash("80", 2, "HY201805200001");
        card(other);
        click(other, R.id.order_cash_submit);
        pin("112233");
        toast("订单不存在");
        login("1001");
        // The order's fee is set to 80, so 100 is over it and 80 is the most allowed.
        platform.store().find("cargoOrders", "order_no", "HY201805200001").addProperty("info_fee", "80");
        CashMoneyActivity over = cash("100", 2, "HY201805200001"); // more than the order's fee
        card(over);
        click(over, R.id.order_cash_submit);
        pin("112233");
        toast("提现金额超出订单信息费");
        CashMoneyActivity c = cash("80", 2, "HY201805200001");
        // The scan icon starts ScanCamera; the test starts it from that intent, types a spaced
        // number into its first child, taps the second, and feeds the result back to the form.
        click(c, R.id.order_cash_recvAccNo_iv);
        Intent scanIntent = next(c);
        ScanCamera scan = start(ScanCamera.class, scanIntent);
        ViewGroup root = (ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("6222 0202 0000 5678");
        root.getChildAt(1).performClick();
        shadowOf(c).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        BankCameraShowResultActivity shown = follow(c, BankCameraShowResultActivity.class);
        // Spaces are removed: "6222 0202 0000 5678" shows as 16 digits.
        assertEquals("6222020200005678", text(shown, R.id.bank_camera_show_result_number));
        click(shown, R.id.bank_camera_show_result_btn);
        assertEquals("6222020200005678", text(c, R.id.order_cash_recvAccNo_ed));

        type(c, R.id.order_cash_recvAccName, "王明");
        click(c, R.id.order_cash_bankName);
        ((ListView) dialog().findViewById(R.id.dlg_bank_lv)).performItemClick(null, 1, 1);
        // A wrong password is refused, the right one makes one withdrawal, and a second withdrawal
        // for the same order is refused.
        String[][] tries = {{"000000", "支付密码错误"}, {"112233", "提现申请已提交"}, {"112233", "该订单已提现"}};
        for (String[] t : tries) {
            click(c, R.id.order_cash_submit);
            pin(t[0]);
            toast(t[1]);
        }
        List<JsonObject> w = platform.store().where("withdrawals", "order_no", "HY201805200001");
        assertEquals(1, w.size());
        assertEquals("80.00", Store.s(w.get(0), "amount"));
        assertEquals("ABC", Store.s(w.get(0), "bankNo"));
        // The balance stays at 2000.00 because this money comes from the order's fee and not from
        // the balance.
        assertEquals("2000.00", balance("1001"));
        MyGoodsSourceActivity g = start(MyGoodsSourceActivity.class, null); // later lists read it as withdrawn
        assertTrue(PlatformRule.waitFor(() -> g.getPresenter().getAdapter().getCount() == 4));
        GoodsSourceItem o = null;
        // o stays null, and the assert below throws, if the order is missing from the 4 listed.
        for (int i = 0; i < 4; i++) if (g.getPresenter().getAdapter().getItem(i).getOrder_no().equals("HY201805200001")) o = g.getPresenter().getAdapter().getItem(i);
        assertEquals("1", o.getCash_status());
    }

    /** The deposit back to a card: the server clears it, and the saved user too; a second refund is refused. */
    @Test
    public void refundDeposit_once() {
        login("1002");
        CashMoneyActivity c = cash("500", 4, null);
        assertEquals("退款", text(c, R.id.order_cash_submit));
        card(c);
        click(c, R.id.order_cash_submit);
        toast("退款申请已提交");
        // Both the server's record and the user cached in UserManager are set to "n".
        assertEquals("n", user("1002", "is_pay_ensure"));
        assertEquals("n", UserManager.newInstance().getUser().getIs_pay_ensure());
        CashMoneyActivity again = cash("500", 4, null);
        card(again);
        click(again, R.id.order_cash_submit);
        // A second refund is refused because the deposit is now marked as not paid.
        toast("您尚未缴纳保证金");
    }
}
