/*
 * Lazily created singleton that measures the physical display, subtracts the status bar, and
 * converts design values drawn for a 375-unit-wide reference into pixels. The constructor must set
 * UI_width and real_width before computing UI_height, since getUIHeight divides by both. Widths
 * always come from the shorter screen side, so landscape yields the same factors as portrait.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * <p><b>Description:</b> 屏幕工具类</p>
 */
public class ScreenUtil {
    public Context context;

    public int real_width; // 真实屏幕宽度
    public int real_height; // 真实屏幕高度

    public int UI_width; // UI标准宽度
    public int UI_height; // UI标准高度

    private static ScreenUtil screenUtil;

    /**
     * 获取单例
     */
    public static ScreenUtil getInstance(Context context) {
        // Only the first caller's context is kept; context arguments on later calls are ignored.
        if (screenUtil == null) {
            screenUtil = new ScreenUtil(context);
        }

        return screenUtil;
    }

    /**
     * 构造函数
     */
    private ScreenUtil(Context context) {
        this.context = context;

        UI_width = getUIWidth();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);

        real_width = point.x;
        int statusBarHeight = getStatusBarHeight(context);

        if (point.x > point.y) {
            real_width = point.y;
            real_height = point.x - statusBarHeight;
        } else {
            real_width = point.x;
            real_height = point.y - statusBarHeight;
        }

        UI_height = getUIHeight(context);
    }

    public int getScaleWidth(int width) {
        // Integer math, multiplying first: 100 units at real_width 1080 gives 100*1080/375 = 288
        // px.
        return width * real_width / UI_width;
    }

    public int getScaleHeight(int height) {
        return height * real_height / UI_height;
    }

    /**
     * Image heights follow the width ratio, which keeps image proportions.
     */
    public int getScaleImgHeight(int imgHeight) {
        return imgHeight * real_width / UI_width;
    }

    /**
     * 测量状态栏高度*
     */
    private int getStatusBarHeight(Context context) {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any reflection failure falls back to 48 pixels.
            return 48;
        }
    }

    public int getUIWidth() {
        return 375;
    }

    private int getUIHeight(Context context) {
        // The status bar is converted to design units and removed: 72 px at width 1080 gives
        // 72*375/1080 = 25, so the result is 642.
        return 667 - getStatusBarHeight(context) * UI_width / real_width;
    }
}
