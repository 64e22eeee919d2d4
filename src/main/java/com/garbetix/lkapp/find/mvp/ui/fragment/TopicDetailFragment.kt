/*
 * Shows a paged list of posts for one topic, loaded by TopicDetailPresenter and drawn by
 * TopicFindListAdapter over the shared listData. newInstance stores userId, topicId and type as
 * arguments. initData reads them, requests page 1, and then sets up the list and the refresh
 * handlers. Row clicks, long presses and votes go to the listener classes or the presenter. The
 * presenter answers through the View callbacks here, which change listData and notify the adapter,
 * often with a string payload.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.di.component.DaggerTopicDetailComponent
import com.garbetix.lkapp.find.di.module.TopicDetailModule
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract
import com.garbetix.lkapp.find.mvp.entity.Option
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.presenter.TopicDetailPresenter
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.TopicFindListAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import kotlinx.android.synthetic.main.fragment_topic_detail.view.*

/**
 * 话题详情列表
 */
class TopicDetailFragment : AppFragment<TopicDetailPresenter>(), TopicDetailContract.View {
    override fun setData(data: Any?) {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    var userId: String? = null
    var topicId: String? = null
    var type: Int? = null

    // Holds the page to request next; it is reset to 1 on refresh and incremented before each
    // load-more request.
    var pageIndex = 1

    override fun setupFragmentComponent(appComponent: AppComponent) {
        // Builds the Dagger component with this fragment as the contract View and injects it,
        // which supplies the presenter.
        DaggerTopicDetailComponent
                .builder()
                .appComponent(appComponent)
                .topicDetailModule(TopicDetailModule(this))
                .build()
                .inject(this)
    }

    companion object {
        fun newInstance(userId: String?, topicId: String?, type: Int): TopicDetailFragment {
            val fragment = TopicDetailFragment()
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("topicId", topicId)
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_topic_detail, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            userId = it.getString("userId")
            topicId = it.getString("topicId")
            type = it.getInt("type")
            // The !! calls require that both ids were passed to newInstance as non-null values.
            mPresenter?.getTopicBottomData(pageIndex, userId!!, topicId!!, type!!)
        }
        initList()
        initRefresh()
    }


    private fun initRefresh() {
        requireView().refresh_layout.setOnRefreshListener {
            pageIndex = 1
            mPresenter?.getTopicBottomData(pageIndex, userId!!, topicId!!, type!!)
        }
        requireView().refresh_layout.setOnLoadMoreListener {
            // Passes false so that refreshTopicBottom appends the page instead of clearing the
            // list.
            pageIndex++
            mPresenter?.getTopicBottomData(pageIndex, userId!!, topicId!!, type!!, false)
        }
    }


    // Set in initList. refreshTopicBottom and the like, follow and delete callbacks use it, so
    // they rely on initList having run.
    lateinit var findListAdapter: TopicFindListAdapter

    private fun initList() {
        requireView().rv_list.layoutManager = LinearLayoutManager(context)
        findListAdapter = TopicFindListAdapter(activity!!, R.layout.item_find, this.listData)
        requireView().rv_list.adapter = findListAdapter
        //添加局部点击事件
        findListAdapter.addChildClickViewIds(R.id.tv_topic, R.id.iv_share, R.id.ll_word,
                R.id.tv_all, R.id.tv_folllow, R.id.iv_avatar, R.id.iv_msg)
        // Only the ids registered just above reach TopicDetailChildClickListener.
        findListAdapter.setOnItemChildClickListener(TopicDetailChildClickListener(this))

        // Only ll_word takes long presses; the long-press listener finds ll_like inside it.
        findListAdapter.addChildLongClickViewIds(R.id.ll_word)
        findListAdapter.setOnItemChildLongClickListener(TopicDetailChildLongClickListener(this))

        // A tap on the row outside those child views opens its detail with "off".
        findListAdapter.setOnItemClickListener { _, _, position ->
            startActivity(FindDetailActivity.creatIntent(context!!, listData[position].id.toString(), "off"))
        }
        findListAdapter.setOnVoteCallBackListener(object : TopicFindListAdapter.OnVoteCallBackListener {
            override fun OnVoteCallBack(item: HomeRecommentBean, pos: Int, optionId: Int, datas: ArrayList<Option>, adapter: TopicFindListAdapter, text: TextView) {
                // Passes the whole vote, including the adapter and the option TextView to update,
                // to the presenter.
                mPresenter?.postVote(listData, item, pos, optionId, datas, adapter, text)
            }
        })
    }


    // The adapter shares this list by reference, and every listener reads it by position, so each
    // change here must be followed by an adapter notify.
    var listData = ArrayList<HomeRecommentBean>()

    // Lets the list listeners reach the protected presenter
    internal val detailPresenter: TopicDetailPresenter?
        get() = mPresenter

    // Forwards to the presenter; as updataLikeStatus reads it, type 0 means public and any other
    // value means private.
    fun updateLike(position: Int, pageId: Int, status: Int, type: Int) {
        mPresenter?.updateLike(position, pageId, status, type)
    }

    override fun refreshTopicTop(data: TopicTopDetailBean?) {
    }

    override fun refreshTopicBottom(data: List<HomeRecommentBean>, isRefresh: Boolean) {
        // An empty page marks that there is no more data, both for an empty first page and at the
        // end of paging. A non-empty page turns load-more back on.
        if (data.isEmpty()) {
            requireView().refresh_layout.finishLoadMoreWithNoMoreData()
            requireView().refresh_layout.setEnableFooterFollowWhenLoadFinished(true)
        } else {
            requireView().refresh_layout.setNoMoreData(false)
        }

        // A refresh replaces the list: it shows the list, hides the loading background and clears
        // the old rows before appending. A load-more only appends.
        if (isRefresh) {
            requireView().rv_list.visibility = View.VISIBLE
            requireView().video_loading_bg.visibility = View.GONE
            requireView().refresh_layout.finishRefresh()
            listData.clear()
        } else {
            requireView().refresh_layout.finishLoadMore()
        }
        listData.addAll(data)
        findListAdapter.notifyDataSetChanged()
    }

    override fun updataLikeStatus(position: Int, data: String?, type: Int) {
        // Public and private likes exclude each other: the chosen kind flips and the other is
        // cleared. isLike follows the chosen flag, and likeQuantity changes only when isLike
        // changes. Example: a row with a private like and 5 likes gets a public tap, so
        // isPublicLike becomes true, isPrivateLike false, isLike stays true and the count stays 5.
        if (type == 0) {
            listData[position].isPublicLike = !listData[position].isPublicLike
            listData[position].isPrivateLike = false
            if (listData[position].isLike != listData[position].isPublicLike) {
                listData[position].isLike = listData[position].isPublicLike
                if (listData[position].isLike) {
                    listData[position].likeQuantity++
                } else {
                    listData[position].likeQuantity--
                }
            }
        } else {
            listData[position].isPrivateLike = !listData[position].isPrivateLike
            listData[position].isPublicLike = false
            if (listData[position].isLike != listData[position].isPrivateLike) {
                listData[position].isLike = listData[position].isPrivateLike
                if (listData[position].isLike) {
                    listData[position].likeQuantity++
                } else {
                    listData[position].likeQuantity--
                }
            }
        }
        findListAdapter.notifyItemChanged(position, "0")
    }

    override fun updateFollowUser(position: Int) {
        toastShort("关注成功")
        // Flips the tapped row. The loop then sets isFollow to true on every row by the same
        // author, the tapped row included, and notifies each with payload "1".
        listData[position].isFollow = !listData[position].isFollow

        findListAdapter.notifyItemChanged(position, "1")

        for (i in 0..(listData.size - 1)) {
            if (listData[i].user.userId == listData[position].user.userId) {
                listData[i].isFollow = true
                findListAdapter.notifyItemChanged(i, "1")
            }
        }
    }

    // Row index set by the delete menu callback just before the delete request; it is -1 until
    // then.
    var delPosition = -1

    var listBanner = ArrayList<bannerBean>()

    override fun deleteDynamic(data: String) {
        // Removes the row recorded in delPosition; the reply's data is not used.
        listData.removeAt(delPosition)
        findListAdapter.notifyDataSetChanged()
    }

    override fun addReport(data: String) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {
        // Ends both the refresh and the load-more indicators, whichever one was running.
        requireView().refresh_layout.finishRefresh()
        requireView().refresh_layout.finishLoadMore()
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }
}
