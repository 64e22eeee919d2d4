/*
 * On a long press, shows a small popup beside a row's like area so the user can choose a public or
 * a private like. It finds ll_like inside the pressed view, anchors a 180×42 dp popup to it, and
 * picks the two icons from the row's isPublicLike and isPrivateLike flags. The two tappable areas
 * get TopicDetailPublicLikeClickListener and TopicDetailPrivateLikeClickListener. Each holds the
 * row, its position and the popup, so it can send the request and then dismiss the popup.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.widget.CustomPopWindow
import kotlinx.android.synthetic.main.item_find.view.*

internal class TopicDetailChildLongClickListener(private val fragment: TopicDetailFragment) : OnItemChildLongClickListener {
    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val data = fragment.listData[position]
        val location = IntArray(2)
        val screenWidth = DensityUtil.getScreenWidth(fragment.context)
        // ll_like is looked up inside the pressed view, so the pressed child must contain it;
        // ll_word is the only long-press id the fragment registers.
        view.ll_like.getLocationOnScreen(location)
        var x = location[0]
        var y = location[1]
        val offset = x//计算view到左屏幕的间距
        // Example: with a 1080 px screen, ll_like at x = 200 and 100 dp = 300 px, x = 1080 − 200 −
        // 300 = 580, which is passed below as −580.
        x = screenWidth - offset - DensityUtil.dp2px(fragment.context, 100f)
        // The vertical offset is always 0 dp, replacing the screen y read above.
        y = DensityUtil.dp2px(fragment.context, 0f)
        val inflate = LayoutInflater.from(fragment.context).inflate(R.layout.item_show_zan_popup, null)
        val showAsDropDown2 = CustomPopWindow.PopupWindowBuilder(fragment.context)
                .size(DensityUtil.dp2px(fragment.context, 180f), DensityUtil.dp2px(fragment.context, 42f))//显示大小
                .setView(inflate)//显示的布局，还可以通过设置一个View
                .enableBackgroundDark(false)//弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(true)//是否PopupWindow 以外触摸dissmiss
                .create()
                .showAsDropDown(view.ll_like, -x, y, Gravity.BOTTOM)
        val front = inflate.findViewById<View>(R.id.like_view)
        val front1 = inflate.findViewById<ImageView>(R.id.like_img)
        val front2 = inflate.findViewById<ImageView>(R.id.pr_like_img)
        val front3 = inflate.findViewById<View>(R.id.pr_like_view)

        if (data.isPublicLike) {
            front1.setImageResource(R.drawable.user_zan_show_popup_icon_2)
        } else {
            front1.setImageResource(R.drawable.user_home_fragment_icon_8)
        }
        if (data.isPrivateLike) {
            front2.setImageResource(R.drawable.user_zan_show_popup_icon_3)
        } else {
            front2.setImageResource(R.drawable.user_zan_show_popup_icon_4)
        }
        front.setOnClickListener(TopicDetailPublicLikeClickListener(fragment,data,position,showAsDropDown2))
        front3.setOnClickListener(TopicDetailPrivateLikeClickListener(fragment,data,position,showAsDropDown2))
        // Returning true consumes the long press.
        return true
    }
}
