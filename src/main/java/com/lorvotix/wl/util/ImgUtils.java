package com.lorvotix.wl.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files: where a picked picture lies, decoding, scaling and saving.
 */
public class ImgUtils {

    /** The path of a file:// or /mnt/sdcard style uri; "" for other uris. */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null) return "";
        String s = Uri.decode(uri.toString());
        String sd = Environment.getExternalStorageDirectory().getPath();
        if (s.startsWith("file:///sdcard/")) return sd + "/" + s.substring("file:///sdcard/".length());
        if (s.startsWith("file:///mnt/sdcard/")) return sd + "/" + s.substring("file:///mnt/sdcard/".length());
        return "file".equals(uri.getScheme()) ? uri.getPath() : "";
    }

    /** The file of a media store uri; "" when the store doesn't know it. */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        try (Cursor c = context.getContentResolver().query(uri, proj, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(c.getColumnIndexOrThrow(proj[0]));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean sdkMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The picture scaled to fit within width x height, keeping its proportions. */
    public static Bitmap loadImgThumbnail(String path, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = Math.max(1, Math.min(o.outWidth / Math.max(width, 1), o.outHeight / Math.max(height, 1)));
        o.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        if (b == null) return null;
        float s = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
        return s < 1 ? zoomBitmap(b, Math.round(b.getWidth() * s), Math.round(b.getHeight() * s)) : b;
    }

    public static Bitmap getBitmapByPath(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }

    /** Saves the bitmap as a JPEG at path, making its folder. */
    public static void saveImageToSD(Context ctx, String path, Bitmap bitmap) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
