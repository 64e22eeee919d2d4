// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face.camera, not served): the camera's settings.
package com.baidu.aip.face.camera;

import com.baidu.aip.face.PreviewView;

public interface ICameraControl {
    int CAMERA_FACING_BACK = 0;
    int CAMERA_FACING_FRONT = 1;

    interface OnTakePictureCallback {
        void onPictureTaken(byte[] data);
    }

    void setPermissionCallback(PermissionCallback callback);

    void setPreviewView(PreviewView previewView);

    int getDisplayOrientation();

    void setDisplayOrientation(int displayOrientation);

    int getCameraFacing();

    void setCameraFacing(int cameraFacing);
}
