/*
 * Shows the signed-in user's comment notifications as a paged list that supports pull-to-refresh
 * and load-more. Dagger injects a FindMsgPresenter with this fragment as its view. initData builds
 * the RecyclerView first and then asks the presenter for page 1 with type "2". The refresh and
 * load-more listeners ask again after resetting or advancing mPageNumber. Replies arrive in
 * selectUserNoCtifyList, which replaces or extends mList, the same list object the inner adapter
 * reads, and then redraws it.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.utils.ImageLoader
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.util.RadiusImageWidget
import com.garbetix.lkapp.msg.di.component.DaggerFindMsgComponent
import com.garbetix.lkapp.msg.di.module.FindMsgModule
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.jess.arms.di.component.AppComponent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 动态评论消息
 */
class FindCommentMsgFragment : AppFragment<FindMsgPresenter?>(), FindMsgContract.View {
    companion object {
        fun newInstance(): FindCommentMsgFragment {
            return FindCommentMsgFragment()
        }
    }

    /**
     * 用户评论
     */
    var mAdapter: UserCommentListAdapter? = null
    /**
     * Page counter sent as a string. Refresh resets it to 1 and load-more increments it before the
     * request, so after two load-mores the request carries "3".
     */
    var mPageNumber = 1

    /**
     * 用户评论
     */
    var mList: MutableList<CommentList> = ArrayList()
    /**
     * Builds the component around a FindMsgModule that wraps this fragment and injects it, which
     * sets mPresenter. The mPresenter!! calls in initData need this to have run first.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerFindMsgComponent
                .builder()
                .appComponent(appComponent)
                .findMsgModule(FindMsgModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment_msg, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
        // First load. A null user makes the safe-call chain yield null, and toString then sends
        // "null". isRefresh is true, so the reply replaces the list.
        mPresenter!!.selectUserNoCtifyList(UserManager.getUserInfo()?.userId.toString(), "2", mPageNumber.toString(), true)
        // Pull-to-refresh goes back to page 1 and replaces the list contents.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { refreshLayout: RefreshLayout? ->
            mPageNumber = 1
            mPresenter!!.selectUserNoCtifyList(UserManager.getUserInfo()?.userId.toString(), "2", mPageNumber.toString(), true)
        }
        // Load-more advances the page and passes isRefresh false, so the reply is appended to the
        // existing rows.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener { refreshLayout: RefreshLayout? ->
            mPageNumber += 1
            mPresenter!!.selectUserNoCtifyList(UserManager.getUserInfo()?.userId.toString(), "2", mPageNumber.toString(), false)
        }
    }

    /**
     * The adapter receives the mList instance itself rather than a copy. Later clear and addAll
     * calls therefore show up after notifyDataSetChanged. This must run before any reply reaches
     * selectUserNoCtifyList, which uses mAdapter!!.
     */
    fun initRecycler() {
        val mContext = requireActivity()
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(mContext)
        (layoutManager as LinearLayoutManager).orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.data_llist).setLayoutManager(layoutManager)
        mAdapter = UserCommentListAdapter(mContext, mList)
        requireView().findViewById<RecyclerView>(R.id.data_llist).setAdapter(mAdapter)
    }

    /**
     * followUser, selectUserFNotifyList, selectUserZNotifyList, selectUserNotifyCount, showMessage
     * and setData all have empty bodies. Only selectUserNoCtifyList changes what this screen
     * shows.
     */
    override fun followUser(position: Int) {

    }

    //**
    //*  接收通知列表
    //*
    //*/
    override fun selectUserNoCtifyList(data: List<CommentList>?, isRefresh: Boolean) {
        // Refresh reply. Non-empty data replaces mList and shows the list. Null or empty data
        // clears mList and shows no_data instead. For example, a refresh that returns 0 items
        // after 20 were shown leaves the list empty and the empty view visible.
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            if (data != null && data.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.no_data).setVisibility(View.GONE)
                requireView().findViewById<RecyclerView>(R.id.data_llist).setVisibility(View.VISIBLE)
                if (null != mList && mList.size > 0) {
                    mList.clear()
                }
                mList.addAll(data)
            } else {
                if (null != mList && mList.size > 0) {
                    mList.clear()
                }
                requireView().findViewById<LinearLayout>(R.id.no_data).setVisibility(View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.data_llist).setVisibility(View.GONE)
            }
        } else {
            // Load-more reply. It appends without changing visibility, and data must be non-null
            // because !! throws otherwise.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
            mList.addAll(data!!)
        }
        // Redraws every row, since rows may have been replaced or appended.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun selectUserFNotifyList(data: List<FollowtList>?, isRefresh: Boolean) {

    }

    override fun selectUserZNotifyList(data: List<ZantList>?, isRefresh: Boolean) {}

    //**
    //*  接收通知的次数
    //*
    //*/
    override fun selectUserNotifyCount(type: String, data: String) {}

    /**
     * 用户评论
     */
    inner class UserCommentListAdapter(var context: Context, var mList: List<CommentList>?) : RecyclerView.Adapter<UserCommentListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.user_commmsg_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            // Returns 0 for a null or empty list, otherwise the list size.
            return if (null != mList && mList!!.size > 0) mList!!.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Any exception while binding is caught and ignored, so the row keeps whatever was set
            // before the failure.
            try {
                val data = mList!![position]
                holder.usser_name.setText(data.nickName)
                Glide.with(context).load(data.headImg).placeholder(R.drawable.logo).into(holder.user_headImg)
                // sourceType "9", "10" and "11" take the video layout. The play icon and thumbnail
                // are shown, and the time and notifyContent go into separate fields.
                if ("9" == data.sourceType || "10" == data.sourceType || "11" == data.sourceType) {
                    holder.user_msg_video_icon.setVisibility(View.VISIBLE)
                    holder.dynamic_img.setVisibility(View.VISIBLE)
                    holder.no_img_text.setVisibility(View.GONE)
                    if (null != data.coverPic && "" != data.coverPic) {
                        ImageLoader.loadImage(context, data.coverPic!!, holder.dynamic_img)
                    } else {
                        // Clears the thumbnail when coverPic is null or empty, so a recycled row
                        // does not keep the previous row's image.
                        Glide.with(context).clear(holder.dynamic_img)
                    }
                    holder.user_content_time.setText(data.createTime)
                    holder.user_content.setText(data.notifyContent)
                } else {
                    // Other types choose the preview in this order: an image from dynamicUrl, then
                    // the text "投票" when dynamicContent is null or empty, then dynamicContent
                    // itself as text.
                    if (null != data.dynamicUrl && "" != data.dynamicUrl) {
                        holder.user_msg_video_icon.setVisibility(View.GONE)
                        holder.dynamic_img.setVisibility(View.VISIBLE)
                        holder.no_img_text.setVisibility(View.GONE)
                        ImageLoader.loadImage(context, data.dynamicUrl!!, holder.dynamic_img)
                    } else if ("" == data.dynamicContent || null == data.dynamicContent) {
                        holder.user_msg_video_icon.setVisibility(View.GONE)
                        holder.dynamic_img.setVisibility(View.GONE)
                        holder.no_img_text.setVisibility(View.VISIBLE)
                        holder.no_img_text.setText("投票")
                    } else {
                        holder.user_msg_video_icon.setVisibility(View.GONE)
                        holder.dynamic_img.setVisibility(View.GONE)
                        holder.no_img_text.setVisibility(View.VISIBLE)
                        holder.no_img_text.setText(data.dynamicContent)
                    }
                    // Joins the time and the notice with a space, for example "10:00" and "abc"
                    // give "10:00 abc". The comment text from commentData goes in user_content.
                    holder.user_content_time.setText(data.createTime + " " + data.notifyContent)
                    holder.user_content.setText(data.commentData)
                }
                // Opens UserActivity with the row's userId, as a string, under the key "userId".
                holder.user_headImg.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("userId", data.userId.toString()) // 用户ID
                    actionStart(UserActivity::class.java, bundle)
                }
                // Repeats the sourceType test. Video types start VideoPlayActivity with dynamicId.
                // All others open FindDetailActivity with dynamicId as a string and "off".
                holder.dynamic_img.setOnClickListener {
                    if ("9" == data.sourceType || "10" == data.sourceType || "11" == data.sourceType) {
                        context.startActivity(VideoPlayActivity.creatIntent(context, data.dynamicId))
                    } else {
                        startActivity(FindDetailActivity.creatIntent(context, data.dynamicId.toString(), "off"))
                    }
                }
                // The text preview always opens FindDetailActivity, because it is only visible for
                // non-video rows.
                holder.no_img_text.setOnClickListener { startActivity(FindDetailActivity.creatIntent(context, data.dynamicId.toString(), "off")) }
            } catch (e: Exception) {
            }
        }

        /**
         * 用户评论
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var user_headImg: CircleImageView
            var usser_name: TextView
            var user_content_time: TextView
            var user_content: TextView
            var dynamic_img: RadiusImageWidget
            var no_img_text: TextView
            var user_msg_video_icon: ImageView

            /**
             * Looks up each view once per holder, so binding does not search the layout again.
             */
            init {
                user_headImg = itemView.findViewById(R.id.user_headImg)
                usser_name = itemView.findViewById(R.id.usser_name)
                user_content_time = itemView.findViewById(R.id.user_content_time)
                user_content = itemView.findViewById(R.id.user_content)
                dynamic_img = itemView.findViewById(R.id.dynamic_img)
                no_img_text = itemView.findViewById(R.id.no_img_text)
                user_msg_video_icon = itemView.findViewById(R.id.user_msg_video_icon)
                // Rounds all four thumbnail corners by 5 dp.
                dynamic_img.setCornerRadiiDP(5f, 5f, 5f, 5f)
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, since it is not known which request
     * just ended.
     */
    override fun hideLoading() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    override fun showMessage(message: String) {

    }

    override fun setData(data: Any?) {

    }
}
