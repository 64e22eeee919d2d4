package com.garbetix.lkapp.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.dueeeke.videoplayer.player.VideoView

/**
 * Base of a full-screen player screen: shows getLayoutResId() titled getTitleResId(), lets the
 * subclass set up mVideoView in initView(), and pauses, resumes and releases the player with the
 * screen.
 */
abstract class BaseVideoActivity<T : VideoView<*>> : BaseActivity() {
    protected lateinit var mVideoView: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        setTitle(getTitleResId())
        initView()
    }

    protected open fun initView() {}

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    @StringRes
    protected abstract fun getTitleResId(): Int

    override fun onPause() {
        super.onPause()
        if (::mVideoView.isInitialized) mVideoView.pause()
    }

    override fun onResume() {
        super.onResume()
        if (::mVideoView.isInitialized) mVideoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mVideoView.isInitialized) mVideoView.release()
    }

    override fun onBackPressed() {
        if (::mVideoView.isInitialized && mVideoView.isFullScreen) {
            mVideoView.stopFullScreen()
            return
        }
        super.onBackPressed()
    }
}
