package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Recording from the picker's capture entry: opens the camera app to record a video (or take a
 * picture when cutImg asks for a still to crop); the result comes to the activity under REQUEST_CODE.
 */
public final class Camera2RecordActivity {
    public static final int REQUEST_CODE = 1001;

    private Camera2RecordActivity() {
    }

    public static void start(Activity activity, boolean cutImg) {
        Intent intent = new Intent(cutImg ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
