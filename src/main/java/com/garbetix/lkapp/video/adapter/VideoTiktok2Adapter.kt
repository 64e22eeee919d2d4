/*
 * Pages through full-screen video entries in a ViewPager. instantiateItem takes a pooled page
 * view, or inflates one, and binds one HomeRecommentBean to it: the thumbnail, avatar, counts,
 * follow and like state, and an expandable caption. It also queues a preload task for the entry's
 * video URL. initClick then sets the page's handlers: they open comment dialogs, toggle likes and
 * follow the author, and each sends a Retrofit request through RxUtils.io_main whose onNext
 * updates the shared bean and the holder's views. destroyItem detaches the page, removes its
 * preload task and returns the view to the pool, so one view and its tagged ViewHolder serve many
 * positions in turn.
 */
package com.garbetix.lkapp.video.adapter

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.util.PlayerUtils
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ScreenUtil
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.view.VideoExpandableTextView
import com.garbetix.lkapp.app.widget.CommentBottomDialog
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShareThreeDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.cache.PreloadManager
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendChildComment
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentData
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.garbetix.lkapp.video.entity.VideoSendCommentData
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.garbetix.lkapp.video.widget.TikTokView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

/**
 * The activity must be a VideoPlayActivity, because the handlers cast it to show toasts and to
 * start UserActivity. mVideoBeans may be null only while the pager has no pages to create, since
 * instantiateItem and destroyItem read it with !!.
 */
class VideoTiktok2Adapter(
    private val mVideoBeans: List<HomeRecommentBean>?,
    var activity: Activity
) : PagerAdapter() {

    /**
     * Starts at 1, and getComment adds one to it after each successful comment load.
     */
    var pageFirstIndex = 1
    var pageSecondIndex = 1
    /**
     * Extra height from the last expand of a caption on any page.
     */
    var mTextHeight: Int = 0

    /**
     * Holds detached page views. destroyItem appends to the end and instantiateItem takes from the
     * front, so any pooled view can come back at a different position, carrying its ViewHolder as
     * its tag.
     */
    private val mViewPool: MutableList<View> = ArrayList()

    /**
     * A null list gives zero pages, so the pager never calls instantiateItem or destroyItem and
     * their !! reads are not reached.
     */
    override fun getCount(): Int {
        return mVideoBeans?.size ?: 0
    }

    /**
     * A reused view keeps the text, visibility, layout params and listeners of whatever entry it
     * showed last. That is why every field below is set again for this position and initClick
     * replaces each handler. The view itself is returned as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        // 借鉴ListView item复用机制
        var itemView: View? = null
        // First in, first out: the oldest pooled view is reused first, and removeAt(0) takes it
        // out so that no two pages share one view.
        if (mViewPool.isNotEmpty()) {
            itemView = mViewPool[0]
            mViewPool.removeAt(0)
        }

        // A pooled view already carries the ViewHolder that its constructor stored as the tag, so
        // only a freshly inflated view pays for the findViewById lookups.
        val viewHolder =
            if (itemView == null) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
                ViewHolder(itemView)
            } else {
                itemView.tag as ViewHolder
            }

        //设置视频缩略图和大小
        val mVideoBean = mVideoBeans!![position]

        // The task is keyed by URL and position here. destroyItem removes it by URL alone, so each
        // created page adds exactly one task and each destroyed page removes one.
        PreloadManager.getInstance(context).addPreloadTask(mVideoBean.video.videoUrl, position)

        // The thumbnail takes the full screen width, and its height keeps the video's aspect
        // ratio.
        val layoutParams = viewHolder.mThumb.layoutParams
        layoutParams.width = ScreenUtil.getScreenSize()[0]
        // The multiplication runs before the integer division, so only one truncation happens.
        // Example: width 1080 with a 720x1280 video gives 1080*1280/720 = 1920. A video width of 0
        // throws ArithmeticException here.
        layoutParams.height =
            ScreenUtil.getScreenSize()[0] * mVideoBean.video.height / mVideoBean.video.width
        // The params are assigned back so that the view requests a new layout with the changed
        // size.
        viewHolder.mThumb.layoutParams = layoutParams
        // While Glide loads the picture, the white placeholder covers whatever image a reused view
        // showed before.
        Glide.with(context)
            .load(mVideoBean.video.videoPic)
            .placeholder(android.R.color.white)
            .into(viewHolder.mThumb)

        // The avatar is loaded through the app's ImageLoader, with the arguments passed as given.
        ImageLoader.loadImage(context, mVideoBean.user.avatar, viewHolder.ivAvatar, 0)

        // The counts are shown exactly as the bean holds them. The string concatenation only
        // produces text; it does not format the number.
        viewHolder.tvCommentNum.text = "" + mVideoBean.commentQuantity.toString()
        viewHolder.loveStartNum.text = "" + mVideoBean.likeQuantity.toString()
        viewHolder.user_name.text = mVideoBean.user.nickname

        // The follow button is hidden for the user's own video and for authors already followed.
        // getUserInfo() must not be null here, so a logged-in user is required or this throws.
        if (mVideoBean.user.userId == UserManager.getUserInfo()!!.userId || mVideoBean.isFollow) {
            viewHolder.follow_user.visibility = View.GONE
        } else {
            viewHolder.follow_user.visibility = View.VISIBLE
        }

        // The icon is set in both branches because a reused view may still show the previous
        // entry's liked state.
        if (mVideoBean.isLike) {
            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_on_icon)
        } else {
            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_icon)
        }

        // The caption is measured against the display width minus 20dp. initWidth has to receive
        // this before originalText is set, so that the one-line collapsed form can be laid out.
        val windowManager = PlayerUtils.getWindowManager(context);
        val defaultDisplay = windowManager.defaultDisplay
        val width = defaultDisplay.width - ScreenUtil.getPxByDp(20f);
        viewHolder.tvContent.initWidth(width)
        // The caption starts collapsed to a single line. The expand and collapse suffixes both use
        // the white_1 colour.
        viewHolder.tvContent.setMaxLines(1)
        //内容是否开启展开收起动画
        viewHolder.tvContent.setHasAnimation(true)
        //是否在新的一行显示“全文”或者“折叠”内容
        viewHolder.tvContent.setCloseInNewLine(true)
        //设置全文颜色
        viewHolder.tvContent.setOpenSuffixColor(
            ArmsUtils.getResources(context).getColor(R.color.white_1)
        )
        //收起颜色
        viewHolder.tvContent.setCloseSuffixColor(
            ArmsUtils.getResources(context).getColor(R.color.white_1)
        )
        //原文
        if (mVideoBean.video.title == null || mVideoBean.video.title == "") {
            viewHolder.tvContent.visibility = View.GONE
        } else {
            viewHolder.tvContent.originalText = mVideoBean.video.title
            viewHolder.tvContent.visibility = View.VISIBLE
        }

        // This variable is local to one binding and captured by the listener, so each page
        // collapses by its own expand height. mTextHeight, by contrast, is shared by all pages and
        // holds the most recent expand on any of them.
        var pageTextHeight = 0
        // The listener reports the caption's height change: the isOpen branch grows bottom_layout,
        // and the other branch shrinks it.
        viewHolder.tvContent.setClickListener(object :
            VideoExpandableTextView.ClickListener {
            override fun onContentTextClick(height: Int, isOpen: Boolean) {
                if (isOpen) {
                    // A collapse subtracts the height recorded by the most recent expand on this
                    // page. For example, a
                    // 200px bottom layout expanded by 120 becomes 320, and collapsing it brings it
                    // back to 200.
                    mTextHeight = height;
                    pageTextHeight = height
                    var layoutParams = viewHolder.bottom_layout.layoutParams
                    // The growth is added to the layout's current height. If the layout is reused
                    // without a matching collapse, the next expand builds on the already grown
                    // height.
                    layoutParams.height += height
                    viewHolder.bottom_layout.layoutParams = layoutParams

                } else {
                    var layoutParams = viewHolder.bottom_layout.layoutParams
                    // A collapse with no earlier expand in this binding subtracts 0 and leaves the
                    // height unchanged.
                    layoutParams.height -= pageTextHeight
                    viewHolder.bottom_layout.layoutParams = layoutParams
                }
            }
        })

        // The handlers are wired only after binding, and they capture this entry's bean, so taps
        // on a reused view act on the current entry.
        initClick(context, viewHolder, mVideoBean)
        viewHolder.mPosition = position
        // The view must be added to the container before it is returned. The pager identifies
        // pages by this same view through isViewFromObject.
        container.addView(itemView)
        return itemView!!
    }

    /**
     * Sets every interactive handler on the page, replacing any left from an earlier binding. Each
     * handler reads and mutates the given bean directly, so the counts and flags stay correct the
     * next time the entry is bound.
     */
    private fun initClick(
        context: Context,
        viewHolder: ViewHolder,
        item: HomeRecommentBean
    ) {
        // The author's id travels as a string under the "userId" key. Navigation goes through the
        // activity's actionStart.
        viewHolder.ivAvatar.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putString("userId", item.user.userId.toString())
            (activity as VideoPlayActivity).actionStart(UserActivity::class.java, bundle)
        })

        // followUser hides this button itself once the request succeeds.
        viewHolder.follow_user.setOnClickListener(View.OnClickListener {
            followUser(viewHolder, item)
        })

        // A new CommentBottomDialog is built on every tap. Its comment count comes from the bean's
        // commentQuantity string, and toInt throws if that is not numeric. The last showDialog
        // argument is false here and true for edit_view.
        viewHolder.tvCommentView.setOnClickListener {
            val dialog = CommentBottomDialog()
            dialog.showDialog(
                context,
                item.video.videoPic,
                item.commentQuantity.toInt(),
                false
            )
            // The dialog receives the page's count TextView, so it can write a changed count
            // straight onto the page.
            dialog.setCommentText(viewHolder.tvCommentNum)
            // The callback routes each dialog action to this adapter's request methods. Every
            // route converts the video id with toInt, which throws NumberFormatException for a
            // non-numeric id.
            dialog.onDialogCallBack = (object : CommentBottomDialog.OnDialogCallBack {
                override fun onSend(
                    content: String,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    // A new top-level comment goes through sendComment, which inserts the server's
                    // copy at the top of the dialog's list.
                    sendComment(item.id.toInt(), content, mList, adapter)
                }

                override fun onSend(
                    data: SendChildComment,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    // 回复二级
                    sendChildTwoComment(item.id.toInt(), data, adapter)

                }

                override fun onSend(
                    data: SendComment,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    // 回复评论
                    sendChildComment(item.id.toInt(), data, adapter)
                }

                override fun onLoadMore(
                    commentid: Int,
                    id: Int,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter
                ) {
                    // 获取子评论
                    getChildComment(item.id.toInt(), commentid, id, dialog, mList, adapter)
                }

                override fun ondissCallBack(commentCount: Int) {
                    // The count from the dialog is written back as a string, so the page shows it
                    // the next time this entry is bound.
                    item.commentQuantity = commentCount.toString()
                }

                override fun onVideoStar(
                    id: Int, status: String,
                    adapter: CommentBottomDialog.DialogCommentAdapter,
                    mItem: VideoCommentItemBean, position: Int
                ) {
                    // Comment likes pass the video id as a String, unlike the toInt conversions
                    // above.
                    commentStar(item.id, id, status, adapter, mItem, position)
                }

                override fun onChildVideoStar(
                    id: Int, status: String,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter,
                    mItem: VideoCommentItemBean, position: Int
                ) {
                    // Likes on replies use the same request as top-level comments and differ only
                    // in the adapter they refresh.
                    commenChildtStar(item.id, id, status, adapter, mItem, position)
                }

            })
            // The dialog's first page of comments is loaded right after the callback is set; false
            // marks it as a fresh list rather than an appended one.
            getComment(item.id.toInt(), dialog, false)
        }

        // A double tap can only like; it does nothing on an entry that is already liked, so it
        // never unlikes.
        viewHolder.mTikTokView.setOnLoveViewDoubleClick(object :
            TikTokView.OnLoveViewDoubleClick {
            override fun onDoubleClick() {
                if (!item.isLike) {
                    // The animation runs on the UI thread of AppManager's current activity. It
                    // shows start_like_img in place of likeButton and swaps them back in
                    // onAnimationEnd.
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            //单击效果为点赞效果
                            viewHolder.start_like_img.visibility = View.VISIBLE
                            viewHolder.likeButton.visibility = View.GONE
                            // The image asset folder must be set before setAnimation loads the
                            // JSON, so that Lottie can resolve the animation's images.
                            viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                            viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                            viewHolder.start_like_img.playAnimation()
                            // Existing listeners are cleared before a new one is added, so
                            // repeated likes on the same or a reused view do not stack several end
                            // listeners.
                            viewHolder.start_like_img.removeAllAnimatorListeners()
                            viewHolder.start_like_img.addAnimatorListener(object : Animator.AnimatorListener{
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    viewHolder.start_like_img.visibility = View.GONE
                                    viewHolder.likeButton.visibility = View.VISIBLE
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                            })
                        }
                    })
                    // Type 0 is the public kind. With isPublicLike false, toggleLike sends like
                    // code 1.
                    toggleLike(viewHolder, item, 0)

                }
            }
        })

        // A single tap toggles the like. The animation plays only when the entry is not liked yet,
        // but toggleLike runs either way, so a tap on a liked entry sends the unlike code.
        viewHolder.like_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //点赞接口
                //提交服务器点赞数据
                viewHolder.like_view.isClickable = false
                if (!item.isLike) {
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            //单击效果为点赞效果
                            viewHolder.start_like_img.visibility = View.VISIBLE
                            viewHolder.likeButton.visibility = View.GONE
                            viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                            viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                            viewHolder.start_like_img.playAnimation()
                            viewHolder.start_like_img.removeAllAnimatorListeners()
                            viewHolder.start_like_img.addAnimatorListener(object : Animator.AnimatorListener{
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    viewHolder.start_like_img.visibility = View.GONE
                                    viewHolder.likeButton.visibility = View.VISIBLE
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }

                            })
                        }
                    })
                }

                toggleLike(viewHolder, item, 0)
            }
        })

        // A long press opens a small popup that chooses between the public and private like kinds.
        // Returning true consumes the press, so no click follows it.
        viewHolder.like_view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // The popup is placed relative to where like_view sits on screen.
                val IntegerArray = IntArray(2)
                val screenWidth: Int = DensityUtil.getScreenWidth(context)
                viewHolder.like_view.getLocationOnScreen(IntegerArray)
                val viewX = IntegerArray[0]  //视图本身的坐标
                var offsetX: Int =
                    screenWidth - viewX - DensityUtil.dp2px(context, 100f)  //x轴的偏移量
                var offsetY = DensityUtil.dp2px(context, 0f)  //y轴的偏移量
                val view = LayoutInflater.from(context).inflate(
                    R.layout.item_show_zan_popup_2,
                    null
                )
                // The popup is 180x42dp, does not dim the background, closes on an outside touch,
                // and is anchored to like_view with the computed offsets and Gravity.TOP. It is
                // shown before the listeners below are set on its inflated view.
                var mCustomPopWindow =
                    CustomPopWindow.PopupWindowBuilder(context)
                        .size(
                            DensityUtil.dp2px(context, 180f),
                            DensityUtil.dp2px(context, 42f)
                        )
                        .setView(view)
                        .enableBackgroundDark(false)
                        .enableOutsideTouchableDissmiss(true)
                        .create()
                        .showAsDropDown(
                            viewHolder.like_view,
                            -offsetX,
                            offsetY,
                            Gravity.TOP
                        )

                val public_like_view: View = view.findViewById(R.id.like_view)
                val like_img: ImageView = view.findViewById(R.id.like_img)
                val pr_like_img: ImageView = view.findViewById(R.id.pr_like_img)
                val pr_like_view: View = view.findViewById(R.id.pr_like_view)
                // Each icon reflects its own kind's flag, so the user sees which kind is currently
                // active.
                if (item.isPublicLike) {
                    like_img.setImageResource(R.drawable.user_zan_show_popup_icon_2)
                } else {
                    like_img.setImageResource(R.drawable.user_home_fragment_icon_8)
                }

                if (item.isPrivateLike) {
                    pr_like_img.setImageResource(R.drawable.user_zan_show_popup_icon_3)
                } else {
                    pr_like_img.setImageResource(R.drawable.user_zan_show_popup_icon_4)
                }

                //公开点赞
                public_like_view.setOnClickListener(object : View.OnClickListener {
                    // A public like plays the animation only if the entry is not liked, sends type
                    // 0, and closes the popup without waiting for the request to finish.
                    override fun onClick(v: View?) {
                        if(!item.isLike) {
                            AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                                override fun run() {
                                    //单击效果为点赞效果
                                    viewHolder.start_like_img.visibility = View.VISIBLE
                                    viewHolder.likeButton.visibility = View.GONE
                                    viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                                    viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                                    viewHolder.start_like_img.playAnimation()
                                    viewHolder.start_like_img.removeAllAnimatorListeners()
                                    viewHolder.start_like_img.addAnimatorListener(object : Animator.AnimatorListener{
                                        override fun onAnimationRepeat(animation: Animator?) {

                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            viewHolder.start_like_img.visibility = View.GONE
                                            viewHolder.likeButton.visibility = View.VISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {
                                        }

                                        override fun onAnimationStart(animation: Animator?) {
                                        }

                                    })
                                }
                            })
                        }

                        toggleLike(viewHolder, item, 0)
                        mCustomPopWindow.dissmiss()
                    }

                })

                // The private choice mirrors the public one but sends type 1. toggleLike then sets
                // isPrivateLike and clears isPublicLike.
                pr_like_view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if(!item.isLike) {
                            AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                                override fun run() {
                                    //单击效果为点赞效果
                                    viewHolder.start_like_img.visibility = View.VISIBLE
                                    viewHolder.likeButton.visibility = View.GONE
                                    viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                                    viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                                    viewHolder.start_like_img.playAnimation()
                                    viewHolder.start_like_img.removeAllAnimatorListeners()
                                    viewHolder.start_like_img.addAnimatorListener(object : Animator.AnimatorListener{
                                        override fun onAnimationRepeat(animation: Animator?) {

                                        }

                                        override fun onAnimationEnd(animation: Animator?) {
                                            viewHolder.start_like_img.visibility = View.GONE
                                            viewHolder.likeButton.visibility = View.VISIBLE
                                        }

                                        override fun onAnimationCancel(animation: Animator?) {
                                        }

                                        override fun onAnimationStart(animation: Animator?) {
                                        }

                                    })
                                }
                            })
                        }

                        // Example: with isPrivateLike false, like code 1 is sent. A successful
                        // request sets isPrivateLike and clears isPublicLike.
                        toggleLike(viewHolder, item, 1)
                        mCustomPopWindow.dissmiss()
                    }

                })

                return true
            }

        })

        // This opens the same dialog as the comment button, but with true as the last showDialog
        // argument. setCommentText is called before showDialog here.
        viewHolder.edit_view.setOnClickListener(View.OnClickListener {
            val dialog = CommentBottomDialog()
            dialog.setCommentText(viewHolder.tvCommentNum)
            dialog.showDialog(context, item.video.videoPic, item.commentQuantity.toInt(), true)
            dialog.onDialogCallBack = (object : CommentBottomDialog.OnDialogCallBack {
                override fun onSend(
                    content: String,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    sendComment(item.id.toInt(), content, mList, adapter)
                }

                override fun onSend(
                    data: SendChildComment,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    // 回复二级
                    sendChildTwoComment(item.id.toInt(), data, adapter)
                }

                override fun onSend(
                    data: SendComment,
                    adapter: CommentBottomDialog.DialogCommentAdapter
                ) {
                    // 回复评论
                    sendChildComment(item.id.toInt(), data, adapter)
                }

                override fun onLoadMore(
                    commentid: Int,
                    id: Int,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter
                ) {
                    // 获取子评论
                    getChildComment(item.id.toInt(), commentid, id, dialog, mList, adapter)
                }

                override fun ondissCallBack(commentCount: Int) {
                    item.commentQuantity = commentCount.toString()
                }

                override fun onVideoStar(
                    id: Int, status: String,
                    adapter: CommentBottomDialog.DialogCommentAdapter,
                    mItem: VideoCommentItemBean, position: Int
                ) {
                    commentStar(item.id, id, status, adapter, mItem, position)
                }

                override fun onChildVideoStar(
                    id: Int, status: String,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter,
                    mItem: VideoCommentItemBean, position: Int
                ) {
                    commenChildtStar(item.id, id, status, adapter, mItem, position)
                }

            })
            // As with the comment button, the first comment page is loaded as soon as the callback
            // is in place.
            getComment(item.id.toInt(), dialog, false)
        })

        // The share title always names the author. An empty or null video title falls back to a
        // fixed description, and an empty or null picture falls back to the string "logo". The
        // entry id and "2" are passed on to ShareThreeDialog as given.
        viewHolder.iv_share.setOnClickListener(View.OnClickListener {
            val title = "来自${item.user.nickname}的脸咔视频"
            val describe = if (item.video.title != null && item.video.title != "") {item.video.title} else {"真实交友，就来脸咔"}
            val image = if (item.video.videoPic != null && item.video.videoPic != "") {item.video.videoPic} else {"logo"}
            ShareThreeDialog.showDialog(activity, image, title, describe, item.id , "2")
        })

    }

    /**
     * Sends a comment like or unlike as the given status for the current user, under the video id
     * contentId, while a loading dialog is shown. The loading dialog is dismissed on every path:
     * onNext, onError and onComplete.
     */
    internal fun commentStar(
        contentId: String,
        id: Int,
        status: String,
        adapter: CommentBottomDialog.DialogCommentAdapter,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .dynamicCommentStart(
                contentId,
                id.toString(),
                status,
                UserManager.getUserInfo()!!.userId.toString()
            )
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (reseponse.status == Api.httpSuccessCode) {
                        (activity as VideoPlayActivity).toastShort("点赞成功")
                        // Only a success status flips the flag. Example: isLike false with 5 likes
                        // becomes true with 6, and a second successful call makes it false with 5
                        // again.
                        item.isLike = !item.isLike
                        if (item.isLike) {
                            item.likeQuantity += 1
                        } else {
                            item.likeQuantity -= 1
                        }
                        // Only this row is reported as changed, with the payload "1" passed to the
                        // comment adapter.
                        adapter.notifyItemChanged(position, "1")
                    } else {
                        (activity as VideoPlayActivity).toastShort("点赞失败，请重试")
                    }
                }

                // On a network error the item is left unchanged and no toast is shown; only the
                // loading dialog is closed.
                override fun onError(e: Throwable) {
                    ProgressDialog.dismiss()
                    e.printStackTrace()
                }

                override fun onComplete() {
                    ProgressDialog.dismiss()
                }
            })
    }

    /**
     * Same request and state update as commentStar, but the refreshed row belongs to the reply
     * adapter.
     */
    internal fun commenChildtStar(
        contentId: String,
        id: Int,
        status: String,
        adapter: CommentBottomDialog.DialogChildCommentAdapter,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .dynamicCommentStart(
                contentId,
                id.toString(),
                status,
                UserManager.getUserInfo()!!.userId.toString()
            )
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (reseponse.status == Api.httpSuccessCode) {
                        (activity as VideoPlayActivity).toastShort("点赞成功")
                        // Example: a reply with isLike true and 3 likes becomes false with 2 after
                        // a successful call.
                        item.isLike = !item.isLike
                        if (item.isLike) {
                            item.likeQuantity += 1
                        } else {
                            item.likeQuantity -= 1
                        }
                        adapter.notifyItemChanged(position, "1")
                    } else {
                        (activity as VideoPlayActivity).toastShort("点赞失败，请重试")
                    }
                }

                override fun onError(e: Throwable) {
                    ProgressDialog.dismiss()
                    e.printStackTrace()
                }

                override fun onComplete() {
                    ProgressDialog.dismiss()
                }
            })
    }

    /**
     * Posts a new top-level comment on video id. On success the server's returned comment goes to
     * index 0 and only that insertion is reported. A failed status or an error leaves the list
     * unchanged, with no message.
     */
    internal fun sendComment(
        id: Int,
        content: String,
        mList: MutableList<VideoCommentItemBean>,
        adapter: CommentBottomDialog.DialogCommentAdapter
    ) {
        val body = RepositoryManager.createBody(VideoCommentData(id, content))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postVideoComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        // The returned data must be non-null whenever the status is a success, or
                        // !! throws inside onNext.
                        mList.add(0, reseponse.data!!)
                        adapter.notifyItemInserted(0)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Fetches replies for one comment, passing vid, commentid, id and a fixed 1 as given. The
     * results are appended to mList and the whole reply list is refreshed.
     */
    fun getChildComment(
        vid: Int,
        commentid: Int,
        id: Int,
        dialog: CommentBottomDialog?,
        mList: MutableList<VideoCommentItemBean>,
        adapter: CommentBottomDialog.DialogChildCommentAdapter
    ) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getCommentReplay(vid, commentid, id, 1)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
                    // With a null dialog the response is dropped, so nothing is appended.
                    if (reseponse.status == Api.httpSuccessCode && dialog != null) {
                        mList.addAll(reseponse.data!!)
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Loads the first comment page, of Constants.pageSize items, into the dialog. isLoadMore is
     * handed to updateList unchanged, and both calls in this class pass false.
     */
    internal fun getComment(id: Int, dialog: CommentBottomDialog?, isLoadMore: Boolean) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getVideoComment(id, 1, Constants.pageSize)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        // The counter goes up on every successful load whether or not a dialog is
                        // present, and the request above uses page 1 each time.
                        pageFirstIndex += 1
                        if (dialog != null) {
                            dialog.updateList(isLoadMore, reseponse.data!!)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Posts a reply to a top-level comment. commentId is parsed before the request is built, so a
     * non-numeric id throws NumberFormatException at that point and nothing is sent.
     */
    internal fun sendChildComment(
        id: Int,
        data: SendComment,
        adapter: CommentBottomDialog.DialogCommentAdapter
    ) {
        val body = RepositoryManager.createBody(
            VideoSendCommentData(
                id,
                Integer.parseInt(data.commentId),
                data.content
            )
        )
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        (activity as VideoPlayActivity).toastShort("评论成功")
                        // The reply becomes the first entry of the parent's childComment list.
                        // data.item must be set, or !! throws. The whole list is then refreshed.
                        data.item!!.childComment.add(0, reseponse.data!!)
                        adapter.notifyDataSetChanged()
                    } else {
                        (activity as VideoPlayActivity).toastShort("评论失败，请重试")
                    }
                }

                // An error shows the same failure toast as a failed status.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    (activity as VideoPlayActivity).toastShort("评论失败，请重试")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Posts a reply inside a reply thread using the same endpoint and body as sendChildComment.
     * Here data.item is itself the list that receives the new reply at index 0.
     */
    internal fun sendChildTwoComment(
        id: Int,
        data: SendChildComment,
        adapter: CommentBottomDialog.DialogCommentAdapter
    ) {
        val body = RepositoryManager.createBody(
            VideoSendCommentData(
                id,
                Integer.parseInt(data.commentId),
                data.content
            )
        )
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        (activity as VideoPlayActivity).toastShort("评论成功")
                        // Inserting at 0 puts the newest reply first. notifyDataSetChanged then
                        // rebinds the whole comment list so that the nested reply shows up.
                        data.item!!.add(0, reseponse.data!!)
                        adapter.notifyDataSetChanged()
                    } else {
                        (activity as VideoPlayActivity).toastShort("评论失败，请重试")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    (activity as VideoPlayActivity).toastShort("评论失败，请重试")
                }

                override fun onComplete() {

                }
            })
    }

    internal fun toggleLike(viewHolder: ViewHolder, item: HomeRecommentBean, type: Int) {
        // The like code is chosen from the state of the toggled kind before the request: 1 likes
        // and 2 unlikes. The
        // type is 0 for a public like and 1 for a private one, as the popup handlers pass them.
        var like = if (if (type == 0) item.isPublicLike else item.isPrivateLike) 2 else 1
        // The video id is converted with toInt, and the request carries the like code and the
        // kind.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java).likeVideo(item.id.toInt(), like, type)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    // The button is locked from subscription onward. That guards the long-press
                    // path, which does not lock it itself, against a double request.
                    viewHolder.like_view.isClickable = false
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    viewHolder.like_view.isClickable = true
                    if (reseponse.status == Api.httpSuccessCode) {
                        // On success the chosen kind flips and the other kind is cleared, so at
                        // most one kind is set. isLike then follows the chosen kind, and the count
                        // changes only when isLike actually changes. Example: public-liked with 10
                        // likes, then a successful private like, sets isPrivateLike true and
                        // isPublicLike false, while isLike stays true and the count stays 10.
                        if (type == 0) {
                            item.isPublicLike = !item.isPublicLike
                            item.isPrivateLike = false
                            if (item.isLike != item.isPublicLike) {
                                // 更新标记和数量
                                item.isLike = item.isPublicLike
                                if (item.isLike) {
                                    item.likeQuantity = item.likeQuantity + 1
                                } else {
                                    item.likeQuantity = item.likeQuantity - 1
                                }
                            }
                        } else {
                            // Example: private-liked with 7 likes, tapped again as private, sends
                            // code 2. On success isPrivateLike and isLike both become false and
                            // the count becomes 6.
                            item.isPrivateLike = !item.isPrivateLike
                            item.isPublicLike = false
                            if (item.isLike != item.isPrivateLike) {
                                // 更新标记和数量
                                item.isLike = item.isPrivateLike
                                if (item.isLike) {
                                    item.likeQuantity = item.likeQuantity + 1
                                } else {
                                    item.likeQuantity = item.likeQuantity - 1
                                }
                            }
                        }

                        // The icon is refreshed only after a success status, from the updated
                        // isLike.
                        if (item.isLike) {
                            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_on_icon)
                        } else {
                            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_icon)
                        }



                    }
                    // The count text is rewritten from the bean: the new count on success, the
                    // unchanged one on a failed status.
                    viewHolder.loveStartNum.text = "" + item.likeQuantity.toString()
                }

                // After an error the bean and the icon stay as they were; only clickability is
                // restored.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    viewHolder.like_view.isClickable = true
                }

                override fun onComplete() {
                    viewHolder.like_view.isClickable = true

                }
            })
    }

    /**
     * Follows the entry's author with the fixed argument "1". On success the bean is marked as
     * followed, so later bindings keep the button hidden. A failed status shows the server's
     * message.
     */
    private fun followUser(viewHolder: ViewHolder, item: HomeRecommentBean) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .userFollow(item.user.userId.toString(), "1")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        (activity as VideoPlayActivity).toastShort("关注成功")
                        // isFollow is set before the button is hidden, so a rebind of this entry
                        // keeps the button hidden.
                        item.isFollow = true
                        viewHolder.follow_user.visibility = View.GONE
                    } else {
                        (activity as VideoPlayActivity).toastShort("${reseponse.msg}")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * The view is detached before it goes back to the pool, so it has no parent when
     * instantiateItem adds it again. The bean at position must still exist, because its URL
     * identifies the preload task to remove.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = `object` as View
        container.removeView(view)
        val mVideoBean = mVideoBeans!![position]
        PreloadManager.getInstance(container.context).removePreloadTask(mVideoBean.video.videoUrl)
        mViewPool.add(view)
    }

    /**
     * Page keys are the views themselves, so identity is all that is compared.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    /**
     * Looks up each child view once per inflated page. The ViewHolder stays attached to its view
     * for the view's whole life in the pool.
     */
    class ViewHolder constructor(itemView: View) {
        /**
         * itemView's type is not nullable, so these !! operators have no effect.
         */
        var iv_share: ImageView = itemView!!.findViewById(R.id.iv_share)
        var mTikTokView: TikTokView = itemView!!.findViewById(R.id.tiktok_View)
        // 缩略图位于 TikTokView 内部
        var mThumb: ImageView = mTikTokView.findViewById(R.id.iv_thumb)
        var mPlayerContainer: FrameLayout = itemView.findViewById(R.id.container)
        var ivAvatar: ImageView = itemView.findViewById(R.id.img_head)
        var likeButton: ImageView = itemView.findViewById(R.id.LikeButton_love_click)
        var tvContent: VideoExpandableTextView = itemView.findViewById(R.id.tv_content)
        var user_name: TextView = itemView.findViewById(R.id.user_name)
        var loveStartNum: TextView = itemView.findViewById(R.id.love_num)
        var tvCommentNum: TextView = itemView.findViewById(R.id.comment_num)
        var tvCommentView: View = itemView.findViewById(R.id.tvComment_view)
        var bottom_layout: View = itemView.findViewById(R.id.bottom_layout)
        var like_view: View = itemView.findViewById(R.id.like_view)
        var follow_user: View = itemView.findViewById(R.id.follow_user)
        var user_view: View = itemView.findViewById(R.id.user_view)
        var edit_view: View = itemView.findViewById(R.id.edit_view)
        /**
         * This Lottie view plays the like animation over likeButton, which is hidden while the
         * animation runs.
         */
        var start_like_img: LottieAnimationView = itemView.findViewById(R.id.start_like_img)

        /**
         * Set to the bound position each time instantiateItem binds the holder.
         */
        var mPosition: Int = 0

        init {
            // Storing the holder as the tag is what lets instantiateItem recover it from a pooled
            // view.
            itemView!!.tag = this
        }
    }
}
