/*
 * Gives the album a fake device image store, then drives picking, previewing and deleting photos
 * on the arrival feedback and evaluation screens, and checks what the upload stored. Media answers
 * every query with the paths that device wrote to a temporary folder, and pick goes through the
 * add cell, the choose dialog and the album screen. The chosen photos live in
 * Bimp.tempSelectBitmap, which the album, the gallery preview and both forms share; the base class
 * clears it before each test.
 */
package com.lorvotix.wl.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.lorvotix.wl.R;
import com.lorvotix.wl.activity.shipper.HuoZhuDeliveryFeedBackActivity;
import com.lorvotix.wl.activity.shipper.HuoZhuEvaluateActivity;
import com.lorvotix.wl.pohto.AlbumActivity;
import com.lorvotix.wl.pohto.AlbumGalleryActivity;
import com.lorvotix.wl.pohto.utils.Bimp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import platform.Store;

/** Photos picked in the album (the device's images), previewed, uploaded with the arrival feedback or the evaluation. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest extends CargoBase {
    /**
     * JUnit deletes the folder and its image files after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Static because Media is a static nested class that Robolectric creates, so this field is how
     * device hands it the paths.
     */
    static String[] images = {};

    /** The device's image store. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, columns and filter: every query gets one _data row for each path in
         * images, in the order device wrote them.
         */
        public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
            MatrixCursor m = new MatrixCursor(new String[]{"_data"});
            for (String p : images) m.addRow(new Object[]{p});
            return m;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Each file holds its own name as bytes, so an upload can later be matched to its source by
     * content; the provider is registered under the media authority only after images is set.
     */
    private void device(String... names) throws Exception {
        images = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            File f = dir.newFile(names[i]);
            Files.write(f.toPath(), names[i].getBytes());
            images[i] = f.getPath();
        }
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** Add cell → 从相册选择 → tick images → 完成. */
    private static void pick(Activity a, int... picks) {
        GridView g = a.findViewById(R.id.noScrollgridview);
        // The add cell sits right after the chosen photos, so its position is the current
        // selection size.
        g.performItemClick(null, Bimp.tempSelectBitmap.size(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.selectpic).performClick();
        AlbumActivity album = follow(a, AlbumActivity.class);
        GridView all = album.findViewById(R.id.album_grid);
        // Position and id are both the image's index in the album grid.
        for (int p : picks) all.performItemClick(null, p, p);
        click(album, R.id.album_ok);
        assertTrue(album.isFinishing());
    }

    @Test
    public void arrivalFeedback() throws Exception {
        device("a.jpg", "b.jpg", "c.jpg");
        deal("3002", "jj", "1").addProperty("is_confirm_car", "y");
        HuoZhuDeliveryFeedBackActivity a = start(HuoZhuDeliveryFeedBackActivity.class, intent(HuoZhuDeliveryFeedBackActivity.class)
                .putExtra("orderId", "3002").putExtra("orderNo", "HY201805200002").putExtra("type", 0));
        click(a, R.id.hz_delivery_btn);
        toast("至少上传一张图片");
        // Three ticks against a limit of two: the third is refused with a toast and two stay
        // chosen.
        pick(a, 0, 1, 2); // two at most
        toast("最多选择2张图片");
        assertEquals(2, Bimp.tempSelectBitmap.size());
        ((GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        AlbumGalleryActivity g = follow(a, AlbumGalleryActivity.class);
        assertEquals("1/2", text(g, R.id.gallery_index));
        click(g, R.id.gallery_del);
        // Deleting the first of two leaves one, and the one left is b.jpg, the second pick.
        assertEquals("1/1", text(g, R.id.gallery_index));
        assertTrue(Bimp.tempSelectBitmap.get(0).getImagePath().endsWith("b.jpg"));
        click(a, R.id.hz_delivery_btn);
        toast("运达反馈提交成功");
        JsonObject b = bid("3002");
        // The arrival image flag is set on 1001's quote, and the file stored under the quote's
        // first image key holds the bytes of b.jpg.
        assertEquals("1", Store.s(b, "is_arriveImag_status"));
        assertEquals("b.jpg", new String(platform.store().files.get(Store.s(b, "arriver_feedback_img1"))));
        a.finish();

        // type 1 opens the same screen for viewing: no submit button, and the first image shows
        // once loaded.
        HuoZhuDeliveryFeedBackActivity view = start(HuoZhuDeliveryFeedBackActivity.class, intent(HuoZhuDeliveryFeedBackActivity.class)
                .putExtra("orderId", "3002").putExtra("orderNo", "HY201805200002").putExtra("type", 1));
        assertEquals(View.GONE, view.findViewById(R.id.hz_delivery_btn).getVisibility());
        assertTrue(com.lorvotix.wl.PlatformRule.waitFor(() -> view.findViewById(R.id.hz_delivery_img1).getVisibility() == View.VISIBLE));
    }

    @Test
    public void evaluate() throws Exception {
        device("d.jpg");
        // The evaluation is given on a done deal, status 2.
        deal("3002", "jj", "2");
        HuoZhuEvaluateActivity a = start(HuoZhuEvaluateActivity.class, intent(HuoZhuEvaluateActivity.class).putExtra("orderNo", "HY201805200002"));
        // The two grade clicks give 3 for pickup and 4 for receipt while arrival stays 0, and
        // totalScore is their sum, 3 + 4 + 0 = 7.
        click(a, R.id.grad_3);
        click(a, R.id.grad_24);
        click(a, R.id.hz_evaluate_btn);
        // Checks run in order: the comment text first, then at least one photo.
        toast("请输入评论内容");
        type(a, R.id.comment_content, "准时守信");
        click(a, R.id.hz_evaluate_btn);
        toast("至少上传一张图片");
        pick(a, 0);
        click(a, R.id.hz_evaluate_btn);
        toast("评价成功");
        JsonObject e = platform.store().table("evaluations").get(0);
        assertEquals("3 4 0 7 准时守信 1001", Store.s(e, "pickupTimely") + " " + Store.s(e, "receiptTimely") + " " + Store.s(e, "arrivalTimely")
                + " " + Store.s(e, "totalScore") + " " + Store.s(e, "remarks") + " " + Store.s(e, "user_id"));
        assertEquals("1", Store.s(bid("3002"), "wl_evaluate_status"));
    }
}
