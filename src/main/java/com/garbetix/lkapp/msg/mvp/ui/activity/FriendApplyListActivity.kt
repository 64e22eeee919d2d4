/*
 * Shows incoming friend requests in two sections, recent and older, and lets the user agree to or
 * reject each one. initData asks the presenter for page 1. The applyList view callback then fills
 * mOldList and mNewList, replacing their contents on refresh and appending on load-more. An outer
 * adapter has two fixed rows, and each row holds a nested list whose adapter reads the records
 * through mInfo. Agree and reject clicks store the row index in oldPosition or newPosition before
 * calling the presenter, and agreefriend or rejectfriend later uses that index to update the
 * status and redraw.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.find.mvp.entity.Friendapplydata
import com.garbetix.lkapp.find.mvp.ui.activity.EditUserNameActivity
import com.garbetix.lkapp.msg.di.component.DaggerFriendComponent
import com.garbetix.lkapp.msg.di.module.FriendModule
import com.garbetix.lkapp.msg.mvp.contract.FriendContract
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent

import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.activity_friend_list_apply.*

class FriendApplyListActivity : AppActivity<FriendPresenter>(), FriendContract.View {

    companion object {
        /**
         * Builds an explicit intent for this screen; it carries no extras, so the screen always
         * starts at page 1.
         */
        fun creatIntent(context: Context): Intent {
            return Intent(context, FriendApplyListActivity::class.java)
        }
    }

    // Starts false and becomes true after the first applyList response, whatever that response
    // contains.
    var isFirst: Boolean = false
    var mAdapter: FriendListAdapter? = null
    // Filled from recentRecords by applyList. Its contents are changed in place and the list is
    // never reassigned, so mInfo, built from these two lists once, keeps holding the same list
    // objects.
    var mOldList: MutableList<Friendapplydata> = mutableListOf()
    var mNewList: MutableList<Friendapplydata> = mutableListOf()
    var mInfo: FriendapplyList = FriendapplyList(mOldList, mNewList)
    // Page number of the last request: refresh resets it to 1, and load-more pre-increments it, so
    // successive load-mores ask for 2, 3 and so on.
    var pagerIndex: Int = 1
    // Index of the row in the recent section awaiting an agree or reject reply; -1 means none is
    // pending. newPosition plays the same role for the older section.
    var oldPosition: Int = -1
    var newPosition: Int = -1

    // Dagger builds the component with FriendModule(this) and injects this activity. initData
    // dereferences mPresenter with !!, so the presenter must be set here first.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerFriendComponent
            .builder()
            .appComponent(appComponent)
            .friendModule(FriendModule(this))
            .build()
            .inject(this)
    }

    // Returns the layout id for the framework to inflate, rather than inflating it here.
    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_friend_list_apply
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("好友申请")
        // The user id is read from UserManager and converted with toInt(). A missing user info or
        // id throws through the !! operators, and a non-numeric id makes toInt() throw.
        mPresenter!!.applyList(pagerIndex, UserManager.getUserInfo()!!.userId!!.toInt(), true)
        initListView()
        refresh_layout.setOnRefreshListener {
            pagerIndex = 1
            mPresenter!!.applyList(pagerIndex, UserManager.getUserInfo()!!.userId!!.toInt(), true)
        }
        refresh_layout.setOnLoadMoreListener {
            // Pre-increment, so page 2 is requested after the first page. The false flag makes
            // applyList append to the lists instead of replacing them.
            mPresenter!!.applyList(++pagerIndex, UserManager.getUserInfo()!!.userId!!.toInt(), false)
        }
    }

    // The outer adapter gets mInfo, so every rebind reads the records through that object.
    fun initListView() {
        val layoutmanager = LinearLayoutManager(this)
        friendapply_list.layoutManager = layoutmanager
        mAdapter = FriendListAdapter(this, mInfo)
        friendapply_list.adapter = mAdapter
    }

    override fun friendList(data: List<APPUserInfo>) {
    }

    override fun applyCount(data: String) {
    }

    override fun applyList(data: FriendapplyList, isRefre: Boolean) {
        data.run {
            // The "no requests" toast only appears for the first response, when both lists are
            // null or empty. Later refreshes and pages never show it.
            if (!isFirst) {
                // The first test catches both lists being null. The second also catches mixes such
                // as one null and one empty; either case shows the same toast.
                if (recentRecords == null && threeAgoRecords == null) {
                    toastShort("暂无好友申请")
                } else if (recentRecords.isNullOrEmpty() && threeAgoRecords.isNullOrEmpty()) {
                    toastShort("暂无好友申请")
                }
            }
            isFirst = true
            // Refresh replies clear both lists before adding, so stale rows are dropped. Load-more
            // replies only append. Null or empty record lists add nothing in either mode.
            if (isRefre) {
                refresh_layout.finishRefresh()
                mOldList.clear()
                mNewList.clear()
                if (recentRecords != null && recentRecords!!.size > 0) {
                    mOldList.addAll(recentRecords!!)
                }
                if (threeAgoRecords != null && threeAgoRecords!!.size > 0) {
                    mNewList.addAll(threeAgoRecords!!)
                }
            } else {
                refresh_layout.finishLoadMore()
                if (recentRecords != null && recentRecords!!.size > 0) {
                    mOldList.addAll(recentRecords!!)
                }
                if (threeAgoRecords != null && threeAgoRecords!!.size > 0) {
                    mNewList.addAll(threeAgoRecords!!)
                }
            }
        }

        // Rebinds both outer rows. Each bind builds fresh nested adapters, so the nested lists
        // pick up the new records.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun agreefriend(data: String) {
        ProgressDialog.dismiss()
        toastShort("添加成功")

        // oldPosition is checked first. A click in either section sets only its own index, so at
        // most one of the two is normally non-negative.
        if (oldPosition >= 0) {
            // "2" is the agreed status. The nested adapter shows only the agree button for it and
            // ignores further agree clicks.
            mOldList[oldPosition].status = "2"
            // Opens EditUserNameActivity with the applicant's user id, the literal "2" and the
            // nickname. The !! throws if the record has no applyUser.
            startActivity(EditUserNameActivity.creatIntent(this, mOldList[oldPosition].applyUser!!.userId , "2", mOldList[oldPosition].applyUser!!.nickname));
            // Reset to -1 so a later reply does not update this row again.
            oldPosition = -1
        } else if (newPosition >= 0) {
            mNewList[newPosition].status = "2"
            startActivity(EditUserNameActivity.creatIntent(this, mNewList[newPosition].applyUser!!.userId , "2", mNewList[newPosition].applyUser!!.nickname));

            newPosition = -1
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun rejectfriend(data: String) {
        ProgressDialog.dismiss()

        if (oldPosition >= 0) {
            // "3" is the rejected status. The nested adapter shows only the refuse button for it
            // and ignores further refuse clicks.
            mOldList[oldPosition].status = "3"
            oldPosition = -1
        } else if (newPosition >= 0) {
            mNewList[newPosition].status = "3"

            newPosition = -1
        }

        mAdapter!!.notifyDataSetChanged()
    }

    // The view does not track whether a refresh or a load-more is running, so it stops both
    // indicators.
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
    }

    override fun showMessage(message: String) {
        toastShort(message)
    }

    // Two sections: position 0 holds the recent requests, position 1 the older ones
    inner class FriendListAdapter(var context: Context, var mInfo: FriendapplyList) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Always two rows, even when both sections are empty; an empty section shows its title
         * over a nested list with no items.
         */
        override fun getItemCount(): Int {
            return 2
        }

        /**
         * Row 0 maps to view type 0, which selects HeadViewHolder; every other position maps to
         * type 1, which selects ListViewHolder.
         */
        override fun getItemViewType(position: Int): Int {
           return if (position == 0){
               0
            }else{
               1
           }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply_list_friend_head, parent, false))
            } else {
                // Both holder types inflate the same layout. Only the holder class differs, and
                // onBindViewHolder uses it to pick the title and the section flag.
                ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_apply_list_friend_head, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // If either record list in mInfo is null, the !! throws and the catch leaves that row
            // unbound.
            try {
                when (holder) {
                    is ListViewHolder -> {
                        holder.text_list.text = "三天前"
                        holder.data_list.layoutManager = LinearLayoutManager(context)
                        // Passes false so the nested adapter shows the threeAgoRecords list.
                        holder.data_list.adapter = FriendListInfoAdapter(context, false, mInfo.recentRecords!!, mInfo.threeAgoRecords!!)
                    }
                    is HeadViewHolder -> {
                        holder.text_list.text = "近三天"
                        holder.data_list.layoutManager = LinearLayoutManager(context)
                        // Passes true so the nested adapter shows the recentRecords list, and its
                        // clicks set oldPosition.
                        holder.data_list.adapter = FriendListInfoAdapter(context, true, mInfo.recentRecords!!, mInfo.threeAgoRecords!!)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    inner class HeadViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        var data_list: RecyclerView = itemView.findViewById<View>(R.id.data_list) as RecyclerView
        var text_list: TextView = itemView.findViewById<View>(R.id.text_list) as TextView
    }

    inner class ListViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
        var data_list: RecyclerView = itemView.findViewById<View>(R.id.data_list) as RecyclerView
        var text_list: TextView = itemView.findViewById<View>(R.id.text_list) as TextView
    }

    // isold selects which of the two lists this instance shows. Both lists are always passed, but
    // only the selected one is read.
    inner class FriendListInfoAdapter(var context: Context, var isold: Boolean,
                                               var moldList: List<Friendapplydata>,var mnewList: List<Friendapplydata>)
        : RecyclerView.Adapter<FriendListInfoAdapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): ViewHolder {
            return  ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend_apply_item, parent, false))

        }

        override fun getItemCount(): Int {
            return if (isold){
                // Returns the selected list's size; for an empty list that size is already 0.
                if (moldList.size > 0) moldList.size else 0
            }else{
                if (mnewList.size > 0) mnewList.size else 0
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_avatar: CircleImageView = itemView.findViewById((R.id.user_avatar))
            var user_name: TextView = itemView.findViewById((R.id.user_name))
            var apply_agree: TextView = itemView.findViewById((R.id.apply_agree))
            var apply_refuse: TextView = itemView.findViewById((R.id.apply_refuse))
            var user_greet: TextView = itemView.findViewById((R.id.user_greet))
            var user_gender: ImageView = itemView.findViewById((R.id.user_gender))
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                // The two branches differ only in the list they read and in whether clicks set
                // oldPosition or newPosition.
                if (isold){
                    val data = moldList[position]
                    Glide.with(context)
                            .load(data.applyUser!!.avatar)
                            .placeholder(R.drawable.logo)
                            .into(holder.user_avatar)
                    holder.user_name.text = data.applyUser!!.nickname
                    holder.user_greet.text = data.content
                    // Gender "0" gets the woman icon. Any other value, null included, gets the man
                    // icon.
                    if (data.applyUser!!.gender.equals("0")) {
                        holder.user_gender.setImageResource(R.mipmap.ic_new_woman)
                    } else {
                        holder.user_gender.setImageResource(R.mipmap.ic_new_man)
                    }
                    when {
                        data.status.equals("1") -> {
                            holder.apply_agree.visibility = View.VISIBLE
                            holder.apply_refuse.visibility = View.VISIBLE
                        }
                        data.status.equals("2") -> {
                            holder.apply_agree.visibility = View.VISIBLE
                            holder.apply_refuse.visibility = View.GONE
                            holder.apply_agree.text = "已同意"
                        }
                        data.status.equals("3") -> {
                            holder.apply_agree.visibility = View.GONE
                            holder.apply_refuse.visibility = View.VISIBLE
                            holder.apply_refuse.text = "已拒绝"
                        }
                    }
                    // Each listener captures this row's data and position. The activity field is
                    // set before the presenter call because the reply callback carries no row
                    // index.
                    holder.apply_agree.setOnClickListener {
                        if (data.status.equals("2")) {
                            return@setOnClickListener
                        }
                        ProgressDialog.showLoading(context)
                        oldPosition = position
                        mPresenter!!.agreefriend(data.id)
                    }
                    holder.apply_refuse.setOnClickListener {
                        if (data.status.equals("3")) {
                            return@setOnClickListener
                        }
                        ProgressDialog.showLoading(context)
                        oldPosition = position
                        mPresenter!!.rejectfriend(data.id)
                    }
                    // Tapping the row opens UserActivity with the applicant's userId as a string
                    // under the key "userId".
                    holder.itemView.setOnClickListener {
                        this@FriendApplyListActivity.actionStart(UserActivity::class.java, Bundle().apply {
                            putString("userId", data.applyUser!!.userId.toString())
                        })
                    }

                }else{
                    // Same binding as the recent branch, but rows come from mnewList, and agree or
                    // reject clicks record newPosition.
                    val data = mnewList[position]
                    Glide.with(context)
                            .load(data.applyUser!!.avatar)
                            .placeholder(R.drawable.logo)
                            .into(holder.user_avatar)
                    holder.user_name.text = data.applyUser!!.nickname
                    holder.user_greet.text = data.content
                    if (data.applyUser!!.gender.equals("0")) {
                        holder.user_gender.setImageResource(R.mipmap.ic_new_woman)
                    } else {
                        holder.user_gender.setImageResource(R.mipmap.ic_new_man)
                    }
                    when {
                        data.status.equals("1") -> {
                            holder.apply_agree.visibility = View.VISIBLE
                            holder.apply_refuse.visibility = View.VISIBLE
                        }
                        data.status.equals("2") -> {
                            holder.apply_agree.visibility = View.VISIBLE
                            holder.apply_refuse.visibility = View.GONE
                            holder.apply_agree.text = "已同意"
                        }
                        data.status.equals("3") -> {
                            holder.apply_agree.visibility = View.GONE
                            holder.apply_refuse.visibility = View.VISIBLE
                            holder.apply_refuse.text = "已拒绝"
                        }
                    }
                    holder.apply_agree.setOnClickListener {
                        if (data.status.equals("2")) {
                            return@setOnClickListener
                        }
                        ProgressDialog.showLoading(context)
                        // Setting newPosition while oldPosition is still non-negative would make
                        // the reply update the recent row instead, because agreefriend checks
                        // oldPosition first.
                        newPosition = position
                        mPresenter!!.agreefriend(data.id)
                    }
                    holder.apply_refuse.setOnClickListener {
                        if (data.status.equals("3")) {
                            return@setOnClickListener
                        }
                        ProgressDialog.showLoading(context)
                        newPosition = position
                        mPresenter!!.rejectfriend(data.id)
                    }
                    // Opens the same profile screen as the recent branch, using the applicant's
                    // userId.
                    holder.itemView.setOnClickListener {
                        this@FriendApplyListActivity.actionStart(UserActivity::class.java, Bundle().apply {
                            putString("userId", data.applyUser!!.userId.toString())
                        })
                    }

                }



            } catch (e: Exception) {
            }
        }
    }
}
