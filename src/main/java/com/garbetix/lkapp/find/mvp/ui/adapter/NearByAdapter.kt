/*
 * Binds each NearByListBean to a nearby-people row. Each row shows the nickname, a combined
 * time-and-count line, the address, a gender icon to the right of the nickname, a verification
 * badge and the avatar.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.NearByListBean

/**
 * 附近的人
 */
class NearByAdapter(layoutResId: Int, datas: MutableList<NearByListBean>) :
    BaseQuickAdapter<NearByListBean, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, item: NearByListBean) {
        val tv_nick_name = helper.getView<TextView>(R.id.tv_nick_name)
        val img = helper.getView<ImageView>(R.id.auth_img)
        // The second line joins time and count, so meetTime "10:00" with meetCount 2 reads "10:00
        // 第2次遇见".
        helper.setText(R.id.tv_nick_name, item.nickname)
            .setText(R.id.tv_meet_time, item.meetTime + " 第" + item.meetCount + "次遇见")
            .setText(R.id.tv_get_place, item.address)
        // Only the exact string "1" picks ic_home_dy_icon_7; any other gender value falls to
        // ic_home_dy_icon_6.
        if (item.gender=="1") { //男
            tv_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_dy_icon_7, 0)
        } else {
            tv_nick_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home_dy_icon_6, 0)
        }
        // Rows are recycled, so both branches set visibility; without the else, a badge from an
        // earlier verified item would stay on an unverified one.
        if (item.userAuth) {    //已认证显示图標
            img.visibility = View.VISIBLE
        } else {
            img.visibility = View.GONE
        }

        ImageLoader.loadImage(context,item.avatar,helper.getView<ImageView>(R.id.civRoundImg))
    }


}
