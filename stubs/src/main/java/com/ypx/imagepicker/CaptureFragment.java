// Stand-in for YImagePicker (com.ypx.yimagepicker, not served): a headless fragment that runs the system camera into a new MediaStore entry and reports the captured file.
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class CaptureFragment extends Fragment {
    private static final int REQUEST_CAPTURE = 1;

    private OnImagePickCompleteListener mListener;
    private String mFileName;
    private boolean mVideo;
    private int mMaxDuration;
    private Uri mOutput;

    static void start(Activity activity, String fileName, boolean video, int maxDuration, OnImagePickCompleteListener listener) {
        CaptureFragment fragment = new CaptureFragment();
        fragment.mFileName = fileName;
        fragment.mVideo = video;
        fragment.mMaxDuration = maxDuration;
        fragment.mListener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "ypx_capture").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            // Recreated by the system without its caller: nothing to report to.
            remove();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, mFileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mVideo ? "video/mp4" : "image/jpeg");
        Uri collection = mVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        mOutput = getActivity().getContentResolver().insert(collection, values);
        Intent intent = new Intent(mVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, mOutput)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (mVideo && mMaxDuration > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Math.max(1, mMaxDuration / 1000));
        }
        if (mOutput == null || intent.resolveActivity(getActivity().getPackageManager()) == null) {
            remove();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        ImageItem item = null;
        if (resultCode == Activity.RESULT_OK) {
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION};
            String[] imageProjection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            try (Cursor cursor = getActivity().getContentResolver().query(mOutput, mVideo ? projection : imageProjection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    item = new ImageItem(cursor.getString(0), cursor.getString(1), mVideo ? cursor.getLong(2) : 0);
                }
            }
        }
        if (item == null) {
            getActivity().getContentResolver().delete(mOutput, null, null);
        }
        remove();
        if (item != null) {
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            mListener.onImagePickComplete(items);
        }
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
