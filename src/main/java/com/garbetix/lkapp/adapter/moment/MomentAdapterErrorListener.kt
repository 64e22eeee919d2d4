/*
 * On any MediaPlayer error it makes the cover image visible again over the video.
 */
package com.garbetix.lkapp.adapter.moment

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

class MomentAdapterErrorListener(private val imageViewCover: ImageView) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        imageViewCover.visibility = View.VISIBLE
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true
    }

}
