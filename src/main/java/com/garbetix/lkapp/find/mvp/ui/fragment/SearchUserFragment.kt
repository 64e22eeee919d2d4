/*
 * Shows user search results in a paged, pull-to-refresh list and opens a user's profile when a row
 * is tapped. The host sets the query through mSearchUser, and searches go through the injected
 * SearchPresenter. The presenter answers in searchUserByNickName with a page of results and a flag
 * that says whether to replace mList or append to it. The first search runs in initData if the
 * fragment is already visible, or else in setMenuVisibility once it becomes visible. mList is the
 * same list the adapter reads, so each change to it is followed by notifyDataSetChanged.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.di.component.DaggerSearchComponent
import com.garbetix.lkapp.find.di.module.SearchModule
import com.garbetix.lkapp.find.mvp.contract.SearchContract
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_search_user.*

class SearchUserFragment : AppFragment<SearchPresenter?>(), SearchContract.View {
    // Query text sent to the presenter, kept so refresh and load-more repeat the same search.
    var mContent = ""
    // Page number, sent as a string; refresh resets it to 1 and load-more increments it.
    var mPageNumber = 1
    // Set once the first search has run; later searches then go straight to the presenter
    var isLoading = false
    // Last visibility passed to setMenuVisibility; initData reads it, and so does the empty-result
    // toast.
    var mMenuVisible = false
    // This same instance is handed to the adapter, so it is changed in place and never reassigned.
    var mList: MutableList<SearchUserList> = mutableListOf()
    var mAdapter: SearchUserListAdapter? = null
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerSearchComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .searchModule(SearchModule(this))
            .build()
            .inject(this)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        mMenuVisible = menuVisible
        // mAdapter is only non-null after initData has run, so the views exist here; isLoading
        // keeps this from firing more than once.
        if (menuVisible && !isLoading && mAdapter != null) {
            isLoading = true
            // The last argument true marks a first page, so the callback replaces the list.
            mPresenter!!.searchUserByNickName(mContent, UserManager.userInfo?.userId.toString(), mPageNumber.toString(),true)
        }
    }

    override fun setData(data: Any?) {}
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_user, container, false)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
        // Pull-to-refresh goes back to page 1 and passes true, so the callback clears old rows.
        refresh_layout.setOnRefreshListener {
            mPageNumber = 1
            mPresenter!!.searchUserByNickName(mContent, UserManager.userInfo?.userId.toString(), mPageNumber.toString(),true)
        }
        // Load-more asks for the next page with false, so rows are appended; after pages 1 and 2
        // it requests page 3.
        refresh_layout.setOnLoadMoreListener{
            mPageNumber++
            mPresenter!!.searchUserByNickName(mContent, UserManager.userInfo?.userId.toString(), mPageNumber.toString(), false)
        }
        // Covers a fragment that became visible before its views existed, when setMenuVisibility
        // skipped the search.
        if (mMenuVisible) {
            isLoading = true
            mPresenter!!.searchUserByNickName(mContent, UserManager.userInfo?.userId.toString(), mPageNumber.toString(),true)
        }
    }

    // The query is stored even before the first search, so the deferred search in initData or
    // setMenuVisibility uses it.
    fun mSearchUser(content: String, pageNumber: Int){
        mContent = content
        mPageNumber = pageNumber
        if (isLoading)
            mPresenter!!.searchUserByNickName(mContent, UserManager.userInfo?.userId.toString(), mPageNumber.toString(),true)
    }

    fun initRecycler() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        hot_llist.layoutManager = manager
        mAdapter = SearchUserListAdapter(activity!!, mList)
        hot_llist.adapter = mAdapter

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showMessage(message: String) {

    }
    // Toggles the follow flag of the row at position and redraws; position must lie within mList.
    override fun followUser(position: Int) {
        mList[position].isFollow = !mList[position].isFollow
        mAdapter!!.notifyDataSetChanged()
    }

    // The isLoading parameter hides the field: true finishes the refresh and replaces the list or
    // shows the no-data view, false finishes load-more and appends.
    @SuppressLint("NotifyDataSetChanged")
    override fun searchUserByNickName(data: List<SearchUserList>, isLoading: Boolean) {
        if (isLoading){
            refresh_layout.finishRefresh()
            if (data.isNotEmpty()){
                no_data.visibility = View.GONE
                hot_llist.visibility = View.VISIBLE
                if (mList.size > 0) mList.clear()
                mList.addAll(data)
            }else{
                if (mList.size > 0) mList.clear()
                // The toast only shows while the fragment is visible, so a hidden tab stays quiet.
                if (mMenuVisible) toastShort("暂未搜索到该用户")
                no_data.visibility = View.VISIBLE
                hot_llist.visibility = View.GONE
            }
        }else{
            refresh_layout.finishLoadMore()
            // Appended pages never change the no-data view, even when they are empty.
            mList.addAll(data)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun searchTopicTitle(data: List<TopicBean>) {}

    // Inner so the row click can call the fragment's actionStart.
    inner class SearchUserListAdapter constructor(var context: Context, var mList: MutableList<SearchUserList>?) : RecyclerView.Adapter<SearchUserListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.search_user_list_item, parent, false))
        }

        override fun getItemCount(): Int {
            if (mList != null) {
                if (mList!!.size > 0){
                    return mList!!.size
                }
            }
            return 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data: SearchUserList = mList!![position]
                holder.user_name.text = data.nickname
                holder.user_sign.text = data.sign
                // Gender "0" gets one icon and any other value, including null, gets the other,
                // drawn at the end of the name.
                val gender = if (data.gender == "0") R.drawable.ic_home_dy_icon_6 else R.drawable.ic_home_dy_icon_7
                holder.user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, gender, 0)
                Glide.with(context).load(data.portrait).placeholder(R.drawable.logo).into(holder.user_image)
                holder.itemView.setOnClickListener {
                    val bundle = Bundle()
                    // The row's id goes to UserActivity as a string under the "userId" key.
                    bundle.putString("userId", data.id.toString())
                    actionStart(UserActivity::class.java, bundle)}
            }catch (e: Exception){}
        }

        inner class ViewHolder constructor(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_image: CircleImageView = itemView.findViewById(R.id.user_image)
            var user_name: TextView = itemView.findViewById(R.id.user_name)
            var user_sign: TextView = itemView.findViewById(R.id.user_sign)
        }
    }

    companion object {
        /**
         * Takes no arguments; the query arrives later through mSearchUser.
         */
        fun newInstance(): SearchUserFragment {
            return SearchUserFragment()
        }
    }
}
