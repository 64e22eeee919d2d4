/*
 * Opens the image viewer at the tapped picture of a dynamic's grid, with every URL in picList as
 * the source list. The viewer is bound to the grid's RecyclerView, so the find_iv view of each
 * item serves as the thumbnail. Long presses go to SaveImageLongClickListener.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.find.mvp.entity.Images

class PicItemClickListener(val owner: PicListRunnable, private val picList: ArrayList<Images>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val imgList = ArrayList<String>()
        for (i in picList){
            imgList.add(i.url)
        }

        owner.adapter.transferee!!.apply(
            owner.adapter.getBuilder(position)!!.
                    setNowThumbnailIndex(position).
                    setSourceUrlList(imgList).
                    setOnLongClickListener(SaveImageLongClickListener(this@PicItemClickListener)).
                    bindRecyclerView((view.parent as RecyclerView), R.id.find_iv)
        ).show()
    }
}
