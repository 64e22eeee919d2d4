/*
 * Lists followed topics: each row shows the title prefixed with "#" and a follow-state button
 * styled from isFollow.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.find.mvp.entity.UserFocusTopicBean
import com.tencent.qcloud.tim.uikit.R

class UserFocusTopicAdapter(layoutResId: Int, datas: MutableList<UserFocusTopicBean>) : BaseQuickAdapter<UserFocusTopicBean, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: UserFocusTopicBean) {
        // The unqualified R here is the imported IM UI library's R, while the app's own ids below
        // are fully qualified.
        helper.setText(R.id.tv_topic, "#" + item.title)
        // Failures while styling the button are swallowed, and the topic title set above remains.
        try {
        val st = helper.getView<TextView>(com.garbetix.lkapp.R.id.tv_attension)
        // Each branch sets the text, background and colour, so a recycled row does not carry over
        // the other state.
        if (item.isFollow) {
            st.text = "已关注"
            st.setBackgroundResource(com.garbetix.lkapp.R.drawable.shape_radius_gray)
            st.setTextColor(Color.parseColor("#242424"))
        } else {
            st.setBackgroundResource(com.garbetix.lkapp.R.drawable.shape_9_stroke_000000)
            st.text = "+关注"
            st.setTextColor(Color.parseColor("#1DD4B5"))
        }
    } catch (e: Exception) {}
    }

}
