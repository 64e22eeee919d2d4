/*
 * Declares an activity class for previewing selected images; it currently defines no members.
 */
package com.garralin.kimui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ImageSelectorPreviewActivity
  extends AppCompatActivity {
}
