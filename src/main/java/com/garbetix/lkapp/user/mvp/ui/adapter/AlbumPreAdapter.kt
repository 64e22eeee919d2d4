/*
 * Binds each AlbumData to one cell by loading its path into the cell's video_img view.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.AlbumData

class AlbumPreAdapter(layoutResId: Int, datas: MutableList<AlbumData>) : BaseQuickAdapter<AlbumData, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: AlbumData) {
        // Runs on every bind, recycled cells included, so the image is reloaded from the current
        // item's path each time.
        ImageLoader.loadImage(context, item.path, helper.getView(R.id.video_img))
    }
}
