package com.garbetix.lkapp.user.mvp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurs bitmaps for backgrounds: a box blur run three times over the pixels (close to a Gaussian
 * blur). Network loads must run off the main thread.
 */
public class FastBlurUtil {

    /**
     * Loads the image at url, shrinks it by scaleRatio and blurs it; null when the image can't be
     * loaded.
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) {
        int blurRadius = 8;
        if (scaleRatio <= 0) {
            scaleRatio = 10;
        }
        Bitmap origin;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                origin = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (origin == null) {
            return null;
        }
        int w = Math.max(1, origin.getWidth() / scaleRatio);
        int h = Math.max(1, origin.getHeight() / scaleRatio);
        Bitmap small = Bitmap.createScaledBitmap(origin, w, h, false);
        return toBlur(small, blurRadius);
    }

    /**
     * Returns a blurred copy of originBitmap (radius in pixels); null for a null bitmap.
     */
    public static Bitmap toBlur(Bitmap originBitmap, int radius) {
        if (originBitmap == null) {
            return null;
        }
        Bitmap bitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, rr = 0, g = 0, b = 0;
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, len) * step];
                a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            int div = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                dst[start + i * step] = ((a / div) << 24) | ((rr / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[start + clamp(i - r, len) * step];
                int in = src[start + clamp(i + r + 1, len) * step];
                a += (in >>> 24) - (out >>> 24);
                rr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
