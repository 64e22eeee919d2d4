package com.garbetix.lkapp.View

import android.content.Context
import android.util.AttributeSet

/**
 * Classic's short-video page overlay: the newer generation's page overlay (cover, title, play mark,
 * tap to toggle), which classic pauses on a single tap.
 */
class TikTokView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.garbetix.lkapp.video.widget.TikTokView(context, attrs) {

    /** A single tap on the page: pause when playing (resume when paused). */
    fun setPause(pause: Boolean) {
        if (pause) mControlWrapper?.togglePlay()
    }
}
