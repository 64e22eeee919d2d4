/*
 * A four-column image picker that returns the chosen images to the caller. Callers may set the
 * selection limit and the confirm-button label through the intent extras. onCreate binds views,
 * reads the extras, sets up the grid and its adapter callbacks, and then attaches the click
 * listeners. The images are loaded on the IO executor once storage-read permission is held. The
 * adapter's callbacks keep the selection count within mMaxCount and keep the confirm and preview
 * buttons in step with it. Confirming returns the selection under KEY_SELECTED_IMAGES with
 * RESULT_OK.
 */
package com.garralin.kimui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garralin.kim.tools.ThreadManager;
import com.garralin.kimui.R;
import com.garralin.kimui.adapter.ImageSelectorGridAdapter;
import com.garralin.kimui.decoration.GridSpaceItemDecoration;
import com.garralin.kimui.repo.MediaRepository;
import com.garralin.kimui.tools.ScreenSizeTools;
import com.garralin.kimui.tools.StatusBarTools;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectorGridActivity extends AppCompatActivity
    implements View.OnClickListener {

  public static final String KEY_MAX_COUNT = "key_max_count";
  public static final String KEY_POSITIVE_BUTTON_TEXT = "key_positive_button_text";
  public static final String KEY_SELECTED_IMAGES = "key_selected";

  public static final int REQ_CODE_PER_READ_EX_STORAGE = 1001;

  /**
   * Upper limit on selected images; it stays 1 when the intent has no KEY_MAX_COUNT extra.
   */
  private int mMaxCount = 1;
  private String mPositiveButtonText;

  private ImageButton mIbClose;
  private Button mBtPositive;
  private RecyclerView mRvImages;
  private ImageSelectorGridAdapter mImageGridAdapter;
  private Button mBtPreview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarTools.setStatusBarBackgroundColor(this, Color.WHITE);
    StatusBarTools.setStatusBarForegroundDark(this, true);
    setContentView(R.layout.kimui_activity_image_selector_grid);
    instantiateView();
    // Must run after instantiateView and before initialize, because initialize reads both the
    // views and the extras.
    readExtra(getIntent());
    initialize();
    setViewListener();
  }

  private void readExtra(Intent intent) {
    if (intent != null) {
      mMaxCount = intent.getIntExtra(KEY_MAX_COUNT, 1);
      mPositiveButtonText = intent.getStringExtra(KEY_POSITIVE_BUTTON_TEXT);
    }
  }

  private void instantiateView() {
    mIbClose = ((ImageButton) findViewById(R.id.ib_close));
    mBtPositive = ((Button) findViewById(R.id.bt_positive));
    mRvImages = ((RecyclerView) findViewById(R.id.rv_images));
    mBtPreview = ((Button) findViewById(R.id.bt_preview));
  }

  private void setViewListener() {
    mIbClose.setOnClickListener(this);
    mBtPositive.setOnClickListener(this);
    mBtPreview.setOnClickListener(this);
  }

  private void initialize() {
    if (!TextUtils.isEmpty(mPositiveButtonText)) {
      mBtPositive.setText(mPositiveButtonText);
    }
    mRvImages.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
    mRvImages.addItemDecoration(
        new GridSpaceItemDecoration(
            ScreenSizeTools.dpToPx(this, 4.0F),
            ScreenSizeTools.dpToPx(this, 4.0F),
            ScreenSizeTools.dpToPx(this, 4.0F),
            ScreenSizeTools.dpToPx(this, 4.0F)
        )
    );

    mImageGridAdapter = new ImageSelectorGridAdapter();
    mImageGridAdapter.setImageSelectorEventListener(new ImageSelectorGridAdapter.ImageSelectorEventListener() {
      @Override
      public void onImageClick(int position) {

      }

      @Override
      public void onImageSelected(int position) {
        // The limit is checked before the new image is added. Example: with mMaxCount 3 and three
        // images already selected, a fourth tap shows the toast and the selection stays at three.
        if (mImageGridAdapter.getSelectedImage().size() >= mMaxCount) {
          Toast.makeText(ImageSelectorGridActivity.this, String.format("最多选择%s张图片", mMaxCount), Toast.LENGTH_SHORT).show();
          return;
        }

        mImageGridAdapter.selectedImage(position);

        // Both buttons are enabled only while at least one image is selected.
        mBtPositive.setEnabled(!mImageGridAdapter.getSelectedImage().isEmpty());
        mBtPreview.setEnabled(!mImageGridAdapter.getSelectedImage().isEmpty());

        if (!mImageGridAdapter.getSelectedImage().isEmpty()) {
          // The label shows the progress, e.g. "Send(2/9)" with the default text, two selected
          // images and a limit of 9. The default text comes from R.string.kimui_send when no
          // custom label was passed.
          mBtPositive.setText(String.format(
              "%s(%s/%s)",
              TextUtils.isEmpty(mPositiveButtonText) ? getString(R.string.kimui_send) : mPositiveButtonText,
              mImageGridAdapter.getSelectedImage().size(),
              mMaxCount
          ));
        } else {
          mBtPositive.setText(TextUtils.isEmpty(mPositiveButtonText) ? getString(R.string.kimui_send) : mPositiveButtonText);
        }
      }

      @Override
      public void onImageCancelSelect(int position) {
        // Deselecting needs no limit check; the buttons and label are then recomputed the same way
        // as after a selection.
        mImageGridAdapter.cancelSelect(position);

        mBtPositive.setEnabled(!mImageGridAdapter.getSelectedImage().isEmpty());
        mBtPreview.setEnabled(!mImageGridAdapter.getSelectedImage().isEmpty());

        if (!mImageGridAdapter.getSelectedImage().isEmpty()) {
          mBtPositive.setText(String.format(
              "%s(%s/%s)",
              TextUtils.isEmpty(mPositiveButtonText) ? getString(R.string.kimui_send) : mPositiveButtonText,
              mImageGridAdapter.getSelectedImage().size(),
              mMaxCount
          ));
        } else {
          mBtPositive.setText(TextUtils.isEmpty(mPositiveButtonText) ? getString(R.string.kimui_send) : mPositiveButtonText);
        }
      }
    });
    mRvImages.setAdapter(mImageGridAdapter);

    requestPermissionAndLoadImages();
  }

  /**
   * The media query runs off the main thread, and the adapter is only touched again inside
   * runOnUiThread.
   */
  private void loadImages() {
    ThreadManager.getInstance().getIoExecutor().execute(() -> {
      MediaRepository repository = new MediaRepository();
      List allImage = repository.queryAllImage(this);

      runOnUiThread(() -> {
        mImageGridAdapter.putData(false, allImage);
      });
    });
  }

  private void requestPermissionAndLoadImages() {
    // Without the permission the load is deferred to onRequestPermissionsResult; otherwise the
    // images load immediately.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_CODE_PER_READ_EX_STORAGE);
    } else {
      loadImages();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQ_CODE_PER_READ_EX_STORAGE) {
      // Re-checks the actual permission state instead of reading grantResults. If the user denied
      // it, nothing loads and the grid stays empty.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        loadImages();
      }
    }
  }

  public void onCloseClick() {
    // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no data.
    finish();
  }

  public void onPositiveClick() {
    Intent data = new Intent();
    // Sends a new ArrayList built from the adapter's current selection as parcelables.
    data.putParcelableArrayListExtra(KEY_SELECTED_IMAGES, new ArrayList<>(mImageGridAdapter.getSelectedImage()));
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ib_close) {
      onCloseClick();
    } else if (id == R.id.bt_positive) {
      onPositiveClick();
    } else if (id == R.id.bt_preview) {
      onPreviewClick();
    }
  }

  public void onPreviewClick() {
    // 你自己实现了，再过来调用父类
  }
}
