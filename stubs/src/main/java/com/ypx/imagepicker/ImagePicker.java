// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): entry points of the picker and of photo/video capture.
package com.ypx.imagepicker;

import android.app.Activity;
import android.graphics.Color;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public final class ImagePicker {
    private static int sThemeColor = Color.rgb(0x24, 0x9A, 0xF3);

    private ImagePicker() {
    }

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    public static void setThemeColor(int color) {
        sThemeColor = color;
    }

    public static int getThemeColor() {
        return sThemeColor;
    }

    /** Takes a photo into the MediaStore image collection (so isCopyInDCIM is always honoured) and reports it to the listener. */
    public static void takePhoto(Activity activity, String fileName, boolean isCopyInDCIM, OnImagePickCompleteListener listener) {
        CaptureFragment.start(activity, fileName, false, 0, listener);
    }

    /** Records a video of at most maxDuration milliseconds into the MediaStore video collection and reports it to the listener. */
    public static void takeVideo(Activity activity, String fileName, int maxDuration, boolean isCopyInDCIM, OnImagePickCompleteListener listener) {
        CaptureFragment.start(activity, fileName, true, maxDuration, listener);
    }
}
