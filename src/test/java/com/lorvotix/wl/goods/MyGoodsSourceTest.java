/*
 * Robolectric tests cover user 1001's goods-source list: the state shown on each row, publishing
 * an order again, the insurance popup, paging, refresh, and how a cancel in goods detail reaches
 * the list. list starts the activity and waits for a given row count in the presenter's adapter.
 * row lays out the RecyclerView so that view holders exist, then finds a row by order ID. Store
 * rows are read before and after actions to check what the server saved.
 */
package com.lorvotix.wl.goods;

import static com.lorvotix.wl.TestSupport.intent;
import static com.lorvotix.wl.TestSupport.start;
import static com.lorvotix.wl.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.TestSupport;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.UserInfoData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import platform.AccountArea;
import platform.Store;

/** My goods sources (user 1001: order 3001 open, 3101-3103 taken). */
@RunWith(RobolectricTestRunner.class)
public class MyGoodsSourceTest {
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(platform.store().user("1001")), UserInfoData.class));
    }

    static MyGoodsSourceActivity list(int rows) {
        MyGoodsSourceActivity a = start(MyGoodsSourceActivity.class, intent(MyGoodsSourceActivity.class));
        // Rows load asynchronously; the wait ends only at the exact expected count.
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == rows));
        return a;
    }

    static RecyclerView recycler(View v) {
        // Depth-first search for the first RecyclerView at or below v; returns null if there is
        // none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static View row(MyGoodsSourceActivity a, String id) {
        RecyclerView rv = recycler(a.findViewById(R.id.recycler));
        // Without measure and layout no view holders are created, and
        // findViewHolderForAdapterPosition would return null. The 20000 px height lets every row
        // in these tests be laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < a.getPresenter().getAdapter().getCount(); i++)
            if (a.getPresenter().getAdapter().getItem(i).getID().equals(id)) return rv.findViewHolderForAdapterPosition(i).itemView;
        throw new AssertionError("no row " + id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list, newest first, with each row's state; publish one again; insure; track and cash refused while open. */
    @Test
    public void myGoods() {
        // Four rows: the open 3001 first, then the taken 3101 to 3103.
        MyGoodsSourceActivity a = list(4);
        assertEquals("3001", a.getPresenter().getAdapter().getItem(0).getID());
        View open = row(a, "3001"), taken = row(a, "3101");
        assertEquals("北京市-天津市", text(open, R.id.tv_name));
        assertEquals("未接单", text(open, R.id.tv_cancel_order));
        assertEquals("已接单", text(taken, R.id.tv_cancel_order));
        assertEquals("已提现", text(row(a, "3102"), R.id.tv_cash_free));
        // While nobody has taken the order, tracking and cash are refused with their own toasts.
        open.findViewById(R.id.tv_track).performClick();
        toast("还没有人接单");
        open.findViewById(R.id.tv_cash_free).performClick();
        toast("还没有司机接单");

        open.findViewById(R.id.one_more_one).performClick();
        // The again button asks for confirmation first; the positive button publishes a copy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("再来一单发布成功");
        // The copy becomes row 0 and keeps the original's receive address, with order_status "0".
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 5));
        JsonObject copy = platform.store().find("cargoOrders", "ID", a.getPresenter().getAdapter().getItem(0).getID());
        assertEquals("友谊路8号", Store.s(copy, "receive_address"));
        assertEquals("0", Store.s(copy, "order_status"));

        row(a, "3001").findViewById(R.id.tv_insurance).performClick();
        // The insurance button shows a popup window; its hori_text entry starts
        // InsuranceStartActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.hori_text).performClick();
        Intent ins = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvotix.wl.activity.insurance.InsuranceStartActivity", ins.getComponent().getClassName());
    }

    /** Refresh and paging at 20 rows; a cancel in goods detail removes the row here. */
    @Test
    public void pagesAndCancel() {
        // Adds 25 copies of 3001 with IDs "380" to "3824" and distinct create times, for 29 orders
        // in all.
        for (int i = 0; i < 25; i++) {
            JsonObject o = platform.store().find("cargoOrders", "ID", "3001").deepCopy();
            o.addProperty("ID", "38" + i);
            o.addProperty("order_no", "HYG" + i);
            o.addProperty("create_time", "2018-04-01 10:00:" + (10 + i));
            platform.store().insert("cargoOrders", o);
        }
        // The first page holds 20 rows; onLoadMore fetches the other 9.
        MyGoodsSourceActivity a = list(20);
        a.getPresenter().onLoadMore();
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 29));

        row(a, "3001").findViewById(R.id.llyt_order).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // The row's click passes its adapter position, 0, to the detail screen.
        assertEquals(0, i.getIntExtra("position", -1));
        GoodsDetailActivity d = start(GoodsDetailActivity.class, i);
        assertTrue(PlatformRule.waitFor(() -> TestSupport.text(d, R.id.tv_info).length() > 0));
        d.findViewById(R.id.btn_del_order).performClick();
        TestSupport.dialog(com.lorvotix.wl.dialog.RemindDialog.class).tvSure.performClick();
        // Cancelling in detail removes that row from the list's adapter, taking 29 down to 28.
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 28));
        assertTrue(PlatformRule.waitFor(() -> !"3001".equals(a.getPresenter().getAdapter().getItem(0).getID())));
        a.getPresenter().onRefresh();
        // A refresh reloads only the first page, so the count drops back to 20.
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 20));
    }
}
