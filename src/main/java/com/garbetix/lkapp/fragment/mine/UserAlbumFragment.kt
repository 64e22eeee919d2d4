/*
 * Shows a user's album as a two-column grid of photo URLs paged from the server and, when the
 * viewed user is the signed-in one, lets them add and delete photos. onViewCreated reads the
 * stored account and the "userInfo" argument to decide mIsSelf and mUserId, then onResume,
 * pull-to-refresh and load-more all go through getHttpDate into album with the shared mPage
 * counter. In the user's own album, a type-1 tile at position 0 opens the picker activity. Picked
 * images arrive as MUpLoadAlbum events and flow through setLuban, uploadAll, sendUrl and
 * upLoadAlbum into the grid. Deletion calls the server first and then removes the tile.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.View.MaxHeightRecyclerView
import com.garbetix.lkapp.activity.moment.ReleaseAlumActivity
import com.garbetix.lkapp.activity.tools.PicUtil
import com.garbetix.lkapp.adapter.mine.UserAlbumAdapter
import com.garbetix.lkapp.fragment.BaseFragment
import com.garbetix.lkapp.interface_.UploadListInterface
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MUpLoadAlbum
import com.garbetix.lkapp.model.mine.MAlbum
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAlbum
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.uploadAll
import com.ypx.imagepicker.bean.ImageItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserAlbumFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, UploadListInterface {
    /**
     * Signed-in account parsed from SharedPreferences; its id is sent as the requester id on every
     * page request, and getHttpDate does nothing while this is null.
     */
    private var mMineInfo: MMineInfo? = null
    /**
     * Owner of the album being shown, parsed from the "userInfo" argument JSON.
     */
    private var mUserInfo: MUserInfo? = null

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Kept as a String and converted with toLong in getHttpDate, so it must hold a numeric id.
     */
    private var mUserId = "0"
    private var userAlbumAdapter: UserAlbumAdapter? = null
    /**
     * Decides whether page 1 gets the add tile, and is passed into UserAlbumAdapter.
     */
    private var mIsSelf = false
    /**
     * 1-based page of the latest request; load-more advances it before requesting and album's
     * onFail may step it back.
     */
    private var mPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val parent = inflater.inflate(R.layout.fragment_user_album, null)
        setChildObjectForPosition(parent, 2)
        return parent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard keeps a re-created view from registering twice; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        SharedPreferencesUtils().also {
            mMineInfo = Gson().fromJson(
                it.getData(view.context, "mInfo", "userInfo"),
                MMineInfo::class.java
            )
        }
        // A missing argument becomes an empty string, which Gson parses to null, so mUserInfo
        // stays null and onResume logs out.
        mUserInfo = Gson().fromJson(arguments?.getString("userInfo") ?: "", MUserInfo::class.java)
        // Two null ids also compare equal here, which sets mIsSelf to true.
        mIsSelf = mUserInfo?.userId == mMineInfo?.id
        // Passes "0" as the viewed id when the signed-in user opens their own album. Without a
        // userId it stays "0", and onResume logs out instead of loading.
        mUserId = if (mUserInfo?.userId == mMineInfo?.id) "0" else mUserInfo?.userId ?: "0"
        // The layout manager is set before initAdapter attaches the adapter, and requireView works
        // because the view exists by now.
        initRecyclerView(view.context)
        initSwipeRefreshLayout(view.context)
        initAdapter(view.context)

    }

    override fun onResume() {
        super.onResume()
        context?.let { context ->
            if (mUserInfo?.userId != null) {
                // Reloads from the first page on every resume. A signed-in user with no userId
                // is logged out instead.
                mPage = 1
                getHttpDate()
            } else {
                LoginUtil.loginOut(context)
            }
        }
    }

    /**
     * Needs mUserId to parse as a Long and mMineInfo.id to be non-null; otherwise toLong or !!
     * throws.
     */
    private fun getHttpDate() {
        mMineInfo?.let { album(context!!, mUserId.toLong(), mPage, it.id!!.toLong()) }
    }

    override fun onRefresh() {
        LogUtils.d("刷新相册")
        // Posting to the list's queue runs the page reset and request after the work already
        // waiting on the main thread.
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).post {
            mPage = 1
            getHttpDate()
        }
    }

    private fun initSwipeRefreshLayout(context: Context) {}
    private fun initRecyclerView(context: Context) {
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Two items per row, with vertical scrolling switched off so the grid itself never
        // scrolls.
        layoutManager = object :
            GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager
    }

    private fun initAdapter(context: Context) {

        userAlbumAdapter = UserAlbumAdapter(R.layout.adapter_user_album, arrayListOf(), mIsSelf)
        requireView().findViewById<MaxHeightRecyclerView>(R.id.recyclerView).adapter =
            userAlbumAdapter

        userAlbumAdapter?.apply {
            // 设置空布局
            setEmptyView(emptyView(context))
            // A first page too short to fill the screen does not trigger load-more on its own.
            loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
            // 设置加载更多，并监听
            loadMoreModule?.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    // Advanced before the request; if that page fails, onFail rolls it back.
                    mPage++
                    getHttpDate()
                }

            })
            //点击每一项
            setOnItemClickListener { adapter, _, position: Int ->
                val item = adapter.getItem(position) as MAlbum
                // Type 1 marks the add tile that album inserts for the user's own album, and type
                // 0 marks a real photo.
                if (item.type == 1) {
                    val intent = Intent(context, ReleaseAlumActivity::class.java)
                    // The picker gets a limit of 9 and the add and isAlbum flags, with request
                    // code 1000.
                    intent.putExtra("size", 9)
                    intent.putExtra("add", true)
                    intent.putExtra("isAlbum", true)
                    startActivityForResult(intent, 1000)
                } else {
                    PicUtil().toSeeBigPic(this@UserAlbumFragment.context!!, item.filePath)
                }

            }
            //点击子控件的每一项
            addChildClickViewIds(R.id.iv_delete_img)
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as MAlbum
                // The matching tile is found again by its path and removed only after the server
                // answers.
                deleteAlbum(view.context, item.filePath, position)
            }

        }
    }

    private fun noFriendView(context: Context): View {
        return View.inflate(context, R.layout.layout_nofriend, null)
    }

    private fun album(context: Context, personalId: Long, page: Int, userId: Long) {
        // Requests 13 items per page for the viewed id, with the requester id last.
        val post = PUserPage(personalId, page, 13, userId)
        RetrofitClient.gClient.personalAlbum(post)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(
                    responseCallBack = object : ResponseCallBack<BaseModel<ArrayList<String>>> {
                        override fun onSuccess(msg: BaseModel<ArrayList<String>>?) {
                            LogUtils.d("personalAlbum", "${msg?.data}")
                            if (msg != null) {
                                msg.data.also { data ->
                                    if (data != null) {
                                        val albumList = arrayListOf<MAlbum>()
                                        // Each returned URL becomes a type-0 tile.
                                        data.forEach { albumList.add(MAlbum(it, 0)) }
                                        // Page 1 replaces the whole list, while later pages are
                                        // appended.
                                        if (page == 1) {
                                            userAlbumAdapter?.setNewData(albumList)
                                            //防止为空导致的无法上传相册的情况
                                            if (mIsSelf) {
                                                // The add tile goes to index 0, so 5 returned photos
                                                // give 6 items with the photos at 1 to 5.
                                                userAlbumAdapter?.addData(
                                                    0,
                                                    MAlbum(filePath = "", type = 1)
                                                )
                                            }
                                        } else {
                                            userAlbumAdapter?.addData(albumList)
                                        }
                                        //加载更多结束条件，如果返回的数据条数小于10
                                        if (data.size < 10) {
                                            userAlbumAdapter?.loadMoreModule?.loadMoreEnd()
                                        } else {
                                            userAlbumAdapter?.loadMoreModule?.loadMoreComplete()
                                        }

                                        LogUtils.d("personalAlbum", "${msg.data}")
                                    } else {
                                        // A response without data takes the same path as a failed
                                        // request.
                                        this.onFail("")
                                    }
                                }
                            } else {
                                this.onFail("")
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            // The error view is set for every failure, first page or not.
                            userAlbumAdapter?.setEmptyView(errorView(context))
                            if (page > 1) {
                                // Steps back only if no newer request has moved mPage. If page 3
                                // fails while mPage is still 3, it becomes 2 and the next
                                // load-more asks for 3 again. If a refresh has already reset mPage
                                // to 1, it is left alone.
                                if (mPage == page) mPage = page - 1
                                userAlbumAdapter?.loadMoreModule?.loadMoreFail()
                            }
                        }
                    },
                    mContext = context,
                    isShowLoading = false
                )
            )
    }

    private fun upLoadAlbum(context: Context, albums: ArrayList<String>) {
        // Carries the server URLs that sendUrl collected from the finished uploads.
        val post = PAlbum(photoUrl = albums)
        RetrofitClient.gClient.upLoadPhotos(post)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(
                responseCallBack = object : ResponseCallBack<BaseModel<ArrayList<String>>> {
                    override fun onSuccess(msg: BaseModel<ArrayList<String>>?) {
                        Toast.makeText(context, msg?.msg, Toast.LENGTH_SHORT).show()
                        if (msg != null) {
                            msg.data?.let { data ->
                                val albumList = arrayListOf<MAlbum>()
                                data.forEach { albumList.add(MAlbum(it, 0)) }
                                userAlbumAdapter?.let { adapter ->
                                    if (adapter.data.size >= 2)
                                        userAlbumAdapter?.addData(1, albumList)
                                    else
                                        userAlbumAdapter?.addData(albumList)
                                }
                            }
                        }
                    }

                    // A failed upload leaves the grid unchanged.
                    override fun onFail(errorMsg: String) {
                    }
                },
                mContext = context,
                isShowLoading = true
            ))
    }

    private fun deleteAlbum(context: Context, imgUrl: String, position: Int) {
        RetrofitClient.gClient.deleteAlbum(imgUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(
                responseCallBack = object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(msg: BaseModel<String>?) {
                        if (msg != null) {
                            // Matching by path keeps the removal correct even if inserts shifted
                            // positions while the request ran. With duplicate paths only the first
                            // match goes, and a path no longer present removes nothing.
                            val index = userAlbumAdapter?.data?.indexOfFirst { m -> m.filePath == imgUrl } ?: -1
                            if (index != -1) userAlbumAdapter?.remove(index)
                        }
                    }

                    override fun onFail(errorMsg: String) {
                    }
                },
                mContext = context,
                isShowLoading = true
            ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the registration in onViewCreated, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread; the whole handler does nothing while the fragment has no
     * context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mMUpLoadAlbum: MUpLoadAlbum) {
        context?.let { context ->
            val albums = mMUpLoadAlbum.selectedList
            val pathList = arrayListOf<String>()
            albums.forEach { pathList.add(it.path) }
            setLuban(context, mMUpLoadAlbum.selectedList)
        }

    }

    private fun setLuban(context: Context, albums: ArrayList<ImageItem>) {
        val files = arrayListOf<File>()
        // One File per picked image path, in selection order.
        albums.forEach { files.add(File(it.path)) }
        // number of images still waiting for compression
        var index = files.size
        Luban.with(context)
            .load(files)
            .ignoreBy(1024)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    showCompressPopupWindow(context)

                }

                // This listener-owned list gathers the compressed outputs and shadows the outer
                // list of input files; only these outputs are uploaded.
                var files = arrayListOf<File>()
                override fun onSuccess(file: File) {
                    LogUtils.d("override" + "onSuccess>>" + "index>>" + index)
                    // Every result, success or error, counts down once. With 3 images and one
                    // error, the count goes 2, 1, 0 and the two compressed files are uploaded at
                    // 0.
                    index--
                    dismissCompressPopupWindow()
                    this.files.add(file)
                    LogUtils.d("override" + "onSuccess>>" + "index2>>" + index + ">>files.size>>" + this.files.size)
                    // The upload starts only when the last image has reported, so it runs once per
                    // batch.
                    if (index <= 0) {
                        LogUtils.d("override" + "onSuccess>>" + "index3>>" + index + ">>files.size>>" + this.files.size)
                        uploadAll(this.files, context, this@UserAlbumFragment)
                    }

                }

                override fun onError(e: Throwable) {
                    index--
                    dismissCompressPopupWindow()
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    // If every image fails, the list stays empty and nothing is uploaded.
                    if (index <= 0 && this.files.isNotEmpty()) {
                        uploadAll(this.files, context, this@UserAlbumFragment)
                    }
                }

            }).launch()
    }

    /**
     * Receives upload results through UploadListInterface, which is the role in which setLuban
     * hands this fragment to uploadAll; the URLs keep their order.
     */
    override fun sendUrl(fileUrl: ArrayList<MUpload>) {
        val urlList = arrayListOf<String>()
        fileUrl.forEach {
            urlList.add(it.fileUrl)
        }
        // Hides the compression popup and posts the URLs, but only while the fragment is still
        // attached.
        context?.let { context -> dismissCompressPopupWindow(); upLoadAlbum(context, urlList) }
    }
}
