/*
 * Draws the overlay of one vertical video page and turns touches into playback commands. The video
 * library hands over a ControlWrapper through attach and reports playback through
 * onPlayStateChanged. Taps on the view itself and single taps on the love view call togglePlay on
 * that wrapper. Double taps on the love view go to the listener set by setOnLoveViewDoubleClick.
 * Until attach runs, or while no listener is set, those taps do nothing.
 */
package com.garbetix.lkapp.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videocontroller.component.LoveView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.video.listener.DoubleClickListener

/**
 * Controller layer of one full-screen video page: the cover until playback starts, a play icon
 * while paused; a tap toggles playback and a double tap is passed to [OnLoveViewDoubleClick].
 */
open class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private val thumb: ImageView
    private val playBtn: ImageView
    private val love: LoveView
    protected var mControlWrapper: ControlWrapper? = null
    /**
     * This is the device's touch slop in pixels, and movement smaller than it on both axes still
     * counts as a tap.
     */
    private val mScaledTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var mStartX = 0
    private var mStartY = 0
    private var onLoveViewDoubleClick: OnLoveViewDoubleClick? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_controller, this, true)
        thumb = findViewById(R.id.iv_thumb)
        playBtn = findViewById(R.id.play_btn)
        love = findViewById(R.id.love)
        // A single tap here toggles playback just like a tap elsewhere on the view, so the love
        // view does not block play and pause.
        love.setOnClickListener(DoubleClickListener(object : DoubleClickListener.DoubleClickCallBack {
            override fun oneClick(v: View?) {
                mControlWrapper?.togglePlay()
            }

            override fun doubleClick(v: View?) {
                onLoveViewDoubleClick?.onDoubleClick()
            }
        }))
        setOnClickListener { mControlWrapper?.togglePlay() }
    }

    fun setOnLoveViewDoubleClick(listener: OnLoveViewDoubleClick) {
        onLoveViewDoubleClick = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true claims the gesture, so this view receives the move and up events that
            // follow.
            MotionEvent.ACTION_DOWN -> {
                mStartX = event.x.toInt()
                mStartY = event.y.toInt()
                return true
            }
            // Example with a slop of 16 px: down at (100, 200) and up at (110, 230) give dx 10 and
            // dy 30, so there is no click. ACTION_CANCEL never clicks.
            MotionEvent.ACTION_UP -> {
                // A tap only if the finger moved less than the touch slop on both axes.
                if (Math.abs(event.x.toInt() - mStartX) < mScaledTouchSlop && Math.abs(event.y.toInt() - mStartY) < mScaledTouchSlop) {
                    performClick()
                }
            }
        }
        // Every event except down returns false. The click happens only through performClick,
        // which runs the listener set in init.
        return false
    }

    /**
     * The wrapper is kept so the tap handlers can toggle playback, and before this call
     * mControlWrapper is null.
     */
    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    /**
     * Only the play button and the cover change, and states not listed here leave both as they
     * were.
     */
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_IDLE -> {
                thumb.visibility = View.VISIBLE
                playBtn.visibility = View.GONE
            }
            VideoView.STATE_PLAYING -> {
                thumb.visibility = View.GONE
                playBtn.visibility = View.GONE
            }
            VideoView.STATE_PAUSED -> {
                thumb.visibility = View.GONE
                playBtn.visibility = View.VISIBLE
            }
            // Only the play button is hidden here, so a cover shown at STATE_IDLE stays visible
            // until STATE_PLAYING hides it.
            VideoView.STATE_PREPARED -> playBtn.visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    /** A double tap on the video. */
    interface OnLoveViewDoubleClick {
        fun onDoubleClick()
    }
}
