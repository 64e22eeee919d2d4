/*
 * Shows the user's friends grouped under the first letter of each friend's pinyin, with a header
 * row that shows the pending friend-request count and opens the request list when tapped. initData
 * and pull-to-refresh call the presenter's applyCount; the applyCount callback then requests
 * friendList, and the friendList callback rebuilds the shared group list. The outer adapter always
 * has two rows: the header and one row holding a nested list of letter groups, and each group
 * holds its own nested list of users. Touching a letter on the side bar scrolls the outer list to
 * that group.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.find.mvp.entity.ListInfo
import com.garbetix.lkapp.msg.di.component.DaggerFriendComponent
import com.garbetix.lkapp.msg.di.module.FriendModule
import com.garbetix.lkapp.msg.mvp.contract.FriendContract
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.garbetix.lkapp.msg.mvp.ui.side.SideBar
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_friend_list.*

class FriendListActivity : AppActivity<FriendPresenter>(), FriendContract.View, SideBar.OnTouchingLetterChangedListener {
    // Replaced with a new adapter on every friendList result, so it can point to a different
    // object than the one created in initListView.
    var mAdapter: FriendListAdapter? = null
    var mListAdapter: FriendListInfoAdapter? = null
    // Pending friend-request count from applyCount; the header row reads it only when it is bound.
    var msgNum = 0
    private var mShouldScroll = false//是否需要移动
    private var mToPosition = 0//移动到哪个位置
    // Flat list of friends from the last friendList result, in server order.
    var mList: MutableList<APPUserInfo> = ArrayList()
    // Letter groups; the outer adapter, and through it the group adapter, hold this same list
    // object, so clearing and refilling it changes what they show.
    var mListInfo: MutableList<ListInfo> = ArrayList()
    // First pinyin letter of each friend, one entry per friend in server order, handed to the side
    // bar.
    var ZMList: MutableList<String> = ArrayList()
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_friend_list
    }

    // Builds the Dagger graph, with FriendModule given this activity as the view. initData calls
    // mPresenter!!, which throws if injection has not set the presenter yet.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFriendComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .friendModule(FriendModule(this))
                .build()
                .inject(this)
    }

    // Sends the count request before the list is set up; its callback starts the friend-list
    // request. Load-more is turned off because the list is always reloaded in full by refresh.
    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("好友列表")
        mPresenter!!.applyCount()
        initListView()
        sidebar_view!!.textView = side_text
        sidebar_view!!.setOnTouchingLetterChangedListener(this)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {

            mPresenter!!.applyCount()
        }
    }

    // Binds the adapter while mListInfo is still empty, so only the header and an empty group row
    // show until friendList returns.
    fun initListView() {
        friend_list.layoutManager = LinearLayoutManager(this)
        mAdapter = FriendListAdapter(this, mListInfo)
        friend_list.adapter = mAdapter
    }

    // Required by FriendContract.View; this screen ignores these three results.
    override fun applyList(data: FriendapplyList, isRefre: Boolean) {}

    override fun agreefriend(data: String) {}

    override fun rejectfriend(data: String) {}

    // Pull-to-refresh and the first load both land here. The refresh spinner is closed first, then
    // the friend list is requested, so the list always loads after the count. An empty or
    // non-positive count resets msgNum to 0. Any other value must parse as an Int, or toInt()
    // throws.
    override fun applyCount(data: String) {
        refresh_layout.finishRefresh()
        if (data != "" && data.toInt() > 0) {
            msgNum = data.toInt()
        } else {
            msgNum = 0
        }
        mPresenter!!.friendList()
    }

    // runOnUiThread runs the block at once on the main thread, or posts it there if the presenter
    // calls from another thread.
    override fun friendList(data: List<APPUserInfo>) {
        runOnUiThread(Runnable {
            if (data.size > 0) {
                friend_list.visibility = View.VISIBLE
                iv_empty.visibility = View.GONE
                // The three lists are cleared before refilling so a refresh does not add to the
                // previous result.
                if (mListInfo.size > 0) {
                    mListInfo.clear()
                }
                if (ZMList.size > 0) {
                    ZMList.clear()
                }
                if (mList.size > 0) {
                    mList.clear()
                }
                for (info in data) {
                    // Copies only nickname, avatar, gender and userId; the pinyin used for
                    // grouping comes from the APPUserInfo built from the nickname.
                    val extraData = APPUserInfo(info.nickname)
                    extraData.avatar = info.avatar
                    extraData.gender = info.gender
                    extraData.userId = info.userId
                    // Takes the first character of the pinyin, so a pinyin of "wang" adds "w". An
                    // empty pinyin string makes pinyin[0] throw.
                    ZMList.add(extraData.pinyin[0].toString())
                    mList.add(extraData)
                    // Assigned on each pass, always with the same ZMList object.
                    sidebar_view!!.list = ZMList
                }
                // Creates one empty ListInfo for each entry of the side bar's list, keyed by that
                // letter.
                for (s in sidebar_view!!.list!!) {
                    val info = ListInfo(ArrayList(), s)
                    mListInfo.add(info)
                }
                // Adds each user to every group whose letter equals the user's first pinyin
                // letter; a user whose pinyin starts with "w" goes into each "w" group.
                for (appUserInfo in mList) {
                    for (i in mListInfo.indices) {
                        if (appUserInfo.pinyin[0].toString() == mListInfo[i].pinyin) {
                            mListInfo[i].info.add(appUserInfo)
                        }
                    }
                }
                mAdapter!!.notifyDataSetChanged()
            } else {
                // An empty result clears all three lists. The list stays visible with only the
                // header and an empty group row, and the empty image shows too.
                if (mListInfo.size > 0) {
                    mListInfo.clear()
                }
                if (ZMList.size > 0) {
                    ZMList.clear()
                }
                if (mList.size > 0) {
                    mList.clear()
                }
                friend_list.visibility = View.VISIBLE
                iv_empty.visibility = View.VISIBLE
            }
            // A new adapter makes the header bind again, so it shows the msgNum set by the
            // applyCount call that came before.
            mAdapter = FriendListAdapter(this, mListInfo)
            friend_list.adapter = mAdapter
        })
    }

    override fun showMessage(message: String) {}
    // Compares the touched letter with each group's pinyin. Nothing scrolls when no group matches,
    // or when the row at outer position 1 or the matching group view has not been laid out.
    override fun onTouchingLetterChanged(s: String?) {
        for (i in mListInfo.indices) {
            if (mListInfo[i].pinyin == s) {
                // The nested group list shows all its rows, so the outer list scrolls to the group.
                val holder = friend_list.findViewHolderForAdapterPosition(1) as? ListViewHolder
                val group = holder?.view_list?.layoutManager?.findViewByPosition(i)
                if (holder != null && group != null) {
                    // Scroll distance adds the list row's top, the nested list's top inside it,
                    // and the group's top inside that: 300 + 50 + 400 scrolls down by 750 pixels.
                    friend_list.smoothScrollBy(0, holder.itemView.top + holder.view_list.top + group.top)
                }
            }
        }
    }

    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            val movePosition = position - firstItem
            if (movePosition in 0 until mRecyclerView.childCount) {
                val top = mRecyclerView.getChildAt(movePosition).top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position)
            mToPosition = position
            mShouldScroll = true
        }
    }

    // Position 0 is the header (view type 0) and position 1 is the list row (view type 1),
    // whatever mList holds.
    inner class FriendListAdapter(var context: Context, var mList: List<ListInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0
            } else {
                1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend_head, parent, false))
            } else {
                ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend_view, parent, false))
            }
        }

        /**
         * Any exception thrown while binding is caught and dropped, so the row keeps whatever was
         * already set on it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {
                if (holder is ListViewHolder) {
                    // The list row gets a new layout manager and group adapter on each bind, built
                    // over the same group list object.
                    holder.view_list.layoutManager = LinearLayoutManager(context)
                    holder.view_list.adapter = FriendListInfoAdapter(context, mList)
                } else if (holder is HeadViewHolder) {
                    // A count of 0 or less hides the badge, but it still takes up its space
                    // because it is INVISIBLE and not GONE.
                    if (msgNum > 0) {
                        holder.msg_cont.text = msgNum.toString()
                    } else {
                        holder.msg_cont.visibility = View.INVISIBLE
                    }
                    holder.itemView.setOnClickListener { startActivity(FriendApplyListActivity.creatIntent(context)) }
                }
            } catch (e: Exception) {
            }
        }
    }

    // One row per letter group; each row shows the letter and a nested list of that group's users.
    inner class FriendListInfoAdapter(var context: Context, var mList: List<ListInfo>) : RecyclerView.Adapter<FriendListInfoAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend, parent, false))
        }

        override fun getItemCount(): Int {
            return if (mList.size > 0) mList.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val info = mList[position]
                holder.text_zm.text = info.pinyin
                // Only groups that hold users get a layout manager and a user adapter in this
                // bind.
                if (info.info != null && info.info!!.size > 0) {
                    holder.name_list.layoutManager = LinearLayoutManager(context)
                    holder.name_list.adapter = FriendNameListAdapter(context, info.info!!)
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var text_zm: TextView = itemView.findViewById(R.id.text_zm)
            var name_list: RecyclerView = itemView.findViewById(R.id.name_list)

        }

    }

    // One row per user, with avatar and nickname; tapping a row opens that user's page.
    inner class FriendNameListAdapter(var context: Context, var mList: List<APPUserInfo>) : RecyclerView.Adapter<FriendNameListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend_name, parent, false))
        }

        override fun getItemCount(): Int {
            return if (mList.size > 0) mList.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val user = mList[position]
                holder.user_name.text = user.nickname
                // Glide shows the logo drawable until the avatar has loaded.
                Glide.with(context).load(user.avatar).placeholder(R.drawable.logo).into(holder.user_icon)
                holder.itemView.setOnClickListener {
                    val bundle = Bundle()
                    // The id is passed as a string under the "userId" key to UserActivity.
                    bundle.putString("userId", user.userId.toString())
                    actionStart(UserActivity::class.java, bundle)
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_icon: CircleImageView = itemView.findViewById(R.id.user_icon)
            var user_name: TextView = itemView.findViewById(R.id.user_name)
        }

    }

    // Holds the nested RecyclerView that shows all letter groups inside outer row 1.
    inner class ListViewHolder internal constructor(v: View?) : RecyclerView.ViewHolder(v!!) {
        var view_list: RecyclerView = itemView.findViewById(R.id.view_list)

    }

    // Holds the pending-request badge for outer row 0.
    inner class HeadViewHolder internal constructor(v: View?) : RecyclerView.ViewHolder(v!!) {
        var msg_cont: TextView = itemView.findViewById(R.id.msg_cont)
        var head_view: View = itemView.findViewById(R.id.head_view)

    }

    companion object {
        /**
         * Builds an explicit Intent for this screen; the caller starts it.
         */
        fun creatIntent(context: Context): Intent {
            return Intent(context, FriendListActivity::class.java)
        }
    }
}
