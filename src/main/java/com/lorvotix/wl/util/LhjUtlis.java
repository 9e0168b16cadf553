package com.lorvotix.wl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ScrollView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.kymjs.rxvolley.client.HttpParams;
import com.lorvotix.wl.config.AppDir;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers: request logging, money and amount checks, the dates of the server's records,
 * distances, and the photos that screens take, turn upright and save under SDPATH.
 * Server times read as "yyyy-MM-dd HH:mm:ss" (a trailing fraction is ignored) or as milliseconds.
 */
public class LhjUtlis {

    /** Where taken photos and downloaded policies are saved, ending with "/"; made at first use. */
    public static final String SDPATH = folder(new File(AppDir.getRootDir(), "photo"));

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
    /** Full server time, e.g. "2018-05-19 08:30:00". */
    public static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /** Minute time, as the time selector shows it, e.g. "2018-05-19 08:30". */
    public static final SimpleDateFormat sdf5 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /** The request as one GET-style URL, for the log: url&k=v&k=v. */
    public static String ReturnUrl(String url, HttpParams params) {
        String q = params == null ? "" : params.getUrlParams();
        return q.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + q;
    }

    /** Rounds up to the fen (2 decimals), after dropping floating-point noise: 15.000000000000002 gives 15.0. */
    public static double MoneyCeil(double money) {
        return BigDecimal.valueOf(money).setScale(6, BigDecimal.ROUND_HALF_UP)
                .setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
    }

    /** An amount of yuan: digits with at most 2 decimals, e.g. "12", "12.5", "0.05". */
    public static boolean isMoney(String s) {
        return s != null && s.matches("\\d+(\\.\\d{1,2})?");
    }

    /** A plain non-negative number, e.g. "50" or "12.75". */
    public static boolean isNumber(String s) {
        return s != null && s.matches("\\d+(\\.\\d+)?");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** A distance text that is a number, e.g. "12.3". */
    public static boolean fdx(String s) {
        return s != null && isNumber(s.trim());
    }

    /** A weight as given ("12吨" stays); a bare number gets 吨, empty shows 不限. */
    public static String weightHandle(String weight) {
        if (weight == null || weight.trim().isEmpty()) return "不限";
        return isNumber(weight.trim()) ? plain(weight) + "吨" : weight;
    }

    /** A weight in tons from a number, e.g. "12.50" gives "12.5吨"; empty gives "0吨". */
    public static String weightHandle22(String weight) {
        return amount(weight, "吨");
    }

    /** A volume in cubic metres from a number, e.g. "3" gives "3方"; empty gives "0方". */
    public static String volumeHandle(String volume) {
        return amount(volume, "方");
    }

    /** The number n without trailing zeros, or "0" when n is not a number, followed by unit. */
    private static String amount(String n, String unit) {
        return (fdx(n) ? plain(n) : "0") + unit;
    }

    private static String plain(String n) {
        return new BigDecimal(n.trim()).stripTrailingZeros().toPlainString();
    }

    /** A server time, or null when it can't be read. */
    public static Date str2Date2(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        s = s.trim();
        if (s.matches("\\d{10,}")) return new Date(Long.parseLong(s));
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String s, String pattern) {
        Date d = str2Date2(s);
        return d == null ? (s == null ? "" : s) : new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    /** A time picked in the time selector ("yyyy-MM-dd HH:mm"), or null. */
    public static Date str2Date(String s) {
        try {
            return sdf5.parse(s);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** List time, e.g. "05-19 08:30". */
    public static String strdate2diy(String s) {
        return format(s, "MM-dd HH:mm");
    }

    /** Day only, e.g. "2018-05-19". */
    public static String strdate2diy2(String s) {
        return format(s, "yyyy-MM-dd");
    }

    /** The day part of a server time, e.g. "2018-05-19 08:30:00" gives "2018-05-19". */
    public static String strdate2diysplit(String s) {
        return s == null ? "" : s.trim().split(" ")[0];
    }

    /** e.g. "2018/05/19 08:30". */
    public static String strdate2xieGang(String s) {
        return format(s, "yyyy/MM/dd HH:mm");
    }

    /** e.g. "05月19日 08:30". */
    public static String strdate3diy(String s) {
        return format(s, "MM月dd日 HH:mm");
    }

    /** A server time in sdf3's form, which the countdowns parse. */
    public static String createDate1To3(String s) {
        Date d = str2Date2(s);
        return d == null ? s : sdf3.format(d);
    }

    /** The loading day and the four days after it, e.g. "05月19日-05月23日". */
    public static String createDatefiveday(String s) {
        Date d = str2Date2(s);
        if (d == null) return s == null ? "" : s;
        SimpleDateFormat f = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return f.format(d) + "-" + f.format(new Date(d.getTime() + 4 * 24 * 3600 * 1000L));
    }

    /** The day n days before date, e.g. "2018-05-17" for 2 days before 2018-05-19. */
    public static String getDateBefore(Date date, int n) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** True while now is less than minutes after the server time start; false once over or unreadable. */
    public static boolean checkTime(String start, Date now, int minutes) {
        Date d = str2Date2(start);
        return d != null && now.getTime() < d.getTime() + minutes * 60 * 1000L;
    }

    /** True when date is not before now (a start time still ahead). */
    public static boolean eqDatetime(Date date, Date now) {
        return date != null && !date.before(now);
    }

    /** The publishing day for a share, e.g. "05月19日"; "" when the date can't be read. */
    public static String shareDateDis(String s) {
        Date d = str2Date2(s);
        return d == null ? "" : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
    }

    /** Great-circle distance in km between two points given as longitude, latitude. */
    public static double GetLongDistance(double lon1, double lat1, double lon2, double lat2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r1 - r2) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon1 - lon2) / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.sqrt(a));
    }

    /** A km distance with one decimal, e.g. "12.345" gives "12.3"; "" when not a number. */
    public static String distanceRetainOne(String km) {
        try {
            return new BigDecimal(km.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Metres for display: "850米" below 1 km, else "12.3公里". */
    public static String getFriendlyLength(int metres) {
        if (metres < 1000) return metres + "米";
        return new BigDecimal(metres / 1000.0).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "公里";
    }

    /** done of total as a percentage with scale decimals, e.g. "45.25%". */
    public static String dis(int done, int total, int scale) {
        if (total <= 0) return "0%";
        return new BigDecimal(done * 100.0 / total).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
    }

    public static LatLng convertToLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /** The whole content of a scroll view, drawn on white. */
    public static Bitmap getBitmapByView(ScrollView sv) {
        int h = 0;
        for (int i = 0; i < sv.getChildCount(); i++) h += sv.getChildAt(i).getHeight();
        Bitmap b = Bitmap.createBitmap(Math.max(sv.getWidth(), 1), Math.max(h, 1), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        sv.draw(c);
        return b;
    }

    /** The photo with the logo drawn in its lower right corner. */
    public static Bitmap mergeThumbnailBitmap(Bitmap photo, Bitmap logo) {
        Bitmap b = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (logo != null) {
            new Canvas(b).drawBitmap(logo, Math.max(0, b.getWidth() - logo.getWidth() - 10),
                    Math.max(0, b.getHeight() - logo.getHeight() - 10), null);
        }
        return b;
    }

    /** The rotation that the camera recorded in the picture, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** The picture decoded at a power-of-two scale that brings both sides to 1000 px or less. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int i = 0;
        while ((o.outWidth >> i) > 1000 || (o.outHeight >> i) > 1000) i++;
        o.inSampleSize = 1 << i;
        o.inJustDecodeBounds = false;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, o);
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (angle == 0 || bitmap == null) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /** Saves the bitmap as SDPATH + name + ".jpeg" at the given JPEG quality. */
    public static void saveBitmap(Bitmap bm, String name, int quality) {
        File dir = new File(SDPATH);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpeg"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds the downloaded update packages (.apk files in the app's folder) to list. */
    public static List<File> allaopk(Context context, List<File> list) {
        File[] files = AppDir.getRootDir().listFiles();
        if (files != null) {
            for (File f : files) if (f.isFile() && f.getName().endsWith(".apk")) list.add(f);
        }
        return list;
    }
}
