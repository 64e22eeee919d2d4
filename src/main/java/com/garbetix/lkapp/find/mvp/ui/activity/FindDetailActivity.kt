/*
 * Shows one moment's detail page. The post is drawn into a RecyclerView header that stays hidden
 * until dynamicDetail delivers the data, and comments page in below it through load-more. The
 * presenter fetches the detail, comments, follow, vote and like state and calls back into the View
 * methods here. Posting a comment and loading more replies go straight to FindApi instead. The
 * flag loaded gates the comment input, sending and the sync on finish. When the page finishes,
 * like, comment and follow state is copied back to the list entry the page was opened from, and
 * that list is told through LiveDataBus to redraw.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.ChatBar.DyChatBar
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.di.component.DaggerFindDetailComponent
import com.garbetix.lkapp.find.di.module.FindDetailModule
import com.garbetix.lkapp.find.mvp.contract.FindDetailContract
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.presenter.FindDetailPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.FindListVoteAdapter
import com.garbetix.lkapp.find.mvp.ui.fragment.FindListFragment
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.SendDyCommentDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.adapter.RVAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SendComment
import com.garbetix.lkapp.video.entity.VideoCommentData
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.garbetix.lkapp.video.entity.VideoSendCommentData
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * A moment's detail page: the post (author, text, images, topic, poll, likes) as the list header,
 * its comments with their replies below, and a bar to write a comment. Opened with "open" the
 * comment input shows at once.
 */
class FindDetailActivity : AppActivity<FindDetailPresenter>(), FindDetailContract.View, DyChatBar.CharBarInterface {

    /**
     * Set only in dynamicDetail. Reading it earlier throws UninitializedPropertyAccessException,
     * which is why the input, sending and finish check loaded first.
     */
    lateinit var data: HomeRecommentBean
    /** Whether the moment is the signed-in user's own. */
    var isSelf = false
    /**
     * Added as the adapter's header, so it sits at position 0 and each comment's adapter position
     * is its commentList index plus one.
     */
    lateinit var headView: View
    /** What the comment input sends: 1 a comment, 2 a reply to a comment, 3 a reply to a reply. */
    var sendType = 1
    /** The comment a type 2 reply answers. */
    var mOneItem: SendComment? = null
    /** The reply a type 3 reply answers, with the comment it sits under (positions count the header). */
    var mTwoItem: SendComment? = SendComment("", "", 0, null)

    /**
     * Read from the "id" extra, or empty when it is missing. It goes through toInt() for every
     * comment request, so a non-numeric id throws NumberFormatException there.
     */
    private lateinit var dynamicId: String
    /**
     * The same list object backs commentAdapter. It is changed in place and the adapter is then
     * notified, so it must never be reassigned.
     */
    private val commentList = ArrayList<VideoCommentItemBean>()
    private lateinit var commentAdapter: FindCommentAdapter
    /**
     * The comment page to request. It starts at 1, load-more raises it, and refreshCommentList
     * steps it back when a later page comes back empty.
     */
    private var pageIndex = 1
    /**
     * Becomes true on the first dynamicDetail and never goes back to false.
     */
    private var loaded = false
    /**
     * Full-screen image viewer. It is created in initData and destroyed and cleared in onDestroy.
     */
    private var transferee: Transferee? = null

    companion object {
        /**
         * Both extras are read back: "id" by initData, and "type", where the value "open" makes
         * dynamicDetail pop up the comment input.
         */
        fun creatIntent(context: Context, id: String, type: String): Intent {
            val intent = Intent(context, FindDetailActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            return intent
        }
    }

    /**
     * Builds the Dagger component with this activity passed to FindDetailModule and injects this
     * activity's fields, including the presenter used throughout.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFindDetailComponent
            .builder()
            .appComponent(appComponent)
            .findDetailModule(FindDetailModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_find_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        dynamicId = intent.getStringExtra("id") ?: ""
        transferee = Transferee.getDefault(this)
        // Hidden until dynamicDetail fills it, so an empty header never shows while the request is
        // pending.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_find_detail_head, null)
        headView.visibility = View.GONE

        val rv = findViewById<RecyclerView>(R.id.rv_comment)
        rv.layoutManager = LinearLayoutManager(this)
        commentAdapter = FindCommentAdapter(this, commentList)
        // The header is added before the adapter is attached to rv, which shifts every comment row
        // down by one position.
        commentAdapter.addHeaderView(headView)
        rv.adapter = commentAdapter

        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Pull-to-refresh is off and only load-more runs. Each load-more asks for the next page,
        // e.g. pages 1, 2, 3 in turn.
        refresh.setEnableRefresh(false)
        refresh.setOnLoadMoreListener {
            pageIndex++
            mPresenter?.getComment(dynamicId.toInt(), pageIndex)
        }

        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_more).setOnClickListener(DetailMoreClickListener(this))
        findViewById<View>(R.id.tv_comment_input).setOnClickListener { startComment() }
        headView.findViewById<View>(R.id.ll_like).setOnClickListener(LikeClickListener(this))
        headView.findViewById<View>(R.id.ll_like).setOnLongClickListener(LikeLongClickListener(this))
        // Sends "1" with the author's id. updateFollowUser hides the button once the presenter
        // reports success.
        headView.findViewById<View>(R.id.tv_follow).setOnClickListener {
            mPresenter?.followUser(data.user.userId.toString(), "1")
        }

        // The detail and the first comment page are requested together and may answer in either
        // order. refreshCommentList never touches the header, so the order does not matter.
        mPresenter?.dynamicDetail(dynamicId)
        mPresenter?.getComment(dynamicId.toInt(), pageIndex)
    }

    /** Opens the input for a new top-level comment. */
    private fun startComment() {
        // Returns early until the detail has loaded, because sending needs data.
        if (!loaded) return
        sendType = 1
        SendDyCommentDialog.showTextDialog("我也来说两句", 1, this, this)
    }

    override fun dynamicDetail(data: HomeRecommentBean) {
        this.data = data
        loaded = true
        // If no user is stored, getUserInfo() gives null, the comparison is false, and the moment
        // is treated as someone else's.
        isSelf = data.user.userId == UserManager.getUserInfo()?.userId
        headView.visibility = View.VISIBLE
        val avatar = headView.findViewById<CircleImageView>(R.id.iv_avatar)
        ImageLoader.loadImage(this, data.user.avatar, avatar)
        avatar.setOnClickListener { openUser(data.user.userId.toString()) }
        headView.findViewById<TextView>(R.id.tv_name).text = data.user.nickname
        headView.findViewById<TextView>(R.id.tv_time).text = data.distanceTime
        headView.findViewById<View>(R.id.user_auth).visibility = if (data.user.isPortraitAuth) View.VISIBLE else View.GONE
        // The follow button shows only for another user's moment that is not yet followed.
        headView.findViewById<View>(R.id.tv_follow).visibility = if (isSelf || data.isFollow) View.GONE else View.VISIBLE
        val content = headView.findViewById<TextView>(R.id.tv_content)
        content.text = data.dynamic.title
        content.visibility = if (data.dynamic.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        val topic = headView.findViewById<TextView>(R.id.tv_topic)
        topic.visibility = if (data.topicTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        topic.text = "#" + data.topicTitle
        topic.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("topicId", data.topicId)
            actionStart(TopicDetailActivity::class.java, bundle)
        }
        // Falls back to empty text when the moment has no location.
        headView.findViewById<TextView>(R.id.tv_location).text = data.location?.city ?: ""
        bindImages()
        bindVote()
        bindLike()
        bindCommentNum()
        // Waits 200 ms after the header is bound before opening the input. It can only happen
        // here, because startComment does nothing until loaded is true.
        if (intent.getStringExtra("type") == "open") {
            Handler().postDelayed({ startComment() }, 200)
        }
    }

    private fun bindImages() {
        val rv = headView.findViewById<RecyclerView>(R.id.rv_images)
        val images = data.dynamic.images
        if (images.isNullOrEmpty()) {
            rv.visibility = View.GONE
            return
        }
        rv.visibility = View.VISIBLE
        // A single image gets a one-column grid. Two or more use three columns, e.g. 4 images take
        // a row of 3 and a row of 1.
        rv.layoutManager = GridLayoutManager(this, if (images.size == 1) 1 else 3)
        // Creating and attaching the adapter is posted so it runs after rv's current layout pass.
        rv.post {
            val adapter = RVAdapter(images, this, rv)
            // A tap on image index opens the viewer at that index. The viewer gets every image url
            // as its source list and the grid's iv_image views as thumbnails.
            adapter.setImageCallback(RVAdapter.ImageCallback { index ->
                val config = TransferConfig.build()
                    .setProgressIndicator(ProgressBarIndicator())
                    .setIndexIndicator(NumberIndexIndicator())
                    .setImageLoader(GlideImageLoader.with(this))
                    .setNowThumbnailIndex(index)
                    .setSourceUrlList(images.map { it.url })
                    .bindRecyclerView(rv, R.id.iv_image)
                // transferee is set in initData and cleared only in onDestroy, so it is non-null
                // for taps while the page is alive.
                transferee!!.apply(config).show()
            })
            rv.adapter = adapter
        }
    }

    private fun bindVote() {
        val voteView = headView.findViewById<View>(R.id.ll_vote)
        val options = data.voteVo?.options
        // Hides the vote block when there is no vote or its option list is null or empty.
        if (options.isNullOrEmpty()) {
            voteView.visibility = View.GONE
            return
        }
        voteView.visibility = View.VISIBLE
        headView.findViewById<TextView>(R.id.tv_vote_title).text = data.voteVo.title
        val voteNum = headView.findViewById<TextView>(R.id.tv_vote_num)
        voteNum.text = data.voteVo.joinNum.toString() + "人参与"
        // The participant count shows only when at least one option has join set.
        voteNum.visibility = if (options.any { it.join }) View.VISIBLE else View.GONE
        // A copy of the options that both the adapter and each postVote call receive, so the
        // presenter updates the same list that is drawn.
        val voteList = ArrayList<Option>(options)
        val adapter = FindListVoteAdapter(R.layout.item_vote, voteList)
        headView.findViewById<RecyclerView>(R.id.rv_vote).adapter = adapter
        // Passes the option's id with the list and adapter. The no-argument postVote below adds
        // one to joinNum when it is called.
        adapter.setOnItemClickListener { _, _, i ->
            mPresenter?.postVote(voteList[i].id, voteList, adapter)
        }
    }

    private fun bindLike() {
        headView.findViewById<ImageView>(R.id.iv_like)
            .setImageResource(if (data.isLike) R.mipmap.ic_comment_zan else R.mipmap.ic_comment_zan_un)
        headView.findViewById<TextView>(R.id.tv_like_num).text = data.likeQuantity.toString()
    }

    private fun bindCommentNum() {
        headView.findViewById<TextView>(R.id.tv_comment_num).text = "评论 " + data.commentQuantity
    }

    private fun openUser(userId: String) {
        val intent = Intent(this, UserActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userId", userId)
        intent.putExtra(Constants.key_activity_intent_bundle, bundle)
        intent.putExtra(Constants.key_activity_result_code, -1)
        startActivity(intent)
    }

    override fun refreshCommentList(data: List<VideoCommentItemBean>?) {
        if (data == null) return
        val refresh = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refresh.finishLoadMore()
        // An empty page ends load-more and undoes the increment. For example, page 3 coming back
        // empty sets pageIndex back to 2, and an empty page 1 stays at 1.
        if (data.isEmpty()) {
            refresh.setNoMoreData(true)
            if (pageIndex > 1) pageIndex--
        }
        if (pageIndex == 1) commentList.clear()
        // Gives each comment an empty reply list when the server sent none, so the adapters and
        // onSendMessageClick can add replies without null checks.
        for (item in data) {
            if (item.childComment == null) item.childComment = ArrayList()
        }
        commentList.addAll(data)
        commentAdapter.notifyDataSetChanged()
        // The no-comments text shows only when commentList is empty after this page is applied.
        findViewById<View>(R.id.tv_no_comment).visibility = if (commentList.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun refreshReply(pageIndex: Int, pos: Int, datas: List<VideoCommentItemBean>?, adapter: com.garbetix.lkapp.find.mvp.ui.adapter.FindCommentAdapter) {
        if (datas != null) adapter.addData(datas)
    }

    override fun updateFollowUser() {
        toastShort("关注成功")
        // Marks the bean as followed so syncToList passes it back to the list on finish.
        data.isFollow = true
        headView.findViewById<View>(R.id.tv_follow).visibility = View.GONE
    }

    override fun updateCommentLike(data: String) {}

    override fun addReport(data: String) {}

    override fun deleteDynamic(data: String) {
        toastShort("删除成功")
        // Posts the refresh code to FindListFragment before closing, so its list reloads without
        // the deleted moment.
        LiveDataBus.get().with(FindListFragment.key_refresh).postValue(FindListFragment.key_refresh_code)
        finish()
    }

    /**
     * [type] 0 is a public like, 1 a private one; the two exclude each other, and the like count
     * moves only when isLike flips.
     */
    override fun updataLikeStatus(data: String?, type: Int) {
        val bean = this.data
        if (type == 0) {
            bean.isPublicLike = !bean.isPublicLike
            bean.isPrivateLike = false
            // Example: a public like on an unliked moment sets isPublicLike, isLike flips to true
            // and the count goes from 5 to 6. A private like after that clears isPublicLike and
            // sets isPrivateLike, but isLike stays true, so the count stays at 6.
            if (bean.isLike != bean.isPublicLike) {
                bean.isLike = bean.isPublicLike
                if (bean.isLike) bean.likeQuantity++ else bean.likeQuantity--
            }
        } else {
            bean.isPrivateLike = !bean.isPrivateLike
            bean.isPublicLike = false
            if (bean.isLike != bean.isPrivateLike) {
                bean.isLike = bean.isPrivateLike
                if (bean.isLike) bean.likeQuantity++ else bean.likeQuantity--
            }
        }
        bindLike()
    }

    override fun postVote() {
        // Counts this vote and shows the count, which bindVote may have hidden when no option had
        // join set.
        data.voteVo.joinNum = data.voteVo.joinNum + 1
        val voteNum = headView.findViewById<TextView>(R.id.tv_vote_num)
        voteNum.text = data.voteVo.joinNum.toString() + "人参与"
        voteNum.visibility = View.VISIBLE
    }

    /** Likes ("1") or unlikes ("2") a comment, then redraws its row. */
    fun commentStar(commentId: Int, status: String, adapter: FindCommentAdapter, item: VideoCommentItemBean, position: Int) {
        // The request is sent and the row is toggled at once, without waiting for the server. A
        // signed-in user is required, or the !! throws.
        mPresenter?.updateCommentLike(commentId.toString(), status, UserManager.getUserInfo()!!.userId.toString())
        toggleCommentLike(item, status)
        adapter.notifyItemChanged(position)
    }

    /** Likes ("1") or unlikes ("2") a reply, then redraws its row. */
    fun commenChildtStar(commentId: Int, status: String, adapter: DialogChildCommentAdapter, item: VideoCommentItemBean, position: Int) {
        mPresenter?.updateCommentLike(commentId.toString(), status, UserManager.getUserInfo()!!.userId.toString())
        toggleCommentLike(item, status)
        adapter.notifyItemChanged(position)
    }

    private fun toggleCommentLike(item: VideoCommentItemBean, status: String) {
        val like = status == "1"
        // The count changes only when the state flips. Sending "1" for a comment already liked at
        // 8 leaves it at 8.
        if (item.isLike != like) {
            item.isLike = like
            if (like) item.likeQuantity++ else item.likeQuantity--
        }
    }

    /** Loads the next page of replies to [commentId], after the reply [lastId], into [mList]. */
    fun getChildComment(commentId: Int, lastId: Int, mList: MutableList<VideoCommentItemBean>, adapter: DialogChildCommentAdapter) {
        // Requests the replies to commentId that come after lastId. The result is delivered on the
        // main thread by RxUtils.io_main and handed to ChildCommentObserver along with mList and
        // adapter.
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .replayList(dynamicId.toInt(), commentId, lastId, 1)
            .compose(RxUtils.io_main())
            .subscribe(ChildCommentObserver(mList, adapter))
    }

    override fun onSendMessageClick(mEt: EditText?, content: String?, type: Int) {
        // Sends nothing when the text is null or empty, or before the detail has loaded.
        if (content.isNullOrEmpty() || !loaded) return
        // A user without face verification gets a dialog instead of sending. Its start button
        // requests camera and storage permissions, and on success opens FaceDetectSetUp3Activity
        // with "3" and closes the dialog.
        if (!UserManager.getUserInfo()!!.isFaceAuth) {
            ShowAuthDialog.showDialog(this, "在脸咖评论的都是真人小伙伴\n通过了真人认证才能评论~", "", 1, object : ShowAuthDialog.onClickListener {
                override fun start(dialog: Dialog) {
                    PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                        override fun onRequestPermissionSuccess() {
                            startActivity(FaceDetectSetUp3Activity.creatIntent(this@FindDetailActivity, "3"))
                            ShowAuthDialog.disDaialog()
                        }

                        override fun onRequestPermissionFailure(permissions: List<String>) {}
                        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: List<String>) {}
                    }, RxPermissions(this@FindDetailActivity), ArmsUtils.obtainAppComponentFromContext(this@FindDetailActivity).rxErrorHandler(),
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            })
            return
        }
        val api = ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(FindApi::class.java)
        val contentId = dynamicId.toInt()
        // sendType 2 answers mOneItem and 3 answers mTwoItem. Any other value, or a null target,
        // posts a top-level comment.
        val target = if (sendType == 2) mOneItem else if (sendType == 3) mTwoItem else null
        val request = if (target == null) {
            api.postDynamicComment(RepositoryManager.createBody(VideoCommentData(contentId, content)))
        } else {
            // Replies send the moment id, the target's commentId converted with toInt, and the
            // text.
            api.dynamicCommentListTwo(RepositoryManager.createBody(VideoSendCommentData(contentId, target.commentId.toInt(), content)))
        }
        request.compose(RxUtils.io_main()).subscribe(object : Observer<BaseReseponse<VideoCommentItemBean>> {
            override fun onSubscribe(d: Disposable) {}
            override fun onComplete() {}
            override fun onError(e: Throwable) {
                toastShort("评论失败，请重试")
            }

            override fun onNext(t: BaseReseponse<VideoCommentItemBean>) {
                val comment = t.data
                // A non-success status or a missing body is handled like a network error: the same
                // failure toast, and nothing changes.
                if (t.status != Api.httpSuccessCode || comment == null) {
                    toastShort("评论失败，请重试")
                    return
                }
                toastShort("评论成功")
                if (comment.childComment == null) comment.childComment = ArrayList()
                // With no parent item, the new comment goes to the top of the list. Otherwise it
                // becomes the parent's first reply, the parent's reply count goes up by one, and
                // only the row at target.position is redrawn.
                if (target == null || target.item == null) {
                    commentList.add(0, comment)
                    commentAdapter.notifyDataSetChanged()
                    findViewById<View>(R.id.tv_no_comment).visibility = View.GONE
                } else {
                    val parent = target.item!!
                    parent.childComment.add(0, comment)
                    parent.commentQuantity = parent.commentQuantity + 1
                    commentAdapter.notifyItemChanged(target.position)
                }
                // The moment's comment count is held as a string. "12" becomes "13", and a
                // non-numeric value is counted as 0, so it becomes "1".
                data.commentQuantity = ((data.commentQuantity.toIntOrNull() ?: 0) + 1).toString()
                bindCommentNum()
            }
        })
        // The dialog closes and the field clears as soon as the request is sent, before the server
        // answers.
        SendDyCommentDialog.dissTextDialog()
        mEt?.text = null
    }

    override fun onhide() {
        SendDyCommentDialog.dissTextDialog()
    }

    override fun onshow() {}

    override fun onHideKeyBoard() {
        SendDyCommentDialog.dissTextDialog()
    }

    override fun onEditChanged(text: String?) {}

    /** Hands the likes, comments and follow back to the list this page was opened from. */
    override fun finish() {
        // Skipped before the detail loads, since data would not yet be set.
        if (loaded) syncToList()
        super.finish()
    }

    private fun syncToList() {
        // Constants.mStartFind picks the source list: "1" is the hot topic list, "2" the circle
        // list, and any other value syncs nothing.
        val (list, position, key) = when (Constants.mStartFind) {
            "1" -> Triple(Constants.mHotTopicList, Constants.mTposition, FindListFragment.key_dy_refresh_list)
            "2" -> Triple(Constants.mCircleList, Constants.mCposition, VideoListFragment.key_circle_refresh_list)
            else -> return
        }
        val bean = list.getOrNull(position) ?: return
        // The stored position may not hold this moment, so the ids must match before any field is
        // copied.
        if (bean.id != data.id) return
        bean.isLike = data.isLike
        bean.isPublicLike = data.isPublicLike
        bean.isPrivateLike = data.isPrivateLike
        bean.likeQuantity = data.likeQuantity
        bean.commentQuantity = data.commentQuantity
        bean.isFollow = data.isFollow
        // Posts the key as its own value, telling that list to redraw with the copied fields.
        LiveDataBus.get().with(key).postValue(key)
    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showMessage(message: String) {
        toastShort(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    override fun onDestroy() {
        // Releases the image viewer before the activity is torn down.
        transferee?.destroy()
        transferee = null
        super.onDestroy()
    }

    /** The moment's comments, each with the first replies under it (DialogChildCommentAdapter). */
    inner class FindCommentAdapter(val activity: FindDetailActivity, list: MutableList<VideoCommentItemBean>) :
        BaseQuickAdapter<VideoCommentItemBean, BaseViewHolder>(R.layout.item_find_detail_comment, list) {

        /**
         * Rebuilds the reply adapter on every bind, so the replies shown always come from
         * item.childComment.
         */
        override fun convert(holder: BaseViewHolder, item: VideoCommentItemBean) {
            val avatar = holder.getView<CircleImageView>(R.id.iv_avatar)
            ImageLoader.loadImage(context, item.commentUser.avatar ?: "", avatar)
            avatar.setOnClickListener(FindCommentUserClickListener(this, item))
            holder.setText(R.id.tv_name, item.commentUser.nickname)
                .setText(R.id.tv_time, item.distanceTime)
                .setText(R.id.tv_content, item.content)
                .setText(R.id.tv_zan, item.likeQuantity.toString())
            val ivZan = holder.getView<ImageView>(R.id.iv_zan)
            ivZan.setImageResource(if (item.isLike) R.mipmap.ic_comment_zan else R.mipmap.ic_comment_zan_un)
            holder.getView<View>(R.id.zan_view).setOnClickListener(
                FindCommentLikeClickListener(this, item, holder.getView<LottieAnimationView>(R.id.start_like_img), ivZan, holder))
            holder.getView<View>(R.id.tv_content).setOnClickListener(FindCommentReplyClickListener(this, item, holder))

            // A missing reply list is created and stored back on the item, so the child adapter
            // and newly sent replies share one list.
            val replies = item.childComment ?: ArrayList<VideoCommentItemBean>().also { item.childComment = it }
            val rvReply = holder.getView<RecyclerView>(R.id.rv_reply)
            val tvReply = holder.getView<TextView>(R.id.tv_reply)
            rvReply.visibility = if (replies.isEmpty()) View.GONE else View.VISIBLE
            rvReply.layoutManager = LinearLayoutManager(context)
            // holder.layoutPosition counts the header, which makes it the position commentAdapter
            // needs for notifyItemChanged.
            val childAdapter = DialogChildCommentAdapter(activity, context, replies, item, holder.layoutPosition, tvReply)
            rvReply.adapter = childAdapter
            // Shows the more/collapse link only when the comment has more than 2 replies in total:
            // 3 replies show it, 2 do not.
            tvReply.visibility = if (item.commentQuantity > 2) View.VISIBLE else View.GONE
            tvReply.setOnClickListener(DialogChildCommentMoreClickListener(childAdapter))
            childAdapter.updateMoreText()
        }
    }

    /** The replies under one comment; "展开更多回复" loads the rest, "收起" folds back to two. */
    inner class DialogChildCommentAdapter(
        val activity: FindDetailActivity,
        val context: Context,
        val mList: MutableList<VideoCommentItemBean>,
        val mItem: VideoCommentItemBean,
        val mPosition: Int,
        private val tvReply: TextView
    ) : RecyclerView.Adapter<DialogChildCommentAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_detail_reply, parent, false))
        }

        override fun getItemCount(): Int = mList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mList[position]
            ImageLoader.loadImage(context, item.commentUser.avatar ?: "", holder.iv_avatar)
            holder.iv_avatar.setOnClickListener(DialogChildCommentUserClickListener(this, item))
            holder.tv_name.text = item.commentUser.nickname
            holder.tv_time.text = item.distanceTime
            holder.tv_zan.text = item.likeQuantity.toString()
            holder.iv_zan.setImageResource(if (item.isLike) R.mipmap.ic_comment_zan else R.mipmap.ic_comment_zan_un)
            // A reply to a reply names the user being answered before the text.
            if (item.replyUser != null) {
                // "回复 " is three characters, so the span colours just the nickname.
                val style = SpannableStringBuilder("回复 ${item.replyUser.nickname}:${item.content}")
                style.setSpan(ForegroundColorSpan(0xFF1DD4B5.toInt()), 3, item.replyUser.nickname.length + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.tv_content.text = style
            } else {
                holder.tv_content.text = item.content
            }
            holder.zan_view.setOnClickListener(DialogChildCommentLikeClickListener(this, item, holder, position))
            holder.tv_content.setOnClickListener(DialogChildCommentReplyClickListener(this, item))
            // Both the text and the whole row open a reply aimed at this item.
            holder.itemView.setOnClickListener(DialogChildCommentReplyAltClickListener(this, item))
            // Refreshed on every bind, so the link text follows mList as rows appear.
            updateMoreText()
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            // Also refreshed on whole-list changes. Item-level notifications such as
            // notifyItemChanged go to onItemRangeChanged, not onChanged.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateMoreText()
                }
            })
        }

        /** "收起" once every reply is loaded, else "展开更多回复". */
        fun updateMoreText() {
            // Example: with commentQuantity 5, holding 2 replies shows the expand text, and
            // holding all 5 shows the collapse text.
            tvReply.text = if (mList.size >= mItem.commentQuantity) "收起" else "展开更多回复"
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val iv_avatar: CircleImageView = view.findViewById(R.id.iv_avatar)
            val tv_name: TextView = view.findViewById(R.id.tv_name)
            val tv_time: TextView = view.findViewById(R.id.tv_time)
            val tv_content: TextView = view.findViewById(R.id.tv_content)
            val tv_zan: TextView = view.findViewById(R.id.tv_zan)
            val iv_zan: ImageView = view.findViewById(R.id.iv_zan)
            val zan_view: View = view.findViewById(R.id.zan_view)
            val start_like_img: LottieAnimationView = view.findViewById(R.id.start_like_img)
        }
    }
}
