/*
 * Reads the saved font size setting through SPUtils and applies the matching theme to the given
 * context.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.content.Context;

import com.garbetix.lkapp.R;

public class FontStyleUtil {
    public static final int CONSTANT_FONT_SMALL = 1;
    public static final int CONSTANT_FONT_NORMAL = 2;
    public static final int CONSTANT_FONT_BIG = 3;
    public static String KEY_FONTSIZE_SETTING = "KEY_FONTSIZE_SETTING";
    /**
     * Stays -1 until initFontStyle has run.
     */
    static int fontMode = -1;

    /**
     * 初始化字体样式
     */
    public static void initFontStyle(final Context context) {
        // 小字体——1；标准字体——2；大字体——3
        fontMode = SPUtils.getInstance().getInt(KEY_FONTSIZE_SETTING, CONSTANT_FONT_SMALL);
        // An unset value reads as 1, which gives the small theme, and so does -1. Any value other
        // than 1 or 2, for example 3 or 7, gets the big theme.
        switch (fontMode) {
            case -1:
            case CONSTANT_FONT_SMALL:
                context.setTheme(R.style.Theme_Font_Small);
                break;
            case CONSTANT_FONT_NORMAL:
                context.setTheme(R.style.Theme_Font_noaml);
                break;
            default:
                context.setTheme(R.style.Theme_Font_big);
                break;
        }
    }
}
