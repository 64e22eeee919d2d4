// Stand-in for the Baidu face-detect SDK (com.baidu.aip.face.camera, not served): the camera is a device, so each
// frame is the picture named by the system property lianka.face.image (read at each capture), or, when none is
// named, a drawn face: a skin-coloured oval with eyes and a mouth at the centre of a 480x640 frame.
package com.baidu.aip.face.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.baidu.aip.face.PreviewView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Camera1Control implements ICameraControl {
    /** The system property naming the picture the camera sees. */
    private static final String IMAGE_PROPERTY = "lianka.face.image";

    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;

    private final Context context;
    private PermissionCallback permissionCallback;
    private PreviewView previewView;
    private int displayOrientation;
    private int cameraFacing = CAMERA_FACING_FRONT;
    private volatile Bitmap lastFrame;

    public Camera1Control(Context context) {
        this.context = context;
    }

    @Override
    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    @Override
    public void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
    }

    @Override
    public int getCameraFacing() {
        return cameraFacing;
    }

    @Override
    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    /** True when the app may use the camera; otherwise the permission callback is asked and false returned. */
    public boolean open() {
        if (context.checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (permissionCallback != null) {
            permissionCallback.onRequestPermission();
        }
        return false;
    }

    /** Takes one frame and shows it on the preview; null when the named picture can't be read. */
    public Bitmap capture() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap frame = path != null ? readPicture(path) : drawFace();
        if (frame != null) {
            lastFrame = frame;
            if (previewView != null) {
                previewView.showFrame(frame);
            }
        }
        return frame;
    }

    /** Shows the last frame on the preview again. */
    public void updateTexture() {
        Bitmap frame = lastFrame;
        if (previewView != null && frame != null) {
            previewView.showFrame(frame);
        }
    }

    /** Takes a frame and hands it, as JPEG bytes, to the callback on the main thread. */
    public void takePicture(final OnTakePictureCallback callback) {
        Bitmap frame = capture();
        if (frame == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPictureTaken(data);
            }
        });
    }

    private static Bitmap readPicture(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap drawFace() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(0xFF808890);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF1C27D);
        canvas.drawOval(new RectF(150, 200, 330, 440), paint);
        paint.setColor(0xFF3A2A20);
        canvas.drawCircle(205, 300, 12, paint);
        canvas.drawCircle(275, 300, 12, paint);
        canvas.drawRect(210, 385, 270, 395, paint);
        return frame;
    }
}
