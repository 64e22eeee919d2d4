/*
 * Shows the pictures chosen for a post as square tiles, ivWidth on each side, with rounded
 * corners. Each picture is loaded with Glide from its local file path.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.ImageSelect
import com.garbetix.lkapp.find.util.RadiusImageWidget
import java.io.File

/**
 * 发动态时选择的图片
 */
class PostSelectedPicAdapter(layoutResId: Int, datas: MutableList<ImageSelect>, var ivWidth: Int) :
    BaseQuickAdapter<ImageSelect, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: ImageSelect) {
        val layout = helper.getView<FrameLayout>(R.id.cv_layout)
        var param = FrameLayout.LayoutParams(ivWidth, ivWidth)
        layout.layoutParams = param
        val ivImg = helper.getView<RadiusImageWidget>(R.id.iv_media)

        // All four corners get the same 6dp radius, and it is set on every bind because tiles are
        // reused.
        ivImg.setCornerRadiiDP(6F, 6F, 6F, 6F)
        //获取sd卡图片
        val uri: Uri = Uri.fromFile(File(item.path))
        // item.path is treated as a filesystem path and wrapped as a file Uri before loading.
        Glide.with(context).load(uri).into(ivImg)

        Log.e("tag","PostSelectedPicAdapter  ${ivWidth}  $item")
    }
}
