/*
 * Binds MUpload items chosen for a video upload into square grid cells, squaring each cell once
 * its width is measured. Type 1 items are grey placeholders with no picture. Type 0 items load
 * originalFilename as a local file through a file URI, with rounded corners and center cropping.
 */
package com.garbetix.lkapp.adapter.moment

import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.utils.glide.GlideUtils
import java.io.File

/**
 * 上传视频时选择的图片列表动态布局
 */
class UpLoadVideoAdapter(layoutResId: Int, data: MutableList<MUpload>) :
    BaseQuickAdapter<MUpload, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MUpload) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val frameLayout = helper.getView<FrameLayout>(R.id.frameLayout)

        frameLayout.post {
            val layoutParams = frameLayout.layoutParams
            layoutParams.height = frameLayout.width
            frameLayout.layoutParams = layoutParams
        }

        when (item.mItemType) {
            1 -> {
                // Cancels and clears any Glide load on this recycled ImageView, so a placeholder
                // never shows a picture bound to an earlier item.
                Glide.with(imageView).clear(imageView)
                helper.setBackgroundColor(
                    R.id.imageView,
                    ContextCompat.getColor(context, R.color.colorD9D9D9)
                )
            }

            0 -> {
                helper.setBackgroundColor(
                    R.id.imageView,
                    ContextCompat.getColor(context, R.color.colorFFFFFF)
                )

                GlideUtils().loadCornerUrl(
                    context,
                    Uri.fromFile(File(item.originalFilename)).toString(),
                    imageView,
                    25,
                    CenterCrop()
                )
            }
        }
    }
}
