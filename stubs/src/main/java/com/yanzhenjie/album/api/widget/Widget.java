// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): the look of the picker and gallery screens.
package com.yanzhenjie.album.api.widget;

import android.content.Context;
import android.graphics.Color;

public class Widget {
    private final boolean mLight;
    private final String mTitle;
    private final int mStatusBarColor;
    private final int mToolBarColor;

    private Widget(Builder builder) {
        mLight = builder.mLight;
        mTitle = builder.mTitle;
        mStatusBarColor = builder.mStatusBarColor;
        mToolBarColor = builder.mToolBarColor;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(false);
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder(true);
    }

    public boolean isLight() {
        return mLight;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getStatusBarColor() {
        return mStatusBarColor;
    }

    public int getToolBarColor() {
        return mToolBarColor;
    }

    public static final class Builder {
        private final boolean mLight;
        private String mTitle;
        private int mStatusBarColor;
        private int mToolBarColor;

        private Builder(boolean light) {
            mLight = light;
            mStatusBarColor = light ? Color.WHITE : Color.BLACK;
            mToolBarColor = mStatusBarColor;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            mStatusBarColor = color;
            return this;
        }

        public Builder toolBarColor(int color) {
            mToolBarColor = color;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
