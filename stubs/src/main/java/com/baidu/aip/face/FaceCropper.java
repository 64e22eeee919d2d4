// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): turns frame pixels into a bitmap.
package com.baidu.aip.face;

import android.graphics.Bitmap;

public class FaceCropper {
    public static Bitmap getFaceFrame(int[] argb, int width, int height) {
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
