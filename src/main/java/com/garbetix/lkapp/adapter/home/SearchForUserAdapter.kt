/*
 * Binds user search results with load-more support: nickname, the signature or a placeholder,
 * circular avatar, and a gender icon to the right of the nickname.
 */
package com.garbetix.lkapp.adapter.home

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.model.home.UserData
import com.garbetix.lkapp.utils.glide.GlideUtils

class SearchForUserAdapter(layoutResId: Int, data: MutableList<UserData>?) : BaseQuickAdapter<UserData, BaseViewHolder>(layoutResId, data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: UserData) {
        helper.setText(R.id.tvNickname,item.nickname)

        // Only null gets the placeholder; an empty signature shows blank.
        if (item.sign == null){
            helper.setText(R.id.tvSign,"暂无签名")
        }else{
            helper.setText(R.id.tvSign,item.sign)
        }
        GlideUtils().loadCircleUrl(context, item.portrait, helper.getView<ImageView>(R.id.imgHeader))
        helper.setText(R.id.tvNickname, item.nickname)
        // unknown gender shows no gender icon
        val drawableRight: Drawable?
        drawableRight = if (item.gender == "0") {
            // Gender is a string here: "0" picks the woman icon and "1" the man icon.
            context.resources.getDrawable(R.mipmap.ic_gender_woman)
        } else if (item.gender == "1") {
            context.resources.getDrawable(R.mipmap.ic_gender_man)
        } else {
            null
        }
        // The intrinsic-bounds variant sizes the icon itself, and passing null clears any icon
        // left on a recycled row.
        helper.getView<TextView>(R.id.tvNickname).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
    }
}
