package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.garbetix.lkapp.R

/**
 * The overlay of one short-video page: cover (iv_thumb) until the video plays, title (tv_title), and a
 * play mark while paused. A tap toggles play and pause.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IControlComponent {
    private var controlWrapper: ControlWrapper? = null
    private val thumb: ImageView
    private val play: View

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_view, this, true)
        thumb = findViewById(R.id.iv_thumb)
        play = findViewById(R.id.iv_play)
        setOnClickListener { controlWrapper?.togglePlay() }
    }

    /** A single tap on the page: pause when playing (resume when paused). */
    fun setPause(pause: Boolean) {
        if (pause) controlWrapper?.togglePlay()
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View? = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE, VideoView.STATE_PREPARING -> {
                thumb.visibility = View.VISIBLE
                play.visibility = View.GONE
            }
            VideoView.STATE_PLAYING -> {
                thumb.visibility = View.GONE
                play.visibility = View.GONE
            }
            VideoView.STATE_PAUSED -> {
                thumb.visibility = View.GONE
                play.visibility = View.VISIBLE
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
