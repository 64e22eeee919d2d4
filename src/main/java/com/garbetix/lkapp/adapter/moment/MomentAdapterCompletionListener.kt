/*
 * Restarts a MediaPlayer when playback ends and turns on looping, so the video keeps repeating.
 */
package com.garbetix.lkapp.adapter.moment

import android.media.MediaPlayer

object MomentAdapterCompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        mp!!.start()//重新播放
        mp.isLooping = true//设置循环播放
    }

}
