/*
 * Loads each image URL into its cell with Glide and shows a dark overlay only on the cell whose
 * adapter position equals the stored selection.
 */
package com.garbetix.lkapp.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R

class AlohaItemAdapter(val dataList: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_aloha,dataList){
    /**
     * Starts at 0, so the first cell shows the overlay before any selection is made.
     */
    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        val iv = helper.getView<ImageView>(R.id.iv_item_yulang)
          Glide.with(context).load(item).into(iv)
        if (selectPosition == helper.adapterPosition){
            helper.getView<ImageView>(R.id.iv_black).visibility = View.VISIBLE
        }else{
            helper.getView<ImageView>(R.id.iv_black).visibility = View.GONE
        }
    }

    /**
     * Only stores the index and redraws nothing, so the caller must notify the adapter for the
     * overlay to move.
     */
    fun setCheckedPosition(position:Int){
        selectPosition = position
    }
}
