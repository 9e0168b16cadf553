/*
 * Builds a manager screen with four bidding quotes of 1001, one for each status 0 to 3, and one
 * confirmed grab quote, then reads the five tab fragments through the pager's adapter. counts
 * turns each tab's row count into one digit of a string, so waitCounts can poll a whole tab layout
 * against one expected string. The row test binds list items into fresh view holders and checks
 * which buttons each state shows and what they start.
 */
package com.lorvotix.wl.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.HuoZhuOrderManagerActivity;
import com.lorvotix.wl.adapter.SlidingTabPagerAdapter;
import com.lorvotix.wl.fragment.shipper.HuoZhuOrderListFragment;
import com.lorvotix.wl.fragment.shipper.HuoZhuOrderViewHolder;
import com.lorvotix.wl.model.HuoZhuOrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import platform.Store;

/** The order manager's tabs (one state each) in bidding and grab mode; the row buttons wired per state. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest extends CargoBase {
    /**
     * Set by manager; every helper here reads the tabs of this activity.
     */
    private HuoZhuOrderManagerActivity a;

    /**
     * Takes the fragment straight from the pager adapter, so a tab that was never shown can be
     * read too.
     */
    private HuoZhuOrderListFragment tab(int i) {
        ViewPager vp = a.findViewById(R.id.hz_order_manager_vp_data);
        return (HuoZhuOrderListFragment) ((SlidingTabPagerAdapter) vp.getAdapter()).getItem(i);
    }

    private String counts() {
        StringBuilder s = new StringBuilder();
        // Five tabs, each count appended with no separator: four bidding quotes give 4 in tab 0
        // and 1 in each state tab, "41111".
        for (int i = 0; i < 5; i++) s.append(tab(i).getPresenter().getAdapter().getCount());
        return s.toString();
    }

    private void waitCounts(String c) {
        assertTrue("counts " + c + ", were " + counts(), PlatformRule.waitFor(() -> c.equals(counts())));
    }

    /** Bids in states 0..3 (bidding) and a confirmed grab; tab i lists state i-1, tab 0 all. */
    private void manager() {
        deal("3002", "jj", "0");
        // Each state needs its own order, since deal adds one quote per order and bid finds it by
        // order; copies of 3002 provide them.
        deal(newOrder(), "jj", "1");
        deal(newOrder(), "jj", "2");
        deal(newOrder(), "jj", "3");
        deal("3003", "qd", "1");
        a = start(HuoZhuOrderManagerActivity.class, intent(HuoZhuOrderManagerActivity.class));
    }

    @Test
    public void tabsPerStateAndMode() {
        manager();
        waitCounts("41111");
        click(a, R.id.tv_name_qd_ll);
        // In grab mode only the confirmed grab quote is listed: tab 0 holds it and so does tab 2,
        // which lists state 1, giving "10100".
        waitCounts("10100");
        click(a, R.id.tv_name_jj_ll);
        waitCounts("41111");
    }

    /**
     * A hidden button reads as "-", so a missing button is told apart from any label.
     */
    private static String label(View row, int id) {
        TextView t = row.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-";
    }

    private String clickOn(View row, int id) {
        row.findViewById(id).performClick();
        return opened(a);
    }

    @Test
    public void rowButtonsPerState() {
        manager();
        waitCounts("41111");
        HuoZhuOrderListFragment all = tab(0);
        Map<String, View> rows = new HashMap<>();
        // Tab 0 lists the four bidding quotes; keying the rows by order_status gives one row for
        // each state 0 to 3.
        for (int i = 0; i < 4; i++) {
            HuoZhuOrderItem item = all.getPresenter().getAdapter().getItem(i);
            // A fresh holder bound to the item gives a row view outside the list, so its buttons
            // can be read and clicked without scrolling; every row offers 联系货主.
            HuoZhuOrderViewHolder h = new HuoZhuOrderViewHolder(new FrameLayout(a), all);
            h.setData(item);
            rows.put(item.getOrder_status(), h.itemView);
            assertEquals("联系货主", label(h.itemView, R.id.hz_item_order_btn4));
        }
        // Labels of btn1, btn2 and btn3 for states 0 to 3, "-" where the button is hidden.
        String[] want = {"-,取消,-", "上传车辆,取消,-", "评价,-,提现", "申诉,-,-"};
        for (int s = 0; s < 4; s++) {
            View r = rows.get(String.valueOf(s));
            assertEquals(want[s], label(r, R.id.hz_item_order_btn1) + "," + label(r, R.id.hz_item_order_btn2) + "," + label(r, R.id.hz_item_order_btn3));
        }
        // clickOn reads the started activity right after each click, so the four names follow the
        // click order.
        assertEquals("HuoZhuCarInfoActivity HuoZhuEvaluateActivity HuoZhuFreightCashActivity HuoZhuFeedBackActivity",
                clickOn(rows.get("1"), R.id.hz_item_order_btn1) + " " + clickOn(rows.get("2"), R.id.hz_item_order_btn1) + " "
                        + clickOn(rows.get("2"), R.id.hz_item_order_btn3) + " " + clickOn(rows.get("3"), R.id.hz_item_order_btn1));
        rows.get("0").findViewById(R.id.hz_item_order_btn4).performClick();
        Intent call = next(a);
        // The contact button opens the dialer with ACTION_DIAL and the publisher's number as a
        // tel: URI.
        assertEquals(Intent.ACTION_DIAL + " tel:13800000002", call.getAction() + " " + call.getData());

        rows.get("0").findViewById(R.id.hz_item_order_btn2).performClick(); // a waiting bid: confirm, then withdrawn
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("取消成功");
        // The withdrawal sets is_receive_order 2 on the quote.
        assertEquals("2", Store.s(bid("3002"), "is_receive_order"));
        // The withdrawn quote leaves the list, so tab 0 drops from 4 rows to 3.
        assertTrue(PlatformRule.waitFor(() -> all.getPresenter().getAdapter().getCount() == 3));
    }
}
