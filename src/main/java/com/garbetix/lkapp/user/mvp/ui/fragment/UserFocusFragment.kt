/*
 * Shows a paged, pull-to-refresh list of either the users or the topics that a given user follows,
 * chosen by the type argument, and lets each row be followed or unfollowed. initData reads the
 * arguments that newInstance stored, builds the matching adapter in initList, wires refresh and
 * load-more on the SmartRefreshLayout, and issues the first page request. The list requests run
 * through RxUtils.io_main, replace or extend the shared backing lists and page counters, and then
 * notify the RecyclerView adapter. Follow toggles flip a row's isFollow flag only after the server
 * reports success. Every subscription goes into one CompositeDisposable, which is cleared when the
 * view is destroyed.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFocusData
import com.garbetix.lkapp.find.mvp.entity.UserFocusTopicBean
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.followTopicData
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.garbetix.lkapp.user.mvp.ui.adapter.UserFocusAdapter
import com.garbetix.lkapp.user.mvp.ui.adapter.UserFocusTopicAdapter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 关注页
 */
class UserFocusFragment : AppFragment<IPresenter?>(), IView {
    /**
     * Selects the mode for the whole fragment. initList builds the topic adapter for any value
     * other than 0, but the when blocks below act only on 0 and 1, so any other value loads
     * nothing.
     */
    var fmType: Int = 0
    var topicAdapter: UserFocusTopicAdapter? = null
    var userAdapter: UserFocusAdapter? = null
    /**
     * Backing list for the user mode. It is handed to UserFocusAdapter in initList and indexed by
     * adapter position in the click handlers and in followUser, so its order must match the rows
     * shown.
     */
    var dataList: ArrayList<UserFriendBean> = ArrayList()
    /**
     * Backing list for the topic mode, used by UserFocusTopicAdapter, the topic click handlers and
     * followTopic in the same way.
     */
    var dataTopicList: ArrayList<UserFocusTopicBean> = ArrayList()
    /**
     * Last page requested in each mode, starting at 1. A refresh resets it to 1, a load-more
     * increments it before the request, and a failed load-more decrements it again.
     */
    var pageUserIndex: Int = 1
    var pageTopicIndex: Int = 1
    /**
     * Id of the user whose follows are shown. getUserList compares it with the logged-in user's id
     * to choose which request to send.
     */
    var mUserId: String = ""
    /**
     * Collects every request subscription so that onDestroyView can cancel them together.
     */
    private val mDisposables = CompositeDisposable()


    companion object {
        // Stores the type and user id in the arguments so they survive fragment recreation;
        // initData reads them back.
        fun newInstance(type: Int, userid: String): UserFocusFragment {
            val args = Bundle()
            args.putInt("type", type) //0-关注人的列表 1-关注话题的列表
            args.putString("userid", userid)
            val fragment = UserFocusFragment()
            fragment.arguments = args

            return fragment
        }
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_user_focus, container, false)
    }

    /**
     * Nothing is injected here. The fragment has no presenter and calls the Retrofit services
     * directly.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {

    }

    /**
     * Every step here looks up views through requireView, so this must run after the view has been
     * created.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val arg = arguments
        if (arg != null) {
            fmType = arg.getInt("type", 0)
            // The !! throws if the userid argument is missing. newInstance always supplies it,
            // because its parameter is non-null.
            mUserId = arg.getString("userid")!!
        }


        // The adapter must be attached before the first request so that the response has an
        // adapter to notify.
        initList()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        if (fmType == 0) {
            requireView().findViewById<TextView>(R.id.no_txt).text = "还没有关注的人~"
        } else {
            requireView().findViewById<TextView>(R.id.no_txt).text = "还没有关注的话题~"
        }
        // Loads page 1 directly, since pageUserIndex and pageTopicIndex are still 1 at this point.
        when (fmType) {
            0 -> getUserList(pageUserIndex, false)
            1 -> getTopicList(pageTopicIndex, false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                // Pull-to-refresh restarts from page 1 and passes false, so the response replaces
                // the list instead of appending to it.
                override fun onRefresh(it: RefreshLayout) {
                    when (fmType) {
                        0 -> {
                            pageUserIndex = 1
                            getUserList(pageUserIndex, false)
                        }

                        1 -> {
                            pageTopicIndex = 1
                            getTopicList(pageTopicIndex, false)
                        }
                    }
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                // For example, after pages 1 and 2 have loaded, the counter becomes 3, and passing
                // true makes the response append to the existing rows.
                override fun onLoadMore(it: RefreshLayout) {
                    when (fmType) {
                        0 -> {
                            pageUserIndex++
                            getUserList(pageUserIndex, true)
                        }

                        1 -> {
                            pageTopicIndex++
                            getTopicList(pageTopicIndex, true)
                        }
                    }

                }
            })
    }

    /**
     * Requests one page of ten followed topics for mUserId and sends the logged-in user's id with
     * it. A flag of true appends the page for load-more; false replaces the list for refresh.
     * UserManager.getUserInfo() must return non-null here, or the !! throws.
     */
    private fun getTopicList(page: Int, flag: Boolean) {
        ArmsUtils.obtainAppComponentFromContext(context)
            .repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .focusTopicList(UserFocusData(UserManager.getUserInfo()!!.userId.toString(), mUserId, page, 10))
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<ArrayList<UserFocusTopicBean>>> {
                override fun onSubscribe(d: Disposable) {
                    // Registered so that onDestroyView can cancel the call before its callbacks
                    // reach requireView, which throws once the view is gone.
                    mDisposables.add(d)
                }

                override fun onNext(t: BaseReseponse<ArrayList<UserFocusTopicBean>>) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    if (Api.httpSuccessCode == t.status) {
                        // Only a null data field marks the end of the list; an empty page leaves
                        // load-more enabled.
                        if (flag) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(t.data == null)
                            t.data?.let {
                                dataTopicList.addAll(it)
                            }
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            // The list is cleared before adding, so a refresh never keeps rows
                            // from earlier pages. A null or empty result swaps the list for the
                            // no-data view.
                            dataTopicList.clear()
                            if (t.data.isNullOrEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.no_data_img).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.no_data_img).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE

                            }
                            t.data?.let {
                                dataTopicList.addAll(it)
                            }
                        }
                        // A single notify covers both paths, because the adapter was built over
                        // dataTopicList in initList.
                        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                    } else {
                        // On a non-success status the server message is shown and the list is left
                        // unchanged.
                        toastShort(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    if (flag) {
                        // Rolls the counter back so the next load-more asks for the same page
                        // again. For example, a failed page 3 returns the counter to 2.
                        pageTopicIndex--
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    }
                }

                override fun onComplete() {
                }


            })
    }

    /**
     * Loads one page of followed users. For the logged-in user's own list it calls
     * FindApi.userFollow; for anyone else it calls UserApi.userFocusList with mUserId. Both return
     * a PageData, whose list is appended when flag is true and replaces the old rows when flag is
     * false.
     */
    private fun getUserList(page: Int, flag: Boolean) {
        var req: Observable<BaseReseponse<PageData<UserFriendBean>>>
        if (mUserId.equals(UserManager.getUserInfo()!!.userId.toString())) {
            req = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(FindApi::class.java)
                .userFollow("1", "2", page)
        } else {
            req = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(UserApi::class.java)
                .userFocusList(mUserId, "1", page)
        }
        req.compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<PageData<UserFriendBean>>> {
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

                override fun onNext(t: BaseReseponse<PageData<UserFriendBean>>) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    if (Api.httpSuccessCode == t.status) {
                        if (flag) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setNoMoreData(t.data == null)
                            t.data?.let {
                                // Only the list inside PageData is taken. A null data field leaves
                                // dataList as it is and turns off further load-more.
                                dataList.addAll(it.list)
                            }

                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                            dataList.clear()
                            // True when data is null, or when its list is null or empty.
                            if (t.data?.list.isNullOrEmpty()) {
                                requireView().findViewById<LinearLayout>(R.id.no_data_img).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.no_data_img).visibility = View.GONE
                                requireView().findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
                            }
                            t.data?.let {
                                dataList.addAll(it.list)
                            }
                        }
                        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter?.notifyDataSetChanged()
                    } else {
                        toastShort(t.msg.toString())
                    }
                }


                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    if (flag) {
                        // Applies the same rollback as getTopicList, here to the user page
                        // counter.
                        pageUserIndex--
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    }
                }

                override fun onComplete() {
                }

            })


    }


    /**
     * Sends a follow-state change for otherId. Only on a success status does it flip isFollow on
     * the row at pos and refresh the whole adapter. Because pos is the adapter position captured
     * at click time, the flip lands on whatever row sits at pos when the response arrives.
     */
    private fun followUser(otherId: String, status: String, pos: Int) {
        ArmsUtils.obtainAppComponentFromContext(context)
            .repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .userFollow(otherId, status)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (Api.httpSuccessCode == t.status) {
                        if (mUserId.equals(UserManager.getUserInfo()!!.userId.toString())) {
                            dataList[pos].isFollow = !dataList[pos].isFollow
                            if (dataList[pos].isFollow) {
                                toastShort("关注成功")
                            } else {
                                toastShort("取消关注成功")
                            }
                            userAdapter!!.notifyDataSetChanged()
                        } else {
                            dataList[pos].isFollow = !dataList[pos].isFollow
                            if (dataList[pos].isFollow) {
                                toastShort("关注成功")
                            } else {
                                toastShort("取消关注成功")
                            }
                            userAdapter!!.notifyDataSetChanged()
                        }

                    } else {
                        // A failed status shows the server message as a long toast and leaves the
                        // flag untouched.
                        showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    // Network errors are only logged. The row keeps its previous state, and no
                    // message appears.
                    e.printStackTrace()
                }

                override fun onComplete() {
                }


            })
    }


    /**
     * Follows the same pattern as followUser, but for topics. The request carries the logged-in
     * user's id, the topic id and the status, and the local flag flips only after success. The
     * id!! throws if the row's topicId is null.
     */
    private fun followTopic(id: String?, status: String, pos: Int) {
        ArmsUtils.obtainAppComponentFromContext(context)
            .repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .followTopic(followTopicData(UserManager.getUserInfo()!!.userId.toString(), id!!, status))
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (Api.httpSuccessCode == t.status) {
                        if (mUserId.equals(UserManager.getUserInfo()!!.userId.toString())) {
                            dataTopicList[pos].isFollow = !dataTopicList[pos].isFollow
                            if (dataTopicList[pos].isFollow) {
                                toastShort("关注成功")
                            } else {
                                toastShort("取消关注成功")
                            }
                            topicAdapter!!.notifyDataSetChanged()
                        } else {
                            dataTopicList[pos].isFollow = !dataTopicList[pos].isFollow
                            if (dataTopicList[pos].isFollow) {
                                toastShort("关注成功")
                            } else {
                                toastShort("取消关注成功")
                            }
                            topicAdapter!!.notifyDataSetChanged()
                        }

                    } else {
                        showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }


            })
    }

    /**
     * Attaches the adapter for the current mode to rv_list, backed by the shared data list.
     * Tapping a row opens the user or topic detail screen, while the row's follow button toggles
     * follow state.
     */
    private fun initList() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        if (fmType == 0) {//人
            userAdapter = UserFocusAdapter(R.layout.item_hit_list, dataList)

            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = userAdapter
            userAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                // UserActivity receives the id under the key userId.
                bundle.putString("userId", dataList[position].userId.toString())
                actionStart(UserActivity::class.java, bundle)
            })
            userAdapter!!.addChildClickViewIds(R.id.tv_state)
            // replaced by the listener set right below
            userAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { _, _, _ -> })
            userAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_state) {
                    // Sends "2" when the row is currently followed and "1" otherwise. followUser
                    // flips the flag once the server accepts the change.
                    followUser(dataList[position].userId.toString(), if (dataList[position].isFollow) "2" else "1", position)
                }
            })

        } else {
            topicAdapter = UserFocusTopicAdapter(R.layout.item_focus_topic, dataTopicList)
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = topicAdapter
            topicAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                // TopicDetailActivity receives the id under the key topicId.
                bundle.putString("topicId", dataTopicList[position].topicId.toString())
                actionStart(TopicDetailActivity::class.java, bundle)
            })
            // Registered for the same reason as the user list: otherwise tv_attension clicks never
            // reach the listener below.
            topicAdapter!!.addChildClickViewIds(R.id.tv_attension)
            topicAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.tv_attension) {
                    val b = dataTopicList[position]
                    // Chooses the status the same way as the user button: "2" for a followed
                    // topic, "1" otherwise.
                    followTopic(b.topicId, if (b.isFollow) "2" else "1", position)
                }
            })

        }

    }

    override fun onDestroyView() {
        // Clearing before super cancels pending requests but keeps the container usable, so a
        // recreated view can subscribe again.
        mDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Left empty; the fragment fetches its data through its own requests rather than through
     * setData.
     */
    override fun setData(data: Any?) {

    }

    /**
     * Used for failed follow responses. Failed list responses go through toastShort instead.
     */
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {

    }

}
