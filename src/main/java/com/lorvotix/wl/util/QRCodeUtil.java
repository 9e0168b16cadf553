/*
 * Turns a link into a 400×400 QR bitmap with zxing, paints each module black or white, and can
 * scale a logo into the central fifth. It then puts the bitmap in imageView and wires the share
 * button to pass that same bitmap to the hosting activity. If encoding fails, it logs the error,
 * shows a toast, and leaves the image and button untouched.
 */
package com.lorvotix.wl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lorvotix.wl.MainActivity;
import com.lorvotix.wl.activity.MyGoodsSourceActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a link as a QR code (zxing), with the logo in its middle when there is one.
 */
public class QRCodeUtil {
    /**
     * Side of the square code in pixels; the logo square is derived from it.
     */
    private static final int SIZE = 400;

    /**
     * Shows the code in imageView and enables the share button once it is there; the button hands
     * the code to the share panel of the screen that type names.
     */
    public static void createQRCode(String url, Bitmap logo, Button share, ImageView imageView, final Context context, final String type) {
        // UTF-8 lets non-ASCII links encode. Level H is the highest QR error correction, so the
        // code still scans with the logo covering its centre; a centre fifth hides (1/5)² = 4% of
        // the area. MARGIN 1 keeps a one-module quiet zone.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] px = new int[SIZE * SIZE];
            // Row-major fill: pixel (x, y) goes to index y*SIZE + x, and BitMatrix.get takes x
            // first.
            for (int y = 0; y < SIZE; y++)
                for (int x = 0; x < SIZE; x++) px[y * SIZE + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            // A bitmap made from a pixel array is immutable, and a Canvas on it would throw
            // IllegalStateException, so a mutable copy is drawn on.
            final Bitmap qr = Bitmap.createBitmap(px, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            if (logo != null) {
                // s = 400/5 = 80 and o = (400-80)/2 = 160, so the whole logo is stretched into the
                // square from 160 to 240 on both axes.
                int s = SIZE / 5, o = (SIZE - s) / 2;
                new Canvas(qr).drawBitmap(logo, null, new Rect(o, o, o + s, o + s), null);
            }
            imageView.setImageBitmap(qr);
            // Reached only after a code exists, so the button never shares a missing bitmap.
            share.setEnabled(true);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any other type, including null, casts context to MainActivity; context must
                    // match, or the click throws ClassCastException.
                    if ("MyGoodsSourceActivity".equals(type)) ((MyGoodsSourceActivity) context).share_QR(qr);
                    else ((MainActivity) context).share_QR(qr);
                }
            });
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            JUtils.Toast("二维码生成失败");
        }
    }
}
