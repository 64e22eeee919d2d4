/*
 * Resizes the image frame to the first photo's aspect ratio, capped at square.
 */
package com.garbetix.lkapp.adapter.home

import android.widget.FrameLayout
import com.garbetix.lkapp.model.moment.MMoment

@Suppress("PrivatePropertyName")
internal class ImageSizeRunnable(
    private val frameLayoutImage: FrameLayout,
    private val item: MMoment
) : Runnable {
    override fun run() {

        // 设置图片的比例
        val params = frameLayoutImage.layoutParams
        val width = frameLayoutImage.width
        // Uses integer math on the frame's current width, so it must run after layout. Width 1080
        // with an 800x600 photo gives 810, and a 600x1200 photo gives 2160, capped to 1080.
        var height = width * item.dynamicPhotoDto[0].height!! / item.dynamicPhotoDto[0].width!!
        height = if (height > width) width else height
        params.width = width
        params.height = height
        frameLayoutImage.layoutParams = params
    }
}
