/*
 * Shows the comments on one post and lets the signed-in user add a comment, toggle a like on a
 * comment, or open a commenter's profile. onViewCreated reads the cached user JSON from shared
 * preferences and the post, friend and user ids from the arguments, then wires the send button,
 * the list and its adapter, and requests page 1. Every request runs on the io scheduler and its
 * callback runs on the main thread, where it updates the shared commentListAdapter or shows a
 * toast. The adapter must exist before any request is made, because the callbacks write into it.
 * mCommentPage is shared between the load-more listener and the list callback, which rolls it back
 * when a later page fails.
 */
package com.garbetix.lkapp.fragment.moment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.moment.CommentListAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.PComment
import com.garbetix.lkapp.model.moment.PCommentList
import com.garbetix.lkapp.model.moment.PLikeComment
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MomentCommentFragment : BaseFragment() {

    /**
     * Parsed from the stored user JSON. The list, like and profile calls all need its id and throw
     * NullPointerException when it or its id is null.
     */
    private var mMineInfo: MMineInfo? = null
    private var mDynamicId: Long = 0
    private var mFriendId: Long = 0
    private var mUserId: Long = 0
    /**
     * Page to request next. It starts at 1, the load-more listener raises it, and a failed later
     * page lowers it again.
     */
    private var mCommentPage = 1

    /**
     * Sent along with every new comment; empty when the "topics" argument was not supplied.
     */
    private var topicsIds: java.util.ArrayList<String>? = null
    /**
     * Created in initAdapter and null before that. Every callback reaches it with a safe call.
     */
    private var commentListAdapter: CommentListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null root, the layout_* attributes on the layout's root element are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_moment_comment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If nothing is stored under this key, Gson gives null, mMineInfo stays null, and the
        // page-1 request below throws.
        val mInfo = SharedPreferencesUtils().getData(view.context, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)

        // getLong returns 0 for a missing key. The elvis operator only covers a null arguments
        // bundle.
        mDynamicId = arguments?.getLong("dynamicId") ?: 0
        mFriendId = arguments?.getLong("friendId") ?: 0
        mUserId = arguments?.getLong("userId") ?: 0

        // Null when the argument is absent; comment() is then given an empty list instead.
        topicsIds = arguments?.getStringArrayList("topics")

        // Draws the user's portrait as a circle with a 3f-wide border in the given color.
        GlideUtils().loadBorderCircleUrl(
            view.context,
            mMineInfo?.portrait,
            requireView().findViewById<ImageView>(R.id.imageView_myavatar),
            3f,
            ContextCompat.getColor(view.context, R.color.colorFFFFFF)
        )

        // The adapter must be attached before commentList runs, because its callback writes into
        // commentListAdapter.
        onViewCLick(view.context)
        initRecyclerView(view.context)
        initAdapter(view.context)

        // Loads page 1 with 10 rows, passing 2 as the isPrivacy flag.
        commentList(
            view.context,
            mDynamicId,
            2,
            mCommentPage,
            10,
            mMineInfo?.id?.toLong() ?: throw NullPointerException()
        )
    }

    private fun onViewCLick(context: Context) {

        requireView().findViewById<TextView>(R.id.textView_send)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {

                    // Whitespace-only input counts as blank and is rejected with a toast.
                    // Non-blank text is sent without trimming.
                    if (requireView().findViewById<EditText>(R.id.editText_comment).text.toString()
                            .isBlank()
                    ) {
                        Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // The view here is the send button. The same view is handed on to comment()
                    // and then to BaseObserver.
                    BaseUtils().hidKeyBoard(view)

                    // Sends sourceType 2 and the topic ids, or an empty list when no topics were
                    // supplied.
                    comment(
                        context,
                        requireView().findViewById<EditText>(R.id.editText_comment).text.toString(),
                        mDynamicId,
                        mFriendId,
                        2,
                        mUserId,
                        view,
                        topicsIds ?: arrayListOf()
                    )
                }
            })
    }

    private fun initRecyclerView(context: Context) {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
    }

    private fun initAdapter(context: Context) {
        // Starts empty, so the empty view shows until the first page arrives.
        val list: ArrayList<MCommentList> = ArrayList()
        commentListAdapter = CommentListAdapter(R.layout.adapter_comment_list, list)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = commentListAdapter
        commentListAdapter?.setEmptyView(emptyView(context))
        // Load-more does not fire when the first page is too short to fill the screen.
        commentListAdapter?.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        commentListAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // The page is raised before the request, so the list callback sees the new page
            // number. On failure the callback lowers it again.
            mCommentPage += 1
            commentList(
                context,
                mDynamicId,
                2,
                mCommentPage,
                10,
                mMineInfo?.id?.toLong() ?: throw NullPointerException()
            )
        }
        // Only taps on the R.id.imageView child reach the like handler below.
        commentListAdapter?.addChildClickViewIds(R.id.imageView)
        // Optimistic toggle: status 1 becomes 0, and any other value becomes 1. For example, 0
        // becomes 1, and that new value is sent. The row is not redrawn until the request answers.
        commentListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mItem: MCommentList = adapter.getItem(position) as MCommentList
            // Toggle the like state before sending it to the server
            if (mItem.commentStatus == 1) {
                mItem.commentStatus = 0
            } else {
                mItem.commentStatus = 1
            }

            // The comment author's userId is sent as friendId, and the signed-in user's id as
            // userId.
            likeComment(
                view.context,
                mItem.id.toLong(),
                mItem.commentStatus,
                mItem.userId.toLong(),
                mMineInfo?.id?.toLong() ?: throw NullPointerException(),
                position,
                mItem
            )
        }

        // Tapping anywhere else on a row opens that commenter's profile.
        commentListAdapter?.setOnItemClickListener { adapter, view, position ->
            val mItem: MCommentList = adapter.getItem(position) as MCommentList
            loadPersonalInfo(context, mItem.userId, view)
        }
    }

    private fun commentList(
        context: Context,
        dynamicId: Long,
        isPrivacy: Int,
        pageNum: Int,
        pageSize: Int,
        userId: Long
    ) {
        val pCommentList = PCommentList(dynamicId, isPrivacy, pageNum, pageNum, pageSize, userId)
        Logger.d(pCommentList)
        RetrofitClient.gClient.commentList(pCommentList).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<ListModel<MCommentList>>>(object :
                    ResponseCallBack<BaseModel<ListModel<MCommentList>>> {
                    override fun onSuccess(t: BaseModel<ListModel<MCommentList>>?) {
                        t?.let {
                            it.data?.let { data ->

                                if (pageNum == 1) {
                                    commentListAdapter?.setNewData(data.list)
                                } else {
                                    commentListAdapter?.addData(data.list)
                                }
                                // A short page ends paging. With pageSize 10, a reply of 7 rows
                                // calls loadMoreEnd. A reply of exactly 10 calls loadMoreComplete,
                                // so one more request is made, and it may return 0 rows and only
                                // then end.
                                if (data.list.size < pageSize) {
                                    commentListAdapter?.loadMoreModule?.loadMoreEnd()
                                } else {
                                    commentListAdapter?.loadMoreModule?.loadMoreComplete()
                                }
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // Only later pages roll back, so the next load-more asks for the same page
                        // again. A failed page 1 just shows the toast.
                        if (pageNum > 1) {
                            mCommentPage -= 1
                            commentListAdapter?.loadMoreModule?.loadMoreFail()
                        }
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, false, null)
            )
    }

    private fun likeComment(
        context: Context,
        commentId: Long,
        commentStatus: Int,
        friendId: Long,
        userId: Long,
        position: Int,
        mCommentList: MCommentList
    ) {
        val pLikeComment = PLikeComment(commentId, commentStatus, friendId, userId, mDynamicId)
        Logger.d(pLikeComment)
        RetrofitClient.gClient.likeComment(pLikeComment).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<String>>(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.let {
                            // Writes back the status that was sent, which the click handler
                            // already set. The payload 1 lets the adapter do a partial rebind of
                            // that row.
                            mCommentList.commentStatus = commentStatus
                            commentListAdapter?.notifyItemChanged(position, 1)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        // Reverts the optimistic toggle. A request that asked for 1 puts the item
                        // back to 0, and any other value puts it back to 1.
                        mCommentList.commentStatus = if (commentStatus == 1) 0 else 1
                        commentListAdapter?.notifyItemChanged(position, 1)
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, false, null)
            )
    }

    /**
     * Fetches page 1 (size 10) of the tapped user's page and passes the result as JSON to
     * UserActivity. toLong throws NumberFormatException if the id is not numeric.
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        val pUserPage = PUserPage(
            mPersonalId.toLong(),
            1,
            10,
            mMineInfo?.id?.toLong() ?: throw NullPointerException()
        )
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MUserInfo>>(object :
                    ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        t?.let { it ->
                            it.data?.let {
                                val i = Intent(context, UserActivity::class.java)
                                i.putExtra("personalInfo", Gson().toJson(it))
                                // The fragment may have been detached while the request was
                                // running, and startActivity on a detached fragment throws
                                // IllegalStateException.
                                if (isAdded) startActivity(i)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view)
            )
    }

    private fun comment(
        context: Context,
        mComment: String,
        dynamicId: Long,
        friendId: Long,
        sourceType: Int,
        userId: Long,
        view: View,
        topicsIds: java.util.ArrayList<String>
    ) {
        // The request carries the text, post, friend and user ids, sourceType and topic ids, in
        // that order.
        val pComment = PComment(mComment, dynamicId, friendId, sourceType, userId, topicsIds)
        Logger.d(pComment)
        LogUtils.d("pComment", pComment.toString())
        RetrofitClient.gClient.comment(pComment).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver<BaseModel<MCommentList>>(object :
                    ResponseCallBack<BaseModel<MCommentList>> {
                    override fun onSuccess(t: BaseModel<MCommentList>?) {
                        LogUtils.d("MCommentList", t.toString())
                        t?.let {
                            it.data?.let {
                                // The input is cleared only after the server accepts the comment,
                                // so failed text stays in the box for a retry.
                                requireView().findViewById<EditText>(R.id.editText_comment)
                                    .setText("")
                                // The returned comment is appended to the end of the list, after
                                // any pages already loaded.
                                commentListAdapter?.addData(it)
                                // Automatic load-more is turned off after a new comment has been
                                // appended.
                                commentListAdapter?.loadMoreModule?.isAutoLoadMore = false
                                Toast.makeText(
                                    context, context.getString(R.string.评论成功),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, context, true, view)
            )
    }
}
