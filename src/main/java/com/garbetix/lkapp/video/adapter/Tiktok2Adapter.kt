/*
 * Supplies the pages of a video feed to a ViewPager, each showing one video's cover, author,
 * caption, like and comment counts. Its buttons are wired to network calls for liking, following,
 * commenting and sharing. instantiateItem takes a page view from mViewPool or inflates one, binds
 * it to a HomeRecommentBean through a ViewHolder kept in the view's tag, and registers the video
 * URL with PreloadManager. destroyItem detaches the view, drops that preload task and returns the
 * view to the pool. The request methods send calls through the app's repository manager, deliver
 * results on the main thread through RxUtils.io_main, and on a success status update the bean and
 * the visible views or comment lists.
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
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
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
import com.garbetix.lkapp.video.widget.TikTokView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Page views are recycled through mViewPool instead of being discarded, so every bind must
 * overwrite or reset whatever an earlier binding left on the view and its holder.
 */
public class Tiktok2Adapter : PagerAdapter {
    /**
     * The adapter holds this list by reference. The request callbacks change like, follow and
     * comment fields on its beans in place, so the caller's list sees those changes. getCount
     * treats null as empty, but instantiateItem and destroyItem use !!, so they need a non-null
     * list.
     */
    private val mVideoBeans: MutableList<HomeRecommentBean>?
    var activity: Activity

    /**
     * Set to the finalHeight of the most recent caption expansion on any page; within this class
     * it is only written, never read.
     */
    var mTextHeight: Int = 0

    /**
     * Holds detached page views; instantiateItem always takes the one at index 0 before it falls
     * back to inflating.
     */
    private val mViewPool = ArrayList<View>()

    /**
     * Starts at 1 and goes up by one on each successful getComment response. getComment itself
     * always asks for page 1.
     */
    var pageFirstIndex = 1
    var pageSecondIndex = 1

    /**
     * Only stores the references; no view or request is made until the pager calls
     * instantiateItem.
     */
    public constructor(mVideoBeans: MutableList<HomeRecommentBean>?, activity: Activity) {
        this.mVideoBeans = mVideoBeans
        this.activity = activity
    }

    /**
     * A null list gives zero pages, so the pager never calls instantiateItem with it.
     */
    public override fun getCount(): Int {
        return mVideoBeans?.size ?: 0
    }

    /**
     * Builds or reuses a page, fills it from the bean at position, attaches listeners, adds it to
     * the container and returns the view itself as the page key.
     */
    public override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.getContext()
        var view: View? = null
        var viewHolder: ViewHolder
        // A pooled view may still carry a caption expansion from its last page, so the height that
        // page added is taken back off bottom_layout. Example: height 260 with mAddedHeight 60
        // becomes 200, and mAddedHeight goes back to 0.
        if (mViewPool.size > 0) {
            view = mViewPool[0]
            mViewPool.removeAt(0)
            // The tag always holds the ViewHolder set in its init, because every pooled view was
            // first inflated in the else branch.
            viewHolder = view!!.tag as ViewHolder
            val bottomParams = viewHolder.bottom_layout.layoutParams
            bottomParams.height -= viewHolder.mAddedHeight
            viewHolder.bottom_layout.layoutParams = bottomParams
            viewHolder.mAddedHeight = 0
        } else {
            // attachToRoot is false because the view is added to the container explicitly at the
            // end of this method.
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            viewHolder = ViewHolder(view)
        }

        // position must index the list. The URL is registered for preloading with its position
        // here and removed by URL in destroyItem.
        val videoBean = mVideoBeans!![position]
        //使用PreloadManager给Url设置唯一标识key，方便提前缓存
        PreloadManager.getInstance(context).addPreloadTask(videoBean.video.videoUrl, position)

        //加载封面图
        // 设置高度
        val context1 = context
        // The cover spans the screen width and keeps the video's aspect ratio. Example: screen
        // width 1080 and a 720x1280 video give 1080*1280/720 = 1920. Multiplying before dividing
        // keeps integer precision, and a video width of 0 throws ArithmeticException.
        val layoutParams = viewHolder.mThumb.layoutParams
        layoutParams.width = ScreenUtil.getScreenSize()[0]
        layoutParams.height =
            ScreenUtil.getScreenSize()[0] * videoBean.video.height / videoBean.video.width
        viewHolder.mThumb.layoutParams = layoutParams
        // A white placeholder shows until the cover loads. A new Glide request into the same
        // ImageView replaces any earlier one left from a reused view.
        Glide.with(context1)
            .load(videoBean.video.videoPic)
            .placeholder(android.R.color.white)
            .into(viewHolder.mThumb)


        ImageLoader.loadImage(context, videoBean.user.avatar, viewHolder.ivAvatar, 0)
        // Counts are shown as stored strings and are rewritten on every bind, so a reused view
        // never keeps the last page's numbers.
        viewHolder.tvCommentNum.text = "" + videoBean.commentQuantity.toString()
        viewHolder.loveStartNum.text = "" + videoBean.likeQuantity.toString()
        viewHolder.user_name.text = videoBean.user.nickname

        // The follow button shows only for another user's video that is not yet followed.
        // UserManager.getUserInfo() must be non-null here because of !!.
        if (videoBean.user.userId != UserManager.getUserInfo()!!.userId && !videoBean.isFollow) {
            viewHolder.follow_user.visibility = View.VISIBLE
        } else {
            viewHolder.follow_user.visibility = View.GONE
        }

        // 设置like状态
        if (videoBean.isLike) {
            // The icon reflects isLike, which toggleLike keeps in step with the public and private
            // like flags.
            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_on_icon)
        } else {
            viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_icon)
        }

        // The caption's layout width is the display width minus ScreenUtil.getPxByDp(20f). It
        // starts collapsed to one line, and the click listener below reacts when it opens or
        // closes.
        val wm = PlayerUtils.getWindowManager(context)
        val width = wm.defaultDisplay.width
        val expandWidth = width - ScreenUtil.getPxByDp(20f)
        viewHolder.tvContent.initWidth(expandWidth)
        viewHolder.tvContent.setMaxLines(1)
        viewHolder.tvContent.setHasAnimation(true)
        viewHolder.tvContent.setCloseInNewLine(true)

        // Both suffixes use the same colour resource.
        val sColor: Int = ArmsUtils.getResources(context).getColor(R.color.white_1) //设置显示全文的字体颜色
        val tColor: Int = ArmsUtils.getResources(context).getColor(R.color.white_1) //设置关闭的字体颜色
        viewHolder.tvContent.setOpenSuffixColor(sColor);
        viewHolder.tvContent.setCloseSuffixColor(tColor);

        // A null or empty title hides the caption. Only a non-empty title reaches setOriginalText.
        if (videoBean.video.title != null && videoBean.video.title != "") {
            viewHolder.tvContent.visibility = View.VISIBLE
            viewHolder.tvContent.setOriginalText(videoBean.video.title);
        } else {
            viewHolder.tvContent.visibility = View.GONE

        }

        // A val copy fixes which holder the listener below changes, since viewHolder is declared
        // as a var.
        val viewHolder2= viewHolder;

        // 展开或收起文案时同步调整底部布局高度
        viewHolder.tvContent.setClickListener(object : VideoExpandableTextView.ClickListener {
            // mTextHeight keeps the last opened height for the adapter, while each page keeps the
            // height it added in its holder. Opening adds finalHeight and closing subtracts what
            // this page added. Example: bottom height 200, open with finalHeight 60 gives 260,
            // close gives 200.
            override fun onContentTextClick(finalHeight: Int, isOpen: Boolean) {
                if (isOpen) {
                    mTextHeight = finalHeight
                    viewHolder2.mAddedHeight += finalHeight
                    val layoutParams = viewHolder2.bottom_layout.layoutParams
                    layoutParams.height += finalHeight
                    viewHolder2.bottom_layout.layoutParams = layoutParams
                } else {
                    val layoutParams = viewHolder2.bottom_layout.layoutParams
                    layoutParams.height -= viewHolder2.mAddedHeight
                    viewHolder2.mAddedHeight = 0
                    viewHolder2.bottom_layout.layoutParams = layoutParams
                }
            }
        });

        // initClick runs on every bind, so a pooled view's click listeners are replaced with ones
        // that capture this bean and holder.
        initClick(context, viewHolder, videoBean)
        // mItem lets toggleLike's response check whether this view still shows the same bean
        // before it redraws it.
        viewHolder.mPosition = position
        viewHolder.mItem = videoBean
        // The view that is added is the same object returned as the key, which is what
        // isViewFromObject compares by identity.
        container.addView(view)
        return view!!
    }

    /**
     * Wires every touch target of one page. Each listener captures item and viewHolder, so a
     * response that arrives after the view was rebound still updates the bean it was started for.
     */
    private fun initClick(
        context: Context,
        viewHolder: ViewHolder,
        item: HomeRecommentBean
    ) {
        // Opens UserActivity with the author's id as a string under the key userId. This needs the
        // activity to be a VideoDetailsActivity.
        viewHolder.ivAvatar.setOnClickListener {
            val mActivity = activity as VideoDetailsActivity
            val bundle = Bundle()
            bundle.putString("userId", item.user.userId.toString())
            mActivity.actionStart(UserActivity::class.java, bundle)
        }

        // followUser hides this button only after a success status, so a failed follow leaves it
        // visible for another try.
        viewHolder.follow_user.setOnClickListener {
            followUser(viewHolder, item)
        }


        // Opens the comment dialog with the cover and a count parsed from commentQuantity, which
        // must be numeric or parseInt throws NumberFormatException. The dialog's callbacks are
        // routed to this adapter's request methods with the parsed video id, and getComment then
        // loads the first page into the dialog.
        viewHolder.tvCommentView.setOnClickListener {
            val dialog = CommentBottomDialog()
            dialog.showDialog(
                context,
                item.video.videoPic,
                Integer.parseInt(item.commentQuantity),
                false
            )
            dialog.setCommentText(viewHolder.tvCommentNum)
            dialog.onDialogCallBack = (object : CommentBottomDialog.OnDialogCallBack {

                // A plain text comment goes to sendComment, which inserts the result at the top of
                // the dialog's list.
                override fun onSend(str: String,mList: MutableList<VideoCommentItemBean>, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendComment(Integer.parseInt(item.id),str,mList,adapter)
                }

                // A SendChildComment goes to sendChildTwoComment, and a SendComment, below, goes
                // to sendChildComment. Both post replies through the same endpoint.
                override fun onSend(data: SendChildComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendChildTwoComment(Integer.parseInt(item.id),data,adapter)
                }

                override fun onSend(data: SendComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendChildComment(Integer.parseInt(item.id),data,adapter)
                }

                // item.id is passed as a string here, while the send methods take it parsed to
                // Int.
                override fun onVideoStar(
                    id: Int,
                    status: String,
                    adapter: CommentBottomDialog.DialogCommentAdapter,
                    mItem: VideoCommentItemBean,
                    position: Int
                ) {
                    commentStar(item.id,id,status,adapter,mItem,position)
                }

                override fun onChildVideoStar(
                    id: Int,
                    status: String,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter,
                    mItem: VideoCommentItemBean,
                    position: Int
                ) {
                    commenChildtStar(item.id,id,status,adapter,mItem,position)
                }

                // Loads replies for one comment into the child list the dialog passes in.
                override fun onLoadMore(
                    commentid: Int,
                    id: Int,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter
                ) {
                    getChildComment(Integer.parseInt(item.id),commentid,id,dialog,mList,adapter)
                }

                // Writes the dialog's final count back into the bean, so the next dialog opened
                // for it parses the new value. tvCommentNum is not set in this callback.
                override fun ondissCallBack(number: Int) {
                    item.commentQuantity = number.toString()
                }

            })
            // Always asks for the first page, with isLoadMore false.
            getComment(Integer.parseInt(item.id), dialog, false)
        }

        // A double tap only ever likes: when the video is already liked, nothing happens.
        // Otherwise it plays the like animation and sends a public like (type 0).
        viewHolder.mTikTokView.setOnLoveViewDoubleClick(object : TikTokView.OnLoveViewDoubleClick {
            override fun onDoubleClick() {
                if (!item.isLike) {
                    // The animation steps run on the UI thread of the current activity, which must
                    // exist because of !!.
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            // Listeners from earlier plays are removed first so they do not stack
                            // on the reused Lottie view. likeButton stays hidden until the
                            // animation ends.
                            viewHolder.start_like_img.removeAllAnimatorListeners()
                            viewHolder.start_like_img.visibility = View.VISIBLE
                            viewHolder.likeButton.visibility = View.GONE
                            // Lottie loads the named JSON from assets, with images from the given
                            // asset folder.
                            viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                            viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                            viewHolder.start_like_img.playAnimation()
                            viewHolder.start_like_img.addAnimatorListener(object :
                                Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    viewHolder.start_like_img.visibility = View.GONE
                                    viewHolder.likeButton.visibility = View.VISIBLE

                                }
                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                        }
                    })
                    toggleLike(viewHolder, item,0)
                }
            }
        })


        // A tap toggles the public like in both states, but the animation plays only when liking.
        // The view is made unclickable at once to block repeat taps, and toggleLike makes it
        // clickable again when its request ends. Example: when isPublicLike is true, toggleLike
        // sends mode 2.
        viewHolder.like_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewHolder.like_view.isClickable = false
                if (!item.isLike) {
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            viewHolder.start_like_img.removeAllAnimatorListeners()
                            viewHolder.start_like_img.visibility = View.VISIBLE
                            viewHolder.likeButton.visibility = View.GONE
                            viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                            viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                            viewHolder.start_like_img.playAnimation()
                            viewHolder.start_like_img.addAnimatorListener(object :
                                Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    viewHolder.start_like_img.visibility = View.GONE
                                    viewHolder.likeButton.visibility = View.VISIBLE

                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                        }
                    })

                }
                toggleLike(viewHolder, item,0)
            }
        })

        // A long press opens a popup with a public option (type 0) and a private option (type 1),
        // each with an icon showing its current state.
        viewHolder.like_view.setOnLongClickListener (object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {

                val location = IntArray(2)
                val screenWidth = DensityUtil.getScreenWidth(context)
                // 获取控件所在屏幕上的位置
                viewHolder.like_view.getLocationOnScreen(location)
                //x是左边距，y是上边距
                val x = location[0]
                // The shift pulls the popup left from the like view. Example: screen width 1080, x
                // 900 and a dp2px(110f) of 330 give offsetX -150, so -offsetX passes 150.
                val offsetX =
                    screenWidth - x - DensityUtil.dp2px(context, 110f)
                val offsetY: Int = DensityUtil.dp2px(context, 0f)

                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.item_show_zan_popup_2, null)
                // 创建并显示popWindow
                val popWindow: CustomPopWindow =
                    CustomPopWindow.PopupWindowBuilder(context)
                        .size(DensityUtil.dp2px(context, 180f), DensityUtil.dp2px(context, 42f))
                        .setView(contentView)
                        .enableBackgroundDark(false)
                        .enableOutsideTouchableDissmiss(true)
                        .create()
                        .showAsDropDown(
                            viewHolder.like_view,
                            -offsetX,
                            offsetY,
                            Gravity.TOP
                        )
                val likeView = contentView.findViewById<View>(R.id.like_view);
                val likeImg = contentView.findViewById<ImageView>(R.id.like_img) as ImageView//开放
                val prLikeImg =
                    contentView.findViewById<ImageView>(R.id.pr_like_img) as ImageView
                val prLikeView = contentView.findViewById<View>(R.id.pr_like_view);


                // The icons show the bean's current public and private flags, read when the popup
                // opens.
                if (item.isPublicLike) {
                    likeImg.setImageResource(R.drawable.user_zan_show_popup_icon_2)
                } else {
                    likeImg.setImageResource(R.drawable.user_home_fragment_icon_8)
                }

                if (item.isPrivateLike) {
                    prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_3)

                } else {
                    prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_4)
                }

                // The public option toggles type 0 and then closes the popup. It animates only
                // when the video is not yet liked.
                likeView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!item.isLike) {
                            AppManager.getInstance()!!.currentActivity()
                                .runOnUiThread(object : Runnable {
                                    override fun run() {
                                        viewHolder.start_like_img.removeAllAnimatorListeners()
                                        viewHolder.start_like_img.visibility = View.VISIBLE
                                        viewHolder.likeButton.visibility = View.GONE
                                        viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                                        viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                                        viewHolder.start_like_img.playAnimation()
                                        viewHolder.start_like_img.addAnimatorListener(object :
                                            Animator.AnimatorListener {
                                            override fun onAnimationStart(animation: Animator) {}
                                            override fun onAnimationEnd(animation: Animator) {
                                                viewHolder.start_like_img.visibility = View.GONE
                                                viewHolder.likeButton.visibility = View.VISIBLE
                                            }

                                            override fun onAnimationCancel(animation: Animator) {}
                                            override fun onAnimationRepeat(animation: Animator) {}
                                        })
                                    }
                                })

                        }
                        toggleLike(viewHolder, item,0)
                        popWindow.dissmiss();

                    }
                })

                // Same as the public option, but toggles the private like (type 1).
                prLikeView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (!item.isLike) {
                            AppManager.getInstance()!!.currentActivity()
                                .runOnUiThread(object : Runnable {
                                    override fun run() {
                                        viewHolder.start_like_img.removeAllAnimatorListeners()
                                        viewHolder.start_like_img.visibility = View.VISIBLE
                                        viewHolder.likeButton.visibility = View.GONE
                                        viewHolder.start_like_img.imageAssetsFolder = "facesearch/"
                                        viewHolder.start_like_img.setAnimation("video_max_like_bg.json")
                                        viewHolder.start_like_img.playAnimation()
                                        viewHolder.start_like_img.addAnimatorListener(object :
                                            Animator.AnimatorListener {
                                            override fun onAnimationStart(animation: Animator) {}
                                            override fun onAnimationEnd(animation: Animator) {
                                                viewHolder.start_like_img.visibility = View.GONE
                                                viewHolder.likeButton.visibility = View.VISIBLE
                                            }

                                            override fun onAnimationCancel(animation: Animator) {}
                                            override fun onAnimationRepeat(animation: Animator) {}
                                        })
                                    }
                                })

                        }
                        toggleLike(viewHolder, item,1)
                        popWindow.dissmiss();
                    }
                })

                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        })



        // The share title is built from the nickname. The description falls back to fixed text
        // when the title is empty, and the image falls back to the string logo when there is no
        // cover.
        viewHolder.mIvShare.setOnClickListener {
            val share_title = "来自" + item.user.nickname + "的星影视频"
            var share_desc = "真实交友，就来星影"
            if (item.video.title != null && item.video.title != "") {
                share_desc = item.video.title
            }
            var share_img = "logo"
            if (item.video.videoPic != null && item.video.videoPic != "") {
                share_img = item.video.videoPic
            }

            ShareThreeDialog.showDialog(activity,share_img, share_title, share_desc, item.id.toString(), "2")
        }

        // Same flow as the comment button, except that showDialog gets true as its last argument
        // and setCommentText is called before showDialog.
        viewHolder.edit_view.setOnClickListener {
            val dialog = CommentBottomDialog()
            dialog.setCommentText(viewHolder.tvCommentNum)
            dialog.showDialog(
                context,
                item.video.videoPic,
                Integer.parseInt(item.commentQuantity),
                true
            )


            dialog.onDialogCallBack = (object : CommentBottomDialog.OnDialogCallBack {

                override fun onSend(str: String,mList: MutableList<VideoCommentItemBean>, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendComment(Integer.parseInt(item.id),str,mList,adapter)
                }

                override fun onSend(data: SendChildComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendChildTwoComment(Integer.parseInt(item.id),data,adapter)
                }

                override fun onSend(data: SendComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
                    sendChildComment(Integer.parseInt(item.id),data,adapter)
                }

                override fun onVideoStar(
                    id: Int,
                    status: String,
                    adapter: CommentBottomDialog.DialogCommentAdapter,
                    mItem: VideoCommentItemBean,
                    position: Int
                ) {
                    commentStar(item.id,id,status,adapter,mItem,position)
                }

                override fun onChildVideoStar(
                    id: Int,
                    status: String,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter,
                    mItem: VideoCommentItemBean,
                    position: Int
                ) {
                    commenChildtStar(item.id,id,status,adapter,mItem,position)
                }

                override fun onLoadMore(
                    commentid: Int,
                    id: Int,
                    mList: MutableList<VideoCommentItemBean>,
                    adapter: CommentBottomDialog.DialogChildCommentAdapter
                ) {
                    getChildComment(Integer.parseInt(item.id),commentid,id,dialog,mList,adapter)
                }

                override fun ondissCallBack(number: Int) {
                    item.commentQuantity = number.toString()
                }

            })
            getComment(Integer.parseInt(item.id), dialog, false)
        }
    }

    /**
     * Toggles the like on a top-level comment. The request carries the video id, comment id,
     * status and the current user's id. A loading dialog covers the request. Only a success status
     * changes the comment, and then adapter must be non-null.
     */
    internal fun commentStar(
        contentId: String,
        id: Int,
        status: String,
        adapter: CommentBottomDialog.DialogCommentAdapter?,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .videoCommentStart(contentId,id.toString(),status,UserManager.getUserInfo()!!.userId.toString())
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                // The loading dialog is dismissed on the response, on error and on completion.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        // Example: isLike false with likeQuantity 5 becomes true with 6. The
                        // payload string lets the list rebind that row partially.
                        item.isLike = !item.isLike
                        if (item.isLike) {
                            item.likeQuantity = item.likeQuantity + 1
                        } else {
                            item.likeQuantity = item.likeQuantity - 1
                        }
                        adapter!!.notifyItemChanged(position, "1")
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
     * Same request as commentStar but for a reply row in the child adapter. It also toasts on
     * success and on a failure status; a thrown error only prints its stack trace.
     */
    internal fun commenChildtStar(
        contentId: String,
        id: Int,
        status: String,
        adapter: CommentBottomDialog.DialogChildCommentAdapter?,
        item: VideoCommentItemBean,
        position: Int
    ) {
        ProgressDialog.showLoading(activity)
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .videoCommentStart(contentId,id.toString(),status,UserManager.getUserInfo()!!.userId.toString())
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        (activity as VideoDetailsActivity).toastShort("点赞成功")
                        item.isLike = !item.isLike
                        if (item.isLike) {
                            item.likeQuantity = item.likeQuantity + 1
                        } else {
                            item.likeQuantity = item.likeQuantity - 1
                        }
                        adapter!!.notifyItemChanged(position, "1")
                    } else {
                        (activity as VideoDetailsActivity).toastShort("点赞失败，请重试")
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
     * Posts a new top-level comment. On success the returned comment is inserted at index 0, so
     * the newest comment shows first. A failure status or error leaves the list as it was, with no
     * loading dialog and no toast.
     */
    internal fun sendComment(
        id: Int,
        str: String,
        mList: MutableList<VideoCommentItemBean>,
        adapter: CommentBottomDialog.DialogCommentAdapter
    ) {
        val body = RepositoryManager.createBody(VideoCommentData(id, str))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postVideoComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.getHttpSuccessCode()) {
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
      * Appends the fetched replies to mList and refreshes the whole child list. The result is
      * dropped when the status is not success or dialog is null.
      */
     fun getChildComment(
        vid: Int, commentid: Int, id: Int,dialog: CommentBottomDialog?,
        mList: MutableList<VideoCommentItemBean>, adapter: CommentBottomDialog.DialogChildCommentAdapter
    ) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getCommentReplay(vid, commentid, id, 1)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<MutableList<VideoCommentItemBean>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<MutableList<VideoCommentItemBean>>) {
                    if (reseponse.status == Api.getHttpSuccessCode() && dialog != null) {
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
     * Loads the first page of comments, sized by Constants.getPageSize(), and hands it to the
     * dialog with isLoadMore. pageFirstIndex is counted on success but is not sent with the
     * request.
     */
    internal fun getComment(id: Int,dialog: CommentBottomDialog?, isLoadMore: Boolean) {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .getVideoComment(id, 1, Constants.getPageSize())
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<MutableList<VideoCommentItemBean>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<MutableList<VideoCommentItemBean>>) {
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        pageFirstIndex++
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
     * Replies to a top-level comment. commentId must parse as an Int. On success the reply is put
     * first in that comment's childComment list and the dialog list is redrawn. A failure status
     * or error shows a toast.
     */
    internal fun sendChildComment(contentId: Int, data: SendComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
        val body = RepositoryManager.createBody(
            VideoSendCommentData(contentId, Integer.parseInt(data.commentId), data.content)
        )
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        (activity as VideoDetailsActivity).toastShort("评论成功")
                        data.item!!.childComment.add(0, reseponse.data!!)
                        adapter.notifyDataSetChanged()
                    } else {
                        (activity as VideoDetailsActivity).toastShort("评论失败，请重试")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    (activity as VideoDetailsActivity).toastShort("评论失败，请重试")
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Like sendChildComment, but data.item is itself the reply list that the new reply is put at
     * the front of.
     */
    internal fun sendChildTwoComment(id: Int, data: SendChildComment, adapter: CommentBottomDialog.DialogCommentAdapter) {
        val body = RepositoryManager.createBody(
            VideoSendCommentData(id, Integer.parseInt(data.commentId), data.content)
        )
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .postCommentComment(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        (activity as VideoDetailsActivity).toastShort("评论成功")
                        data.item!!.add(0, reseponse.data!!)
                        adapter.notifyDataSetChanged()
                    } else {
                        (activity as VideoDetailsActivity).toastShort("评论失败，请重试")
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    (activity as VideoDetailsActivity).toastShort("评论失败，请重试")
                }

                override fun onComplete() {

                }
            })
    }

    /*
     * 点赞
     * */
    internal fun toggleLike(viewHolder: ViewHolder, item: HomeRecommentBean, type:Int) {
        // Mode is 2 when the toggled kind of like is already set and 1 otherwise. The third
        // argument is 0 for the public like and 1 for the private one, matching the branches below.
        val mode = if (if (type == 0) item.isPublicLike else item.isPrivateLike) 2 else 1
        // The video id string must parse as an Int, or toInt throws before any request is made.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(VideoApi::class.java)
            .likeVideo(item.id.toInt(), mode,type)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                // The like view stays unclickable while the request is in flight. It becomes
                // clickable again when a response arrives, the request fails or the stream
                // completes.
                override fun onSubscribe(d: Disposable) {
                    viewHolder.like_view.isClickable = false
                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    viewHolder.like_view.isClickable = true
                    if (reseponse.status == Api.getHttpSuccessCode()) {

                        // A success flips the chosen kind, clears the other, and moves the count
                        // only when isLike changes. Example: public false, private true, isLike
                        // true, count 10, with type 0, gives public true, private false, isLike
                        // still true and the count still 10.
                        if (type == 0) {
                            item.isPublicLike = !item.isPublicLike
                            item.isPrivateLike = false
                            if (item.isLike != item.isPublicLike) {
                                item.isLike = item.isPublicLike
                                if (item.isLike) {
                                    item.likeQuantity += 1
                                } else {
                                    item.likeQuantity -= 1
                                }
                            }
                        } else {
                            // Example: private true, isLike true, count 10, with type 1, gives
                            // private false, isLike false and count 9.
                            item.isPrivateLike = !item.isPrivateLike
                            item.isPublicLike = false
                            if (item.isLike != item.isPrivateLike) {
                                item.isLike = item.isPrivateLike
                                if (item.isLike) {
                                    item.likeQuantity += 1
                                } else {
                                    item.likeQuantity -= 1
                                }
                            }
                        }
                        // A pooled view may now show another video, so only a page still bound
                        // to this item is redrawn.
                        if (viewHolder.mItem === item) {
                            if (item.isLike) {
                                viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_on_icon)
                            } else {
                                viewHolder.likeButton.setImageResource(R.drawable.video_details_zan_icon)
                            }
                            viewHolder.loveStartNum.text = "" + item.likeQuantity.toString()
                        }
                    } else {
                        // On a failure status the bean is unchanged; the count text is only
                        // rewritten when the view still shows this bean.
                        if (viewHolder.mItem === item) {
                            viewHolder.loveStartNum.text = "" + item.likeQuantity.toString()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    viewHolder.like_view.isClickable = true
                    e.printStackTrace()
                }

                override fun onComplete() {
                    viewHolder.like_view.isClickable = true
                }
            })
    }

    /*
     * 关注用户
     * */
    private fun followUser(viewHolder: ViewHolder, item: HomeRecommentBean) {
        // Sends a follow for the video's author. On success the bean is marked followed, so later
        // binds keep the button hidden, and the button is hidden now. Otherwise the server's
        // message is shown as a toast.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.getContext()).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .userFollow(item.user.userId.toString(),"1")
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(reseponse: BaseReseponse<String>) {
                    if (reseponse.status == Api.getHttpSuccessCode()) {
                        (activity as VideoDetailsActivity).toastShort("关注成功")
                        item.isFollow = true
                        viewHolder.follow_user.visibility = View.GONE
                    } else {
                        (activity as VideoDetailsActivity).toastShort(reseponse.msg + "")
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
     * Detaches the page, cancels its preload by URL and pools the view for instantiateItem. It
     * looks up the URL by position, so it relies on the list still holding this page's bean at
     * that index.
     */
    public override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        val view = obj as View
        container.removeView(view)
        val videoBean = mVideoBeans!![position]
        PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.video.videoUrl)
        mViewPool.add(view)

    }

    /**
     * The page view itself is the key returned by instantiateItem, so identity is the test.
     */
    public override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }


    /**
     * Looks up a page's child views once and is then kept in the view's tag, so a pooled view
     * keeps its holder and the holder's state.
     */
    class ViewHolder(itemView: View?) {
        var mThumb: ImageView
        var mPlayerContainer: FrameLayout
        var ivAvatar: ImageView
        var likeButton: ImageView
        var tvCommentNum: TextView
        var loveStartNum: TextView
        var user_name: TextView
        var tvContent: VideoExpandableTextView
        var bottom_layout: View
        /**
         * Set to the bound position on every bind.
         */
        var mPosition: Int = 0
        /**
         * Height this page added to bottom_layout while its text is expanded.
         */
        var mAddedHeight: Int = 0
        /**
         * Item this holder was last bound to, set with mPosition.
         */
        var mItem: HomeRecommentBean? = null
        var like_view: View
        var follow_user: View
        var user_view: View
        var edit_view: View
        var start_like_img: LottieAnimationView
        var mTikTokView: TikTokView
        var mIvShare: ImageView
        var tvCommentView: View

        /**
         * itemView must be non-null. mThumb is looked up inside mTikTokView, not directly in
         * itemView.
         */
        init {
            mIvShare = itemView!!.findViewById(R.id.iv_share)
            mTikTokView = itemView.findViewById(R.id.tiktok_View)
            mThumb = mTikTokView.findViewById(R.id.iv_thumb)
            mPlayerContainer = itemView.findViewById(R.id.container)
            ivAvatar = itemView.findViewById(R.id.img_head)
            likeButton = itemView.findViewById(R.id.LikeButton_love_click)
            tvContent = itemView.findViewById(R.id.tv_content)
            user_name = itemView.findViewById(R.id.user_name)
            loveStartNum = itemView.findViewById(R.id.love_num)
            tvCommentNum = itemView.findViewById(R.id.comment_num)
            tvCommentView = itemView.findViewById(R.id.tvComment_view)
            bottom_layout = itemView.findViewById(R.id.bottom_layout)
            like_view = itemView.findViewById(R.id.like_view)
            follow_user = itemView.findViewById(R.id.follow_user)
            user_view = itemView.findViewById(R.id.user_view)
            edit_view = itemView.findViewById(R.id.edit_view)
            start_like_img = itemView.findViewById(R.id.start_like_img)


            // The tag is what instantiateItem reads back when it takes this view from the pool.
            itemView.setTag(this)
        }
    }



}
