/*
 * Binds each MUpload into a square grid cell of the publish page: the cell's height is set to its
 * measured width, and the item's mItemType picks between a placeholder look and a loaded picture.
 * Type 1 shows the cancel view on a grey background. Type 0 hides it and loads a rounded,
 * center-cropped image from originalFilename with its first and last characters cut off.
 */
package com.garbetix.lkapp.adapter.moment

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.utils.glide.GlideUtils

/**
 * 发布页图片列表
 */
class PublishAdapter(layoutResId: Int, data: MutableList<MUpload>) :
    BaseQuickAdapter<MUpload, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MUpload) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val frameLayout = helper.getView<FrameLayout>(R.id.frameLayout)

        // Deferred with post so it runs after layout, when the width is known; a 300px-wide cell
        // becomes 300px tall.
        frameLayout.post {
            val layoutParams = frameLayout.layoutParams
            layoutParams.height = frameLayout.width
            frameLayout.layoutParams = layoutParams
        }

        // Values other than 0 and 1 change nothing, so a recycled holder keeps whatever look it
        // had before.
        when (item.mItemType) {
            1 -> {
                helper.setGone(R.id.ivCancel, false)
                helper.setBackgroundColor(
                    R.id.imageView,
                    ContextCompat.getColor(context, R.color.colorD9D9D9)
                )
            }

            0 -> {
                helper.setGone(R.id.ivCancel, true)
                helper.setBackgroundColor(
                    R.id.imageView,
                    ContextCompat.getColor(context, R.color.colorFFFFFF)
                )

                // 去掉文件名首尾各一个字符后作为图片地址加载
                GlideUtils().loadCornerUrl(
                    context,
                    item.originalFilename.substring(1, item.originalFilename.length - 1),
                    imageView,
                    25,
                    CenterCrop()
                )
            }
        }
    }
}
