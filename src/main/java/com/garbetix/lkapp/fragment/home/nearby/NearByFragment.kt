/*
 * Shows a paged list of nearby users in a pull-to-refresh list, fetched from the server by the
 * host activity's current id and a page number. onViewCreated registers for EventBus, reads the
 * stored own-user info, wires the list and its refresh listeners, then startSearch either plays a
 * one-time wave animation before loading or triggers an auto refresh. Every load goes through
 * refData, which replaces or appends adapter data by pageNum and hands over to finishHttp to stop
 * the refresh indicators and switch between list, wave and empty views. Item taps open a chat, an
 * encounter record or a fetched profile, and a type 2 MNearbyMessage re-runs the refresh.
 */
package com.garbetix.lkapp.fragment.home.nearby

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.circlewaterwave.CircleWaterWaveView
import com.garbetix.lkapp.activity.home.nearby.EncounterRecordActivity
import com.garbetix.lkapp.activity.home.nearby.NearByStartActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.home.NearByAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MNearbyMessage
import com.garbetix.lkapp.model.home.NearByBean
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.locationutill.LocationIconUtil
import com.garbetix.lkapp.utils.locationutill.LocationUtil
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 附近页面
 */
class NearByFragment : BaseFragment() {

    /**
     * Created in initRecycView; refData replaces its data on page 1 and appends on later pages,
     * and finishHttp checks whether it holds any rows to decide on the empty view.
     */
    var adapter: NearByAdapter? = null
    /**
     * Own user info read once in onViewCreated; initView skips the avatar when it is null, and
     * loadPersonalInfo sends its id as the viewer id.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * 1-based page sent to meetList: reset to 1 on refresh, raised before load more, and lowered
     * again when a later page fails, so after page 3 fails it is back at 2 and the next load more
     * asks for 3 again.
     */
    var pageNum = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_nearby, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated; event() calls requireView(), so it must not
        // receive messages once the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered only after the view exists, because the subscriber reaches into views.
        EventBus.getDefault().register(this)
        mMineInfo = UserInfoGet().getMMineInfo(context!!)
        initView()
        initRecycView()
        // startSearch comes last: its refresh path needs the listener and adapter set up by
        // initRecycView.
        startSearch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so LocationUtil.startLocationFirst runs each time the fragment
        // returns while the check passes.
        if (LocationIconUtil().checkLocationPermission(context)) {
            permissionLocation(context!!) {
                LocationUtil.startLocationFirst()
            }
        }
    }

    private fun initView() {
        if (mMineInfo != null) {
            GlideUtils().loadUrl(
                context!!,
                mMineInfo!!.portrait,
                requireView().findViewById<CircleImageView>(R.id.imgUserAvater)
            )
        }
    }


    private fun initRecycView() {
        // Both directions funnel into refData; pageNum set here is what decides replace or append
        // there.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                refData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNum++
                refData()
            }
        })

        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(context)
        var adapterData = arrayListOf<NearByBean>()
        adapter = NearByAdapter(R.layout.adapter_nearby, adapterData)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter = adapter
        // Only taps on these four child ids reach the listener below.
        adapter?.addChildClickViewIds(R.id.imgItemMessage, R.id.tvItemLocation, R.id.tvItemInfo, R.id.flItemAvater)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as NearByBean
            when (view.id) {
                R.id.imgItemMessage -> {
                    bean?.apply {
                        // Opens a one-to-one chat; the bean's id, nickname and avatar must all be
                        // non-null here.
                        sendMessage(meetUserId!!, nickname!!, avatar!!)
                    }
                }
                // Taps on the location text are registered but do nothing.
                R.id.tvItemLocation -> {

                }
                R.id.tvItemInfo -> {
                    startActivity(Intent(context, EncounterRecordActivity::class.java).apply {
                        // Passes the whole bean, so NearByBean must match a putExtra overload such
                        // as Serializable or Parcelable.
                        putExtra("bean", bean)
                    })
                }
                R.id.flItemAvater -> {
                    // The profile is fetched before UserActivity opens; the tapped view is handed
                    // to BaseObserver.
                    loadPersonalInfo(context!!, bean.meetUserId!!, view)
                }
            }
        }
    }


    /**
     * While the stored flag is false the wave plays and page 1 is requested directly after 200 ms,
     * without autoRefresh; the wave stays until finishHttp calls result(). Once the flag is set,
     * the wave is hidden at once and autoRefresh fires onRefresh, which loads page 1.
     */
    private fun startSearch() {
        //第一次打开附近的时候 显示雷达动画
        if (!UserInfoGet().getNearbyIsOpen(context!!)) {
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setCenterImage(60)
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setmMaxIndex(2)
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setDuration(5000)
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setStyle(Paint.Style.FILL)
            //扩散速度控制
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setSpeed(0)
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setColor(Color.parseColor("#FFA7D1"))
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).setInterpolator(LinearInterpolator())
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).start()
            // Stored as soon as the animation starts, so later visits skip the wave even if this
            // first request fails.
            UserInfoGet().setNearbyIsOpen(context!!, true)
            requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).postDelayed(object : Runnable{
                override fun run() {
                   refData()
                }
            },200)
        } else {
            result()
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
        }
    }

    /**
     * Moves from the wave state to the list state: list shown, empty view hidden, wave stopped and
     * hidden.
     */
    private fun result() {
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
        requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).stop()
        requireView().findViewById<CircleWaterWaveView>(R.id.wave_view).visibility = View.GONE
    }

    /**
     * isNull means the request failed or returned no rows. The work is posted to the refresh
     * layout's queue and checks view again when it runs, because the view may have been destroyed
     * while the request was in flight.
     */
    private fun finishHttp(isNull: Boolean, error: String = "") {
        if (view?.findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout) != null)
            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).post(object : Runnable {
                override fun run() {
                    if (view == null) return
                    result()
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).finishLoadMore()
                    requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = if (isNull) {
                        // The empty view appears only when the adapter holds no rows (or there is
                        // no adapter): if page 3 comes back empty while 20 rows are already
                        // listed, it stays hidden.
                        adapter?.data?.isEmpty()?.let { if (it) View.VISIBLE else View.GONE } ?: View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // None of the calls in this class pass error, so the default text is the one
                    // shown.
                    requireView().findViewById<TextView>(R.id.tvEmpty).text = if (error.isEmpty()) "暂时没有附近的人" else error
                    GlideUtils().loadUrl(context!!, R.mipmap.ic_nearby_people, requireView().findViewById(R.id.imgToStart))
                }
            })
    }

    /**
     * Casts the host activity to NearByStartActivity for currId, so the fragment only works inside
     * that activity; callbacks run on the main thread.
     */
    private fun refData() {
        RetrofitClient.getGClient()
            .meetList((activity as NearByStartActivity).currId, pageNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<ArrayList<NearByBean>>> {
                override fun onSuccess(t: BaseModel<ArrayList<NearByBean>>?) {
                    LogUtils.d("SystemNoticeBean", t?.data.toString())
                    t?.apply {
                        data?.apply {
                            // Page 1 replaces the list so a refresh drops old rows; later pages
                            // append.
                            if (pageNum == 1) {
                                adapter?.setNewData(this)
                            } else {
                                adapter?.addData(this)
                            }
                            // Whether this page had rows decides the empty view, not the total row
                            // count.
                            finishHttp(isEmpty())
                        } ?: run {
                            // A response without data is handled like an empty page.
                            finishHttp(true)
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    ToastUtil.toastShortMessage(errorMsg)
                    // Page 1 is never lowered, so pageNum stays at least 1.
                    if (pageNum > 1) pageNum--
                    finishHttp(true)
                }
            }, context!!, false, requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout)))
    }


    private fun sendMessage(userId: String, nickName: String, avatar: String) {
        var info = ChatInfo()
        info.type = TIMConversationType.C2C
        info.id = userId
        info.chatName = nickName
        var intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra("chatInfo", info)
        intent.putExtra("avatar", avatar)
        startActivity(intent)
    }

    /**
     * 获取用户信息
     */
    private fun loadPersonalInfo(context: Context, mPersonalId: String, view: View) {
        // Both ids are strings parsed with toLong, which throws NumberFormatException on
        // non-numeric text; 1 and 10 are passed as given.
        val page = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo!!.id!!.toLong())
        Logger.d(page)
        RetrofitClient.getGClient()
            .personalPage(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                override fun onSuccess(t: BaseModel<MUserInfo>?) {
                    t?.apply {
                        data?.apply {
                            startActivity(Intent(context, UserActivity::class.java).apply {
                                // The profile is handed to UserActivity as a JSON string rather
                                // than as an object.
                                putExtra("personalInfo", Gson().toJson(data))
                            })
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, context, true, view))
    }


    /**
     * Delivered on the main thread; type 2 re-runs the list refresh from page 1 and every other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(nearByMsg: MNearbyMessage) {
        when (nearByMsg.type) {
            2 -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefreshLayout).autoRefresh()
            }

        }
    }
}
