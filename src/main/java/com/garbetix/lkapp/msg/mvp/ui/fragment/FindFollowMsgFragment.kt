/*
 * Shows the current user's follow notifications as a paged list inside a pull-to-refresh layout,
 * with an empty-state placeholder and a follow-back toggle on each row. Dagger injects a
 * FindMsgPresenter, and initData builds the RecyclerView before requesting page 1. The presenter
 * answers through selectUserFNotifyList, which either replaces or appends to mList depending on
 * its isRefresh flag. followUser flips one row's state after a toggle request. The adapter is
 * handed the same mList instance, so every change is made in place and followed by
 * notifyDataSetChanged.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment

import android.content.Context
import android.graphics.Color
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
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.msg.di.component.DaggerFindMsgComponent
import com.garbetix.lkapp.msg.di.module.FindMsgModule
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import de.hdodenhof.circleimageview.CircleImageView

class FindFollowMsgFragment : AppFragment<FindMsgPresenter>(), FindMsgContract.View {
    var mAdapter: UserFListAdapter? = null
    /**
     * Page number sent with each request: reset to 1 on refresh and increased by one on load-more.
     */
    var mPageNumber: Int = 1
    /**
     * The adapter holds this exact instance, so it is only cleared and appended to; reassigning it
     * would leave the adapter showing the old list.
     */
    var mList: MutableList<FollowtList> = mutableListOf()

    /**
     * Injects mPresenter with a module that wraps this view; initData and the adapter's click
     * handler dereference mPresenter with !!.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerFindMsgComponent
            .builder()
            .appComponent(appComponent)
            .findMsgModule(FindMsgModule(this))
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Replaces the empty-state text and image in the inflated layout with follow-specific
        // ones.
        requireView().findViewById<TextView>(R.id.no_txt)!!.setText("还没有收到关注~")
        requireView().findViewById<ImageView>(R.id.no_img)!!
            .setImageResource(R.drawable.msg_comment_no_data_bg_3)
        // This must run before the first request, since the callback calls mAdapter!!.
        initRecycler()
        // The user id is formatted through a string template, so a missing user info object is
        // sent as the text "null"; true marks this as a refresh.
        mPresenter!!.selectUserFNotifyList(
            "${UserManager.getUserInfo()?.userId}", "5", "${mPageNumber}", true
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
            .setOnRefreshListener {
                // Restarting at page 1 with isRefresh true makes the callback replace the list
                // rather than append to it.
                mPageNumber = 1
                mPresenter!!.selectUserFNotifyList(
                    "${UserManager.getUserInfo()?.userId}", "5", "${mPageNumber}", true
                )
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
            .setOnLoadMoreListener {
                // The page number is advanced before the request, so two load-mores after a
                // refresh ask for page 3; false makes the callback append.
                mPageNumber += 1
                mPresenter!!.selectUserFNotifyList(
                    "${UserManager.getUserInfo()?.userId}", "5", "${mPageNumber}", false
                )
            }
    }

    fun initRecycler() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.data_llist)!!.layoutManager = mLayoutManager
        // activity!! throws if the fragment is not attached.
        mAdapter = UserFListAdapter(activity!!, mList)
        requireView().findViewById<RecyclerView>(R.id.data_llist)!!.adapter = mAdapter
    }

    override fun initView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_comment_msg, container, false)
    }

    override fun setData(data: Any?) {
    }

    /**
     * Ends both the refresh and the load-more animation, whichever one is running.
     */
    override fun hideLoading() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
    }

    override fun showMessage(message: String) {
    }

    /**
     * On a refresh with items, hides the empty view and replaces the list; on a refresh with null
     * or no items, clears the list and shows the empty view. Otherwise it appends. For example, a
     * refresh returning 3 items leaves 3, and a following load-more of 2 makes 5.
     */
    override fun selectUserFNotifyList(data: List<FollowtList>?, isRefresh: Boolean) {
        if (isRefresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
            if (null != data && data.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.no_data)!!.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.data_llist)!!.visibility = View.VISIBLE
                mList?.run {
                    if (mList != null && mList!!.size > 0) {
                        mList!!.clear()
                    }
                }
                mList!!.addAll(data)
            } else {
                mList?.run {
                    if (mList != null && mList!!.size > 0) {
                        mList!!.clear()
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.no_data)!!.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.data_llist)!!.visibility = View.GONE
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
            // data!! throws on null; an empty page adds nothing and leaves the visibility of the
            // views unchanged.
            mList!!.addAll(data!!)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun selectUserNoCtifyList(data: List<CommentList>?, isRefresh: Boolean) {
    }

    override fun selectUserNotifyCount(type: String, data: String) {
    }

    override fun selectUserZNotifyList(data: List<ZantList>?, isRefresh: Boolean) {
    }

    /**
     * position comes from the row's click handler by way of the presenter; the flag is flipped
     * locally and the rows are redrawn.
     */
    override fun followUser(position: Int) {
        mList[position].isFollow = !mList[position].isFollow
        mAdapter!!.notifyDataSetChanged()
    }

    inner class UserFListAdapter(
        var context: Context,
        var mList: List<FollowtList>?
    ) :
        RecyclerView.Adapter<UserFListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.user_fmsg_list_item, parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            // Both a null list and an empty list give 0.
            return if (null != mList && mList!!.size > 0) {
                mList!!.size
            } else {
                0
            }
        }

        /**
         * Any exception thrown while binding is caught and ignored.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data = mList!![position]
                holder.usser_name.text = data.nickName
                Glide.with(context)
                    .load(data.headImg)
                    .placeholder(R.drawable.logo)
                    .into(holder.user_headImg)
                holder.user_content_time.text = data.createTime + "  " + data.notifyContent
                holder.user_follow.text = if (data.isFollow) "已关注" else "回粉"
                // Both branches set the background and the text color, because recycled holders
                // would otherwise keep the previous row's style.
                if (data.isFollow) {
                    holder.user_follow.setBackgroundResource(R.drawable.shape_radius_gray)
                    holder.user_follow.setTextColor(Color.parseColor("#242424"))
                } else {
                    holder.user_follow.setBackgroundResource(R.drawable.shape_9_stroke_000000)
                    holder.user_follow.setTextColor(Color.parseColor("#1DD4B5"))
                }
                holder.user_follow.setOnClickListener {
                    // Sends "2" when the row is already followed and "1" otherwise, along with the
                    // position, so followUser can update that row.
                    mPresenter!!.followUser(
                        data.userId,
                        if (data.isFollow) "2" else "1",
                        position
                    )
                }
                holder.itemView.setOnClickListener {
                    // Opens UserActivity with the row's userId passed as a string under the
                    // "userId" key.
                    actionStart(
                        UserActivity::class.java,
                        Bundle().apply {
                            putString("userId", "${data.userId}")
                        })
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Looks up the four child views once for each holder; !! fails at creation if the item
         * layout lacks any of them.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_headImg: CircleImageView = itemView.findViewById(R.id.user_headImg)!!
            var usser_name: TextView = itemView.findViewById(R.id.usser_name)!!
            var user_content_time: TextView = itemView.findViewById(R.id.user_content_time)!!
            var user_follow: TextView = itemView.findViewById(R.id.user_follow)!!
        }
    }

    companion object {
        fun newInstance(): FindFollowMsgFragment = FindFollowMsgFragment()
    }
}
