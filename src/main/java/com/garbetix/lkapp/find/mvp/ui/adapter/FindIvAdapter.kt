/*
 * Shows each Images entry as a square thumbnail of ivWidth pixels, centred, with the image loaded
 * from its url.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.Gravity
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.Images

class FindIvAdapter(layoutResId: Int, var datas: MutableList<Images>, var ivWidth: Int) : BaseQuickAdapter<Images, BaseViewHolder>(layoutResId, datas) {


    override fun convert(helper: BaseViewHolder, item: Images) {
        // Width and height both use ivWidth, so 300 gives a 300 by 300 cell.
        var linearParam=LinearLayout.LayoutParams(ivWidth,ivWidth)
        linearParam.gravity=Gravity.CENTER
        helper.itemView.layoutParams=linearParam

        ImageLoader.loadImage(context,item.url,helper.getView(R.id.add_iv))
    }
}
