// Stand-in for the Baidu face liveness SDK UI (com.baidu.idl.face.platform.ui, not served): holds the collected
// image (Base64) for the next screen.
package com.baidu.idl.face.platform.ui.utils;

public class IntentUtils {
    private static final IntentUtils INSTANCE = new IntentUtils();

    private String bitmap;

    public static IntentUtils getInstance() {
        return INSTANCE;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }
}
