/*
 * On the first completion, restarts playback and turns on looping, so later plays repeat without
 * this callback.
 */
package com.garbetix.lkapp.adapter.home

import android.media.MediaPlayer

internal object LoopingCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        // 默认不循环，重新播放模式
        mp.start()
        mp.isLooping = true
    }
}
