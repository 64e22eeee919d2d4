/*
 * Sizes an image frame to the first photo's aspect ratio, with the height capped at the frame
 * width. It reads the frame's current width, so the result is only useful once the frame has been
 * measured.
 */
package com.garbetix.lkapp.adapter.moment

import android.widget.FrameLayout
import com.garbetix.lkapp.model.moment.MMoment

class MomentAdapterLayoutRunnable(
    private val frameLayoutImage: FrameLayout,
    private val item: MMoment
) : Runnable {
    override fun run() {
        val layoutParams = frameLayoutImage.layoutParams
        val maxWidth = frameLayoutImage.width
        // Example: a frame 600 wide and a photo 1000 by 1500 give 900, capped to 600 below; a
        // photo 1000 by 500 gives 300. Integer division truncates, and a null size throws.
        val maxHeight =
            ((frameLayoutImage.width * item.dynamicPhotoDto[0].height!!) / item.dynamicPhotoDto[0].width!!)

        //图片高度大于ImageView的高度的话，以宽度为基础，高度做比例压缩
        layoutParams.width = maxWidth
        layoutParams.height = if (maxHeight > maxWidth) {
            maxWidth
        } else {
            maxHeight
        }
        frameLayoutImage.layoutParams = layoutParams
    }
}
