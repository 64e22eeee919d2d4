/*
 * Binds UserFriendBean rows: the nickname with a gender icon after it, a follow-state button
 * styled from isFollow, and the avatar. The binding is the same as in UserFocusAdapter.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean

class UserFansAdapter(layoutResId: Int, datas: MutableList<UserFriendBean>) : BaseQuickAdapter<UserFriendBean, BaseViewHolder>(layoutResId, datas) {


    override fun convert(helper: BaseViewHolder, item: UserFriendBean) {
        helper.getView<TextView>(R.id.tv_name).text = item.nickname
        val tv = helper.getView<TextView>(R.id.tv_name)
        // A gender of "0" picks icon 6, and any other value picks icon 7.
        val drawable = if (item.gender == "0") R.drawable.ic_home_dy_icon_6 else R.drawable.ic_home_dy_icon_7
        // The icon goes in the end slot, and the three zeros clear the other slots.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        // Exceptions from styling the button or loading the avatar are swallowed, so those views
        // keep their earlier binding while the name and icon above stay set.
        try {
        val st = helper.getView<TextView>(R.id.tv_state)
            // Both branches set the text, background and colour, so a recycled row never keeps the
            // other state's look.
            if (item.isFollow) {
            st.text = "已关注"
            st.setBackgroundResource(R.drawable.shape_radius_gray)
            st.setTextColor(Color.parseColor("#242424"))
        } else {
            st.setBackgroundResource(R.drawable.shape_9_stroke_000000)
            st.text = "+关注"
            st.setTextColor(Color.parseColor("#1DD4B5"))
        }
        ImageLoader.loadImage(context, item.avatar, helper.getView(R.id.civ_pic_head))
    } catch (e: Exception) {
    }
    }

}
