/*
 * Lists HitBean entries: each cell shows the item's nickname, a fixed action label and the avatar
 * loaded into civ_pic_head.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.user.mvp.entity.HitBean

class HitAdapter(layoutResId: Int, datas: MutableList<HitBean>) : BaseQuickAdapter<HitBean, BaseViewHolder>(layoutResId, datas) {
    override fun convert(helper: BaseViewHolder, item: HitBean) {
        helper.setText(R.id.tv_name, item.nickname)
        // This label is the same constant text on every row; only the name and the avatar change
        // with the item.
        helper.setText(R.id.tv_state, "移除")
        ImageLoader.loadImage(context, item.avatar, helper.getView(R.id.civ_pic_head))
    }

}
