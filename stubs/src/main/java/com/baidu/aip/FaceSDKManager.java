// Stand-in for the Baidu face-detect SDK (com.baidu.aip, not served): holds the face tracker. No licence is read
// or checked here.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private final FaceTracker faceTracker = new FaceTracker();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String licenseId, String licenseFileName) {
    }

    public FaceTracker getFaceTracker(Context context) {
        return faceTracker;
    }
}
