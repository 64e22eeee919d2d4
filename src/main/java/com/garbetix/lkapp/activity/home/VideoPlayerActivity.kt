/*
 * Plays one video described by a JSON "json" extra, parsed with Gson into a VideoSearchBeanItem.
 * initView sets up the player with a StandardVideoController made of complete, error and prepare
 * components. It then starts looping playback and fills in the follow and comment counts. Tapping
 * the video toggles playback, the play button restarts it, and back simply finishes the activity.
 */
package com.garbetix.lkapp.activity.home

import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseVideoActivity
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.utils.LogUtils

class VideoPlayerActivity : BaseVideoActivity<VideoView<*>>() {
    private var mVideoSearchBeanItem: VideoSearchBeanItem? = null


    override fun initView() {
        super.initView()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Without the extra the item stays null. Then the URL passed to the player is null and
        // both count labels show the text "null".
        intent.getStringExtra("json")?.let {
            val gson = Gson()
            mVideoSearchBeanItem = gson.fromJson(it, VideoSearchBeanItem::class.java)
        }
        LogUtils.d("mVideoSearchBeanItem", mVideoSearchBeanItem.toString())


        mVideoView = findViewById(R.id.video_view)
        mVideoView.setUrl(mVideoSearchBeanItem?.videoUrl)


        val controller = StandardVideoController(this)

        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        controller.addControlComponent(PrepareView(this))
        controller.addDefaultControlComponent("custom ijk", false)

        mVideoView.setVideoController(controller) //设置控制器

        // Release runs before looping is set and start is called, so playback always begins from a
        // fresh state.
        mVideoView. release()
        mVideoView. setLooping( true);

        mVideoView.setScreenScaleType(5)
        mVideoView.start()

        val loveStar = findViewById<TextView>(R.id.tv_loves_star)
        loveStar.text = mVideoSearchBeanItem?.follow.toString()
        val tvComment = findViewById<TextView>(R.id.tvComment)
        tvComment.text = mVideoSearchBeanItem?.commentQuantity.toString()
        // Tapping the video pauses or resumes through the controller, while the play button below
        // always calls start.
        mVideoView.setOnClickListener {
            controller.togglePlay()
        }
        val playBtn = findViewById<ImageView>(R.id.play_btn)
        playBtn.setOnClickListener {
            mVideoView.start()
        }
    }


    private fun adaptCutoutAboveAndroidP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this.window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        }
    }

    override fun onBackPressed() {
        finish()
    }
    /**
     * The base activity builds its layout and title from these two resources.
     */
    override fun getLayoutResId() = R.layout.activity_video_player
    override fun getTitleResId() = R.string.脸咔

}
