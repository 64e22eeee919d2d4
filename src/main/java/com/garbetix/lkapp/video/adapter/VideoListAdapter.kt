/*
 * Binds a mixed home feed into a RecyclerView. Rows whose dataType is non-null and non-zero show a
 * prepared ad view. Type "1" rows show a sized video preview, and type "0" rows show text, images
 * and an optional vote. Full binds go through onBindViewHolder(holder, position), while partial
 * refreshes arrive as a string payload from "0" to "4" and touch only the matching views. Like and
 * private-like taps post to FindApi, change the shared HomeRecommentBean in datas on success and
 * then request a "0" refresh; other taps write the page position and start marker into Constants
 * before opening a screen, or go to the host's listener interfaces. The first row also hosts a
 * horizontal topic strip fed by mTopicList through the inner TopicListAdapter.
 */
package com.garbetix.lkapp.video.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.PlayerUtils
import com.dueeeke.videoplayer.util.ScreenUtil
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.ExpandableTextView
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.app.widget.RadiusImageView
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.entity.DynamicBean
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.garbetix.lkapp.video.widget.ListPlayView
import com.jess.arms.utils.ArmsUtils
import com.mirinor.mob.utils.DensityUtil

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * datas and mTopicList are used as passed in, not copied, so bind code that sets isLike or like
 * counts writes into the caller's list, and the caller must call the notify methods after changing
 * either list. Several click handlers cast context to MainActivity, so those clicks need a
 * MainActivity context.
 */
class VideoListAdapter(
        var context: Context,
        var datas: MutableList<HomeRecommentBean>,
        var mTopicList: MutableList<SquareCircleTopicBean>
) : RecyclerView.Adapter<VideoListAdapter.VideoListHolder>(){
     /**
      * Receives vote option taps from initVote. The adapter itself does not change vote state, so
      * the host has to update the item and refresh it, for example with payload "4".
      */
     var onVoteCallBackListener: OnVoteCallBackListener? = null
    /**
     * Created once per adapter from the constructor context and shared by every image grid to show
     * the full-screen image viewer.
     */
    var  transferee: Transferee? = Transferee.getDefault(context)
    /**
     * Called only from a holder's flContainer click, with that holder's mPosition.
     */
    var mOnItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Receives comment taps on video rows (type "1") together with the comment-count TextView;
     * other rows open the detail screen instead.
     */
    var mOnItemCommentClickListener: OnItemCommentClickListener? = null
    /**
     * Called with code 3 for the more button and 4 for the follow button. Those handlers use !!,
     * so this must be set before such a click happens.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    interface OnItemChildClickListener {
        fun onItemChildClick(position: Int)
    }

    interface OnItemClickListener {
        fun onItemClick(type: Int, position: Int)
    }

    interface OnItemCommentClickListener {
        fun onItemClick(mText: TextView, position: Int, data: HomeRecommentBean)
    }

    /**
     * Gets the bean, its adapter position at tap time, the chosen option id, the option list on
     * screen, this adapter and the submit-vote TextView, so the host can post the vote and redraw
     * the row.
     */
    interface OnVoteCallBackListener {
        fun OnVoteCallBack(item: HomeRecommentBean, pos: Int, optionId: Int, datas: ArrayList<Option>, adapter: VideoListAdapter, text: TextView)
    }
    /**
     * Adapter for the horizontal topic strip on row 0. A new instance is created over mTopicList
     * itself on each full bind of row 0 and on each payload "3".
     */
    inner class TopicListAdapter(var context: Context,
                                 var mList:MutableList<SquareCircleTopicBean>)
        : RecyclerView.Adapter<TopicListAdapter.ViewHolder >(){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_squer_topic_list,parent,false)
            val  holder = ViewHolder(view)
            return holder

        }

        override fun getItemCount(): Int {
            return mList.size
        }

        /**
         * Exceptions thrown while binding are swallowed, leaving that cell as it was last bound.
         * The click lambda runs later, outside this try.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList[position]
                //话题名
                holder.item_title.text = "#" + data.title
                //图片
                 Glide.with(context).load(data.coverPic).error(R.color.color_half_white).into(holder.item_img)
                //item 点击进入该话题
                holder.itemView.setOnClickListener{
                    // The tap opens the topic only when isFastClick returns true. The topic id is
                    // passed under key "topicId", and the cast needs the adapter context to be a
                    // MainActivity.
                    if (UtilInfo.isFastClick()) {

                        val args = Bundle()
                        args.putString("topicId", data.topicId)
                        (context as MainActivity).actionStart(TopicDetailActivity::class.java, args)
                    }
                }
            } catch (e: Exception) {
            }

        }
        inner class ViewHolder(view: View):RecyclerView.ViewHolder(view){
            var item_img: RadiusImageWidget =itemView.findViewById(R.id.item_img)
            var item_title: TextView = itemView.findViewById(R.id.item_title)
            init {
                // Sets a 6dp radius on all four corners once per holder; because holders are
                // reused, the radius carries over to later binds.
                item_img.setCornerRadiiDP(6f, 6f, 6f, 6f)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_video, parent, false)
        return VideoListHolder(view)
    }

    /**
     * Same as datas.size; an empty list gives 0 rows.
     */
    override fun getItemCount(): Int {
        return if (datas.size>0){
            datas.size
        }else 0
    }

    /**
     * Partial refresh path. With no payload the full bind runs. Otherwise only payloads[0] is
     * read, so when several notifications are merged, any later payloads are ignored. Codes: "0"
     * like count and icon, "1" follow button, "2" like, follow, comment count and vote, "3" topic
     * strip, "4" vote only. Any other string does nothing.
     */
    override fun onBindViewHolder(holder: VideoListHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position)
        } else {
            // 广告条目不做局部刷新
            val dataType = datas[position].dataType
            // Ad rows have no content views bound, so returning here leaves their ad container as
            // it is.
            if (dataType != null && dataType != 0) {
                return
            }
            // The cast throws ClassCastException if the payload is not a String.
            when (payloads[0] as String) {
                "0" -> {
                    //更新点赞的点击数
                    val data = datas[position]
                    holder.clickzan_text.text = data.likeQuantity.toString()
                    if (data.isLike) {
                        //点赞
                        holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_3)
                    } else {
                        //不点赞
                        holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_2)
                    }
                }
                "1" -> {    //更新关注状态
                    //未关注且不是自己发布的内容时显示关注按钮
                    if (!datas[position].isFollow && datas[position].user.userId != UserManager.getUserInfo()?.userId) {
                        // The button shows only when the post is not followed and its author id
                        // differs from the logged-in user's. When there is no user info the
                        // comparison is against null, so any non-null author id shows it.
                        holder.tv_follow.visibility = View.VISIBLE
                    } else {
                        holder.tv_follow.visibility = View.GONE
                    }
                }
                "2" -> {   //全局刷新
                    //更新点赞后的数字
                    val data = datas[position]

                    holder.clickzan_text.text = data.likeQuantity.toString()
                    //控制 显示点赞还是未点赞的图片
                    if (data.isLike) {
                        //点赞
                        holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_3)
                    } else {
                        //不点赞
                        holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_2)
                    }
                    //更新关注状态
                    if (!data.isFollow && data.user.userId != UserManager.getUserInfo()?.userId) {
                        holder.tv_follow.visibility = View.VISIBLE
                    } else {
                        holder.tv_follow.visibility = View.GONE
                    }
                    holder.tvComment.text = data.commentQuantity.toString()

                    // The vote block is redrawn only for type "0"; on a video row ll_vote keeps
                    // whatever visibility it had.
                    if (data.type=="0"){

                        if (datas[position].voteVo!=null){
                            initVote(holder, datas[position])
                            holder.ll_vote.visibility = View.VISIBLE
                        }else{
                            holder.ll_vote.visibility = View.GONE
                        }
                    }
                }
                "3" -> {     //全局刷新
                    //一进去的话题列表
                    if (position == 0) {
                        // Same topic-strip logic as the full bind: only row 0 shows it, and only
                        // when mTopicList is non-empty. A new layout manager and adapter are
                        // created each time.
                        if (mTopicList.size > 0) {
                            holder.home_topic_list.visibility = View.VISIBLE
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                            holder.home_topic_list.layoutManager = layoutManager
                            val ai = TopicListAdapter(context, mTopicList)

                            holder.home_topic_list.adapter = ai
                        } else {
                            holder.home_topic_list.visibility = View.GONE
                        }
                    } else {
                        holder.home_topic_list.visibility = View.GONE
                    }
                }

                "4" -> {     //更新投票
                    // Rebuilds the vote list from the current voteVo. initVote reads voteVo with
                    // !!, and nothing here catches the exception, so this payload must only be
                    // sent for rows that have a vote.
                    initVote(holder, datas[position])
                }
                else -> {
                }
            }
        }
    }

    /**
     * Full bind. Ad rows get a fixed square container and return early. Content rows reset the two
     * containers, then bind the topic strip, the media (video, or images, vote and text), likers,
     * location, like icon, user info, counts and every click handler. Each handler captures this
     * call's position and data, so it acts on the position at bind time, not on the holder's
     * current adapterPosition.
     */
    override fun onBindViewHolder(holder: VideoListHolder, position: Int) {
        Log.i("AdDebug", "onBindViewHolder: $position")
        // An ad row is any row whose dataType is neither null nor 0; both 0 and null bind as
        // content.
        val adType = datas[position].dataType
        if (adType != null && adType != 0) {
            Log.i("AdDebug", "onBindViewHolder: try load ad")
            try {
                // 广告数据
                holder.fl_ad_container.visibility = View.VISIBLE
                holder.ll_content_container.visibility = View.GONE
                // The container is forced to 350dp by 350dp, converted to px, whether or not the
                // layout already had params. At density 3, for example, that is 1050 by 1050 px.
                var layoutParams = holder.fl_ad_container.layoutParams
                if (layoutParams == null) {
                    layoutParams = ViewGroup.LayoutParams(DensityUtil.dp2px(holder.fl_ad_container.context, 350f),
                        DensityUtil.dp2px(holder.fl_ad_container.context, 350f))
                }else{
                    layoutParams.width = DensityUtil.dp2px(holder.fl_ad_container.context, 350f)
                    layoutParams.height = DensityUtil.dp2px(holder.fl_ad_container.context, 350f)
                }
                holder.fl_ad_container.layoutParams = layoutParams

                if (datas[position].adView !=null) {
                    // The reused holder may still hold a previous ad, so it is cleared before the
                    // new view is added. The ad view may still sit in another holder's container,
                    // so it is detached from that parent first.
                    holder.fl_ad_container.removeAllViews()
                    val adView = datas[position].adView as View
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    holder.fl_ad_container.addView(adView)
                    Log.i("AdDebug", "onBindViewHolder: try loaded ad")
                }
            } catch (e: java.lang.Exception) {
                Log.i("AdDebug", "onBindViewHolder: try loaded ad ${e.message}")
            }
            // Nothing below runs for ad rows, so they get no click listeners and no preload task.
            return
        } else {
            holder.ll_content_container.visibility = View.VISIBLE
            holder.fl_ad_container.visibility = View.GONE
        }
        // Any exception in the content bind is swallowed. A failure, such as a type "1" row with a
        // null video hitting !!, stops binding at that point and leaves the later views as they
        // were from the last bind.
        try {
            val data = datas[position]
            // Stored for the holder's flContainer click, which reports this position to
            // mOnItemChildClickListener.
            holder.mPosition = position
            //一进去的话题列表
            if (position == 0) {
                if (mTopicList.size > 0) {
                    holder.home_topic_list.visibility = View.VISIBLE
                    val layoutManager = LinearLayoutManager(context)
                    layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    holder.home_topic_list.layoutManager = layoutManager
                    val ai = TopicListAdapter(context, mTopicList)

                    holder.home_topic_list.adapter = ai
                } else {
                    holder.home_topic_list.visibility = View.GONE
                }
            } else {
                holder.home_topic_list.visibility = View.GONE
            }

            // Only "1" and "0" are handled here. Any other type leaves both media views as they
            // were but still binds the shared parts below.
            if (data.type == "1") {   //视频
                //显示  视频封面 和 视频播放视图 隐藏图片显示视图
                holder.img_view.visibility = View.GONE
                holder.video_view.visibility = View.VISIBLE
                val videoPreViewWidth:Int
                val videoPreViewHeight:Int

                // 宽度取屏幕宽：竖屏视频高为宽的4/3，横屏视频高为宽的3/4，方形视频宽高相等
                 if (data.video!!.height > data.video!!.width){
                     // Worked example on a 1080 px wide screen: a 720x1280 video gives 1080x1440,
                     // a 1280x720 video gives 1080x810 and a 720x720 video gives 1080x1080. Only
                     // which side is larger matters, not the exact ratio.
                     videoPreViewHeight = (ScreenUtil.getScreenSize(context)[0] * (4.0 / 3)).toInt()
                     videoPreViewWidth = ScreenUtil.getScreenSize(context)[0]
                } else if (data.video!!.width > data.video!!.height) {
                    videoPreViewWidth = ScreenUtil.getScreenSize(context)[0]
                    videoPreViewHeight = (0.75 * ScreenUtil.getScreenSize(context)[0]).toInt()
                }else {
                     videoPreViewWidth = ScreenUtil.getScreenSize(context)[0]
                     videoPreViewHeight = videoPreViewWidth
                 }

                // 设置封面图片的宽高
                holder.preView.setThumbSize(context, data.video!!.videoPic, videoPreViewHeight, videoPreViewWidth)

                // The preview view's own layout params get the same computed size after the
                // thumbnail is sized; note that setThumbSize takes the height before the width.
                // The video URL is then queued in PreloadManager together with this row's
                // position.
                val layoutParams = holder.preView.layoutParams
                layoutParams.height = videoPreViewHeight
                layoutParams.width = videoPreViewWidth
                holder.preView.layoutParams = layoutParams

                // 将视频Url加入预加载任务
                PreloadManager.getInstance(context).addPreloadTask(data.video!!.videoUrl, position)

                val wm = PlayerUtils.getWindowManager(context)
                val display = wm!!.defaultDisplay;
                // The default display width minus 30dp in px. For example, 1080 px minus 90 px at
                // density 3 gives 990, which initWidth uses to lay out the collapsed text.
                val displayWidth = display.width - com.garbetix.lkapp.app.utils.ScreenUtil.getPxByDp(30f)
                holder.title_text.initWidth(displayWidth)
                holder.title_text.setMaxLines(14)
                holder.title_text.setHasAnimation(true)
                holder.title_text.setCloseInNewLine(true)
                holder.title_text.setOpenSuffixColor(Color.parseColor("#1DD4B5"))
                holder.title_text.setCloseSuffixColor(Color.parseColor("#1DD4B5"))
                // 有标题时显示标题，没有标题时只显示视频封面
                if (data.video!!.title != null && data.video!!.title != ""){
                    // A null or empty title hides the text view, so a video without a title shows
                    // only the preview.
                    holder.title_text.visibility = View.VISIBLE
                    holder.title_text.setOriginalText(data.video!!.title)
                }else
                    holder.title_text.visibility = View.GONE

                // 点击文字进入播放页或详情页
                holder.title_text.setonClickListener(object : ExpandableTextView.onClickListener{
                    // Title taps use the same fast-click gate and the same navigation as the row
                    // tap: a video row stores its position and "3" in Constants, then opens
                    // VideoPlayActivity.
                    override fun onContentClick(type: Int) {
                       if (UtilInfo.isFastClick()) {
                           //视频type  1 ， 动态type 0
                           if (data.type == "1") {
                               //保存页码
                               Constants.MCposition = position
                               // Both Constants fields are written before startActivity, so they
                               // hold this row's values when the new screen starts.
                               Constants.MStartFind = "3"
                               context.startActivity(VideoPlayActivity.creatIntent(context, data.id)
                               )
                           } else {
                               //保存当前页码
                               Constants.MCposition = position
                               //保存进来的起始fragment是哪个
                               Constants.MStartFind = "2"
                               //直接点击进入详情
                               context.startActivity(
                                   FindDetailActivity.creatIntent(context, data.id,"off"))
                           }
                        }
                    }
                })
            } else {//非视频
                //隐藏 视频视图 显示图片显示视图
                if (data.type == "0") {
                    // The image, vote and topic views are shown only in this branch, that is, only
                    // for type "0".
                    holder.img_view.visibility = View.VISIBLE
                    holder.video_view.visibility = View.GONE
                    // initRvList sizes a single image or builds a 3-column grid, and hides the
                    // image container when the post has no images.
                    initRvList(holder, data.dynamic,data)

                    //投票
                     if (data.voteVo!=null){
                         // The VISIBLE on the next line runs after initVote's own visibility
                         // choice, so a vote with no options still leaves ll_vote shown.
                         initVote(holder, data)
                         holder.ll_vote.visibility = View.VISIBLE
                     }else{
                         holder.ll_vote.visibility = View.GONE
                     }
                    // The submit-vote text opens the detail screen with "open", while the other
                    // entry points pass "off". It is bound on every type "0" row, whether or not
                    // it is visible.
                    holder.tv_post_vote.setOnClickListener {

                        //保存当前页码
                        Constants.MCposition = position
                        //保存进来的起始fragment是哪个
                        Constants.MStartFind = "2"
                        //直接点击进入详情
                        context.startActivity(
                            FindDetailActivity.creatIntent(context, data.id,"open"))
                    }
                    //话题
                    if (data.topicTitle != null && data.topicTitle != "") {
                        holder.ll_topic_type.visibility = View.VISIBLE
                        holder.tv_topic.text = "#" + data.topicTitle
                    } else {
                        holder.ll_topic_type.visibility = View.GONE
                    }
                    val wm = PlayerUtils.getWindowManager(context)
                    val display = wm!!.defaultDisplay;
                    val displayWidth = display.width - com.garbetix.lkapp.app.utils.ScreenUtil.getPxByDp(30f)
                    holder.tv_content.initWidth(displayWidth)
                    holder.tv_content.setMaxLines(14)
                    holder.tv_content.setHasAnimation(true)
                    holder.tv_content.setCloseInNewLine(true)
                    holder.tv_content.setOpenSuffixColor(Color.parseColor("#1DD4B5"))
                    holder.tv_content.setCloseSuffixColor(Color.parseColor("#1DD4B5"))
                    // As with the video title, a null or empty dynamic title hides the expandable
                    // text.
                    if (data.dynamic.title != null && data.dynamic.title != "") {
                        holder.tv_content.visibility = View.VISIBLE
                        holder.tv_content.setOriginalText(data.dynamic.title)
                    } else
                        holder.tv_content.visibility = View.GONE

                    // 点击文字进入播放页或详情页
                    holder.tv_content.setonClickListener(object : ExpandableTextView.onClickListener {
                        // This branch runs only for type "0", so a tap always takes the detail
                        // path with "off".
                        override fun onContentClick(type: Int) {
                            if (UtilInfo.isFastClick()) {
                                //视频type  1 ， 动态type 0
                                if (data.type == "1") {
                                    //保存页码
                                    Constants.MCposition = position
                                    Constants.MStartFind = "3"
                                    context.startActivity(
                                        VideoPlayActivity.creatIntent(context, data.id)
                                    )
                                } else {
                                    //保存当前页码
                                    Constants.MCposition = position
                                    //保存进来的起始fragment是哪个
                                    Constants.MStartFind = "2"
                                    //直接点击进入详情
                                    context.startActivity(
                                        FindDetailActivity.creatIntent(context, data.id, "off"))
                                }
                            }
                        }
                    })
                }
            }
            //底部功能显示
            initButtonView(holder, data)
            //设置位置
            holder.location_text.visibility = View.VISIBLE
            // Location shows "city·district" when both are non-empty, and either one alone when
            // only that one is set. It is hidden when neither is set. For example, city "A" with
            // an empty district shows "A".
            if (data.location.city != null && data.location.city != "") {
                if (data.location.district != null && data.location.district != "") {
                    holder.location_text.text = "${data.location.city!!}·${data.location.district!!}"
                }else
                    holder.location_text.text =  data.location.city
            } else if (data.location.district != null && data.location.district != ""){
                holder.location_text.text = data.location.district
            }else
                holder.location_text.visibility = View.GONE

            //判断 公开或者私密都显示点赞
            if (data.isPrivateLike || data.isPublicLike) {
                // This writes into the shared bean. A public or private like forces isLike to
                // true, but nothing here sets it back to false; only the toggle methods clear it.
                data.isLike = true

            }
            if (data.isLike){
                //点赞
                holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_3)
            }else{
                //不点赞
                holder.zan_img.setImageResource(R.drawable.ic_home_dy_icon_2)
            }

            //加载头像
            Glide.with(context).load(data.user.avatar).placeholder(R.drawable.logo).into(holder.iv_avatar)
            holder.tv_name.text = data.user.nickname
            holder.tv_time.text = data.distanceTime
            holder.clickzan_text.text = data.likeQuantity.toString()
            holder.tvComment.text = data.commentQuantity.toString()

            //未关注且不是自己发布的内容时显示关注按钮
            if (!data.isFollow && data.user.userId != UserManager.getUserInfo()?.userId) {
                holder.tv_follow.visibility = View.VISIBLE
            } else {
                holder.tv_follow.visibility = View.GONE
            }
            //根据性别加载效果
            val drawableGender = if (data.user.gender == 0) R.drawable.ic_home_dy_icon_6 else R.drawable.ic_home_dy_icon_7
            // Gender 0 picks ic_home_dy_icon_6 and any other value picks ic_home_dy_icon_7, drawn
            // at the end of the name.
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableGender, 0)
            //如果实人认证标记
            if (data.user.isPortraitAuth) {
                holder.user_auth.visibility = View.VISIBLE
            } else {
                holder.user_auth.visibility = View.GONE
            }

            /**
             * 赞
             */
            holder.zan_view.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    // The like view is made unclickable before the request, and the request
                    // observer sets it clickable again.
                    if (UtilInfo.isFastClick()) {
                        //禁止快速点击防连点
                        holder.zan_view.isClickable = false
                        // The request type is 5 for video rows and 3 for all others; the
                        // double-tap like below chooses the type the same way.
                        toggVideoleLike(holder, data, position, if (data.type == "1") 5 else 3)
                    }
                }
            })

            //长按：私密点赞或取消私密点赞
            holder.zan_view.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    // Long press always sends type 1 (private) and reads datas[position] at press
                    // time rather than the captured data. It is not gated by isFastClick and does
                    // not disable the like view first.
                    toggleLike(holder, datas[position], position, 1)
                    return true
                }

            })
            holder.ll_topic_type.setOnClickListener{
                if (UtilInfo.isFastClick()) {

                    val args = Bundle()
                    // The topic id is passed in string form under key "topicId"; the cast needs a
                    // MainActivity context.
                    args.putString("topicId", data.topicId.toString())
                    (context as MainActivity).actionStart(TopicDetailActivity::class.java, args)
                }
            }
            //跳转用户界面
            holder.iv_avatar.setOnClickListener {
                if (UtilInfo.isFastClick()) {
                    // The user screen gets the author's user id as a string under key "userId".
                    val activity = context as MainActivity
                    val args = Bundle()
                    args.putString("userId", data.user.userId.toString())
                    activity.actionStart(UserActivity::class.java, args)
                }
            }

            //进入详情评论
            holder.ll_comment.setOnClickListener {
                // Video rows pass comment taps to mOnItemCommentClickListener, and nothing happens
                // if that listener is null. Other rows open the detail screen with "open".
                if (UtilInfo.isFastClick()) {
                    //进入评论
                    if (data.type == "1") {
                        //点击评论
                        mOnItemCommentClickListener?.onItemClick(holder.tvComment, position, data)
                    } else {
                        //保存当前页码
                        Constants.MCposition = position
                        //保存进来的起始fragment是哪个
                        Constants.MStartFind = "2"
                        //直接点击进入详情
                        context.startActivity(
                            FindDetailActivity.creatIntent(context, data.id,"open"))
                    }
                }
            }

            /**
             *  item条目点击
             */
            holder.itemView.setOnClickListener {
                // The row-tap listener set here replaces any listener the holder's init block set
                // on itemView.
                if (UtilInfo.isFastClick()) {
                    //视频type 1 ， 动态type 0
                    if (data.type == "1") {
                        //保存页码
                        Constants.MCposition = position
                        Constants.MStartFind = "3"
                        context.startActivity(VideoPlayActivity.creatIntent(context, data.id))
                    } else {
                        //保存当前页码
                        Constants.MCposition = position
                        //保存进来的起始fragment是哪个
                        Constants.MStartFind = "2"
                        //直接点击进入详情
                        context.startActivity(
                            FindDetailActivity.creatIntent(context, data.id,"off"))
                    }
                }
            }
            //更多选项点击
            holder.iv_more.setOnClickListener{
                if (UtilInfo.isFastClick()) {
                    // Code 3 is the more button; the position is the one captured at bind time.
                    mOnItemClickListener!!.onItemClick(3, position)
                }
            }

            //关注点击
            holder.tv_follow.setOnClickListener {
                if (UtilInfo.isFastClick()) {
                    //点击关注
                    mOnItemClickListener!!.onItemClick(4, position)
                }
            }

            //分享点击 数据有：标题、类型、跳转的Id、封面图片
            holder.iv_share.setOnClickListener {
                if (UtilInfo.isFastClick()) {
                    // For example, nickname "Ann" on a video row gives "来自Ann的脸咔视频", and on any
                    // other row "来自Ann的脸咔话题".
                    val title = "来自${data.user.nickname}的脸咔${if (data.type == "1") "视频" else "话题"}"
                    val type = "1"
                    // This default text is kept when the video or dynamic title is null or empty.
                    var content = "真实交友，就来脸咔"
                    if (data.type == "1"){
                        if (data.video!!.title != null && data.video!!.title != "")
                            content = data.video!!.title
                    }else{
                        if (data.dynamic.title != null && data.dynamic.title != "")
                            content = data.dynamic.title
                    }

                    // The picture is the video cover, or the first post image for other rows. It
                    // falls back to the string "logo" when neither is present.
                    val pic = if (data.type == "1"){
                        if (data.video!!.videoPic!= null && data.video!!.videoPic != "")
                            data.video!!.videoPic
                        else "logo"
                    }else{
                        if (data.dynamic.images != null && data.dynamic.images.size > 0)
                            data.dynamic.images[0].url
                        else "logo"
                    }
                    // type 为跳转类型：2 分享的是视频，1 分享的是话题
                    ShareThreeDialog.showDialog(context as MainActivity, pic, title, content, data.id, if (data.type == "1") "2" else type)

                }
            }

            /**
             * 预览图的双击点赞
             */
            holder.preView.setOnLoveViewDoubleClick(object : ListPlayView.OnLoveViewDoubleClick{
                // Double-tap calls the same toggle as the like button, so double-tapping a post
                // that is already liked removes the like. It does not disable the like view first.
                override fun onDoubleClick() {
                    toggVideoleLike(holder, data, position, if (data.type == "1") 5 else 3)
                }

                // Single taps on the preview do nothing here.
                override fun onClickClick() {}

            })



        } catch (ignored: Exception) {

        }
    }
    /**
     *  点赞或取消点赞
     */
    private fun toggVideoleLike(viewHolder: VideoListHolder, item: HomeRecommentBean, position: Int,type:Int) {
        // Status 1 asks to like and status 2 asks to remove the like, chosen from the current
        // isLike.
        val id = if (item.isLike) 2 else 1

        // The Retrofit service is fetched from the application component through
        // BaseApplication.context on every call, not from the adapter context.
        val repositoryManager = ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
        repositoryManager.obtainRetrofitService(FindApi::class.java)
            .postDynamicStart(item.id.toInt(),status = id,type = type)
            .compose(RxUtils.io_main())
            .subscribe(
                object : Observer<BaseReseponse<String>> {
                    // onSubscribe runs when the request is subscribed, so the like view becomes
                    // clickable again as soon as the request starts.
                    override fun onSubscribe(d: Disposable) {
                        viewHolder.zan_view.isClickable = true
                    }

                    // Only a status equal to Api.httpSuccessCode changes the bean. Any other
                    // status shows the server message as a toast through MainActivity.
                    override fun onNext(reseponse: BaseReseponse<String>) {
                        if (reseponse.status == Api.httpSuccessCode) {
                            // Worked example: with isLike false and likeQuantity 10, status 1 is
                            // sent; on success isLike becomes true and likeQuantity 11. Unliking
                            // also clears both isPublicLike and isPrivateLike, so the next full
                            // bind does not force isLike back to true.
                            item.isLike = !item.isLike
                            if (!item.isLike) {
                                item.isPublicLike = false
                                item.isPrivateLike = false
                            }
                            item.likeQuantity = if (item.isLike) item.likeQuantity + 1 else item.likeQuantity - 1
                            // Payload "0" redraws only the count text and the heart icon, not the
                            // whole row.
                            notifyItemChanged(position,"0")
                        } else {
                            (context as MainActivity).toastShort(reseponse.msg!!)
                        }
                        viewHolder.zan_view.isClickable = true
                    }

                    // Errors are only printed. No toast is shown and the bean is left unchanged.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        viewHolder.zan_view.isClickable = true
                    }
                }
            )
    }

    /**
     *  公开点赞(type 0)或私密点赞(type 1)：切换对应状态，另一种置为否，并同步全局点赞状态与点赞数
     */
    fun toggleLike(viewHolder: VideoListHolder, item: HomeRecommentBean, position: Int, type:Int) {
        // Type 0 targets the public like flag and type 1 the private one. Status 1 sets that flag
        // and status 2 clears it, chosen from the flag's current value, not from isLike.
        val likeId = if (type == 0) {
             //公开点击点赞
            if (!item.isPublicLike) 1 else 2
        } else {
            //私密点赞 或取消私密点赞
            if (!item.isPrivateLike) 1 else 2
        }

        val repositoryManager = ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
        repositoryManager.obtainRetrofitService(FindApi::class.java)
            .postDynamicStart(item.id.toInt(),status = likeId,type = type)
            .compose(RxUtils.io_main())
            .subscribe(
                object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                        viewHolder.zan_view.isClickable = true
                    }

                    override fun onNext(reseponse: BaseReseponse<String>) {
                        if (reseponse.status == Api.httpSuccessCode) {
                            // Both branches leave at most one of isPublicLike and isPrivateLike
                            // true. They change likeQuantity only when isLike actually flips.
                            if (type == 0) {
                                //公开点赞点击
                                item.isPublicLike=!item.isPublicLike
                                item.isPrivateLike = false
                                if (item.isLike != item.isPublicLike) {
                                    item.isLike = item.isPublicLike
                                    if (item.isLike) item.likeQuantity = item.likeQuantity + 1
                                    else item.likeQuantity = item.likeQuantity - 1
                                }
                            } else {
                                //私密点赞点击
                                item.isPrivateLike=!item.isPrivateLike
                                item.isPublicLike = false
                                // Worked example: with isPublicLike true, isLike true and a count
                                // of 5, a long press sends status 1. On success isPrivateLike
                                // becomes true and isPublicLike false; isLike is already true, so
                                // the count stays 5. A second long press sends status 2, clears
                                // isPrivateLike and sets isLike false, and the count becomes 4.
                                if (item.isLike != item.isPrivateLike) {
                                    item.isLike = item.isPrivateLike
                                    if (item.isLike) item.likeQuantity = item.likeQuantity + 1
                                    else item.likeQuantity = item.likeQuantity - 1
                                }
                            }
                        // The same "0" payload as the plain toggle, so only the count and icon are
                        // redrawn.
                        notifyItemChanged(position,"0")
                        } else {
                            (context as MainActivity).toastShort(reseponse.msg!!)
                        }
                        viewHolder.zan_view.isClickable = true
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        viewHolder.zan_view.isClickable = true
                    }
                }
            )
    }
    /**
     * Shows up to three liker avatars plus a summary line, or hides the block when likeUsers is
     * null or empty. The first liker fills image_view_3, the second image_view_2 and the third
     * image_view_1. With more than three likers only the first three are shown.
     */
    fun initButtonView(holder: VideoListHolder, item: HomeRecommentBean) {
        //最多显示前三个点赞人的头像
        if (item.likeUsers != null && item.likeUsers!!.isNotEmpty()) {    //获取点赞人集合
            val favorSize = item.likeUsers!!
            holder.zan_user_view.visibility = View.VISIBLE
            // The count comes from likeCount, not from the size of likeUsers. For example, two
            // listed users with likeCount 8 give "<first nickname> 等8位咔友喜欢".
            holder.zan_user_text.text = "${favorSize[0].nickname} 等${item.likeCount}位咔友喜欢"

            // Each slot that is not used is hidden. The avatars load with the container view's
            // context, not the adapter context.
            if (favorSize.size == 1){
                Glide.with(holder.flContainer.context)
                    .load(favorSize[0].avatar)
                    .placeholder(R.drawable.logo)
                    .into(holder.image_view_3)
                holder.image_view_2.visibility = View.GONE
                holder.image_view_1.visibility = View.GONE
                holder.image_view_3.visibility = View.VISIBLE

            }else if (favorSize.size == 2){
                Glide.with(holder.flContainer.context)
                 .load(favorSize[0].avatar)
                .placeholder(R.drawable.logo)
                .into(holder.image_view_3)
                Glide.with(holder.flContainer.context)
                    .load(favorSize[1].avatar)
                    .placeholder(R.drawable.logo)
                    .into(holder.image_view_2)
                holder.image_view_1.visibility = View.GONE
                holder.image_view_2.visibility = View.VISIBLE
                holder.image_view_3.visibility = View.VISIBLE
            }else if (favorSize.size >= 3){
                Glide.with(holder.flContainer.context)
                    .load(favorSize[0].avatar)
                    .placeholder(R.drawable.logo)
                    .into(holder.image_view_3)
                Glide.with(holder.flContainer.context)
                    .load(favorSize[1].avatar)
                    .placeholder(R.drawable.logo)
                    .into(holder.image_view_2)
                Glide.with(holder.flContainer.context)
                    .load(favorSize[2].avatar)
                    .placeholder(R.drawable.logo)
                    .into(holder.image_view_1)
                holder.image_view_1.visibility = View.VISIBLE
                holder.image_view_2.visibility = View.VISIBLE
                holder.image_view_3.visibility = View.VISIBLE
            }
        } else {
            holder.zan_user_view.visibility = View.GONE
        }

    }
    /**
     * Fills the vote title, the participant count and the option list from voteVo; voteVo must be
     * non-null because its title is read with !!. Each call sets a new FindListVoteAdapter.
     */
    private fun initVote(helper: VideoListHolder, item: HomeRecommentBean ){
        // Captured by the option click lambda. It only holds the id of the last tapped option, for
        // passing to the callback.
        var selectedId = 0

        helper.tv_vote_content.text = item.voteVo!!.title
        // For example, joinNum 12 shows "12人参与".
        helper.tv_vote_num.text=  "${if (item.voteVo==null) "0" else item.voteVo!!.joinNum.toString()}人参与"
        // The list is looked up inside ll_vote on each call rather than through the holder's
        // rv_list_vote field, and a new LinearLayoutManager is set every time.
        val rvListVote = helper.ll_vote.findViewById<RecyclerView>(R.id.rv_list_vote)
        rvListVote.layoutManager = LinearLayoutManager(context)
        val voteList = ArrayList<Option>()

        if ( item.voteVo?.options == null || item.voteVo?.options!!.isEmpty()){
            voteList.addAll(voteList)
        }else {

            voteList.addAll(item.voteVo?.options!!)
            // The submit-vote text is shown when any option has join set. The loop stops at the
            // first such option, after setting the text GONE once for each option before it. With
            // no options the loop does not run, and the text keeps its previous visibility.
            for (option in voteList) {
                if (option.join){
                    helper.tv_post_vote.visibility = View.VISIBLE
                    break
                }else {
                    helper.tv_post_vote.visibility = View.GONE
                }
            }

        }
        // voteList is a new ArrayList holding the same Option objects. Field changes on an Option
        // show through, but later changes to the voteVo.options list itself do not.
        var adapter = FindListVoteAdapter(R.layout.item_vote,voteList)
        helper.ll_vote.findViewById<RecyclerView>(R.id.rv_list_vote).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, i ->
            selectedId = voteList[i].id
            // adapterPosition is read at tap time, so it reflects moves since binding; it is
            // NO_POSITION (-1) if the row is no longer in the adapter.
            onVoteCallBackListener?.OnVoteCallBack(item,helper.adapterPosition,selectedId,voteList,this,helper.tv_post_vote)
        }
        // Empty options hide the block here, but the full bind sets ll_vote VISIBLE again after
        // this call.
        if (voteList.size > 0)
            helper.ll_vote.visibility = View.VISIBLE
        else
            helper.ll_vote.visibility = View.GONE
    }

    /**
     * Lays out the images of a type "0" post. With none, fl_container is hidden. One image gets a
     * size from its aspect ratio, and two or more go into a 3-column grid that opens the image
     * viewer.
     */
    private fun initRvList(
            helper: VideoListHolder, item: DynamicBean, data:HomeRecommentBean) {
        //当前获取到的数据不为空
        if (item.images == null || item.images.isEmpty()) {
            helper.fl_container.visibility = View.GONE
            return
        }
        helper.fl_container.visibility = View.VISIBLE


        // Switches between the single image view and the grid before either one is filled.
        if (item.images!!.size > 1) {
            helper.rv_list.visibility = View.VISIBLE
            helper.iv_img.visibility = View.GONE
        } else {
            helper.rv_list.visibility = View.GONE
            helper.iv_img.visibility = View.VISIBLE
        }


        if (item.images != null && item.images!!.size == 1) {
            val images = item.images!![0]
            // This is float division. A zero height gives Infinity, which counts as wide. Zero by
            // zero gives NaN, which fails both tests and takes the square 200dp layout.
            val whFloat = images.width.toFloat() / images.height
            // (200/140) is integer division and equals 1, so every ratio above 1 takes the 280dp
            // branch: the width is 280dp in px and the height is that width divided by the ratio.
            // For example, 1600x900 (ratio about 1.78) at density 3 gives 840 by 472 px.
            if (whFloat > 1) {  //横大于高
                if (whFloat.toDouble() > (200/140).toDouble()) {
                    if ((whFloat.toDouble() > 1.0.toDouble())) {
                        val pxShow = com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 280f).toDouble()
                        helper.iv_img.layoutParams = FrameLayout.LayoutParams(pxShow.toInt(), (pxShow / whFloat).toInt())
                    }else {
                        val pxShow = com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 200f).toDouble()
                        helper.iv_img.layoutParams = FrameLayout.LayoutParams((whFloat * pxShow).toInt(), (pxShow).toInt())
                    }
                }
            } else if (whFloat < 1){    //竖屏，高>宽
                // Tall images: 900x1200 (0.75) gives 200dp wide by about 267dp high, and 600x1200
                // (0.5) gives about 152dp by 303dp. 540x1920 (about 0.28) gets the fixed 140dp by
                // 303dp. So a tall image is never wider than 200dp or higher than 303dp.
                if (whFloat > 0.660066F){    //宽高比大于 200:303
                    helper.iv_img.layoutParams = FrameLayout.LayoutParams(
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 200f),
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 200f / whFloat)
                    )
                }else if (whFloat > 0.4620462F){   //宽高比大于 140:303
                    helper.iv_img.layoutParams = FrameLayout.LayoutParams(
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 303f * whFloat),
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 303f)
                    )
                }else {     //抖音样子
                    helper.iv_img.layoutParams = FrameLayout.LayoutParams(
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 140f),
                        com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 303f)
                    )
                }

            } else {
                // Only an exact ratio of 1 reaches this branch. It gets 200dp by 200dp with center
                // crop.
                helper.iv_img.layoutParams = FrameLayout.LayoutParams(
                    com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 200f),
                    com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 200f)
                )
                helper.iv_img.scaleType = ImageView.ScaleType.CENTER_CROP
            }

            // A tap on the single image opens detail with "off", and it reads adapterPosition at
            // tap time rather than at bind time.
            ImageLoader.loadImage(context, item.images!![0].url, helper.iv_img)
            helper.iv_img.setOnClickListener(
                (View.OnClickListener { view -> //是否快速连击
                    if (UtilInfo.isFastClick()) {
                        Constants.MCposition = helper.adapterPosition
                        Constants.MStartFind = "2"
                        context.startActivity(
                            FindDetailActivity.creatIntent(context, data.id,"off"))
                    }
                })
            )
        } else if (item.images!!.size > 1) {
            // A new 3-column GridLayoutManager is set on every bind.
            helper.rv_list.layoutManager = GridLayoutManager(context, 3)
            // The decoration is added only when none exists. The same rv_list is rebound as
            // holders are reused, and each extra add would stack another 3dp top gap.
            if (helper.rv_list.itemDecorationCount == 0) {
                helper.rv_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.top = com.garbetix.lkapp.app.utils.DensityUtil.dp2px(context, 3f)
                    }
                })
            }
            // The press coordinates live in this bind's closure and are shared only between the
            // DOWN and UP events of this listener.
            var moveX1 = 0f
            var moveY1 = 0f
            helper.rv_list.setOnTouchListener(View.OnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    moveX1 = motionEvent.x
                    moveY1 = motionEvent.y
                }
                //抬起时位移不超过5视为点击
                if (motionEvent.action == MotionEvent.ACTION_UP) {

                    if (view.id != 0) {
                        // A press that moves more than 5 px on either axis counts as a scroll and
                        // is ignored. For example, down at (100,100) and up at (103,104) opens the
                        // detail screen, while up at (100,110) does not.
                        if (Math.abs(moveX1 - motionEvent.x) > 5 || Math.abs(moveY1 - motionEvent.y) > 5) {
                        } else {
                            //保存当前页码
                            Constants.MCposition = helper.adapterPosition
                            //保存进来的起始fragment是哪个
                            Constants.MStartFind = "2"
                            //直接点击进入详情
                            context.startActivity(
                                FindDetailActivity.creatIntent(context, data.id,"off"))
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the grid and its items still
                // receive it.
                false
            })
            // The grid adapter is set in a posted runnable, which runs on the main thread after
            // this bind returns.
            helper.rv_list.post {
                val rvAdapter = RVAdapter(item.images, context, helper.rv_list)
                // Tapping image i opens the viewer at index i with every image URL in order. The
                // viewer is bound to rv_list so the thumbnails with id iv_image are used.
                // getBuilder(i) also adds extra options when i is 4, 5 or 6.
                rvAdapter.setImageCallback(RVAdapter.ImageCallback { index -> transferee!!.apply(getBuilder(index).setNowThumbnailIndex(index).setSourceUrlList(item.images.map { it.url }).bindRecyclerView(helper.rv_list, R.id.iv_image)).show() })
                helper.rv_list.adapter = rvAdapter
            }
        }
    }


    /**
     * Holds every view of item_list_video, looked up once per holder. Each holder has both the ad
     * container and the content container, and the bind toggles which one is visible.
     */
    inner class VideoListHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {


        var preView: ListPlayView
        var flContainer: FrameLayout
        /**
         * Looked up inside preView rather than inside itemView.
         */
        var thumb: ImageView?
        var title_text: ExpandableTextView
        var video_view: View
        /**
         * Property initializers and init blocks run in declaration order, so these two fields and
         * iv_share are found before the init block runs.
         */
        var ll_content_container = itemView.findViewById<LinearLayout>(R.id.ll_content_container)
        var fl_ad_container = itemView.findViewById<FrameLayout>(R.id.fl_ad_container)
        var iv_avatar: CircleImageView
        var tv_name: TextView
        var tv_time: TextView
        var tv_follow: TextView
        var user_auth: ImageView
        var img_view: View
        var fl_container: View
        var ll_vote: View
        var tv_vote_content: TextView
        var rv_list_vote: RecyclerView
        var tv_vote_num: TextView
        var tv_post_vote: TextView
        var rv_list: RecyclerView
        var tv_topic: TextView
        var ll_topic_type: View
        var tv_content: ExpandableTextView
        var location_text: TextView
        var zan_view: View
        var clickzan_text: TextView
        var zan_img: ImageView
        var zan_user_text: TextView
        var zan_user_view: View
        var tvComment: TextView
        var ll_comment: View
        var image_view_1: CircleImageView
        var image_view_2: CircleImageView
        var image_view_3: CircleImageView
        var start_like_img: LottieAnimationView
        var home_topic_list: RecyclerView
        /**
         * Set by each full bind; it stays 0 until the holder is first bound.
         */
        var mPosition = 0
        /**
         * Only clicks on flContainer are reported; any other view id, including the item view
         * itself, is ignored.
         */
        override fun onClick(v: View?) {
            val listener = mOnItemChildClickListener
            if (v != null) {
                if (v.id == R.id.flContainer) {
                    if (listener != null) {
                        listener.onItemChildClick(mPosition)
                    }
                }
            }
        }

        var iv_img: RadiusImageView
        var iv_share = itemView.findViewById<ImageView>(R.id.iv_share)
        var iv_more: ImageView


        init {
            preView = itemView.findViewById(R.id.preView)
            flContainer = itemView.findViewById(R.id.flContainer)
            thumb = preView.findViewById(R.id.thumb)
            title_text = itemView.findViewById(R.id.title_text)
            video_view = itemView.findViewById(R.id.video_view)
            iv_avatar = itemView.findViewById(R.id.iv_avatar)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_time = itemView.findViewById(R.id.tv_time)
            tv_follow = itemView.findViewById(R.id.tv_follow)
            user_auth = itemView.findViewById(R.id.user_auth)
            home_topic_list = itemView.findViewById(R.id.home_topic_list)
            img_view = itemView.findViewById(R.id.img_view)
            fl_container = itemView.findViewById(R.id.fl_container)
            ll_vote = itemView.findViewById(R.id.ll_vote)
            tv_vote_content = itemView.findViewById(R.id.tv_vote_content)
            rv_list_vote = itemView.findViewById(R.id.rv_list_vote)
            tv_vote_num = itemView.findViewById(R.id.tv_vote_num)
            tv_post_vote = itemView.findViewById(R.id.tv_post_vote)
            rv_list = itemView.findViewById(R.id.rv_list)
            iv_img = itemView.findViewById(R.id.iv_img)
            tv_topic = itemView.findViewById(R.id.tv_topic)
            ll_topic_type = itemView.findViewById(R.id.ll_topic_type)
            tv_content = itemView.findViewById(R.id.tv_content)
            location_text = itemView.findViewById(R.id.location_text)
            iv_more = itemView.findViewById(R.id.iv_more)
            zan_view = itemView.findViewById(R.id.zan_view)
            clickzan_text = itemView.findViewById(R.id.clickzan_text)
            zan_img = itemView.findViewById(R.id.zan_img)
            zan_user_text = itemView.findViewById(R.id.zan_user_text)
            zan_user_view = itemView.findViewById(R.id.zan_user_view)
            tvComment = itemView.findViewById(R.id.tvComment)
            ll_comment = itemView.findViewById(R.id.ll_comment)
            image_view_1 = itemView.findViewById(R.id.image_view_1)
            image_view_2 = itemView.findViewById(R.id.image_view_2)
            image_view_3 = itemView.findViewById(R.id.image_view_3)
            start_like_img = itemView.findViewById(R.id.start_like_img)

            // Checked once when the holder is created, so flContainer is wired only in holders
            // created after the listener was set.
            if (mOnItemChildClickListener != null) {
                flContainer.setOnClickListener(this)
            }
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener(this)
            }
            // Lets code that holds only the item view reach this holder.
            itemView.tag = this

            // 话题列表条目间距
            home_topic_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.right = com.garbetix.lkapp.app.utils.DensityUtil.dp2px(view.context, 10f)
                }
            })


        }
    }

    /**
     * Builds the viewer config with a progress bar, a number index and Glide loading from the
     * application context. The argument is the tapped image index: index 4 calls
     * enableHideThumb(false), 5 calls enableJustLoadHitPage(true) and 6 calls
     * enableDragPause(true). Every other index keeps the defaults.
     */
    fun getBuilder(pos: Int): TransferConfig.Builder {
        val builder = TransferConfig.build()
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))
        if (pos == 4) {
            builder.enableHideThumb(false)
        } else if (pos == 5) {
            builder.enableJustLoadHitPage(true)
        } else if (pos == 6) {
            builder.enableDragPause(true)
        }
        return builder
    }
}
