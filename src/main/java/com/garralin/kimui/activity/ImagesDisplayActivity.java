/*
 * Shows one image full screen and closes on any tap. The image reference comes from the "image"
 * string extra and is loaded by Glide.
 */
package com.garralin.kimui.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garralin.kimui.R;
import com.bumptech.glide.Glide;

public class ImagesDisplayActivity extends AppCompatActivity {

  private String mImageRes;
  private ImageView mIvImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.kimui_activity_images_display);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Glide is handed this string as is, so it can be any source Glide's String loading accepts.
    mImageRes = getIntent().getStringExtra("image");
    mIvImage = (ImageView) findViewById(R.id.iv_image);

    Glide.with(this)
        .load(mImageRes)
        .into(mIvImage);

    // The click listener sits on the root layout, so a tap anywhere it receives closes the viewer.
    findViewById(R.id.fl_root).setOnClickListener(v -> finish());
  }
}
