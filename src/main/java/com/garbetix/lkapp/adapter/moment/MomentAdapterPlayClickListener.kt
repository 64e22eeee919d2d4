/*
 * Toggles one moment's video between paused and playing on click. The state is kept in
 * item.isPause, so it stays with the data rather than the view.
 */
package com.garbetix.lkapp.adapter.moment

import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import com.garbetix.lkapp.model.moment.MMoment

class MomentAdapterPlayClickListener(
    private val item: MMoment,
    private val imageViewPlay: ImageView,
    private val mVideoView: VideoView,
    private val imageViewCover: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The flag flips before the branch, so the first click on an item whose isPause is false
        // pauses it.
        item.isPause = !item.isPause

        if (item.isPause) {
            imageViewPlay.visibility = View.VISIBLE
            mVideoView.pause()
        } else {
            // Resuming hides both the play icon and the cover so the video surface shows.
            imageViewPlay.visibility = View.GONE
            imageViewCover.visibility = View.GONE
            mVideoView.run {
                start()
            }
        }
    }
}
