/*
 * Shows a user's moments as a two-column grid with paged loading, and opens a moment's detail
 * screen when an item is tapped. onResume reads the signed-in user from shared preferences and the
 * viewed user from the "userInfo" argument, picks the user id to request, and loads page 1 through
 * moment. moment fetches pages of 10 on an io thread, flattens each entry's nested dynamics into
 * one list, and either replaces or appends the adapter data depending on the page number. The
 * field mPage is shared: onResume and refFragment reset it to 1, the load-more listener increments
 * it, and a failed later page rolls it back.
 */
package com.garbetix.lkapp.fragment.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.CustomLinearLayoutManager
import com.garbetix.lkapp.View.MaxHeightRecyclerView
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.adapter.mine.UserMomentImageAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.MUserMoment
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.mine.UserHomepagerDynamicRespDto
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.PMomentDetail
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserMomentFragment : BaseFragment() {
    private var mUserInfo: MUserInfo? = null
    private var mUserMomentAdapter: UserMomentImageAdapter? = null
    private var layoutManager: CustomLinearLayoutManager? = null
    /**
     * Holds "0" when the viewed user is the signed-in user, otherwise the viewed user's id as
     * text; it is later parsed with toLong, so it must stay numeric.
     */
    private var mUserId: String = "0"
    /**
     * Current page of the list; it is reset to 1 on every resume and refresh.
     */
    var mPage: Int = 1
    var mMineInfo: MMineInfo? = null

    override  fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var mView: View = inflater.inflate(R.layout.fragment_user_moment, null)
        setChildObjectForPosition(mView, 0)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager is set before the adapter is attached. Both helpers reach the list
        // through view!!, so they only work once onCreateView has returned a view.
        this.initRecyclerView(view.context)
        this.initSwipeRefreshLayout(view.context)
        this.initAdapter(view.context)


    }


    override fun onResume() {
        super.onResume()

        context?.let {
            val mInfo = SharedPreferencesUtils().getData(it, "mInfo", "userInfo").toString()
            mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)

            val dataInfo = arguments?.getString("userInfo").orEmpty()
            mUserInfo = Gson().fromJson(dataInfo, MUserInfo::class.java)
            // Both ids are compared as Long values. For example, viewed id 42 and own id 42 give
            // "0", while viewed id 42 and own id 7 give "42".
            mUserId = if (mUserInfo?.userId?.toLong() == mMineInfo?.id?.toLong()) { "0" } else { mUserInfo?.userId.toString() }
            mPage = 1

            // On the user's own page a load happens only when the stored info has a non-null
            // faceImg. Another user's page always loads, and it needs mMineInfo to be non-null
            // because of the !! on its id.
            if (mUserInfo?.userId?.toLong() == mMineInfo?.id?.toLong()) {
                if (mMineInfo != null && mMineInfo!!.faceImg !=null) {
                    // mPage is reset to 1 above, so a resume reloads the list from page 1.
                    moment(it, mUserId.toLong(), mPage, mMineInfo?.id!!.toLong())
                }
            } else {
                moment(it, mUserId.toLong(), mPage, mMineInfo?.id!!.toLong())
            }

        }

    }

    private fun initSwipeRefreshLayout(context: Context) {
    }

    private fun initRecyclerView(context: Context) {
        view!!.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).isNestedScrollingEnabled =
            false
        view!!.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager =
            GridLayoutManager(context, 2)
    }

    private fun initAdapter(context: Context) {
        var mMineMomentList = mutableListOf<UserHomepagerDynamicRespDto>()
        mUserMomentAdapter = UserMomentImageAdapter(R.layout.adapter_user_moment_img, mMineMomentList)
        view!!.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter = mUserMomentAdapter

        mUserMomentAdapter?.let {
            // Keeps load-more from firing when the first page does not fill the screen.
            it.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            // An empty view is set up front so the list has one before any response arrives.
            upDateEmptyView(emptyView(context))

            it.loadMoreModule?.setOnLoadMoreListener {
                // load the next page after a short delay
                view!!.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).postDelayed({
                    // The page is advanced before the request. onFail steps it back if that page
                    // fails.
                    mPage += 1
                    moment(context, mUserId.toLong(), mPage, mMineInfo?.id!!.toLong())
                }, 1000)
            }


            it.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // The cast holds because the adapter is built only with
                    // UserHomepagerDynamicRespDto items.
                    val mUserMoment = adapter.getItem(position) as UserHomepagerDynamicRespDto
                    momentDetail(context, mUserMoment.dynamicId.toLong(), view)
                }
            })
        }
    }

    fun refFragment() {
        LogUtils.d("刷新动态")
        // handle pull refresh...
        mPage = 1
        // Requires an attached context and an mMineInfo already set by onResume. Otherwise the !!
        // throws.
        moment(context!!, mUserId.toLong(), mPage, mMineInfo?.id!!.toLong())
    }

    private fun upDateEmptyView(view: View) {
        // The old view is removed before the new one is set, so empty and error views replace each
        // other.
        mUserMomentAdapter?.removeEmptyView()
        mUserMomentAdapter?.setEmptyView(view)
    }

    fun moment(context: Context, mUserId: Long, mPage: Int, userId: Long) {
        // Page size is fixed at 10. The last argument is the signed-in user's id, while the first
        // is the id chosen in onResume.
        val mPUserPage = PUserPage(mUserId, mPage, 10, userId)
        RetrofitClient.gClient.personalMoment(mPUserPage)
            .subscribeOn(Schedulers.io())//请求数据的事件发生在io
            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ListModel<MUserMoment>>> {
                override fun onSuccess(userMoment: BaseModel<ListModel<MUserMoment>>?) {
                    userMoment?.let {
                        LogUtils.d("MUserMoment", userMoment.data.toString())
                        userMoment?.data?.let { mUserMoment ->
                            var mUserMomentList = mutableListOf<UserHomepagerDynamicRespDto>()
                            // Flattens the page. For example, two list entries holding 3 and 4
                            // dynamics give 7 grid items.
                            for (item in mUserMoment.list) {
                                val chapterInfoList: List<UserHomepagerDynamicRespDto> = item.userHomepagerDynamicRespDtos
                                mUserMomentList.addAll(chapterInfoList)
                            }

                            // This mPage is the parameter for this request, not the field, so a
                            // late response still applies to the page it asked for.
                            if (mPage <= 1) {
                                mUserMomentAdapter?.setNewData(mUserMomentList)
                            } else {
                                mUserMomentAdapter?.addData(mUserMomentList)
                            }


                            // An exact match with the server's page count ends loading. For
                            // example, page 3 of 3 calls loadMoreEnd, and page 2 of 3 allows
                            // another load.
                            if (mPage == mUserMoment.pages) {
                                mUserMomentAdapter?.loadMoreModule?.loadMoreEnd()
                            } else {
                                mUserMomentAdapter?.loadMoreModule?.loadMoreComplete()
                            }

                            // The empty view is reset only when the adapter holds no items after
                            // the update.
                            mUserMomentAdapter?.data?.let { data ->
                                if (data.size == 0) {
                                    upDateEmptyView(emptyView(context))
                                }
                            }

                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    if (mPage > 1) {
                        // The field is rolled back only if it still equals the failed page. For
                        // example, a field of 3 after page 3 fails becomes 2. If a refresh has
                        // meanwhile reset it to 1, it is left alone.
                        if (this@UserMomentFragment.mPage == mPage) this@UserMomentFragment.mPage = mPage - 1
                        mUserMomentAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    // The error view replaces the empty view on any failure, including a failed
                    // later page.
                    upDateEmptyView(errorView(context))
                }
            }, context, false, null))
    }

    private fun momentDetail(context: Context, dynamicId: Long, view: View) {
        // The signed-in user is read again from preferences here rather than from the field, so a
        // null stored value fails on mMineInfo.id.
        val mInfo = SharedPreferencesUtils().getData(context, "mInfo", "userInfo").toString()
        val mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)
        val mPMomentDetail =
            PMomentDetail(dynamicId, 2, mMineInfo.id.toLong())
        RetrofitClient.gClient.momentDetail(mPMomentDetail)
            .subscribeOn(Schedulers.io())//请求数据的事件发生在io
            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMoment>> {
                override fun onSuccess(model: BaseModel<MMoment>?) {
                    // The data's toString text is what gets JSON-encoded for the log, not the
                    // object itself.
                    LogUtils.d("mMoment", Gson().toJson(model?.data.toString()))
                    model?.let {
                        it?.data?.let { mMomentInfo ->
                            val intent = Intent(context, MomentDetailActivity::class.java)
                            // The detail screen gets the whole moment serialized to JSON under the
                            // "json" extra.
                            intent.putExtra("json", Gson().toJson(mMomentInfo))
                            context.startActivity(intent)
                        }
                    }

                }

                override fun onFail(errorMsg: String) {
                    // A failure only shows the message as a short toast, and nothing is opened.
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }
}
