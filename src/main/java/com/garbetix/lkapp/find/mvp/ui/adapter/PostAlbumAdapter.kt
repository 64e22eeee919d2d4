/*
 * Shows album images in a square grid for choosing pictures to post, marking selected items with
 * their selection number. A full bind loads the image and sets the marks. A partial bind with
 * payload "0" only redraws the marks after a selection change. totalSelected is a public counter
 * that this adapter changes only by decrementing it in that partial bind.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.AlbumData

/**
 * 发布动态的相册
 */
class PostAlbumAdapter(layoutResId: Int, var datas: MutableList<AlbumData>, var ivWidth: Int) :
    BaseQuickAdapter<AlbumData, BaseViewHolder>(layoutResId, datas) {

    var totalSelected = 0


    override fun convert(helper: BaseViewHolder, item: AlbumData, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        // An empty payload list means a full rebind, so it falls through to the two-argument
        // convert.
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else {
            // Only the first payload is read; "0" is the only value handled, and other strings
            // leave the row unchanged.
            when (payloads[0] as String) {
                "0" -> if (item.selected) {
                    // For a selected item R.id.view is hidden and iv_no shows the index.
                    helper.setGone(R.id.view, true)
                    helper.setGone(R.id.iv_no, false)
                    helper.setText(R.id.iv_no, item.index.toString())
                } else {
                    // This runs on every payload "0" bind of an unselected item, so each such
                    // notify lowers the count by one.
                    totalSelected--
                    helper.setGone(R.id.view, false)
                    helper.setGone(R.id.iv_no, true)

                }
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: AlbumData) {
        // Each cell is forced to ivWidth by ivWidth, replacing the size the layout declares; for
        // example, 240 gives a 240x240 square.
        var params = LinearLayout.LayoutParams(ivWidth, ivWidth)
        helper.itemView.layoutParams = params
        // longImageView is shown on every full bind.
        helper.setGone(R.id.longImageView, false)
        Glide.with(context).load(item.path).into(helper.getView<ImageView>(R.id.media_image))
        Log.e("album", item.path.toString())
        if (item.selected) {
            helper.setGone(R.id.view, true)
            helper.setGone(R.id.iv_no, false)
            helper.setText(R.id.iv_no, item.index.toString())


        } else {
            helper.setGone(R.id.view, false)
            helper.setGone(R.id.iv_no, true)
        }
    }
}
