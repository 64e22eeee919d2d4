/*
 * Shows topic search results in a list and loads them lazily. The first query runs when the
 * fragment first becomes menu-visible, and later keywords passed to mSearchUser are queried at
 * once. Queries go through the injected SearchPresenter, which calls back searchTopicTitle. That
 * callback refills mList, the same list the adapter reads, and switches between the list and the
 * no-data view. Tapping a row opens the topic's detail screen.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.di.component.DaggerSearchComponent
import com.garbetix.lkapp.find.di.module.SearchModule
import com.garbetix.lkapp.find.mvp.contract.SearchContract
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.jess.arms.di.component.AppComponent

class SearchTopicFragment : AppFragment<SearchPresenter?>(), SearchContract.View {
    /**
     * Set once the first query has been sent from setMenuVisibility; until then mSearchUser only
     * stores the keyword.
     */
    var isLoading = false
    /**
     * Holds the current visibility so the not-found toast appears only while this fragment is
     * shown.
     */
    var mMenuVisible = false
    var mAdapter: HotTopicListAdapter? = null
    var mContent = ""
    /**
     * Handed to the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    var mList: MutableList<TopicBean> = ArrayList()
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerSearchComponent
                .builder()
                .appComponent(appComponent)
                .searchModule(SearchModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
    }

    override fun searchUserByNickName(data: List<SearchUserList>, isLoading: Boolean) {}

    /**
     * 话题标题搜索结果
     */
    override fun searchTopicTitle(data: List<TopicBean>) {
        if (data.isNotEmpty()) {
            val no_data = requireView().findViewById<LinearLayout>(R.id.no_data)
            no_data.visibility = View.GONE
            val hot_llist = requireView().findViewById<RecyclerView>(R.id.hot_llist)
            hot_llist.visibility = View.VISIBLE
            // Clearing before addAll makes each result set replace the previous one instead of
            // being appended to it.
            if (mList != null) {
                if (mList.size > 0) {
                    mList.clear()
                }
            }
            mList.addAll(data)
            // initRecycler must have set mAdapter before the first result arrives.
            mAdapter!!.notifyDataSetChanged()
        } else {
            if (mList != null) {
                if (mList.size > 0) {
                    mList.clear()
                }
            }
            if (mMenuVisible) {
                toastShort("暂未搜索到该话题")
            }
            val no_data = requireView().findViewById<LinearLayout>(R.id.no_data)
            no_data.visibility = View.VISIBLE
            val hot_llist = requireView().findViewById<RecyclerView>(R.id.hot_llist)
            hot_llist.visibility = View.GONE
        }
    }

    override fun followUser(position: Int) {}
    override fun setData(data: Any?) {}
    override fun showMessage(message: String) {}
    /**
     * A keyword given before the tab is first shown is only stored here, and setMenuVisibility
     * sends it when the tab becomes visible.
     */
    fun mSearchUser(content: String) {
        mContent = content
        if (isLoading) {
            mPresenter!!.searchTopicTitle(UserManager.getUserInfo()?.userId.toString(), mContent)
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        mMenuVisible = menuVisible
        // This runs only the first time the fragment becomes visible; later visibility changes
        // just update mMenuVisible.
        if (!isLoading && menuVisible) {
            isLoading = true
            mPresenter!!.searchTopicTitle(UserManager.getUserInfo()?.userId.toString(), mContent)
        }
    }

    /**
     * requireView throws until the view has been inflated, so this must run after initView.
     */
    fun initRecycler() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val hot_llist = requireView().findViewById<RecyclerView>(R.id.hot_llist)
        hot_llist.layoutManager = layoutManager
        mAdapter = HotTopicListAdapter(activity!!, mList)
        val hot_llist1 = requireView().findViewById<RecyclerView>(R.id.hot_llist)
        hot_llist1.adapter = mAdapter
    }

    /**
     * Its mList parameter shadows the fragment's field, but initRecycler passes that same list.
     */
    inner class HotTopicListAdapter(var context: Context, var mList: List<TopicBean>?) : RecyclerView.Adapter<HotTopicListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = LayoutInflater.from(context)
            return ViewHolder(inflater.inflate(R.layout.fragment_search_list_item, parent, false))
        }

        /**
         * Returns zero for a null or empty list.
         */
        override fun getItemCount(): Int {
            if (mList != null) {
                if (mList!!.size > 0) {
                    return mList!!.size
                }
            }
            return 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                var data = mList!![position]
                holder.topic_text.text = "#" + data.title
                holder.itemView.setOnClickListener {
                    val bundle = Bundle()
                    // TopicDetailActivity receives the id as a string under the key topicId.
                    bundle.putString("topicId", data.topicId.toString())
                    actionStart(TopicDetailActivity::class.java, bundle)
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var topic_text: TextView = itemView.findViewById(R.id.topic_text)

        }

    }

    companion object {
        /**
         * The search keyword is not passed here; it arrives later through mSearchUser.
         */
        fun newInstance(): SearchTopicFragment {
            return SearchTopicFragment()
        }
    }
}
