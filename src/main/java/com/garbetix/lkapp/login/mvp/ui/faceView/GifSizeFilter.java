package com.garbetix.lkapp.login.mvp.ui.faceView;

/**
 * Limits for GIF pictures in the picker: the smallest width and height (px) and the largest size (bytes).
 */
public class GifSizeFilter {
    public final int minWidth;
    public final int minHeight;
    public final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
