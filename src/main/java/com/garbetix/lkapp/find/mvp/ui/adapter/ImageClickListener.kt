/*
 * Opens the adapter's transferee image viewer on all of a dynamic's images when a single image
 * view is clicked. The viewer starts at the first image and is bound to the clicked view. Long
 * presses are routed to ImageLongClickListener.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.garbetix.lkapp.video.entity.HomeRecommentBean

 class ImageClickListener(val adapter: FindListAdapter, private val item: HomeRecommentBean, private val iv: ImageView) : View.OnClickListener {
        override fun onClick(v: View) {
            val imgList = ArrayList<String>()
            for (i in item.dynamic.images){
                imgList.add(i.url)
            }
            // transferee and getBuilder(0) are force-unwrapped, so both must be non-null when a
            // click arrives.
            adapter.transferee!!.apply(
                adapter.getBuilder(0)!!.setNowThumbnailIndex(0).setSourceUrlList(
                        imgList)
                        .setOnLongClickListener(ImageLongClickListener(this@ImageClickListener))
                        .bindImageView(iv)
            ).show()
        }
    }
