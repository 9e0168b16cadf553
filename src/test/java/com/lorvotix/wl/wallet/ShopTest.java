/*
 * Drives the wallet's points-shop screens under Robolectric against the seeded platform store,
 * with user 1001 logged in at the start of each test. Each test starts an activity and waits with
 * PlatformRule.waitFor until the activity's asynchronous data has arrived. It then checks the
 * shown values or the intent the screen started next. Within the exchange test the order matters:
 * the refused cup exchange must leave Credit at 200. The coupon exchange that follows writes the
 * points entry and the exchange record that the details, records and order-detail screens then
 * read back.
 */
package com.lorvotix.wl.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.purse.CouponActivity;
import com.lorvotix.wl.activity.purse.ExchangeRecordActivity;
import com.lorvotix.wl.activity.purse.IntegralDetailsActivity;
import com.lorvotix.wl.activity.purse.IntegralLuckDrawActivity;
import com.lorvotix.wl.activity.purse.IntegralRuleActivity;
import com.lorvotix.wl.activity.purse.IntegralShopActivity;
import com.lorvotix.wl.activity.purse.IntegralShopDetailActivity;
import com.lorvotix.wl.activity.purse.IntegralShopOrderDetailActivity;
import com.lorvotix.wl.model.ExchangeRecord;
import com.lorvotix.wl.model.IntegralMingXi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points shop, exchange, points entries and rules, exchange records, lottery page, coupons. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends WalletBase {

    /**
     * Opens a good's detail page for the given goodsId. It returns only once the goods name has
     * been filled in, so callers work with loaded data. If waitFor gives up, the assertion fails
     * the test.
     */
    private static IntegralShopDetailActivity detail(String goodsId) {
        IntegralShopDetailActivity d = start(IntegralShopDetailActivity.class, intent(IntegralShopDetailActivity.class).putExtra("goodsId", goodsId));
        assertTrue(PlatformRule.waitFor(() -> !text(d, R.id.integral_shop_detail_goods_name).isEmpty()));
        return d;
    }

    /**
     * Types a count into the exchange dialog and confirms it. A dialog still showing from an
     * earlier call is reused, since after a refused count it may still be up. Otherwise the submit
     * button is clicked to open a fresh one.
     */
    private static void exchange(IntegralShopDetailActivity d, String count) {
        Dialog x = dialog();
        if (x == null || !x.isShowing()) {
            click(d, R.id.integral_shop_detail_goods_submit);
            x = dialog();
        }
        ((TextView) x.findViewById(R.id.dh_ed)).setText(count);
        x.findViewById(R.id.tvSure).performClick();
    }

    /** The shop: points, goods after the banner row, and where each entry leads. */
    @Test
    public void shop_pointsGoodsAndEntries() {
        login("1001");
        IntegralShopActivity s = start(IntegralShopActivity.class, null);
        // 200 is user 1001's seeded points balance.
        assertTrue(PlatformRule.waitFor(() -> text(s, R.id.integral_shop_score).equals("200")));
        RecyclerView goods = s.findViewById(R.id.recyclerView);
        assertTrue(PlatformRule.waitFor(() -> goods.getAdapter().getItemCount() == 5)); // banner, 3 goods, tail
        // ids and to are parallel arrays: clicking the i-th view must start the i-th activity. For
        // example, the coupon entry must open CouponActivity and the right-hand title button must
        // open the rules page.
        int[] ids = {R.id.integral_shop_score_details, R.id.integral_shop_coupon, R.id.integral_shop_exchange_record, R.id.integral_shop_luck_draw, R.id.btn_right};
        Class<?>[] to = {IntegralDetailsActivity.class, CouponActivity.class, ExchangeRecordActivity.class, IntegralLuckDrawActivity.class, IntegralRuleActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(s, ids[i]);
            assertEquals(to[i].getName(), next(s).getComponent().getClassName());
        }
    }

    /** Exchange: the dialog's checks, too few points refused, then a coupon: points down, stock down, a record and its detail. */
    @Test
    public void exchange_pointsRecordAndDetail() {
        login("1001");
        IntegralShopDetailActivity cup = detail("5001"); // 300 points, the user has 200
        assertEquals("兑换量：20", text(cup, R.id.integral_shop_detail_goods_sum));
        // The order of refusals: an empty count, then 0, are each rejected with their own toast. A
        // count of 1 passes those checks, but 1 × 300 points exceeds the 200 held, so it is
        // refused too. The stored Credit must stay 200.
        exchange(cup, "");
        toast("请输入兑换数量");
        exchange(cup, "0");
        toast("数量必须大于0");
        exchange(cup, "1");
        toast("积分不足");
        assertEquals("200", user("1001", "Credit"));

        IntegralShopDetailActivity coupon = detail("5101"); // 100 points
        // One coupon at 100 points takes 1001 from 200 to 100 points and closes the detail page.
        exchange(coupon, "1");
        toast("兑换成功");
        assertTrue(coupon.isFinishing());
        assertEquals("100", user("1001", "Credit"));

        IntegralDetailsActivity points = start(IntegralDetailsActivity.class, null);
        // Three entries in all, with the new spend of -100 listed first.
        assertTrue(PlatformRule.waitFor(() -> points.getPresenter().getAdapter().getCount() == 3));
        assertEquals("-100", ((IntegralMingXi) points.getPresenter().getAdapter().getItem(0)).getBonus_points());

        ExchangeRecordActivity records = start(ExchangeRecordActivity.class, null);
        assertTrue(PlatformRule.waitFor(() -> records.getPresenter().getAdapter().getCount() == 1));
        ExchangeRecord r = (ExchangeRecord) records.getPresenter().getAdapter().getItem(0);
        assertEquals("运费抵用券10元", r.getProductName());
        String when = ((TextView) laidOut(records).findViewById(R.id.item_exchange_record_desc_time)).getText().toString(); // the whole time
        // The pattern demands seconds, so a time shown only to the minute or as a date alone fails
        // here.
        assertTrue(when, when.matches("兑换日期：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The record's ID is passed as orderId; the order-detail page must then show the same
        // exchange code as the record.
        IntegralShopOrderDetailActivity o = start(IntegralShopOrderDetailActivity.class,
                intent(IntegralShopOrderDetailActivity.class).putExtra("orderId", r.getID()));
        assertTrue(PlatformRule.waitFor(() -> text(o, R.id.integral_shop_order_detail_coupon_code).equals(r.getExchangeCode())));
        assertTrue(r.getExchangeCode().startsWith("CP"));
    }

    /** The screen's list (the EasyRecyclerView) laid out on a phone screen, so that its rows are bound. */
    private static View laidOut(Activity a) {
        View list = a.findViewById(com.pelronex.frame.R.id.recycler);
        // Robolectric lays nothing out on its own. Measuring with EXACTLY specs and laying out at
        // 1080 by 1920 gives the list a real size, so it binds rows and findViewById can reach
        // their views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Coupons list only coupons; a coupon opens its good. The rules page and the lottery page for this user. */
    @Test
    public void coupons_rulesAndLottery() {
        login("1001");
        // With type "0" the list must hold 2 rows, whereas an empty type gives 5.
        CouponActivity c = start(CouponActivity.class, intent(CouponActivity.class).putExtra("type", "0"));
        assertTrue(PlatformRule.waitFor(() -> c.getPresenter().getAdapter().getCount() == 2));
        laidOut(c).findViewById(R.id.item_coupon_exchange).performClick(); // its first row
        Intent good = next(c);
        assertEquals(IntegralShopDetailActivity.class.getName(), good.getComponent().getClassName());
        // 5101 is the 100-point coupon exchanged in the other test; here it is the first coupon
        // row.
        assertEquals("5101", good.getStringExtra("goodsId"));
        CouponActivity all = start(CouponActivity.class, intent(CouponActivity.class).putExtra("type", ""));
        assertTrue(PlatformRule.waitFor(() -> all.getPresenter().getAdapter().getCount() == 5));

        assertEquals("积分规则", text(start(IntegralRuleActivity.class, null), com.pelronex.frame.R.id.tv_title));
        IntegralLuckDrawActivity luck = start(IntegralLuckDrawActivity.class, null);
        WebView web = luck.findViewById(R.id.luck_draw_webview);
        // The lottery page must load a URL ending in this user's type and id, company and 1001.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("userType=company&userId=1001"));
    }
}
