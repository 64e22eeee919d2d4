/*
 * Shows album cells as squares whose images are sized to the cell. convert waits until the cell
 * frame is laid out, sets its height to its width, then calls loadPic with that width. Depending
 * on the item type, loadPic draws either an add-album icon or the item's own file.
 */
package com.garbetix.lkapp.adapter.mine

import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.mine.MAlbum
import com.garbetix.lkapp.utils.glide.GlideLoadByJava

class UserAlbumAdapter(layoutResId: Int, data: MutableList<MAlbum>?, private var mIsSelf: Boolean) : BaseQuickAdapter<MAlbum, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    /**
     * Holds the width of the most recently measured cell. It is shared by all rows and overwritten
     * by every posted callback.
     */
    var with = 0

    override fun convert(helper: BaseViewHolder, item: MAlbum) {
        val target = helper.getView<FrameLayout>(R.id.FrameLayout)
        // Make the cell square once its width is known, then load the image at that width
        target.post {
            // Assigning layoutParams again requests a new layout with the square height; for
            // example, a 360px-wide cell becomes 360px tall.
            val layoutParams = target.layoutParams
            layoutParams.height = target.width
            target.layoutParams = layoutParams
            with = target.width
            loadPic(helper, item, with)
        }

    }

    /**
     * Picks the source by item.type: 1 loads the bundled add-album mipmap and 0 loads
     * item.filePath. Any other type leaves the ImageView unchanged, which on a recycled row means
     * the previous picture. Both branches pass the width and a value of 10 to GlideLoadByJava.
     */
    fun loadPic(helper: BaseViewHolder, item: MAlbum, with: Int) {
        val item_image = helper.getView<ImageView>(R.id.imageView)
        when (item.type) {
            1 -> { //添加相册按钮======================================================================
                GlideLoadByJava.loadImageByWidth(context, R.mipmap.ic_user_add_album, with, item_image, 10)
            }
            0 -> { //图片====================================================================================
                val filepath: String = item.filePath
                GlideLoadByJava.loadImageByWidth(context, filepath, with, item_image, 10)
            }
        }


    }
}
