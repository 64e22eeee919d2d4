/*
 * Shows one moment, passed in as JSON under the "json" extra, with its author header, an image
 * pager or looping video, topic chips, stacked like avatars and a paged comment list, and sends
 * follow, like, comment, report and delete requests for it. onCreate parses the moment and the
 * stored user profile, wires the views and comment adapter, fills the screen through setData and
 * loads the first comment page. Each of the five server calls has the same shape: a request object
 * goes through RetrofitClient.gClient on the io scheduler, and a ResponseCallBack updates views
 * and the shared mMoment on the main thread. mPage is the shared cursor for comment paging; each
 * successful commentList advances it, and posting a comment resets it. Like and follow results are
 * also posted on EventBus as MHotDetailMessage so other screens can react.
 */
package com.garbetix.lkapp.activity.moment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.garbetix.lkapp.utils.Utils

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.home.NewVersionActivity
import com.garbetix.lkapp.adapter.moment.CommentAdapter
import com.garbetix.lkapp.adapter.moment.MomentTopicAdapter
import com.garbetix.lkapp.adapter.tools.MViewPagerAdapter
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel2
import com.garbetix.lkapp.model.eventbus.MHotDetailMessage
import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MTopic
import com.garbetix.lkapp.model.moment.PComment
import com.garbetix.lkapp.model.moment.PCommentList
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.ShowReportDialog
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget

import org.greenrobot.eventbus.EventBus

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Date

class MomentDetailActivity : BaseActivity() {

    /**
     * Signed-in user's profile, read from shared preferences in onCreate. Its id is sent as the
     * acting user in comment, comment-list, like and follow requests, and is compared with
     * mMoment.userId to pick the own-moment menu and to hide the follow button.
     */
    var mMineInfo: MMineInfo? = null
    /**
     * The moment on display, parsed from the intent. The like and follow handlers change its
     * isMyLiked, isMyFollow and likePortraits in place, so later taps and upDateLikeList see the
     * new state. It stays null when the "json" extra is missing; then setData and the first
     * comment load never run.
     */
    var mMoment: MMoment? = null
    /**
     * Next comment page to request. It starts at 1 and each successful commentList adds one, so
     * after the first load it is 2 and a load-more asks for page 2. comment() sets it back to 1 to
     * reload from the top.
     */
    var mPage: Int = 1
    private var commentAdapter: CommentAdapter? = null
    private var momentTopicAdapter: MomentTopicAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_momnt_detail)
        // A missing extra leaves mMoment null; malformed JSON makes Gson throw here.
        val json = intent.getStringExtra("json")
        json?.let { data ->
            mMoment = Gson().fromJson(data, MMoment::class.java)
        }
        LogUtils.d("mMoment", mMoment?.dynamicPhotoDto.toString())
        // Must be read before setData, which uses mMineInfo for the bottom avatar, the
        // follow-button check and the more-menu choice.
        mMineInfo =
            Gson().fromJson(SharedPreferencesUtils().getData(this, "mInfo", "userInfo"),
                MMineInfo::class.java)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        // The layout manager and the comment adapter are set before the first commentList call, so
        // its response always has an adapter to fill.
        initRecyclerView()
        initAdapter()
        onViewClick()
        mMoment?.let { moment ->
            setData(moment)
            // dynamicId and mMineInfo.id are force-unwrapped, so a moment without an id or a
            // missing stored profile throws here. Page 1 goes down the pageNum <= 1 branch in
            // commentList, which replaces the adapter's data.
            commentList(moment.dynamicId!!.toLong(), 2, mPage, mMineInfo?.id!!.toLong())
        }
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_follow).setOnClickListener {
            // The moment's author is the friend and the signed-in user the actor; whether this
            // follows or unfollows is decided by the server's answer handled in follow().
            follow(mMoment?.userId!!.toLong(), mMineInfo?.id!!.toLong(), it)
        }
        findViewById<ImageView>(R.id.imageView_like).setOnClickListener { view1 ->
            mMoment?.let { moment ->
                val topicIds = ArrayList<String>()
                for (mTopic in moment.topics) {
                    topicIds.add(mTopic.topicId)
                }
                like(moment.dynamicId!!.toLong(),
                    moment.userId!!.toLong(),
                    1,
                    mMineInfo?.id!!.toLong(),
                    view1,
                    topicIds)
            }
        }
        // Only focuses the input and opens the keyboard; the actual send happens from
        // textView_send.
        findViewById<ImageView>(R.id.imageView_comment).setOnClickListener {
            val editText = findViewById<EditText>(R.id.editText_comment)
            showSoftInputFromWindow(editText)
        }
        findViewById<TextView>(R.id.textView_send).setOnClickListener {
            startComment(it)
        }
        findViewById<ImageView>(R.id.imageView_share).setOnClickListener {
            mMoment?.let { moment -> showShareDialog(it, moment) }
        }
        findViewById<ImageView>(R.id.imageView_more).setOnClickListener {
            // Own moments, where userId equals the stored user's id, get the delete menu; anyone
            // else's get the report menu.
            if (mMoment?.userId == mMineInfo?.id) {
                showMineMoreDialog()
            } else {
                showOtherMoreDialog()
            }
        }
    }

    /**
     * Posts the typed text as a comment on mMoment, hiding the keyboard first; blank or
     * whitespace-only input only shows a toast and sends nothing.
     */
    fun startComment(view: View) {
        val editText = findViewById<EditText>(R.id.editText_comment)
        // This holds the result of isNotBlank, so the request branch below runs when the text has
        // at least one non-whitespace character.
        val isBlank = editText.text.toString().isNotBlank()
        if (isBlank) {
            BaseUtils().hidKeyBoard(view)
            mMoment?.let { moment ->
                val topicIds = ArrayList<String>()
                for (mTopic in moment.topics) {
                    topicIds.add(mTopic.topicId)
                }
                // The text is read again from the field; the friend id is the moment's author and
                // sourceType is 2.
                comment(this, findViewById<EditText>(R.id.editText_comment).text.toString(),
                    moment.dynamicId!!.toLong(),
                    moment.userId!!.toLong(),
                    2,
                    mMineInfo?.id!!.toLong(),
                    view,
                    ArrayList())
            }
        } else {
            Toast.makeText(Utils.context, "请输入评论内容", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends one comment. Once the server returns a comment body, the input is cleared and the list
     * is reloaded from page 1, so the new comment shows up in fresh server data rather than being
     * inserted locally. A response with null data leaves the input text and the list as they were,
     * and onFail only shows the server's message.
     */
    private fun comment(
        context: Context,
        content: String,
        dynamicId: Long,
        friendId: Long,
        sourceType: Int,
        userId: Long,
        view: View,
        topicsIds: ArrayList<String>,
    ) {
        val pComment = PComment(content, dynamicId, friendId, sourceType, userId, topicsIds)
        Logger.d(pComment)
        LogUtils.d("pComment", pComment.toString())
        RetrofitClient.gClient.comment(pComment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MCommentList>> {
                override fun onSuccess(response: BaseModel<MCommentList>?) {
                    LogUtils.d("MCommentList", response.toString())
                    if (response != null) {
                        response.data?.let {
                            findViewById<EditText>(R.id.editText_comment).setText("")
                            // Reset before the call: with mPage 1, commentList takes its pageNum
                            // <= 1 branch and replaces the list, and its success then sets mPage
                            // to 2 for the next load-more.
                            mPage = 1
                            commentList(dynamicId, 2, mPage, mMineInfo?.id!!.toLong())
                            Toast.makeText(context,
                                context.getString(R.string.评论成功),
                                Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }

    /**
     * Focus is requested first because showSoftInput acts on the view holding input focus; the two
     * setFocusable calls let the field take focus from code even when it is not being touched.
     */
    fun showSoftInputFromWindow(editText: EditText) {
        editText.setFocusable(true)
        editText.setFocusableInTouchMode(true)
        editText.requestFocus()
        val inputMethodManager =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, 0)
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    /**
     * The adapter starts with an empty list and an empty-state view. Load-more waits 1000 ms and
     * then asks for mPage, the page after the last successful load; for example, after page 1 has
     * loaded mPage is 2, so reaching the end of the list requests page 2.
     */
    private fun initAdapter() {
        commentAdapter = CommentAdapter(R.layout.adapter_comment, ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = commentAdapter
        commentAdapter?.setEmptyView(emptyView(this))
        commentAdapter?.loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                findViewById<RecyclerView>(R.id.recyclerView).postDelayed(Runnable {
                    commentList(mMoment?.dynamicId!!.toLong(),
                        2,
                        mPage,
                        mMineInfo?.id!!.toLong())
                }, 1000)
            }
        })
    }

    /**
     * Fills the header, text, media, like row and topic row from one moment. It reads mMineInfo,
     * so it must run after onCreate has loaded the profile, and it only sets views, sending no
     * requests.
     */
    private fun setData(moment: MMoment) {
        GlideUtils().loadCircleUrl(this@MomentDetailActivity,
            moment.portrait,
            findViewById<ImageView>(R.id.imageView_avatar))
        GlideUtils().loadBorderCircleUrl(this@MomentDetailActivity,
            mMineInfo?.portrait,
            findViewById<ImageView>(R.id.imageView_myavatar),
            3F,
            ContextCompat.getColor(this, R.color.colorFFFFFF))
        findViewById<TextView>(R.id.textView_name).text = moment.nickname
        // gender 0 shows the woman icon; any other value, null included, shows the man icon, drawn
        // at the end of the name.
        val drawable = if (moment.gender == 0) {
            resources.getDrawable(R.mipmap.ic_gender_woman, null)
        } else {
            resources.getDrawable(R.mipmap.ic_gender_man, null)
        }
        findViewById<TextView>(R.id.textView_name)
            .setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                drawable,
                null)
        findViewById<TextView>(R.id.tv_create_time).text = moment.userGrade
        // isMyFollow 1 styles the button as followed and hides it; 2 gives the follow style with
        // white text; any other value keeps the layout's own style.
        when (moment.isMyFollow) {
            1 -> {
                findViewById<TextView>(R.id.textView_follow).background = ContextCompat.getDrawable(this,
                    R.drawable.shape_32_stroke_a6a6a6)
                findViewById<TextView>(R.id.textView_follow).text = "取消关注"
                findViewById<TextView>(R.id.textView_follow).visibility = View.GONE
                findViewById<TextView>(R.id.textView_follow).setTextColor(ContextCompat.getColor(this,
                    R.color.colorA6A6A6))
            }
            2 -> {
                findViewById<TextView>(R.id.textView_follow).background = ContextCompat.getDrawable(this,
                    R.drawable.shape_5_radio_79f0dd)
                findViewById<TextView>(R.id.textView_follow).text = "关注"
                findViewById<TextView>(R.id.textView_follow).setTextColor(ContextCompat.getColor(this,
                    R.color.white))
            }
        }
        // Checked after the when so one's own moment never shows a follow button, whatever
        // isMyFollow holds.
        if (moment.userId == mMineInfo?.id) {
            findViewById<TextView>(R.id.textView_follow).visibility = View.GONE
        }
        // A null content leaves the text view at its layout visibility; only a non-null blank text
        // hides it.
        if (moment.content != null) {
            if (moment.content!!.isNotBlank()) {
                findViewById<TextView>(R.id.textView_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textView_content).text = moment.content
            } else {
                findViewById<TextView>(R.id.textView_content).visibility = View.GONE
            }
        }
        // dynamicType "1" builds an image pager and "2" a single video page; any other type leaves
        // viewPager without an adapter.
        when (moment.dynamicType) {
            "1" -> {
                // The counter starts at 1, and onPageSelected below keeps it at position + 1.
                findViewById<TextView>(R.id.textView_number).text = "1"
                val viewList = ArrayList<View>()
                val imagesList = ArrayList<String>()
                if (moment.fileUrls != null) {
                    // Deferred with post so frameLayout_image has been laid out; before layout its
                    // width reads 0, which would size the frame to nothing.
                    findViewById<FrameLayout>(R.id.frameLayout_image).post {

                        val layoutParams =
                            findViewById<FrameLayout>(R.id.frameLayout_image).layoutParams
                        val parentWidth =
                            findViewById<FrameLayout>(R.id.frameLayout_image).width
                        // The frame height follows the first image only, and only when the list is
                        // non-empty and that image has both a height and a width; otherwise it
                        // falls back to 320 dp.
                        val d: Int = if (moment.fileUrls!!.size > 0 &&
                            moment.fileUrls!![0].height !== null &&
                            moment.fileUrls!![0].width !== null
                        ) {
                            // Scales the first image's height to the frame width, then caps it at
                            // the width so the frame is never taller than square. Example: a 1080
                            // px frame and an image 800 wide by 1200 high give 1080 * 1200 / 800 =
                            // 1620, capped to 1080; an image 1200 wide by 800 high gives 720.
                            // Multiplying before dividing keeps the integer result exact enough.
                            val parentHeight =
                                findViewById<FrameLayout>(R.id.frameLayout_image).width *
                                        moment.fileUrls!![0].height!! / moment.fileUrls!![0].width!!
                            if (parentHeight > parentWidth) {
                                parentWidth
                            } else {
                                parentHeight
                            }
                        } else {
                            BaseUtils().dip2px(this, 320F)
                        }
                        layoutParams.width = parentWidth
                        layoutParams.height = d
                        findViewById<FrameLayout>(R.id.frameLayout_image).layoutParams =
                            layoutParams
                    }
                    // One inflated page per file URL. imagesList collects the URLs in the same
                    // order as the pages, so a page's index is also its position in imagesList.
                    for ((index, fileUrl) in moment.fileUrls!!.withIndex()) {
                        val inflate: View =
                            View.inflate(this, R.layout.layout_imageview, null)
                        val imageView = inflate.findViewById<ImageView>(R.id.imageView)
                        // The pager shows a reduced JPEG requested through query parameters on the
                        // URL, while the gallery gets the plain URL kept in imagesList.
                        GlideUtils().loadUrl(this,
                            "${fileUrl.fileUrls}?x-oss-process=image/resize,p_50/format,jpg",
                            imageView)
                        viewList.add(inflate)
                        imagesList.add(fileUrl.fileUrls)
                        // The handler reads imagesList only when tapped, and by then the loop has
                        // added every URL.
                        inflate.setOnClickListener { view ->
                            // Put the tapped image first without reordering the shared list
                            val checkedList = ArrayList(imagesList)
                            // Example: pages a, b, c and a tap on index 2 give c, b, a to the
                            // gallery, while imagesList stays a, b, c for later taps.
                            Collections.swap(checkedList, index, 0)
                            // Opens the image library's gallery with a dark widget titled by the
                            // moment text; the result callback does nothing with the list it
                            // receives.
                            Album.gallery(this)
                                .checkedList(checkedList)
                                .widget(Widget.newDarkBuilder(this)
                                    .title(moment.content)
                                    .build())
                                .onResult(object : Action<ArrayList<String>> {
                                    override fun onAction(it: ArrayList<String>) {
                                    }
                                })
                                .start();
                        }
                    }
                }
                // Built even when fileUrls is null, which gives an empty pager with the counter
                // still showing 1.
                val mViewPagerAdapter = MViewPagerAdapter(viewList)
                findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
                findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int,
                    ) {
                    }

                    // Example: swiping to the third image, position 2, shows "3".
                    override fun onPageSelected(position: Int) {
                        findViewById<TextView>(R.id.textView_number).text =
                            (position + 1).toString()
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
            }
            "2" -> {
                // A single inflated page holds the VideoView, a cover image and a play icon, and
                // becomes the only page of the pager.
                val viewList = ArrayList<View>()
                val view = View.inflate(this, R.layout.layout_video, null)
                val videoView = view.findViewById<VideoView>(R.id.videoView)
                val imageViewCover = view.findViewById<ImageView>(R.id.imageViewCover)
                val imageViewPlay = view.findViewById<ImageView>(R.id.imageView_play)
                // The path is set only when there is at least one file URL; the cover loads from
                // frontCover either way.
                if (!moment.fileUrls.isNullOrEmpty() && videoView != null)
                    videoView.setVideoPath(moment.fileUrls!![0].fileUrls)
                GlideUtils().loadUrl(this, moment.frontCover, imageViewCover)
                // Once prepared, playback starts by itself only when BaseUtils().isWifi returns
                // true, hiding the cover and play icon; otherwise the play icon stays until the
                // user taps the video.
                videoView.setOnPreparedListener { mp ->
                    val wifi = BaseUtils().isWifi(this@MomentDetailActivity)
                    if (wifi) {
                        imageViewPlay.visibility = View.GONE
                        videoView.start()
                        imageViewCover.visibility = View.GONE
                    } else {
                        imageViewPlay.visibility = View.VISIBLE
                    }
                }
                // Restarts at the end and turns looping on, so after the first completion
                // MediaPlayer loops on its own without calling this listener again.
                videoView.setOnCompletionListener { mp ->
                    mp.start()
                    mp.isLooping = true
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener; the cover is shown again over the failed video.
                videoView.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                        imageViewCover.visibility = View.VISIBLE
                        return true
                    }
                })
                // Each tap toggles playback. isPause records whether the video was playing before
                // the tap: playing pauses and shows the play icon, while paused or never started
                // begins playback and hides both the cover and the icon.
                videoView.setOnClickListener { v ->
                    moment.isPause = videoView.isPlaying
                    if (moment.isPause) {
                        imageViewPlay.visibility = View.VISIBLE
                        videoView.pause()
                    } else {
                        imageViewPlay.visibility = View.GONE
                        imageViewCover.visibility = View.GONE
                        videoView.start()
                    }
                }
                viewList.add(view)
                val mViewPagerAdapter = MViewPagerAdapter(viewList)
                findViewById<ViewPager>(R.id.viewPager).adapter = mViewPagerAdapter
            }
        }

        // The like row is only drawn when there is at least one avatar; otherwise frameLayout
        // keeps its layout visibility.
        if (moment.likePortraits != null && moment.likePortraits!!.size > 0)
            upDateLikeList(moment.likePortraits!!)
        // isMyLiked 1 shows the filled icon and any other value the empty one; like() flips this
        // value between 1 and 2 after each server answer.
        if (moment.isMyLiked == 1) {
            findViewById<ImageView>(R.id.imageView_like).setImageResource(R.mipmap.ic_moment_liked)
        } else {
            findViewById<ImageView>(R.id.imageView_like).setImageResource(R.mipmap.ic_moment_like)
        }
        // The topic row needs at least one topic; a location alone does not show it.
        if (moment.topics.size > 0) {
            findViewById<RecyclerView>(R.id.rv_topic).visibility = View.VISIBLE
            initTopicRecyclerView(findViewById<RecyclerView>(R.id.rv_topic),
                moment.topics,
                moment.location)
        } else {
            findViewById<RecyclerView>(R.id.rv_topic).visibility = View.GONE
        }

    }

    /**
     * Builds a horizontal chip row whose first item is the location, or a fixed string when the
     * location is null or empty, followed by the topic names in order. Because of that leading
     * item, chip positions are one ahead of indexes into topics.
     */
    private fun initTopicRecyclerView(
        recyclerView: RecyclerView,
        topics: ArrayList<MTopic>,
        location: String?,
    ) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.isNestedScrollingEnabled = false
        val topicList = ArrayList<String>()
        if (!TextUtils.isEmpty(location)) {
            topicList.add(location!!)
        } else {
            topicList.add(getString(R.string.保密))
        }
        for (topic in topics) {
            topicList.add(topic.topicName)
        }
        momentTopicAdapter = MomentTopicAdapter(R.layout.item_moment_topic, topicList)
        recyclerView.adapter = momentTopicAdapter
        momentTopicAdapter?.let {
            it.addChildClickViewIds(R.id.item_moment_topic_tv)
            it.setOnItemChildClickListener { adapter, view, position ->
                // The first item is the location, topics follow it
                if (position == 0) {
                    return@setOnItemChildClickListener
                }
                // Example: tapping the third chip, position 2, opens topics[1].
                val topic = topics[position - 1]
                when (view.id) {
                    R.id.item_moment_topic_tv -> {
                        // Opens NewVersionActivity with the topic's id and name as extras.
                        val intent = Intent(view.context, NewVersionActivity::class.java)
                        intent.putExtra("topicId", topic.topicId)
                        intent.putExtra("topicName", topic.topicName)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Redraws the stacked like avatars from scratch: old views are removed, at most three avatars
     * are added, and the caption shows the full count. Called from setData and after every
     * successful like or unlike, so it always reflects mMoment.likePortraits.
     */
    private fun upDateLikeList(likePortraits: ArrayList<LikePortrait>) {
        if (likePortraits.size > 0) {
            findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.frameLayout).removeAllViews()
            var index = 0
            // The labelled run lets return@loop leave forEach once three avatars (index 0, 1 and
            // 2) are placed; a bare return inside the inline forEach would leave the whole method
            // and skip the caption.
            run loop@{
                likePortraits.forEach {
                    if (index > 2) {
                        return@loop
                    }
                    val imageView = ImageView(this)
                    // Avatars with a portrait URL are requested resized to 20 dp in pixels, with
                    // both query values from the same dip2px result; an empty portrait falls back
                    // to a bundled icon.
                    if (!TextUtils.isEmpty(it.portrait)) {

                        val dip2px = BaseUtils().dip2px(imageView.context, 20F)
                        val url = BaseUtils().dip2px(imageView.context, 20F)
                        GlideUtils().loadCircleUrl(this@MomentDetailActivity,
                            "${it.portrait}?x-oss-process=image/resize,m_lfit,h_$dip2px,w_$url/format,jpg",
                            imageView)
                    } else {
                        GlideUtils().loadCircleRes(this,
                            R.mipmap.icon_logo_r,
                            imageView)
                    }
                    // addView comes first because it gives the ImageView FrameLayout.LayoutParams,
                    // which the cast below needs; a view not yet added has no layout params and
                    // the cast would fail.
                    findViewById<FrameLayout>(R.id.frameLayout).addView(imageView)
                    val layoutParams =
                        imageView.layoutParams as FrameLayout.LayoutParams
                    layoutParams.width = BaseUtils().dip2px(this, 20F)
                    layoutParams.height = BaseUtils().dip2px(this, 20F)
                    // Each avatar shifts 10 dp right per index, so the 20 dp circles sit at 0, 10
                    // and 20 dp and overlap by half.
                    if (index > 0) {
                        layoutParams.leftMargin = BaseUtils().dip2px(this, (index * 10).toFloat())
                    }
                    index++
                }
            }
            // The count uses the whole list, so five likers show three avatars and the number 5.
            findViewById<TextView>(R.id.textView_number_like).text =
                "等${likePortraits.size}人觉得很赞"
        } else {
            findViewById<FrameLayout>(R.id.frameLayout).visibility = View.GONE
            findViewById<TextView>(R.id.textView_number_like).text = ""
        }

    }

    /**
     * Shows a share card for the moment in a centred PopupWindow and dims the activity window
     * while it is open. The card gets the author, text, first image and joined topics; tapping
     * textView_qrcode closes the popup and hands permissionStorage a block that renders this same
     * card view to a bitmap and saves it.
     */
    private fun showShareDialog(view: View, moment: MMoment) {
        val popupWindow = PopupWindow(this)
        val inflate: View = View.inflate(this, R.layout.layout_share_moment, null)
        val imageView = inflate.findViewById<ImageView>(R.id.imageView_avatar)
        val textView_name = inflate.findViewById<TextView>(R.id.textView_name)
        val textView_topic = inflate.findViewById<TextView>(R.id.textView_topic)
        val textView_title = inflate.findViewById<TextView>(R.id.textView_title)
        val imageView_cover = inflate.findViewById<ImageView>(R.id.imageView_cover)
        val textView_qrcode = inflate.findViewById<TextView>(R.id.textView_qrcode)
        GlideUtils().loadCircleUrl(this, moment.portrait, imageView)
        textView_name.text = moment.nickname
        textView_title.text = moment.content
        if (!moment.fileUrls.isNullOrEmpty()) {
            GlideUtils().loadUrl(this, moment.fileUrls!![0].fileUrls, imageView_cover)
        }
        if (moment.topics.size > 0) {
            textView_topic.visibility = View.VISIBLE
            var sb = ""
            for (mTopic in moment.topics) {
                // Topics join with no separator, e.g. topics a and b give "#a#b".
                sb += "#${mTopic.topicName}"
            }
            textView_topic.text = sb
        } else {
            textView_topic.visibility = View.GONE
        }
        // The card is rendered after the popup is dismissed, so getBitmapFromView measures and
        // lays out the view itself rather than relying on the popup's layout.
        textView_qrcode.setOnClickListener {
            popupWindow.dismiss()
            permissionStorage {
                saveBitmapFile(this, getBitmapFromView(inflate))
            }
        }
        popupWindow.width = BaseUtils().dip2px(this, 325F)
        popupWindow.height = BaseUtils().dip2px(this, 500F)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this,
            R.drawable.shape_8_solid_ffffff))
        // The dim sets the activity window's alpha to 0.7; the dismiss listener below puts it back
        // to 1 on any dismiss, including an outside tap on this focusable, outside-touchable
        // popup.
        var lp: WindowManager.LayoutParams? = window.attributes
        lp?.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp?.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Bottom sheet for other people's moments: item index 0 opens the report dialog and index 1
     * only closes the sheet, which is dismissed after every tap.
     */
    private fun showOtherMoreDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val inflate = View.inflate(this, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView =
            inflate.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val dataList = ArrayList<MString>()
        dataList.add(MString(0, getString(R.string.举报), "simple"))
        dataList.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, dataList)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            when {
                mString.index == 0 -> {
                    // Passes the signed-in user's id and the moment's id, in that order, and
                    // force-unwraps both.
                    showReportDialog(mMineInfo?.id!!.toLong(),
                        mMoment?.dynamicId!!.toLong())
                }
            }
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(inflate)
        bottomSheetDialog.show()
    }

    /**
     * Bottom sheet for one's own moment: index 0 opens a warning dialog whose positive button
     * alone calls deleteMoment, and index 1 only closes. The sheet closes right after the tap
     * while the warning dialog stays until answered.
     */
    private fun showMineMoreDialog() {
        val dialog = BottomSheetDialog(this)
        val inflate = View.inflate(this, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView =
            inflate.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val dataList = ArrayList<MString>()
        dataList.add(MString(0, "删除", "simple"))
        dataList.add(MString(1, getString(R.string.取消), "simple"))
        val simpleAdapter = SimpleAdapter(R.layout.adapter_simple, dataList)
        recyclerView.adapter = simpleAdapter
        simpleAdapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            when {
                mString.index == 0 -> {
                    DialogUtils().warningDialog(this,
                        "小咔提示",
                        "确定要删除这篇动态吗?",
                        "确定",
                        "取消",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                            deleteMoment(mMoment?.dynamicId!!.toLong())
                        },
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                }
            }
            dialog.dismiss()
        }
        dialog.setContentView(inflate)
        dialog.show()
    }

    /**
     * Hands the activity as context plus both ids straight to ShowReportDialog.
     */
    private fun showReportDialog(sourceId: Long, senderId: Long) {
        ShowReportDialog.showReportDialog(this, sourceId, senderId)
    }

    /**
     * Fetches one page of comments for a moment. On success it advances mPage, replaces the
     * adapter's data for pageNum 1 or lower and appends for later pages, then ends or completes
     * load-more against totalPage. A null response or null data leaves mPage and the list
     * unchanged.
     */
    fun commentList(dynamicId: Long, isPrivacy: Int, pageNum: Int, userId: Long) {
        // The same pageNum fills two argument slots of PCommentList.
        val pCommentList = PCommentList(dynamicId, isPrivacy, pageNum, pageNum, 10, userId)
        Logger.d("onSuccess>commentList>" + Gson().toJson(pCommentList))
        RetrofitClient.gClient.momentDetailCommentList(pCommentList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ListModel2<MCommentList>>> {
                override fun onSuccess(response: BaseModel<ListModel2<MCommentList>>?) {
                    // mPage is advanced from whatever it holds, while the branches below use this
                    // request's own pageNum.
                    response?.data?.let { listModel ->
                        mPage++
                        if (pageNum <= 1) {
                            commentAdapter?.setNewData(listModel.data);
                        } else {
                            commentAdapter?.addData(listModel.data);
                        }
                        // With totalPage 3, loading page 3 or past it ends paging. Any earlier
                        // page leaves load-more enabled for the next mPage.
                        if (pageNum >= listModel.totalPage) {
                            commentAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            commentAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@MomentDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, false, null))

    }

    /**
     * Sends a like toggle. On a non-null response body it flips mMoment.isMyLiked between 1 and 2,
     * swaps the icon, removes or adds the returned LikePortrait, posts an MHotDetailMessage with 1
     * as the second value and 0 for unlike or 1 for like, then redraws the avatars. If isMyLiked
     * holds any other value, none of these flips happen but the avatar row is still redrawn.
     */
    private fun like(
        dynamicId: Long,
        friendId: Long,
        sourceType: Int,
        userId: Long,
        view: View,
        topicIds: ArrayList<String>,
    ) {
        val pLike = PLike(dynamicId, friendId, sourceType, userId, topicIds)
        Logger.d(pLike)
        RetrofitClient.gClient.like(pLike)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<LikePortrait>> {
                override fun onSuccess(response: BaseModel<LikePortrait>?) {
                    if (response != null) {
                        response.data?.let {
                            when (mMoment?.isMyLiked) {
                                1 -> {
                                    mMoment?.isMyLiked = 2
                                    GlideUtils().loadUrl(this@MomentDetailActivity,
                                        R.mipmap.ic_moment_like,
                                        findViewById<ImageView>(R.id.imageView_like))
                                    // List.remove matches by equals, so only an entry equal to the
                                    // returned LikePortrait is removed; with no match the list
                                    // stays as it was.
                                    mMoment?.likePortraits?.remove(it)
                                    EventBus.getDefault().post(MHotDetailMessage(dynamicId.toString(),
                                        1,
                                        0))
                                }
                                2 -> {
                                    mMoment?.isMyLiked = 1
                                    GlideUtils().loadUrl(this@MomentDetailActivity,
                                        R.mipmap.ic_moment_liked,
                                        findViewById<ImageView>(R.id.imageView_like))
                                    mMoment?.likePortraits?.add(it)
                                    EventBus.getDefault().post(MHotDetailMessage(dynamicId.toString(),
                                        1,
                                        1))
                                }
                            }
                            // Redraws from the updated list; if the list is now empty,
                            // upDateLikeList hides the row and clears the caption.
                            mMoment?.likePortraits?.let { likePortraits ->
                                upDateLikeList(likePortraits)
                            }
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@MomentDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, false, view))
    }

    /**
     * Deletes the moment on the server; a non-null data string is shown as a toast and closes this
     * screen, while null data keeps the screen open with no message.
     */
    fun deleteMoment(dynamicId: Long) {
        val pDeleteMoment = PDeleteMoment(dynamicId)
        RetrofitClient.gClient.deleteMoment(pDeleteMoment)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(response: BaseModel<String>?) {
                    response?.data?.let {
                        Toast.makeText(this@MomentDetailActivity, it, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@MomentDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, null))
    }

    /**
     * Renders a view that need not be attached into a bitmap: measuring with UNSPECIFIED lets it
     * take its natural size, and layout places it at the origin before the drawing cache is built
     * from that size.
     */
    fun getBitmapFromView(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return Bitmap.createBitmap(view.drawingCache)
    }

    /**
     * Writes the bitmap as a full-quality JPEG into the public DCIM folder, named with the current
     * time in milliseconds, then hands that path to saveImgToGallery. An IOException is printed
     * and its message shown as a toast, and the gallery step is then skipped.
     */
    fun saveBitmapFile(context: Context, bitmap: Bitmap) {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Lianka_" + Date().time + ".jpg")
        try {
            val outputStream = FileOutputStream(file)
            val bos = BufferedOutputStream(outputStream)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
            // Runs only after the stream is flushed and closed, so the file is complete when the
            // gallery step reads it.
            saveImgToGallery(context, file.path)
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 保存图片到图库
     * @param context
     * @param imgUrl
     */
    private fun saveImgToGallery(context: Context, imgUrl: String) {
        // On the io scheduler, Glide resolves the given path to a cached file, which is copied in
        // 8 KB chunks into a folder under the app's external files dir; the copy is passed to
        // MediaScannerConnection with a MIME type looked up from its extension, and the file is
        // emitted. On the main thread the emitted file is toasted, inserted into MediaStore as an
        // image and announced with a scan broadcast. An exception thrown inside the block is
        // routed by Observable.create to the error consumer, which shows a failure toast.
        Observable.create(object : ObservableOnSubscribe<File?> {
            override fun subscribe(emitter: ObservableEmitter<File?>) {
                // get() blocks until Glide finishes, which is allowed here because this block runs
                // on the io scheduler, not the main thread.
                val cacheFile = Glide.with(context).download(imgUrl)
                    .submit()
                    .get()

                // 创建目录
                val dir =
                    File("${context.getExternalFilesDir("LianKa").toString()}")
                // The folder and any missing parents are created before the copy opens its output
                // file.
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                val inputStream: InputStream = FileInputStream(cacheFile)
                val outputStream: OutputStream
                // 文件保存到目录
                val dest =
                    File(dir, "LianKa_" + System.currentTimeMillis() + ".jpg")
                outputStream = FileOutputStream(dest)
                val buff = ByteArray(1024 * 8)

                // read returns -1 at end of stream; each pass writes only the bytes actually read,
                // so a short last chunk is not padded with stale buffer data.
                var length = inputStream.read(buff)
                while (length != -1) {
                    outputStream.write(buff, 0, length)
                    length = inputStream.read(buff)
                }
                outputStream.flush()
                inputStream.close()
                outputStream.close()

                // 通知相册更新
                val extension = MimeTypeMap.getFileExtensionFromUrl(dest.absolutePath)
                val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

                MediaScannerConnection.scanFile(
                    context,
                    arrayOf<String>(dest.absolutePath),
                    arrayOf<String?>(type),
                    null
                )
                // Only onNext is sent, so the success consumer runs once with the copied file.
                emitter.onNext(dest)
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<File?> {
                override fun accept(file: File?) {
                    Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show()
                    // decodeFile loads the whole copied image into memory, and insertImage stores
                    // a further copy of it in MediaStore named after the file.
                    MediaStore.Images.Media.insertImage(context.contentResolver,
                        BitmapFactory.decodeFile(file?.absolutePath),
                        file?.name,
                        null);
                    // 最后通知图库更新
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    context.sendBroadcast(intent)
                }
            }, object : Consumer<Throwable?> {
                override fun accept(t: Throwable?) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Sends a follow toggle for the moment's author. Answers "1" and "3" mark mMoment as followed
     * and hide the button; "2" sets isMyFollow to 0 and restores the follow style but leaves
     * visibility as it is. Each of these branches toasts and posts an MHotDetailMessage with 2 as
     * the second value and 1 or 0 as the third; any other answer changes nothing.
     */
    private fun follow(friendId: Long, userId: Long, view: View) {
        val pFollow = PFollow(friendId, userId)
        Logger.d(pFollow)
        RetrofitClient.gClient.follow(pFollow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(response: BaseModel<String>?) {
                    if (response != null) {
                        response.data?.let {
                            // The server answers "1" (mutual) or "3" (one way) after following
                            // and "2" after unfollowing. Following hides the button, as setData
                            // does for isMyFollow 1.
                            when (it) {
                                "1", "3" -> {
                                    mMoment?.isMyFollow = 1
                                    findViewById<TextView>(R.id.textView_follow).text = getString(
                                        R.string.已关注)
                                    findViewById<TextView>(R.id.textView_follow).visibility =
                                        View.GONE
                                    findViewById<TextView>(R.id.textView_follow).background =
                                        ContextCompat.getDrawable(this@MomentDetailActivity,
                                            R.drawable.shape_32_stroke_000000)
                                    findViewById<TextView>(R.id.textView_follow).setTextColor(ContextCompat.getColor(this@MomentDetailActivity,
                                        R.color.color000000))
                                    Toast.makeText(this@MomentDetailActivity,
                                        getString(R.string.关注成功),
                                        Toast.LENGTH_SHORT).show()
                                    EventBus.getDefault().post(MHotDetailMessage(mMoment?.dynamicId.toString(),
                                        2,
                                        1))
                                }
                                "2" -> {
                                    mMoment?.isMyFollow = 0
                                    findViewById<TextView>(R.id.textView_follow).text = getString(
                                        R.string.关注)
                                    findViewById<TextView>(R.id.textView_follow).background =
                                        ContextCompat.getDrawable(this@MomentDetailActivity,
                                            R.drawable.shape_5_radio_79f0dd)
                                    findViewById<TextView>(R.id.textView_follow).setTextColor(ContextCompat.getColor(this@MomentDetailActivity,
                                        R.color.white))
                                    Toast.makeText(this@MomentDetailActivity,
                                        getString(R.string.取消关注成功),
                                        Toast.LENGTH_SHORT).show()
                                    EventBus.getDefault().post(MHotDetailMessage(mMoment?.dynamicId.toString(),
                                        2,
                                        0))
                                }
                            }
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@MomentDetailActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, view))
    }


}
