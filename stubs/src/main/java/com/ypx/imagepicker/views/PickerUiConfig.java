// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): the picker's colours; the stand-in picker has no status bar, folder list, preview or crop page of its own, so only the picker background is used.
package com.ypx.imagepicker.views;

import android.graphics.Color;

import com.ypx.imagepicker.views.redbook.RedBookUiProvider;

public class PickerUiConfig {
    private int mPickerBackgroundColor = Color.WHITE;

    public int getPickerBackgroundColor() {
        return mPickerBackgroundColor;
    }

    public void setPickerBackgroundColor(int color) {
        mPickerBackgroundColor = color;
    }

    public void setShowStatusBar(boolean showStatusBar) {
    }

    public void setStatusBarColor(int color) {
    }

    public void setSingleCropBackgroundColor(int color) {
    }

    public void setPreviewBackgroundColor(int color) {
    }

    public void setFolderListOpenDirection(int direction) {
    }

    public void setFolderListOpenMaxMargin(int margin) {
    }

    public void setCropViewBackgroundColor(int color) {
    }

    public void setPickerUiProvider(RedBookUiProvider provider) {
    }
}
