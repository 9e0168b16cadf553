/*
 * Drives the account screens of a logged-in user against PlatformRule's server, and checks both
 * what the screens show and what the server's Store holds afterwards. The rule starts the server
 * anew before each test, and @Before makes seeded user 1001 the app's current user. Activities get
 * Robolectric's full setup. A launch is followed by hand with follow, and a result goes back to
 * the caller through receiveResult, because Robolectric doesn't deliver an activity's result by
 * itself. SettingsTest imports start and toast from here.
 */
package com.lorvotix.wl.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvotix.wl.PlatformRule;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.AboutActivity;
import com.lorvotix.wl.activity.AdviseActivity;
import com.lorvotix.wl.activity.AuthDriverActivity;
import com.lorvotix.wl.activity.CertificationActivity;
import com.lorvotix.wl.activity.ChangePhoneActivity;
import com.lorvotix.wl.activity.CitySelectActivity;
import com.lorvotix.wl.activity.InputCompanyNameAdressActivity;
import com.lorvotix.wl.activity.ServiceListActivity;
import com.lorvotix.wl.manager.UserManager;
import com.lorvotix.wl.model.MyRegion;
import com.lorvotix.wl.model.UserInfoData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import platform.AccountArea;
import platform.Store;

/** Certification, phone change, publisher card, advise, about pages, service points (user 1001). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Starts a server before each test and stops it after; user() and the Store asserts read that
     * server's Store.
     */
    @Rule
    public PlatformRule platform = new PlatformRule();

    @Before
    public void login() {
        // Runs before each test, so every screen opens with user 1001 as the current user.
        UserManager.newInstance().setUserInfo(new Gson().fromJson(AccountArea.pub(user()), UserInfoData.class));
    }

    private JsonObject user() {
        // The tests change this record before a screen loads it and read the server's writes back
        // from it, which only works because it is the Store's own object and not a copy.
        return platform.store().user("1001");
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // A null intent means a plain explicit intent for c, with no extras.
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
    }

    static <T extends Activity> T follow(Activity a, Class<T> c) {
        // Unlike TestSupport.follow this doesn't wait, so the launch must already be queued when
        // it is called.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    static void toast(String s) {
        assertTrue("toast " + s + ", was " + ShadowToast.getTextOfLatestToast(),
                PlatformRule.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the field's input screen from the row, types the text and saves it back. */
    private static void input(CertificationActivity c, int row, String s) {
        // The row's click starts the input screen for a result; follow uses up the plain launch
        // record, and the for-result record stays for receiveResult below.
        c.findViewById(row).performClick();
        InputCompanyNameAdressActivity in = follow(c, InputCompanyNameAdressActivity.class);
        ((EditText) in.findViewById(R.id.et_input)).setText(s);
        // btn_right on the input screen sets the result intent that the next step hands back.
        in.findViewById(R.id.btn_right).performClick();
        // Delivers the input screen's result to the certification screen with RESULT_OK; the
        // request intent from getNextStartedActivityForResult is used to find the matching request
        // code.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(in).getResultIntent());
    }

    private static void upload(CertificationActivity c, int slot) throws Exception {
        File f = File.createTempFile("cert", ".jpg");
        // The content is three bytes; the server keeps what it receives, and certification later
        // checks that Store.files holds it.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // certification fills slots 1, 2 and 0 this way, and only after all three does it expect
        // btn_ok to be enabled.
        c.mUploadPhotoType = slot;
        c.getPresenter().uploadPhoto(f, "licenseimage");
        toast("上传头像成功");
        // Each upload shows the same toast text, so the toast is cleared; otherwise the next
        // upload's check would pass on this old toast.
        ShadowToast.reset();
    }

    /** Taps the shown action sheet's button of that label. */
    private static void sheet(String label) {
        // The looper is idled first, so any work the click posted has run before the latest dialog
        // is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitively on a substring, and only the first match is
        // clicked.
        found.get(0).performClick();
    }

    @Test
    public void certification() throws Exception {
        JsonObject u = user();
        // The seeded user is reset to uncertified, with company and address empty, so each missing
        // field raises its own toast in the order the screen checks them.
        u.addProperty("check_status", "0");
        u.addProperty("company", "");
        u.addProperty("detail_addr", "");
        CertificationActivity c = start(CertificationActivity.class, null);
        // tv_tel filled from the server shows that the user has loaded before the first click.
        assertTrue(PlatformRule.waitFor(() -> text(c, R.id.tv_tel).equals("13800000001")));
        c.findViewById(R.id.btn_exit_out).performClick();
        toast("请填写公司名称");
        input(c, R.id.tv_company_name, "新认证物流公司");
        c.findViewById(R.id.btn_exit_out).performClick();
        toast("请填写公司地址");
        input(c, R.id.tv_company_address, "北京市海淀区中关村1号");
        input(c, R.id.tv_company_address_house, "3栋");
        c.findViewById(R.id.btn_exit_out).performClick();
        toast("请输入联系人名");
        // The contact name is typed straight into the screen; company and address go through the
        // input screen.
        c.et_name.setText("王明");
        c.findViewById(R.id.btn_exit_out).performClick();
        toast("请上传营业执照");
        // the action sheet's labels open what they say: 拍照 the camera, 从相册选择 a chooser
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        c.findViewById(R.id.rtly_certification).performClick();
        sheet("拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(c).getNextStartedActivityForResult().intent.getAction());
        c.findViewById(R.id.rtly_certification).performClick();
        sheet("从相册选择");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(c).getNextStartedActivityForResult().intent.getAction());
        // Uploads call the presenter directly, because the camera and chooser intents above get no
        // result in this test.
        upload(c, 1);
        upload(c, 2);
        upload(c, 0);
        assertTrue(c.btn_ok.isEnabled());
        c.findViewById(R.id.btn_exit_out).performClick();
        // Submitting ends with the screen finishing; the Store is checked only after that.
        assertTrue(PlatformRule.waitFor(c::isFinishing));
        assertEquals("1", Store.s(u, "check_status"));
        // detail_addr is the address input followed at once by the house input, with nothing
        // between them.
        assertEquals("北京市海淀区中关村1号3栋", Store.s(u, "detail_addr"));
        assertEquals("王明", Store.s(u, "contact_name"));
        // license_img holds the key under which the server kept one of the uploaded files.
        assertTrue(platform.store().files.containsKey(Store.s(u, "license_img")));
        // A second screen loads the user from the server again, so the company name it shows comes
        // from the Store and not from the first screen's fields.
        CertificationActivity again = start(CertificationActivity.class, null);
        assertTrue(PlatformRule.waitFor(() -> text(again, R.id.tv_company_name).equals("新认证物流公司")));
        // the phone row opens the phone change
        again.findViewById(R.id.tv_tel).performClick();
        assertEquals(ChangePhoneActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePhone() {
        ChangePhoneActivity a = start(ChangePhoneActivity.class, null);
        // btn_code asks for an SMS code for the current phone; the server keeps it in smsCodes
        // under that phone, which is what the wait looks for.
        a.findViewById(R.id.btn_code).performClick();
        assertTrue(PlatformRule.waitFor(() -> platform.store().smsCodes.containsKey("13800000001")));
        ((EditText) a.findViewById(R.id.et_phone_num)).setText("13800000009");
        // The submit button is enabled once a new phone is typed, even with the code field still
        // empty.
        assertTrue(a.findViewById(R.id.btn_exit_out).isEnabled());
        ((EditText) a.findViewById(R.id.et_auth_code)).setText("000000x");
        a.findViewById(R.id.btn_exit_out).performClick();
        toast("验证码错误");
        assertEquals("13800000001", Store.s(user(), "mobile_tel"));
        // Cleared so that the wait below sees only the newly sent code.
        platform.store().smsCodes.clear();
        a.findViewById(R.id.btn_code).performClick();
        assertTrue(PlatformRule.waitFor(() -> platform.store().smsCodes.containsKey("13800000001")));
        ((EditText) a.findViewById(R.id.et_auth_code)).setText(platform.store().smsCodes.get("13800000001"));
        a.findViewById(R.id.btn_exit_out).performClick();
        assertTrue(PlatformRule.waitFor(a::isFinishing));
        assertEquals("13800000009", Store.s(user(), "mobile_tel"));
        // The change shows both in the server's record and in the app's current user.
        assertEquals("13800000009", UserManager.newInstance().getUser().getMobile_tel());
    }

    @Test
    public void publisherCard() {
        // createId picks whose card is shown; here it is the logged-in user 1001.
        AuthDriverActivity a = start(AuthDriverActivity.class, new Intent(RuntimeEnvironment.getApplication(), AuthDriverActivity.class).putExtra("createId", "1001"));
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.tv_name).equals("王明")));
        assertEquals("已认证通过", text(a, R.id.tv_state));
        assertEquals("演示物流有限公司", text(a, R.id.tv_company_name));
        // The order count has its own wait, because it may fill in later than the name.
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.tv_order_num).equals("历史交易3单子")));
        // the one seeded driver evaluation of 1001 scores 4.7
        assertTrue(PlatformRule.waitFor(() -> ((RatingBar) a.findViewById(R.id.ratingBar)).getRating() > 4.4f));
    }

    @Test
    public void advise() {
        AdviseActivity a = start(AdviseActivity.class, null);
        // Submitting an empty opinion stops at the toast, so get(0) below can only be the typed
        // one.
        a.findViewById(R.id.btn_submit).performClick();
        toast("请输入您的意见或建议");
        ((EditText) a.findViewById(R.id.et_opinion)).setText("希望增加夜间客服");
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(PlatformRule.waitFor(a::isFinishing));
        assertEquals("希望增加夜间客服", Store.s(platform.store().table("opinions").get(0), "opinion"));
    }

    @Test
    public void aboutPages() {
        AboutActivity about = start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        // With no extras the page loads the bundled focus.html asset and hides btn_right.
        assertEquals("file:///android_asset/focus.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, about.findViewById(R.id.btn_right).getVisibility());
        // type 7 with type_url loads that URL and makes btn_right a close button.
        AboutActivity shop = start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)
                .putExtra("type", 7).putExtra("type_url", "https://shop.example/v2/home"));
        WebView w = shop.findViewById(R.id.webView);
        assertEquals("https://shop.example/v2/home", shadowOf(w).getLastLoadedUrl());
        // the billing stand-in intercepts no pay URL, so the page loads it itself
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://shop.example/pay?id=1");
        assertEquals("https://shop.example/pay?id=1", shadowOf(w).getLastLoadedUrl());
        assertEquals("关闭", text(shop, R.id.btn_right));
        shop.findViewById(R.id.btn_right).performClick();
        assertTrue(shop.isFinishing());
    }

    /** Picks province, city and district in the picker's grid by name. */
    static void pick(CitySelectActivity p, String... names) {
        GridView g = p.findViewById(R.id.gv_data);
        for (String n : names) {
            // After each choice the grid is refilled with the next level's regions, so the looper
            // is idled before each lookup.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            int i = 0;
            while (!((MyRegion) g.getAdapter().getItem(i)).getName().equals(n)) i++;
            // A null view is passed; position and id are both the index that was found.
            g.performItemClick(null, i, i);
        }
    }

    @Test
    public void servicePoints() {
        ServiceListActivity a = start(ServiceListActivity.class, null);
        assertTrue(PlatformRule.waitFor(() -> text(a, R.id.tv_title).equals("厦门联盟站点")));
        // The list is empty before any region is picked.
        assertEquals(0, a.getPresenter().getAdapter().getCount());
        a.findViewById(R.id.btn_right).performClick();
        CitySelectActivity p = follow(a, CitySelectActivity.class);
        // The municipality's name appears at both the province and the city level.
        pick(p, "天津市", "天津市", "河西区");
        // Choosing the district finishes the picker with its result.
        assertTrue(p.isFinishing());
        // Passes the picker's result code and intent to the list screen, which then loads the
        // service points for that district.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertTrue(PlatformRule.waitFor(() -> a.getPresenter().getAdapter().getCount() == 1));
        assertEquals("河西货运服务点", a.getPresenter().getAdapter().getItem(0).getCompany());
        assertEquals("河西区联盟站点", text(a, R.id.tv_title));
    }
}
