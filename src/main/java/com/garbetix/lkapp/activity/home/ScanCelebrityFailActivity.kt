/*
 * Shows the screen for a scan with no celebrity match. The face URL passed as "faceUrl" is loaded
 * as a circular avatar on each resume, and the retry text finishes the activity, returning to the
 * scanner.
 */
package com.garbetix.lkapp.activity.home

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.utils.glide.GlideUtils

class ScanCelebrityFailActivity : BaseActivity() {
    private var mFaceUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_celebrity_fail)
        // A missing extra or intent becomes an empty string.
        mFaceUrl = intent?.getStringExtra("faceUrl") ?: ""
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
    }

    override fun onResume() {
        super.onResume()
        GlideUtils().loadCircleUrl(
            this, mFaceUrl, findViewById(R.id.imageView_avatar)
        )
        onViewClick()
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_again).setOnClickListener {
            finish()
        }
    }
}
