// Stand-in for Album 2.x (com.yanzhenjie.album, served only on the Support Library): lists the device's images from MediaStore in a grid (with an optional camera cell) and returns the picked ones as AlbumFiles.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    static ImageWrapper sRequest;

    private static final int REQUEST_CAMERA = 1;

    private ImageWrapper mRequest;
    private final List<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mChecked = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private TextView mDone;
    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = sRequest;
        sRequest = null;
        if (mRequest == null) {
            finish();
            return;
        }
        Widget widget = mRequest.mWidget;
        getWindow().setStatusBarColor(widget.getStatusBarColor());
        int textColor = widget.isLight() ? Color.BLACK : Color.WHITE;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setBackgroundColor(widget.getToolBarColor());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(widget.getTitle());
        title.setTextColor(textColor);
        title.setTextSize(18);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (mRequest.mMultiple) {
            mDone = new TextView(this);
            mDone.setTextColor(textColor);
            mDone.setTextSize(16);
            mDone.setOnClickListener(v -> deliver(mChecked));
            header.addView(mDone);
            updateDone();
        }
        root.addView(header);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, mRequest.mColumnCount));
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        new Thread(() -> {
            List<String> paths = queryImages();
            runOnUiThread(() -> {
                mPaths.addAll(paths);
                mAdapter.notifyDataSetChanged();
            });
        }, "AlbumLoad").start();
    }

    private List<String> queryImages() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Every image with a size above zero goes into one grid, newest first. This stub has no
        // folder (bucket) switcher, unlike Album, whose picker lets the user choose a folder. It
        // also requests no storage permission, unlike Album's AlbumActivity, which asks for it
        // itself; without permission the query throws and the grid stays empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + " > 0", null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // No storage permission: the grid stays empty.
        }
        return paths;
    }

    private void updateDone() {
        mDone.setText(getString(android.R.string.ok) + " (" + mChecked.size() + ")");
    }

    private void onImageClick(String path, int position) {
        if (!mRequest.mMultiple) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            deliver(one);
            return;
        }
        if (mChecked.contains(path)) {
            mChecked.remove(path);
        } else if (mChecked.size() < mRequest.mLimit) {
            mChecked.add(path);
        }
        mAdapter.notifyItemChanged(position);
        updateDone();
    }

    private void takePicture() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (mCameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || mCameraUri == null) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK) {
            try (Cursor cursor = getContentResolver().query(mCameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            }
        }
        if (path == null) {
            getContentResolver().delete(mCameraUri, null, null);
            return;
        }
        ArrayList<String> one = new ArrayList<>();
        one.add(path);
        deliver(one);
    }

    private void deliver(List<String> paths) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new AlbumFile(path));
        }
        finish();
        if (mRequest.mResult != null) {
            mRequest.mResult.onAction(files);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        if (mRequest.mCancel != null) {
            mRequest.mCancel.onAction("User canceled.");
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int offset() {
            return mRequest.mCamera ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            return mPaths.size() + offset();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getWidth() / mRequest.mColumnCount;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(2, 2, 2, 2);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(parent.getContext());
            check.setText("\u2713");
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(0xFF3F51B5);
            check.setGravity(Gravity.CENTER);
            cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            View check = cell.getChildAt(1);
            if (position < offset()) {
                image.setScaleType(ImageView.ScaleType.CENTER);
                image.setImageResource(android.R.drawable.ic_menu_camera);
                image.setBackgroundColor(Color.DKGRAY);
                image.setAlpha(1f);
                check.setVisibility(View.GONE);
                cell.setOnClickListener(v -> takePicture());
                return;
            }
            String path = mPaths.get(position - offset());
            boolean checked = mChecked.contains(path);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.TRANSPARENT);
            image.setAlpha(checked ? 0.6f : 1f);
            check.setVisibility(checked ? View.VISIBLE : View.GONE);
            Album.load(image, new AlbumFile(path));
            cell.setOnClickListener(v -> onImageClick(path, holder.getAdapterPosition()));
        }
    }
}
