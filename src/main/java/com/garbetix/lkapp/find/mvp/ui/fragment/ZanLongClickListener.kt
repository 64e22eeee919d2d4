/*
 * On long press, shows a small popup under the like button with two choices: one calls toggleLike
 * with last argument 0, the other with 1. Each choice's icon reflects the current isPublicLike or
 * isPrivateLike flag of the row's item. Picking either choice refreshes the row if it was not
 * liked, toggles, and closes the popup. The long press is always reported as consumed.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.video.entity.HomeRecommentBean

import kotlin.jvm.internal.Ref

class ZanLongClickListener(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val position: Int, private val holder: FindVideoListFragment.FindVideoListAdapter.ViewHolder,
                           private val videoBean: Ref.ObjectRef<*>
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // The icons and the not-liked checks read adapter.mList[position], while toggleLike is
        // given the bean held by videoBean.
        var data = adapter.mList[position]
        val location = IntArray(2)
        val w = DensityUtil.getScreenWidth(adapter.context)
        holder.zan_view!!.getLocationOnScreen(location)
        val x = location[0]
        // This is the horizontal shift for the popup and is passed negated below: with screen
        // width 1080, the button at x 900 and 107dp converting to 321, offsetX is 1080 - 900 - 321
        // = -141, so the popup moves 141 px right of the button.
        val offsetX = w - x - DensityUtil.dp2px(adapter.context, 107f)
        val offsetY = DensityUtil.dp2px(adapter.context, 0f)
        val popView: View = LayoutInflater.from(adapter.context).inflate(R.layout.item_show_zan_popup, null)
        // The popup is 180 by 42 dp, leaves the background undimmed and closes on a touch outside
        // it.
        var pop = CustomPopWindow.PopupWindowBuilder(adapter.context)
                .size(DensityUtil.dp2px(adapter.context, 180f), DensityUtil.dp2px(adapter.context, 42f))
                .setView(popView)
                .enableBackgroundDark(false)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAsDropDown(holder.zan_view, -offsetX, offsetY, Gravity.BOTTOM)

        val likeView = popView.findViewById<View>(R.id.like_view)
        val likeImg = popView.findViewById<View>(R.id.like_img) as ImageView
        val prLikeImg = popView.findViewById<View>(R.id.pr_like_img) as ImageView
        val prLikeView = popView.findViewById<View>(R.id.pr_like_view)
        if (data!!.isPublicLike) {
            likeImg.setImageResource(R.drawable.user_zan_show_popup_icon_2)
        } else {
            likeImg.setImageResource(R.drawable.user_home_fragment_icon_8)
        }
        if (data!!.isPrivateLike) {
            prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_3)
        } else {
            prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_4)
        }
        likeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!(data!!.isLike)) {
                    adapter.fragment!!.mAdapter!!.notifyItemChanged(position, "2")
                }
                adapter.toggleLike(holder, videoBean.element as HomeRecommentBean, position, 0)
                pop!!.dissmiss()
            }
        })
        prLikeView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!(data!!.isLike)!!) {
                    adapter.fragment!!.mAdapter!!.notifyItemChanged(position, "2")
                }
                adapter.toggleLike(holder, videoBean.element as HomeRecommentBean, position, 1)
                pop!!.dissmiss()
            }
        })

        // Returning true consumes the long press, so no normal click follows it.
        return true
    }
}
