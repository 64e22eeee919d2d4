/*
 * Toggles a moment's video between paused and playing on tap, keeping the flag in the MMoment's
 * isPause field.
 */
package com.garbetix.lkapp.adapter.home

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.garbetix.lkapp.model.moment.MMoment

internal class PlayPauseClickListener(
    private val item: MMoment,
    private val imageViewPlay: ImageView,
    private val videoView: VideoView,
    private val imageViewCover: ImageView
) : View.OnClickListener {

    override fun onClick(v: View?) {

        // 点击暂停按钮
        item.isPause = !item.isPause
        // Pausing shows the play icon; resuming hides both that icon and the cover so the video is
        // visible.
        if (item.isPause) {
            imageViewPlay.visibility = View.VISIBLE
            videoView.pause()
        } else {
            imageViewPlay.visibility = View.GONE
            imageViewCover.visibility = View.GONE
            videoView.start()
        }
    }
}
