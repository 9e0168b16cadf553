/*
 * Drives the app's cargo-insurance screens under Robolectric and checks both what they show and
 * what the PlatformRule's store holds afterwards. Each test logs a user in by copying a store
 * record into UserManager and the preferences, then starts activities. It finds fragments and
 * views by id, fills forms, answers dialogs and hands activity results back by hand. Setup that
 * needs no screen, such as saving or paying a policy, goes through call and policy, which post to
 * the server the same way the app does. Asynchronous steps are awaited by polling a condition with
 * waitFor, and each wait is asserted so a state that never comes fails at that step.
 */
package com.lorvotix.wl.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lorvotix.wl.PlatformRule.waitFor;
import static org.robolectric.Shadows.shadowOf;
import static com.lorvotix.wl.TestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.CitySelectActivity;
import com.lorvotix.wl.activity.insurance.InsuranceCouponActivity;
import com.lorvotix.wl.activity.insurance.InsuranceFreshStartActivity;
import com.lorvotix.wl.activity.insurance.InsuranceHuodongActivity;
import com.lorvotix.wl.activity.insurance.InsuranceMenuZhongAnActivity;
import com.lorvotix.wl.activity.insurance.InsuranceOfflineZhongAnActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordDetailsActivity;
import com.lorvotix.wl.activity.insurance.InsuranceRecordPolicyActivity;
import com.lorvotix.wl.activity.insurance.InsuranceStartActivity;
import com.lorvotix.wl.app.App;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.dialog.CashPwdDialog;
import com.lorvotix.wl.dialog.InsuranceKeFuDialog;
import com.lorvotix.wl.dialog.InsuranceLiPeiDialog;
import com.lorvotix.wl.dialog.SelectPayDialog;
import com.lorvotix.wl.fragment.insurance.InsuranceDaDiAnFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceMenuFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment2;
import com.lorvotix.wl.fragment.insurance.InsuranceRecordFragment3;
import com.lorvotix.wl.fragment.insurance.InsuranceRenBaoFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceRenBaoFreshFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceZhongAnFragment;
import com.lorvotix.wl.fragment.insurance.InsuranceZhongAnFreshFragment;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.City;
import com.lorvotix.wl.model.UserInfoData;
import com.lorvotix.wl.util.LhjUtlis;
import com.lorvotix.wl.util.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import platform.AccountArea;
import platform.Store;
import platform.WalletArea;

/** Cargo insurance against the stand-in server; user 1001 (pay password 112233, balance 2000), 1002 settles monthly. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    /**
     * One PlatformRule per test instance; store() and the record and balance helpers read the
     * platform's data through it.
     */
    @Rule
    public PlatformRule platform = new PlatformRule();

    /**
     * Logs in without the login screen. The store's user, passed through AccountArea.pub, is
     * parsed by Gson into the UserInfoData that UserManager holds. The user's mobile and name go
     * into the user preferences, from which fill expects the forms to take the insured person and
     * phone.
     */
    void login(String id) {
        JsonObject u = store().user(id);
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(u), UserInfoData.class));
        SPHelp.setUserParam("user_phone_login", Store.s(u, "mobile_tel"));
        SPHelp.setUserParam("user_name", Store.s(u, "user_name"));
    }

    /** The activity that a started, checked to be c. */
    static Intent opened(Activity a, Class<?> c) {
        // Takes the next intent started from the activity and fails unless its component is class
        // c, so a step that opened the wrong screen fails here.
        Intent i = next(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setText fires any TextWatcher on the field, which the premium tests rely on to get a
     * recomputed figure at once.
     */
    static void type(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Resolves a view id from its resource name in the app package; getIdentifier answers 0 when
     * there is no such id. fill builds names such as zhongan_baoxian_baoe from a prefix this way.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.lorvotix.wl");
    }

    /**
     * performClick runs the view's click listener right away on the test thread.
     */
    static void click(View v, int id) {
        v.findViewById(id).performClick();
    }

    /** The form of that class once the pager has made its view. */
    static <F extends Fragment> F form(FragmentActivity a, Class<F> c) {
        // A one-element array carries the match out of the lambda. The fragment must have a view,
        // since a pager makes its pages later; if several match, the last in the manager's list
        // wins. The assertion fails when waitFor gives up.
        Fragment[] f = new Fragment[1];
        assertTrue(waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) if (c.isInstance(x) && x.getView() != null) f[0] = x;
            return f[0] != null;
        }));
        return c.cast(f[0]);
    }

    /** Row i of the packing or transport dialog that the view opens. */
    static void pick(View v, int id) {
        // Opens the chooser, then clicks row 0 of the list pop_gv in the newest dialog, passing
        // the adapter's newly built view for that row as the clicked item.
        click(v, id);
        ListView lv = (ListView) dialog().findViewById(R.id.pop_gv);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
    }

    /** Picks a city through the CitySelectActivity that the view opens. */
    static void city(Activity a, View v, int id, String name) {
        // The click must open CitySelectActivity. Instead of running that screen, the test hands
        // its request back with RESULT_OK and a City whose province and city are both name, so the
        // caller's result handler fills the field.
        click(v, id);
        Intent pick = opened(a, CitySelectActivity.class);
        City c = new City();
        c.setProvince(name);
        c.setCity(name);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", c));
    }

    /** Fills the form whose ids start with p (the insured person and phone are the user's), the terms accepted. */
    static void fill(Fragment f, String p, String baoe) {
        // Assumes the fragment's view exists, as form makes sure.
        View v = f.getView();
        type(v, id(p + "_beitoubao_car"), "京A12345");
        // The waybill is kept when already present, so a form prefilled from an order keeps its
        // number; otherwise it becomes YD- plus the prefix, which the buy tests later look up as
        // bill_no.
        if (text(v, id(p + "_beitoubao_yundan")).isEmpty()) type(v, id(p + "_beitoubao_yundan"), "YD-" + p);
        // The amount is in units of 10,000 yuan, as the premium figures show.
        type(v, id(p + "_baoxian_baoe"), baoe);
        type(v, id(p + "_huowu_shuliang"), "10");
        type(v, id(p + "_huowu_zhongliang"), "12");
        type(v, id(p + "_huowu_name"), "机床");
        // Packing and transport each take row 0 of their chooser.
        pick(v, id(p + "_huowu_baozhuang"));
        pick(v, id(p + "_yunshu_fangshi"));
        city(f.getActivity(), v, id(p + "_yunshu_qiyun"), "北京市");
        city(f.getActivity(), v, id(p + "_yunshu_mudi"), "天津市");
        // As with the waybill, a date already set from an order stays.
        if (text(v, id(p + "_yunshu_date")).isEmpty()) type(v, id(p + "_yunshu_date"), "2099-06-01 08:00");
        // One click on this row accepts the terms.
        click(v, id(p + "_yuedu_rl"));
    }

    /** Types the pay password on the latest dialog's keypad. */
    static void payPassword(String pwd) {
        // The password dialog appears after an asynchronous step, so the test waits for it first.
        // Each character then clicks the keypad key tagged with that digit, in order.
        assertTrue(waitFor(() -> dialog() instanceof CashPwdDialog));
        Dialog d = dialog();
        for (char c : pwd.toCharArray()) d.getWindow().getDecorView().findViewWithTag(String.valueOf(c)).performClick();
    }

    /** Chooses the wallet in SelectPayDialog and continues. */
    static void payWithBalance() {
        // Waits until the pay-method dialog shows, picks pay_type__rl3, the wallet, and continues;
        // the tests expect the password dialog next.
        assertTrue(waitFor(() -> dialog() instanceof SelectPayDialog && dialog().isShowing()));
        View d = dialog().getWindow().getDecorView();
        click(d, R.id.pay_type__rl3);
        click(d, R.id.pay_continue);
    }

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog; the delete,
     * surrender and offline confirmations use it.
     */
    static void confirm() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * The decor view, so findViewById reaches the whole window of an activity.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** An action of the server as the app calls it, through App.post; answers the reply. */
    static JsonObject call(String action, String... kv) {
        // kv holds key and value pairs in turn, so it needs an even length. The action goes after
        // the query mark of the platform URL, as App.post sends it. Only onSuccess fills the
        // reply, so a failed request leaves r[0] null and the wait assertion fails.
        HttpParams p = new HttpParams();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        JsonObject[] r = new JsonObject[1];
        App.post("https://api.example/platform/x.do?" + action, p, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                r[0] = JsonParser.parseString(t).getAsJsonObject();
            }
        });
        assertTrue(waitFor(() -> r[0] != null));
        return r[0];
    }

    /** A policy saved for 1001 (unpaid), as the forms send it; answers its PayInfo. */
    static JsonObject policy(String company, String cost) {
        // The order number is YD plus the cost, so two policies in one test need different costs.
        // The insured amount is 500000 yuan, which the detail screen shows as 50.0 in units of
        // 10,000. The reply's value is the PayInfo, whose orderNo the tests then pay or look up.
        return call("doSaveInsurance", "userId", "1001", "insuranceCompany", company, "insuranceName", "王明", "orderNo", "YD" + cost,
                "insuranceMoney", "500000", "insuranceCost", cost, "goodsName", "机床", "sendData", "2099-06-01 08:00:00").getAsJsonObject("value");
    }

    Store store() {
        return platform.store();
    }

    JsonObject record(String orderNo) {
        // The insurances row with that order_no; the records test expects null once the row is
        // deleted.
        return store().find("insurances", "order_no", orderNo);
    }

    String balance() {
        // User 1001's wallet balance as a string with two decimals, e.g. 2000 less an 18 premium
        // reads 1982.00.
        return Store.s(WalletArea.account(store(), "1001"), "balance");
    }

    // ---- coupons, and the rules of picking one (InsuranceCouponActivityPresenter)

    @Test
    public void coupons_listedAndPickedByTheirRules() {
        // With type 0 the screen only lists coupons: the user's three load, and a click leaves the
        // activity open.
        login("1001");
        InsuranceCouponActivity mine = start(InsuranceCouponActivity.class, intent(InsuranceCouponActivity.class).putExtra("type", "0"));
        assertTrue(waitFor(() -> mine.getPresenter().getAdapter().getCount() == 3));
        mine.getPresenter().onItemClick(0);
        assertFalse(mine.isFinishing()); // list only
        // An empty type with a premium (baofei) opens the screen for picking, where each click is
        // checked against the coupon's rules.
        InsuranceCouponActivity pick = start(InsuranceCouponActivity.class, intent(InsuranceCouponActivity.class).putExtra("type", "").putExtra("baofei", "90"));
        assertTrue(waitFor(() -> pick.getPresenter().getAdapter().getCount() == 3));
        // Coupon 1 has none left and coupon 2 is out of date, so each click only toasts.
        pick.getPresenter().onItemClick(1);
        toast("该卡券剩余数量为0");
        pick.getPresenter().onItemClick(2);
        toast("该卡券已过期");
        pick.getPresenter().onItemClick(0); // 10 yuan: a premium of 100 at least
        toast("单笔满100元可用");
        assertFalse(pick.isFinishing());
        // Raising the premium on the activity's own intent to 100 lets coupon 0 pass; the pick
        // then finishes the activity with INS_COUP_RESULT_CODE for the caller.
        pick.getIntent().putExtra("baofei", "100");
        pick.getPresenter().onItemClick(0);
        assertTrue(pick.isFinishing());
        assertEquals(InsuranceCouponActivity.INS_COUP_RESULT_CODE, shadowOf(pick).getResultCode());
    }

    // ---- a record's detail and its policy PDF

    @Test
    public void detailAndPolicy() throws Exception {
        login("1001");
        // A ZhongAn policy of 30, paid from the wallet with 1001's pay password, so the detail
        // shows it as paid.
        JsonObject pay = policy("ZHONGAN", "30");
        assertEquals("SUCCESS", call("doCompanyUseYEToDoInsurance", "userId", "1001", "orderNo", pay.get("orderNo").getAsString(),
                "payPassWord", "112233").get("resultCode").getAsString());
        JsonObject r = record(pay.get("orderNo").getAsString());
        // The detail screen is opened by the record's ID, not by its order number.
        InsuranceRecordDetailsActivity d = start(InsuranceRecordDetailsActivity.class,
                intent(InsuranceRecordDetailsActivity.class).putExtra("record_orderId", Store.s(r, "ID")));
        // The company name arrives only after loading, so the other fields are read once it shows.
        assertTrue(waitFor(() -> text(root(d), R.id.ins_record_detail_company).equals("众安保险")));
        assertEquals("已支付", text(root(d), R.id.ins_record_detail_status));
        assertEquals("50.0万元", text(root(d), R.id.ins_record_detail_baoe));
        new File(LhjUtlis.SDPATH).mkdirs(); // Robolectric gives each test new storage: made again
        // The detail's button must open the policy screen; the intent it built is reused to create
        // that activity by hand.
        d.findViewById(R.id.ins_record_detail_btn).performClick();
        Intent i = opened(d, InsuranceRecordPolicyActivity.class);
        // Only created: PdfRenderer can't open a file under Robolectric, so the page fragment is left unrun.
        InsuranceRecordPolicyActivity p = Robolectric.buildActivity(InsuranceRecordPolicyActivity.class, i).create().get();
        // flag is private, so it is read by reflection.
        java.lang.reflect.Field done = InsuranceRecordPolicyActivity.class.getDeclaredField("flag");
        done.setAccessible(true); // set by the download's onPostExecute, which must not spill into the next test
        // One task at a time: the page fragment that it then commits stays unrun (no PdfRenderer here).
        for (long end = System.currentTimeMillis() + 10000; !done.getBoolean(p) && System.currentTimeMillis() < end; Thread.sleep(10))
            while (!shadowOf(android.os.Looper.getMainLooper()).isIdle() && !done.getBoolean(p)) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        // The loop ends when the download has set flag or after ten seconds; the second case fails
        // here.
        assertTrue(done.getBoolean(p));
        // The download is saved as SDPATH plus the order number plus .pdf, and its bytes must
        // start with the PDF header.
        File pdf = new File(LhjUtlis.SDPATH + Store.s(r, "order_no") + ".pdf");
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath())).startsWith("%PDF-1.4"));
    }

    // ---- the premium of each form: amount in 10,000 yuan × the server's rate, ZhongAn's at least 20

    @Test
    public void premiums() {
        login("1001");
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class));
        View za = form(a, InsuranceZhongAnFragment.class).getView(), rb = form(a, InsuranceRenBaoFragment.class).getView(),
                dd = form(a, InsuranceDaDiAnFragment.class).getView();
        // All three pages load their rates from the server, so the premiums are checked only once
        // the rates show.
        assertTrue(waitFor(() -> text(za, R.id.zhongan_feilv).equals("0.025%") && text(dd, R.id.dadi_feilv).equals("0.016%")));
        // 100 means 1,000,000 yuan, and 1,000,000 × 0.025% = 250.0.
        type(za, R.id.zhongan_baoxian_baoe, "100");
        assertEquals("250.0", text(za, R.id.zhongan_baofei_money));
        // These options lower the figure for the same amount: 240.0 and 150.0 mean 0.024% and
        // 0.015%.
        click(za, R.id.zhongan_choice_jiben_rl);
        assertEquals("240.0", text(za, R.id.zhongan_baofei_money));
        click(za, R.id.zhongan_choice_jibenxian3_rl);
        assertEquals("150.0", text(za, R.id.zhongan_baofei_money));
        type(za, R.id.zhongan_baoxian_baoe, "5");
        assertEquals("20", text(za, R.id.zhongan_baofei_money)); // 7.5 is below the least
        // RenBao: 10 × 10,000 × 0.018% = 18.0; the liangshi option gives 20.0, that is 0.020%.
        type(rb, R.id.renbao_baoxian_baoe, "10");
        assertEquals("18.0", text(rb, R.id.renbao_baofei_money)); // no least
        click(rb, R.id.renbao_liangshi_rl);
        assertEquals("20.0", text(rb, R.id.renbao_baofei_money));
        // DaDi: 10 × 10,000 × 0.016% = 16.0.
        type(dd, R.id.dadi_baoxian_baoe, "10");
        assertEquals("16.0", text(dd, R.id.dadi_baofei_money));
        // The fresh-goods screen has its own ZhongAn rate, so 100 × 10,000 × 0.030% = 300.0.
        InsuranceFreshStartActivity f = start(InsuranceFreshStartActivity.class, intent(InsuranceFreshStartActivity.class));
        View zf = form(f, InsuranceZhongAnFreshFragment.class).getView(), rf = form(f, InsuranceRenBaoFreshFragment.class).getView();
        assertTrue(waitFor(() -> text(zf, R.id.zhongan_fresh_feilv).equals("0.030%")));
        type(zf, R.id.zhongan_fresh_baoxian_baoe, "100");
        assertEquals("300.0", text(zf, R.id.zhongan_fresh_baofei_money));
        // guoshu_rl2 raises the figure to 350.0, that is 0.035% of the same amount.
        click(zf, R.id.zhongan_fresh_guoshu_rl2);
        assertEquals("350.0", text(zf, R.id.zhongan_fresh_baofei_money));
        // The fresh RenBao form uses 0.018%: 100 × 10,000 × 0.018% = 180.0.
        type(rf, R.id.renbao_fresh_baoxian_baoe, "100");
        assertEquals("180.0", text(rf, R.id.renbao_fresh_baofei_money));
    }

    // ---- buy with a form

    /** ZhongAn: the form's checks, then the policy saved and the ZhongAn cashier opened (unpaid). */
    @Test
    public void buy_zhongAn_throughItsCashier() {
        login("1001");
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class));
        InsuranceZhongAnFragment za = form(a, InsuranceZhongAnFragment.class);
        View v = za.getView();
        assertTrue(waitFor(() -> text(v, R.id.zhongan_feilv).equals("0.025%")));
        // The form is filled with amount 100, then broken twice to see each check block the
        // submit.
        fill(za, "zhongan", "100");
        // A five-digit phone fails the phone check; a valid phone is put back before the next
        // check.
        type(v, R.id.zhongan_beitoubao_phone, "12345");
        click(v, R.id.zhongan_baofei_btn);
        toast("请填写正确的被投保人手机号");
        type(v, R.id.zhongan_beitoubao_phone, "13800000001");
        // An empty plate is the next check that stops the submit.
        type(v, R.id.zhongan_beitoubao_car, "");
        click(v, R.id.zhongan_baofei_btn);
        toast("被投保人车牌号必填");
        type(v, R.id.zhongan_beitoubao_car, "京A12345");
        click(v, R.id.zhongan_baofei_btn);
        // A valid form saves the policy and opens AboutActivity as the ZhongAn cashier, with type
        // 8.
        Intent cashier = opened(a, AboutActivity.class);
        assertEquals(8, cashier.getIntExtra("type", 0));
        // The saved row carries 100 × 10,000 × 0.025% = 250.00 and the rate 0.025, and is_pay 0
        // marks it unpaid.
        JsonObject r = store().find("insurances", "bill_no", "YD-zhongan");
        assertEquals("250.00", Store.s(r, "insurance_cost"));
        assertEquals("0.025", Store.s(r, "insurance_rate"));
        assertEquals("0", Store.s(r, "is_pay"));
        // The pay order is keyed by out_trade_no equal to the policy's order_no, and the cashier
        // URL ends with its payNo.
        JsonObject order = store().find("payOrders", "out_trade_no", Store.s(r, "order_no"));
        assertEquals("unpaid", Store.s(order, "status"));
        assertTrue(cashier.getStringExtra("type_url").endsWith(Store.s(order, "payNo")));
    }

    /** RenBao: the pay dialog, the wallet after the pay password; the policy is issued and the balance less. */
    @Test
    public void buy_renBao_withTheBalance() {
        login("1001");
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class));
        InsuranceRenBaoFragment rb = form(a, InsuranceRenBaoFragment.class);
        assertTrue(waitFor(() -> text(rb.getView(), R.id.renbao_feilv).equals("0.018%")));
        // 4 is below RenBao's least insured amount of 5, so the submit only toasts; 10 then
        // passes.
        fill(rb, "renbao", "4");
        click(rb.getView(), R.id.renbao_baofei_btn);
        toast("保额最低5万，最高150万");
        type(rb.getView(), R.id.renbao_baoxian_baoe, "10");
        click(rb.getView(), R.id.renbao_baofei_btn);
        // The premium is 10 × 10,000 × 0.018% = 18, so the wallet goes from 2000 to 1982.00, and
        // the policy is marked paid with a policy number in bdh.
        payWithBalance();
        payPassword("112233");
        toast("支付成功");
        assertTrue(a.isFinishing());
        assertEquals("1982.00", balance());
        JsonObject r = store().find("insurances", "bill_no", "YD-renbao");
        assertEquals("1", Store.s(r, "is_pay"));
        assertFalse(Store.s(r, "bdh").isEmpty());
    }

    /** DaDi for a user with monthly settlement: saved and issued without paying. */
    @Test
    public void buy_daDi_monthly() {
        // 1002 settles monthly: no pay dialog shows, and the submit alone issues the policy.
        login("1002");
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class));
        InsuranceDaDiAnFragment dd = form(a, InsuranceDaDiAnFragment.class);
        assertTrue(waitFor(() -> text(dd.getView(), R.id.dadi_feilv).equals("0.016%")));
        fill(dd, "dadi", "10");
        click(dd.getView(), R.id.dadi_baofei_btn);
        toast("投保成功，保费月结");
        assertTrue(a.isFinishing());
        // CCIC is the company the DaDi form sends, and is_insurer 1 marks the policy issued.
        // 1002's balance reads 300.00, which the test takes to mean no premium was charged.
        JsonObject r = store().find("insurances", "bill_no", "YD-dadi");
        assertEquals("CCIC", Store.s(r, "insurance_company"));
        assertEquals("1", Store.s(r, "is_insurer"));
        assertEquals("300.00", Store.s(WalletArea.account(store(), "1002"), "balance"));
    }

    // ---- insure one order, with a coupon

    @Test
    public void insureAnOrder_withACoupon() {
        login("1001");
        // Order 3001 gets a loading time so that the form can prefill its date; fill then keeps
        // the order's waybill and date.
        store().find("cargoOrders", "ID", "3001").addProperty("loading_time", "2099-06-01 08:00:00");
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class).putExtra("oid", "3001"));
        InsuranceRenBaoFragment rb = form(a, InsuranceRenBaoFragment.class);
        View v = rb.getView();
        // The order's waybill, loading address and time show once the order has loaded.
        assertTrue(waitFor(() -> text(v, R.id.renbao_beitoubao_yundan).equals("HY201805200001")));
        assertEquals("朝阳路1号", text(v, R.id.renbao_yunshu_qiyun));
        assertEquals("2099-06-01 08:00:00", text(v, R.id.renbao_yunshu_date));
        fill(rb, "renbao", "100");
        click(v, R.id.renbao_baofei_btn);
        assertTrue(waitFor(() -> dialog() instanceof SelectPayDialog && dialog().isShowing()));
        Dialog spd = dialog();
        // The coupon row opens InsuranceCouponActivity with the premium 100 × 10,000 × 0.018% =
        // 180.0.
        click(spd.getWindow().getDecorView(), R.id.pay_ins_coup_rl);
        Intent toCoupons = next(a);
        assertEquals("180.0", toCoupons.getStringExtra("baofei"));
        InsuranceCouponActivity c = start(InsuranceCouponActivity.class, toCoupons);
        assertTrue(waitFor(() -> c.getPresenter().getAdapter().getCount() == 3));
        c.getPresenter().onItemClick(0);
        // The coupon screen's result is handed back to the form's activity by hand; coupon 0 takes
        // 10 off, so the dialog shows 170.0.
        shadowOf(a).receiveResult(toCoupons, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("170.0", text(spd.getWindow().getDecorView(), R.id.pay_ins_money_rl_tv));
        payWithBalance();
        payPassword("112233");
        toast("支付成功");
        // 2000 − 170 = 1830.00. Coupon 5201's remaining count and the order's is_insurer then show
        // the coupon as used and the order as insured.
        assertEquals("1830.00", balance());
        assertEquals("1", Store.s(store().find("insurance_coupons", "ID", "5201"), "remain_count"));
        assertEquals("1", Store.s(store().find("cargoOrders", "ID", "3001"), "is_insurer"));
    }

    /** 咨询投保 on a cargo order that the user carries (its bid taken) fills the form; another's order does not. */
    @Test
    public void insureACarriedOrder() {
        login("1001");
        // A taken bid (order_status 1) by company 1001 on order HY201805200002 makes 1001 its
        // carrier, so opening with oid 3002 fills in the waybill.
        JsonObject bid = new JsonObject();
        bid.addProperty("cargo_orderNo", "HY201805200002");
        bid.addProperty("receiveOrderCompanyID", "1001");
        bid.addProperty("order_status", "1");
        store().insert("quotes", bid);
        InsuranceStartActivity a = start(InsuranceStartActivity.class, intent(InsuranceStartActivity.class).putExtra("oid", "3002"));
        View v = form(a, InsuranceRenBaoFragment.class).getView();
        assertTrue(waitFor(() -> text(v, R.id.renbao_beitoubao_yundan).equals("HY201805200002")));
        // 1001 has no such bid on order 3003, and the server's query answers with an error
        // message.
        assertEquals("订单不存在", call("doQueryOrderInfoToInsurance", "userId", "1001", "id", "3003").get("message").getAsString());
    }

    // ---- the records, paid, deleted, surrendered

    static View row(Fragment f, String orderNo) {
        // The list fills asynchronously, so the search is repeated until the row shows; the
        // assertion message names the order when it never does.
        View[] r = new View[1];
        assertTrue("row " + orderNo, waitFor(() -> (r[0] = find(f.getView(), orderNo)) != null));
        return r[0];
    }

    static View find(View v, String orderNo) {
        // Depth-first search for the item_ins_record_ono TextView holding that order number. Its
        // parent is taken as the row, under which the pay, delete and surrender buttons are found;
        // the first match in child order wins.
        if (v.getId() == R.id.item_ins_record_ono && orderNo.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), orderNo);
            if (r != null) return r;
        }
        return null;
    }

    @Test
    public void records_payDeleteSurrender() {
        login("1001");
        // Four unpaid policies: PICC at 25 and 26, ZhongAn at 30 and 40. The 40 one is paid at
        // once, 2000 − 40 = 1960.00.
        String picc = policy("PICC", "25").get("orderNo").getAsString(), picc2 = policy("PICC", "26").get("orderNo").getAsString();
        String za = policy("ZHONGAN", "30").get("orderNo").getAsString(), zaPaid = policy("ZHONGAN", "40").get("orderNo").getAsString();
        call("doCompanyUseYEToDoInsurance", "userId", "1001", "orderNo", zaPaid, "payPassWord", "112233");
        assertEquals("1960.00", balance());
        InsuranceRecordActivity a = start(InsuranceRecordActivity.class, intent(InsuranceRecordActivity.class));
        // The first page lists the PICC records: paying the 25 one gives 1960 − 25 = 1935.00, and
        // deleting the 26 one removes its row from the store.
        InsuranceRecordFragment f1 = form(a, InsuranceRecordFragment.class);
        click(row(f1, picc), R.id.item_ins_record_pay);
        payWithBalance();
        payPassword("112233");
        toast("支付成功");
        assertEquals("1935.00", balance());
        click(row(f1, picc2), R.id.item_ins_record_del);
        confirm();
        toast("删除成功");
        assertEquals(null, record(picc2));
        // The second page lists ZhongAn. An unpaid row hides the surrender button, and its pay
        // opens the cashier instead of the wallet dialog.
        InsuranceRecordFragment2 f2 = form(a, InsuranceRecordFragment2.class);
        assertEquals(View.GONE, row(f2, za).findViewById(R.id.item_ins_record_tuibao).getVisibility());
        click(row(f2, za), R.id.item_ins_record_pay);
        opened(a, AboutActivity.class); // the ZhongAn cashier
        // Surrendering the paid 40 policy refunds it, 1935 + 40 = 1975.00, sets is_insurer to 0
        // and changes the row's status.
        click(row(f2, zaPaid), R.id.item_ins_record_tuibao);
        confirm();
        toast("退保成功");
        assertEquals("1975.00", balance());
        assertEquals("0", Store.s(record(zaPaid), "is_insurer"));
        assertTrue(waitFor(() -> text(row(f2, zaPaid), R.id.item_ins_record_status).equals("已退保")));
        // a payment on the CCIC page reloads that page, the one showing
        String ccic = policy("CCIC", "20").get("orderNo").getAsString();
        ((ViewPager) a.findViewById(R.id.insurance_start_pager)).setCurrentItem(2);
        // Page index 2 holds the CCIC records. onRefresh reloads that page so the policy saved
        // after it loaded appears.
        InsuranceRecordFragment3 f3 = form(a, InsuranceRecordFragment3.class);
        f3.getPresenter().onRefresh();
        click(row(f3, ccic), R.id.item_ins_record_pay);
        payWithBalance();
        payPassword("112233");
        toast("支付成功");
        assertTrue(waitFor(() -> text(row(f3, ccic), R.id.item_ins_record_status).equals("已支付")));
    }

    // ---- offline application

    @Test
    public void offlineApplication() {
        login("1001");
        // The menu_freight_year entry shows the ify view, and its button leads to the offline
        // form.
        InsuranceMenuZhongAnActivity m = start(InsuranceMenuZhongAnActivity.class,
                intent(InsuranceMenuZhongAnActivity.class).putExtra("ins_type", "menu_freight_year"));
        assertEquals(View.VISIBLE, m.findViewById(R.id.ins_menu_za_view_ify).getVisibility());
        click(root(m), R.id.ins_menu_za_btn);
        InsuranceOfflineZhongAnActivity o = start(InsuranceOfflineZhongAnActivity.class, next(m));
        View v = root(o);
        type(v, R.id.ins_offline_company, "演示物流有限公司");
        type(v, R.id.ins_offline_linkman, "王明");
        // The checks run in order: a three-digit phone fails first, then a missing yearly freight;
        // the address comes from CitySelectActivity.
        type(v, R.id.ins_offline_linkno, "123");
        click(v, R.id.ins_offline_btn);
        toast("请填写正确的手机号码");
        type(v, R.id.ins_offline_linkno, "13800000001");
        city(o, v, R.id.ins_offline_addr, "北京市");
        click(v, R.id.ins_offline_btn);
        toast("年运费总额填写错误");
        // 50 is in units of 10,000 yuan and is stored as 500000.0. The confirm dialog must be
        // accepted before the form is sent and the activity finishes.
        type(v, R.id.ins_offline_totalfreight, "50");
        click(v, R.id.ins_offline_btn);
        assertTrue(waitFor(() -> dialog() instanceof AlertDialog && dialog().isShowing()));
        confirm();
        assertTrue(waitFor(o::isFinishing));
        // The first application row carries type 2 for this menu entry, the freight and the city
        // that was picked.
        JsonObject app = store().table("insurance_applications").get(0);
        assertEquals("2", Store.s(app, "insurance_type"));
        assertEquals("500000.0", Store.s(app, "totalfreight"));
        assertEquals("北京市", Store.s(app, "link_city"));
    }

    // ---- the insurance tab of the main screen

    @Test
    public void menuTab() {
        login("1001");
        UserInfoData u = UserManager.newInstance().getUser();
        u.setCheck_status("1"); // not yet known as certified: the server is asked first
        UserManager.newInstance().setUserInfo(u);
        // The server answers 0, so the first cargo click only toasts.
        store().user("1001").addProperty("check_status", "0");
        MainActivity m = start(MainActivity.class, intent(MainActivity.class));
        ((android.widget.TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The insurance page is tab 1; form waits for its fragment to have a view.
        View v = form(m, InsuranceMenuFragment.class).getView();
        click(v, R.id.insurance_menu_cargo);
        toast("未认证");
        // With the server at 2, the single-trip freight entry opens its menu screen with the
        // matching ins_type.
        store().user("1001").addProperty("check_status", "2");
        click(v, R.id.insurance_menu_freight_duty_single);
        assertEquals("menu_freight_duty_single", next(m).getStringExtra("ins_type"));
        // With the local status back at 1, the fresh entry asks again and is let in. The answer 2
        // is written back to UserManager, so the next cargo click skips the check.
        u.setCheck_status("1");
        UserManager.newInstance().setUserInfo(u);
        click(v, R.id.insurance_menu_fresh);
        opened(m, InsuranceFreshStartActivity.class);
        assertEquals("2", UserManager.newInstance().getUser().getCheck_status());
        click(v, R.id.insurance_menu_cargo); // now straight in
        opened(m, InsuranceStartActivity.class);
        click(v, R.id.insurance_menu_group_mishap);
        assertEquals("menu_group_mishap", next(m).getStringExtra("ins_type"));
        // The claims and contact entries each show their dialog, which is dismissed before the
        // next step.
        click(v, R.id.insurance_menu_compensate);
        assertTrue(dialog() instanceof InsuranceLiPeiDialog && dialog().isShowing());
        dialog().dismiss();
        click(v, R.id.insurance_menu_contact);
        assertTrue(dialog() instanceof InsuranceKeFuDialog && dialog().isShowing());
        dialog().dismiss();
        // The banner's first page is the first child of its first child. Clicking it opens the
        // promotion activity, which is then started to check that its image view exists.
        View page = ((ViewGroup) ((ViewGroup) v.findViewById(R.id.insurance_menu_banner)).getChildAt(0)).getChildAt(0);
        page.performClick();
        Intent i = opened(m, InsuranceHuodongActivity.class);
        assertTrue(start(InsuranceHuodongActivity.class, i).findViewById(R.id.ins_huodong_iv) != null);
    }
}
