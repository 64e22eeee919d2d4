/*
 * Connects a face detection manager to a camera image source that draws into a texture preview,
 * and sets up scale type, facing, display orientation and screen brightness for it. initCamera
 * must run before start, stop, switchCamera or updateCamera, because those use the fields it
 * creates. The facing is kept in currentFacing, read by initCamera and flipped by switchCamera.
 * After a facing change, detection is stopped and started again so the new camera is used.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;

import androidx.core.app.ActivityCompat;

import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.TexturePreviewView;
import com.baidu.aip.face.camera.Camera1Control;
import com.baidu.aip.face.camera.PermissionCallback;
import com.garbetix.lkapp.login.mvp.ui.widget.BrightnessTools;

public class CameraUtil {
    public FaceDetectManager faceDetectManager;
    public CameraImageSource cameraImageSource;
    /**
     * Defaults to 1, and switchCamera flips it between 1 and 0.
     */
    public int currentFacing = 1;
    Activity mcontext;
    public void initCamera(final Activity context, PreviewView previewView) {
        mcontext = context;
        faceDetectManager = new FaceDetectManager(context);
        // 设置预览View
        cameraImageSource = new CameraImageSource(context);
        // The cast requires the given preview to be a TexturePreviewView, or a ClassCastException
        // is thrown here.
        TexturePreviewView texturePreviewView = (TexturePreviewView) previewView;
        cameraImageSource.setPreviewView(texturePreviewView);
        faceDetectManager.setImageSource(cameraImageSource);
        cameraImageSource.getCameraControl().setPermissionCallback(new PermissionCallback() {
            @Override
            public boolean onRequestPermission() {
                // Requests the camera permission with request code 100, and the result goes to the
                // activity's permission callback under that code.
                ActivityCompat.requestPermissions(mcontext, new String[]{Manifest.permission.CAMERA},
                        100);
                return true;
            }
        });
        cameraImageSource.getCameraControl().setPreviewView(previewView);
        // 横竖屏检测
        boolean isPortrait = mcontext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // 设置预览大小ScaleType
        if (isPortrait) {
            // Portrait fills the preview's width and landscape fills its height.
            previewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
        } else {
            previewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT);
        }

        // Passes the current display rotation to the camera control.
        int rotation = mcontext.getWindowManager().getDefaultDisplay().getRotation();
        cameraImageSource.getCameraControl().setDisplayOrientation(rotation);
        cameraImageSource.getCameraControl().setCameraFacing(currentFacing);
        int mBrightness = BrightnessTools.getScreenBrightness(mcontext);
        // Only raises brightness, never lowers it: a reading of 120 becomes 200, while 230 stays
        // as it is.
        if (mBrightness < 200) {
            BrightnessTools.setBrightness(mcontext, 200);
        }

        // This callback is the same as the one above, but it requests through the context argument
        // rather than the stored field.
        cameraImageSource.getCameraControl().setPermissionCallback(new PermissionCallback() {
            @Override
            public boolean onRequestPermission() {
                ActivityCompat.requestPermissions(context, new String[] {Manifest.permission.CAMERA},
                        100);
                return true;
            }
        });


        // 按横竖屏设置显示方向
        boolean isSdPortrait =  context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // This runs after the rotation-based call above, so the last value passed is 0 in portrait
        // and 1 in landscape.
        if (isSdPortrait) {
            cameraImageSource.getCameraControl().setDisplayOrientation(0);
        } else {
            cameraImageSource.getCameraControl().setDisplayOrientation(1);
        }
    }

    // 切换摄像头
    public void switchCamera() {
        // A value of 1 becomes 0, and any other value, not only 0, becomes 1.
        if (currentFacing == 1) {
            currentFacing = 0;
            cameraImageSource.getCameraControl().setCameraFacing(0);
        } else {
            currentFacing = 1;
            cameraImageSource.getCameraControl().setCameraFacing(1);
        }
        // Restarts detection, and start also refreshes the texture, so the newly chosen camera is
        // used.
        stop();
        start();
    }

    /**
     * Only stores the value, so it chooses the camera only when it is called before initCamera.
     */
    public void setCameraFacing(int camera) {
        currentFacing = camera;
    }

    /**
     * 更新相机的render
     */
    public void updateCamera() {
        ((Camera1Control) cameraImageSource.getCameraControl()).updateTexture();
    }



    /**
     * Detection starts first, and then the preview texture is refreshed.
     */
    public void start() {
        faceDetectManager.start();
        updateCamera();
    }

    public void stop() {
        faceDetectManager.stop();
    }

    /**
     * Does nothing, so the camera keeps running when it is called.
     */
    public void pause() {

    }
}
