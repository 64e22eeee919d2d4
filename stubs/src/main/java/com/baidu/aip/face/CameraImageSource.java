// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face, not served): the frames of the camera
// (com.baidu.aip.face.camera.Camera1Control) as pixels for detection.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.aip.ImageFrame;
import com.baidu.aip.face.camera.Camera1Control;
import com.baidu.aip.face.camera.ICameraControl;

public class CameraImageSource {
    private final Camera1Control cameraControl;

    public CameraImageSource(Context context) {
        cameraControl = new Camera1Control(context);
    }

    public ICameraControl getCameraControl() {
        return cameraControl;
    }

    public void setPreviewView(PreviewView previewView) {
        cameraControl.setPreviewView(previewView);
    }

    boolean open() {
        return cameraControl.open();
    }

    /** The next frame, or null when the camera gives none. */
    ImageFrame grab() {
        Bitmap bitmap = cameraControl.capture();
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        return new ImageFrame(argb, width, height);
    }
}
