/*
 * On a playback error, shows the cover image and returns true so MediaPlayer treats the error as
 * handled.
 */
package com.garbetix.lkapp.adapter.home

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView

internal class ImageCoverErrorListener(private val imageViewCover: ImageView) :
    MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        imageViewCover.visibility = View.VISIBLE
        return true
    }
}
