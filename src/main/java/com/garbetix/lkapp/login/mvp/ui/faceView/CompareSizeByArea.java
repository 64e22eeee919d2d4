/*
 * Orders sizes by area, smallest first. The products are computed in long, so they cannot overflow
 * int.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.util.Size;

import java.util.Comparator;

public class CompareSizeByArea implements Comparator<Size> {
    @Override
    public int compare(Size size, Size otherSize) {
        return Long.signum((long)size.getWidth() * (long)size.getHeight() - (long)otherSize.getWidth() * (long)otherSize.getHeight());
    }
}
