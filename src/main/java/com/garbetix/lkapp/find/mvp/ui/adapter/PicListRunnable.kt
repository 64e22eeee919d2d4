/*
 * Builds a dynamic's picture grid. It works out the item height from the RecyclerView's width,
 * gives a copy of the images to FindIvAdapter, and routes taps to PicItemClickListener.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.find.mvp.entity.Images
import com.garbetix.lkapp.video.entity.HomeRecommentBean

class PicListRunnable(val adapter: FindListAdapter, private val rvList: RecyclerView, private val item: HomeRecommentBean) : Runnable {
    override fun run() {
        // Three columns with two 6dp gaps. For example, width 1080px with 6dp = 18px gives (1080 -
        // 36) / 3 = 348px. The list must already be laid out for its width to be set.
        val rvitemHeight= (rvList.width - (DensityUtil.dp2px(adapter.context, 6f) * 2))/3
        val pic_list: ArrayList<Images> = ArrayList(item.dynamic.images)
        val find_iv_adapter = FindIvAdapter(R.layout.item_full_iv, pic_list,rvitemHeight)
        rvList.adapter = find_iv_adapter
        find_iv_adapter.setOnItemClickListener(PicItemClickListener(this, pic_list))
    }


}
