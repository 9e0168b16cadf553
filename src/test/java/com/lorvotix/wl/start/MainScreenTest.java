/*
 * Exercises MainActivity as user 1001: the tab bar and its header texts, the delivery form, the
 * unread-message badge, the peers' and shippers' goods lists, and the drawer. Each test calls
 * main, which logs in and waits for the 发货 fragment, then switches tabs through the TabHost.
 * Fragments are read back by tag with tab, which waits until a fragment of the expected class is
 * visible. List tests poll the presenter's adapter count with rows, and server effects are read
 * from the store of the PlatformRule inherited from StartBase.
 */
package com.lorvotix.wl.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.DeliveryGoodsActivity;
import com.lorvotix.wl.activity.GoodsDetailActivity;
import com.lorvotix.wl.activity.SettingActivity;
import com.lorvotix.wl.activity.insurance.InsuranceCouponActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuGoodsDetailActivity;
import com.lorvotix.wl.dialog.InsuranceActDialog;
import com.lorvotix.wl.fragment.DeliveryGoodsFragment;
import com.lorvotix.wl.fragment.DrawerNavigationMenuFragment;
import com.lorvotix.wl.fragment.FindGoodsFragment;
import com.lorvotix.wl.fragment.FindGoodsPresenter;
import com.lorvotix.wl.fragment.FindTruckFragment;
import com.lorvotix.wl.fragment.MessageFragment;
import com.lorvotix.wl.fragment.shipper.HuoZhuFindGoodsFragment;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import com.pelronex.frame.base.fragment.BeamListFragment;
import com.pelronex.frame.base.fragment.BeamListFragmentPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import platform.Store;

/** The main screen, its tabs and header, the drawer. User 1001 (certified, no deposit). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StartBase {

    /**
     * Waits for the 发货 fragment to be added, which makes it the starting tab the tests assume; the
     * tab helper then checks that it is the current tab.
     */
    MainActivity main() {
        logIn("1001");
        MainActivity m = start(MainActivity.class);
        PlatformRule.waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("发货") != null);
        return m;
    }

    static TabHost tabs(Activity m) {
        return (TabHost) m.findViewById(android.R.id.tabhost);
    }

    static String text(Activity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    /**
     * First asserts that the tab bar reports this tag as current, then waits until the fragment
     * under that tag is an instance of c and visible, so a fragment that is added but hidden
     * fails.
     */
    static <F extends Fragment> F tab(MainActivity m, String tag, Class<F> c) {
        assertEquals(tag, tabs(m).getCurrentTabTag());
        assertTrue(tag + " shows", PlatformRule.waitFor(() -> {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag(tag);
            return c.isInstance(f) && f.isVisible();
        }));
        return c.cast(m.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /**
     * Reads the count from the presenter's adapter rather than the RecyclerView, so the rows need
     * not be laid out.
     */
    static int count(BeamListFragment<?, ?> f) {
        return ((BeamListFragmentPresenter<?, ?>) f.getPresenter()).getAdapter().getCount();
    }

    static void rows(BeamListFragment<?, ?> f, int n) {
        // The failure message is built before waiting, so it shows the count at the start rather
        // than the one at timeout.
        assertTrue("rows " + n + ", were " + count(f), PlatformRule.waitFor(() -> count(f) == n));
    }

    /**
     * Builds the City extra that the city pickers return; the tests use an empty district for a
     * destination without one.
     */
    static City city(String p, String c, String d) {
        City x = new City();
        x.setProvince(p);
        x.setCity(c);
        x.setDistrict(d);
        return x;
    }

    @Test
    public void mainScreen_tabsSwitchFragmentsAndHeader_versionDeviceAndGiftBag_backTwiceExits() {
        MainActivity m = main();
        tab(m, "发货", DeliveryGoodsFragment.class);
        assertEquals("发货", text(m, R.id.tv_name));
        assertEquals("货主货", text(m, R.id.tv_left));
        assertEquals("同行货", text(m, R.id.tv_del));
        // Index 3 is the 消息 tab and index 0 is 找车, as the following tab calls check; each tab sets
        // its own header texts.
        tabs(m).setCurrentTab(3);
        tab(m, "消息", MessageFragment.class);
        assertEquals("删除", text(m, R.id.tv_del));
        tabs(m).setCurrentTab(0);
        tab(m, "找车", FindTruckFragment.class);
        assertEquals("车源动向", text(m, R.id.tv_del));
        assertEquals(View.GONE, m.findViewById(R.id.tv_left).getVisibility());
        // Tapping 车源动向 in the 找车 header switches to the tab with that tag and hides the header
        // button.
        click(m, R.id.tv_del);
        assertEquals("车源动向", tabs(m).getCurrentTabTag());
        assertEquals(View.GONE, m.findViewById(R.id.tv_del).getVisibility());
        // Tab 4 shows no fragment of its own: it starts AboutActivity, and the screen returns to
        // 发货.
        tabs(m).setCurrentTab(4);
        Intent shop = next(m);
        assertEquals(AboutActivity.class.getName(), shop.getComponent().getClassName());
        tab(m, "发货", DeliveryGoodsFragment.class);
        assertEquals("同行货", text(m, R.id.tv_del));
        tabs(m).setCurrentTab(4); // a second tap on 商城: still only 发货 is shown
        // Runs any posted tab switch before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        tab(m, "发货", DeliveryGoodsFragment.class);
        // Every other tag must have either no fragment or a hidden one, so only one fragment is
        // showing.
        for (String t : new String[]{"找车", "保险", "消息", "商城", "同行货", "货主找货", "车源动向"}) {
            Fragment f = m.getSupportFragmentManager().findFragmentByTag(t);
            assertTrue(t + " hidden", f == null || f.isHidden());
        }

        // version 1 is current: no update, so the gift bag is offered; taking it gives the coupons
        Store s = platform.store();
        // The gift dialog appears after the start-up requests finish, and the device ID is stored
        // on the user, so both are awaited.
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InsuranceActDialog));
        assertTrue(PlatformRule.waitFor(() -> !Store.s(s.user("1001"), "device_id").isEmpty()));
        int coupons = s.where("insurance_coupons", "user_id", "1001").size();
        // Tapping the dialog's image claims the bag: the user gets one more coupon row, and
        // InsuranceCouponActivity opens.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ins_act_iv);
        toast("领取成功");
        assertEquals(InsuranceCouponActivity.class.getName(), next(m).getComponent().getClassName());
        assertEquals(coupons + 1, s.where("insurance_coupons", "user_id", "1001").size());
        // Requesting the dialog again with argument 2 shows it once more, but the server now
        // refuses a second claim.
        m.getPresenter().findActName(2);
        assertTrue(PlatformRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InsuranceActDialog));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.ins_act_iv);
        toast("您已领取过该礼包");

        // The first back press only shows a toast; a second press finishes the activity.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast("再按一次退出程序");
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void publishGoods_missingDestinationRefused_thenStoredAndShown() {
        MainActivity m = main();
        DeliveryGoodsFragment f = tab(m, "发货", DeliveryGoodsFragment.class);
        View v = f.getView();
        // The form checks the start city first, then the destination, before its other fields.
        click(v, R.id.btn_delivery_goods);
        toast("请选择出发城市");
        // This test feeds the start city with request code 1, the destination with 2, and the car
        // model and length with 17.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("city", city("北京市", "北京市", "朝阳区")));
        click(v, R.id.btn_delivery_goods);
        toast("请选择目的地");
        f.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("city", city("上海市", "上海市", "")));
        f.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("carModel", "高栏").putExtra("carLength", "9.6米"));
        ((TextView) v.findViewById(R.id.et_goods_type)).setText("设备");
        ((TextView) v.findViewById(R.id.et_goods_weight)).setText("abc");
        // A non-numeric weight is refused before any request is made.
        click(v, R.id.btn_delivery_goods);
        toast("输入的货量有误");
        ((TextView) v.findViewById(R.id.et_goods_weight)).setText("12");
        ((TextView) v.findViewById(R.id.et_transport_fees)).setText("6000");
        assertEquals("100", ((TextView) v.findViewById(R.id.et_message_fee)).getText().toString());
        int before = platform.store().table("cargoOrders").size();
        click(v, R.id.btn_delivery_goods);
        toast("发布成功");
        // The loop below polls this same list's size, so it relies on new orders appearing in it.
        List<JsonObject> orders = platform.store().table("cargoOrders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1);
        assertEquals("1001", Store.s(o, "create_id"));
        // The store joins province, city and district with dashes and leaves out an empty
        // district, as the two addresses show.
        assertEquals("北京市-北京市-朝阳区", Store.s(o, "send_address"));
        assertEquals("上海市-上海市", Store.s(o, "receive_address"));
        assertEquals("12吨", Store.s(o, "weight"));
        assertEquals("高栏", Store.s(o, "car_model"));
        Intent shown = next(m);
        assertEquals(DeliveryGoodsActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(Store.s(o, "ID"), shown.getStringExtra("orderId"));
        // After publishing, the form is reset and the destination shows its placeholder again.
        assertEquals("请选择", ((TextView) v.findViewById(R.id.tv_destination)).getText().toString());
        // a unit picked for one order is not kept for the next
        click(v, R.id.delivery_weight_unit);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_gv)).performItemClick(null, 1, 1);
        // The unit picked from the dialog applies to the first order; the second pass checks that
        // after the reset the unit is back to 吨.
        for (String unit : new String[]{"公斤", "吨"}) {
            f.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("city", city("北京市", "北京市", "朝阳区")));
            f.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("city", city("上海市", "上海市", "")));
            f.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("carModel", "高栏").putExtra("carLength", "9.6米"));
            ((TextView) v.findViewById(R.id.et_goods_type)).setText("设备");
            ((TextView) v.findViewById(R.id.et_goods_weight)).setText("12");
            ((TextView) v.findViewById(R.id.et_transport_fees)).setText("6000");
            int n = orders.size();
            click(v, R.id.btn_delivery_goods);
            // waitFor covers the asynchronous publish, which appends the new order at index n.
            assertTrue(PlatformRule.waitFor(() -> orders.size() == n + 1));
            assertEquals("12" + unit, Store.s(orders.get(n), "weight"));
            assertTrue(PlatformRule.waitFor(() -> ((TextView) v.findViewById(R.id.tv_destination)).getText().toString().equals("请选择")));
        }
    }

    @Test
    public void unreadMessages_badgeShownUntilTheMessagesTabOpens() {
        // The stored count of 3 is what the messages tab shows as its badge.
        SPHelp.setUserParam("message_count", 3);
        MainActivity m = main();
        View messages = tabs(m).getTabWidget().getChildAt(3);
        TextView badge = messages.findViewById(R.id.tab_indicator_unread);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Opening the tab hides the badge and resets the stored count to 0.
        messages.performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, SPHelp.getUserParam("message_count", 0));
    }

    @Test
    public void peersGoods_filteredAndPaged_refreshPageOneLoadMoreNext_rowOpensDetail() {
        Store s = platform.store();
        // Adds 25 copies of order 3002, each with a new ID, a new order number and a creation
        // minute from 10 to 34, so the list spans several pages.
        for (int i = 0; i < 25; i++) {
            JsonObject o = s.find("cargoOrders", "ID", "3002").deepCopy();
            o.addProperty("ID", s.newId());
            o.addProperty("order_no", s.newNo("HY"));
            o.addProperty("create_time", "2018-06-01 10:" + (10 + i) + ":00");
            s.insert("cargoOrders", o);
        }
        MainActivity m = main();
        click(m, R.id.tv_del);
        FindGoodsFragment f = tab(m, "同行货", FindGoodsFragment.class);
        // The first page shows 20 rows, and the presenter then points at page 2.
        rows(f, 20);
        FindGoodsPresenter p = f.getPresenter();
        assertEquals(2, p.getCurPage());
        p.onLoadMore();
        // The next page adds 7 rows, 27 in all, and the page advances to 3.
        rows(f, 27);
        assertEquals(3, p.getCurPage());
        // A refresh reloads only page one: back to 20 rows, with page 2 next.
        p.onRefresh();
        rows(f, 20);
        assertEquals(2, p.getCurPage());

        // Filtering by car model 平板 leaves one order, 3003, which the row click then opens in
        // GoodsDetailActivity.
        f.onCarSizeCallBack("平板", FindGoodsFragment.CARMODEL);
        rows(f, 1);
        assertEquals("3003", p.getAdapter().getItem(0).getID());
        p.onItemClick(0);
        Intent detail = next(m);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3003", detail.getStringExtra("orderId"));
        // Clearing the filter restores the first page of 20 rows.
        f.onAllCarBackBack(FindGoodsFragment.CARMODEL);
        rows(f, 20);
    }

    @Test
    public void shipperFindGoods_biddingAndGrabbingLists_depositNeeded_rowOpensCargoDetail() {
        MainActivity m = main();
        // The header's left button switches to the 货主找货 tab, which shows its own header strip and
        // 我的订单.
        click(m, R.id.tv_left);
        HuoZhuFindGoodsFragment f = tab(m, "货主找货", HuoZhuFindGoodsFragment.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.tv_name_huozhu_ll).getVisibility());
        assertEquals("我的订单", text(m, R.id.tv_del));
        rows(f, 1);
        assertEquals("3002", f.getPresenter().getAdapter().getItem(0).getID());
        // The other list in the strip holds order 3003 instead of 3002.
        click(m, R.id.tv_name_qd_ll);
        assertTrue(PlatformRule.waitFor(() -> count(f) == 1
                && "3003".equals(f.getPresenter().getAdapter().getItem(0).getID())));
        f.getPresenter().onItemClick(0);
        // Without a deposit, the row does not open.
        toast("您还未提交保证金！");

        // Marks the deposit as paid in the store, then has the presenter fetch the status again;
        // f.guarantee turns true once the reply arrives, after which the row opens the cargo
        // detail.
        platform.store().user("1001").addProperty("is_pay_ensure", "y");
        f.getPresenter().CheckGuaranteeStatue();
        assertTrue(PlatformRule.waitFor(() -> f.guarantee));
        f.getPresenter().onItemClick(0);
        Intent detail = next(m);
        assertEquals(HuoZhuGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3003", detail.getStringExtra("orderId"));
    }

    @Test
    public void drawer_showsTheUser_entriesOpenScreens_newAvatarUploadedAndSaved() throws Exception {
        MainActivity m = main();
        DrawerLayout d = (DrawerLayout) m.findViewById(R.id.drawer_layout);
        d.openDrawer(Gravity.START);
        DrawerNavigationMenuFragment f = (DrawerNavigationMenuFragment) m.getSupportFragmentManager().findFragmentById(R.id.navigation_menu);
        View v = f.getView();
        assertEquals("演示货主", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.driver_user_vip).getVisibility());
        click(v, R.id.rtlt_setting);
        assertEquals(SettingActivity.class.getName(), next(m).getComponent().getClassName());
        click(v, R.id.rtyt_share); // the QR dialog's share opens the share panel
        View qr = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(PlatformRule.waitFor(() -> qr.findViewById(R.id.btn_share).isEnabled())); // once the logo's load ends
        click(qr, R.id.btn_share);
        // The share path ends with a cancel toast here.
        toast("微信分享取消");

        // Request code 1 returns a picked image, which the fragment passes on to a crop intent.
        f.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = next(m);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test writes the crop output itself under LhjUtlis.SDPATH before request code 3
        // reports the crop as done.
        File out = new File(LhjUtlis.SDPATH, "userphoto.jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream w = new FileOutputStream(out)) {
            w.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        f.onActivityResult(3, Activity.RESULT_OK, null);
        Store s = platform.store();
        // The upload is asynchronous: the user in the store gets the image path, a file is stored
        // under that path, and the fragment keeps the same path in wl_userhead.
        assertTrue(PlatformRule.waitFor(() -> !Store.s(s.user("1001"), "user_image").isEmpty()));
        String path = Store.s(s.user("1001"), "user_image");
        assertNotNull(s.files.get(path));
        assertEquals(path, f.wl_userhead);
    }
}
