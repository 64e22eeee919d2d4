/*
 * Binds each HomeRecommentBean to one row of a user's video list through BaseQuickAdapter, which
 * calls convert with the row's recycled view holder and item. convert loads the cover and avatar
 * with Glide, sets counts, icons and the nickname, and lays out the expandable title. Views that
 * depend on the item's state are set in both branches of their condition, so a recycled row never
 * keeps the follow button, badge, title or location of an earlier item.
 */
package com.garbetix.lkapp.user.mvp.ui.adapter

import android.graphics.Color
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dueeeke.videoplayer.util.PlayerUtils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.view.ExpandableTextView
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.video.entity.HomeRecommentBean

import de.hdodenhof.circleimageview.CircleImageView

class UserVideoListAdapter(layoutResId: Int, datas: MutableList<HomeRecommentBean>, var userid:String) :
    BaseQuickAdapter<HomeRecommentBean, BaseViewHolder>(layoutResId, datas) {

    override fun convert(helper: BaseViewHolder, data: HomeRecommentBean) {
        val commentText = helper.getView<TextView>(R.id.comment_text)
        val previewimg = helper.getView<RadiusImageWidget>(R.id.preView)
        val userInfoLayout = helper.getView<FrameLayout>(R.id.user_info_layout)
        val titletext = helper.getView<ExpandableTextView>(R.id.title_text)
        val attenxion = helper.getView<TextView>(R.id.attenxion)
        val nicknameText =  helper.getView<TextView>(R.id.nickname_text)
        val timeText = helper.getView<TextView>(R.id.time_text)
        val position = helper.getView<TextView>(R.id.position)
        val dianzanText = helper.getView<TextView>(R.id.clickzan_text)
        val dianzan = helper.getView<ImageView>(R.id.zan_img)
        val auth = helper.getView<ImageView>(R.id.user_auth)
        val heder = helper.getView<CircleImageView>(R.id.heder)


        // The video must be non-null here because of the !! assertion, and a grey placeholder
        // shows until the cover loads.
        Glide.with(context)
            .load(data.video!!.videoPic)
            .placeholder(android.R.color.darker_gray)
            .into(previewimg)
        // The follow button appears only for authors the viewer does not follow yet.
        if (data.isFollow){
            attenxion.visibility = View.GONE
        }else{
            attenxion.visibility = View.VISIBLE
        }


        // The title is laid out to the display width minus the pixels ScreenUtil gives for 30dp;
        // at 90px on a 1080px-wide display it gets 990px.
        val windowManager: WindowManager = PlayerUtils.getWindowManager(context)
        val display: Display = windowManager.getDefaultDisplay()
        titletext.initWidth(display.getWidth() - ScreenUtil.getPxByDp(30f))
        // Width and display settings are applied before setOriginalText is called below, and both
        // expand and collapse suffixes use the same colour.
        titletext.setMaxLines(14)
        titletext.setHasAnimation(true)
        titletext.setCloseInNewLine(true)
        titletext.setOpenSuffixColor(Color.parseColor("#1DD4B5"))
        titletext.setCloseSuffixColor(Color.parseColor("#1DD4B5"))
        // A null or empty title hides the view instead of showing a blank block.
        if (data.video.title != null && data.video?.title != ""){
            titletext.setOriginalText(data.video.title)
            titletext.visibility = View.VISIBLE
        }else{
            titletext.visibility = View.GONE
        }
        titletext.setClickListener(object : ExpandableTextView.ClickListener{
            override fun onContentTextClick(height: Int, isOpen: Boolean) {

            }

        })

        // Gender 0 selects icon 6, and every other value, including unknown ones, selects icon 7.
        var sex = 0
        if (data.user.gender == 0)
        {
            sex = R.drawable.ic_home_dy_icon_6
        }else{
            sex = R.drawable.ic_home_dy_icon_7
        }
        // The badge shows only for officially authenticated users.
        if (data.user.isOfficialAuth){

            auth.visibility = View.VISIBLE
        }else{
            auth.visibility = View.GONE

        }

        // The gender icon is drawn at the end of the nickname, with no icon at start, top or
        // bottom.
        nicknameText.setCompoundDrawablesWithIntrinsicBounds(0,0,sex,0)
        nicknameText.text  = data.user.nickname
        timeText.text = data.distanceTime
        // Counts are shown as plain decimal strings, so 1200 likes appear as "1200".
        dianzanText.text = data.likeQuantity.toString()
        commentText.text = data.commentQuantity.toString()
        // Liked items get icon 3 and all others icon 2.
        if(data.isLike){
            dianzan.setImageResource(R.drawable.ic_home_dy_icon_3)
        }else{
            dianzan.setImageResource(R.drawable.ic_home_dy_icon_2)

        }
        if (data.location.city != null && data.location.city != ""){
            // recycled rows may have hidden this view for an item without a city
            position.visibility = View.VISIBLE
            // City and district are joined with a middle dot, so city "A" and district "B" show
            // "A·B", and a missing district shows the city alone.
            if (data.location.district != null && data.location.district != ""){
                position.setText(data.location.city!!+"·"+data.location.district)
            }else{
                position.setText(data.location.city)
            }
        }else{
            position.visibility = View.GONE
        }
        // The avatar loads through the user info layout's context, with the app logo as
        // placeholder.
        Glide.with(userInfoLayout.context)
            .load(data.user.avatar)
            .placeholder(R.drawable.logo)
            .into(heder)
    }

}
