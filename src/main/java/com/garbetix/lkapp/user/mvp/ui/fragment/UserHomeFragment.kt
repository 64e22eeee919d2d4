/*
 * Shows the signed-in user's own profile page: a header filled from the cached UserInfoBean, three
 * child list pages in a ViewPager, and a collapsing app bar that fades one set of toolbar icons in
 * and another out. initData draws the header from UserManager's cache and asks the presenter for
 * fresh data. The result comes back through showTopData, which redraws the header and writes the
 * cache back. Changing the cover image runs view_bg click, then permissions, openCamera,
 * onActivityResult, compressMore, CompressResultListener's upload and finally updateBackroung,
 * which saves the new address. isFirst gates the reloads in onResume and onHiddenChanged, and the
 * camera URI and path are kept in the saved state so they survive recreation.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.login.mvp.eneity.faceUpdate
import com.garbetix.lkapp.login.mvp.utils.DetectDataUtil
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.NetUtil
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.mvp.ui.activity.SelectViedeoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.di.component.DaggerUserHomeComponent
import com.garbetix.lkapp.user.di.module.UserHomeModule
import com.garbetix.lkapp.user.mvp.contract.UserHomeContract
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.presenter.UserHomePresenter
import com.garbetix.lkapp.user.mvp.ui.activity.AvatarActivity
import com.garbetix.lkapp.user.mvp.ui.activity.EditActivity
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserFansActivity
import com.garbetix.lkapp.user.mvp.ui.activity.UserFocusActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_user_home.*
import kotlinx.android.synthetic.main.fragment_user_home.view.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Receives the presenter's results through UserHomeContract.View and handles every header click in
 * onClick, where initData registers this fragment as the listener for each clickable view.
 */
class UserHomeFragment : AppFragment<UserHomePresenter>(), UserHomeContract.View, View.OnClickListener {

    companion object {
        /**
         * Posting to this LiveDataBus key makes every live instance of this page redraw its header
         * from UserManager's cache, never from the posted value.
         */
        var key_refresh_userinfo = "key_refresh_userinfo"

        /**
         * Create this page only through this method: initData reads the "type" argument with !!
         * before its try block, so a fragment without arguments fails there. Passing "user" shows
         * both back buttons; any other value hides them.
         */
        fun newInstance(type: String): UserHomeFragment {
            val fragment = UserHomeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays false when any step of initData's try block throws, for example when the cache holds
     * no user, so the reloads in onResume and onHiddenChanged never run for that instance.
     */
    var isFirst = false

    /**
     * Assigned only in initLableAdalter, which builds a new adapter every time setUserInfo finds
     * interest or character tags.
     */
    lateinit var mLableTagAdapter: TagAdapter<String>

    /**
     * The three child pages are created in initViewPager in the order topics, videos, video list,
     * and that order is the page index that onRefresh, onResume, onHiddenChanged, setAvatorChange
     * and onClick all rely on.
     */
    var mTopicFragment: UserTopicFragment? = null

    var mVideoFragment: UserVideoFragment? = null

    var mVideoListFragment: UserVideoListFragment? = null

    /**
     * The last profile drawn in the header; onClick reads its auth flags and follow counts with
     * !!, so those clicks need a profile to have been drawn first.
     */
    var info: UserInfoBean? = null
    /**
     * Filled once, after the first layout pass, by the Runnable that setAvatorChange posts.
     */
    var mInfoViewHeight: Int = 0
    var mInfoViewWidth: Int = 0

    var transferee: Transferee? = null

    /**
     * The module receives this fragment as the view, so the injected presenter sends its results
     * back to methods such as showTopData.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerUserHomeComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .userHomeModule(UserHomeModule(this))
                .build()
                .inject(this)
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Restores the pending camera target so that onActivityResult can still find the photo
        // after the fragment is recreated while the camera app is open.
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable("camera_uri")
            mCameraImagePath = savedInstanceState.getString("camera_path")
        }
        if (arguments!!.getString("type") == "user") {
            iv_reture_1.visibility = View.VISIBLE
            iv_reture.visibility = View.VISIBLE
        } else {
            iv_reture_1.visibility = View.GONE
            iv_reture.visibility = View.GONE
        }
        // Each of these views is handled by id in onClick.
        dynamic_view.setOnClickListener(this)
        video_view.setOnClickListener(this)
        like_view.setOnClickListener(this)
        iv_reture_1.setOnClickListener(this)
        iv_reture.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        iv_setting_1.setOnClickListener(this)
        iv_edit.setOnClickListener(this)
        edit_publish.setOnClickListener(this)
        follow_view.setOnClickListener(this)
        fans_view.setOnClickListener(this)
        view_bg.setOnClickListener(this)
        user_avater.setOnClickListener(this)
        real_auth.setOnClickListener(this)
        face_auth.setOnClickListener(this)
        add_lables.setOnClickListener(this)
        // Bound to this fragment's lifecycle, so posts arrive only while the fragment is active
        // and stop once it is destroyed.
        LiveDataBus.get().with(key_refresh_userinfo).observe(this, androidx.lifecycle.Observer<Any> {
            // every poster wrote the cache first: redraw from it (signed out, a 401 cleared it: nothing to draw)
            UserManager.getUserInfo()?.let { info = it; setUserInfo(it) }
        })
        try {
            // If the cache holds no user, info!! throws, the empty catch swallows it, and nothing
            // below runs: no pages, no refresh listener and no app bar listener are set up.
            info = UserManager.getUserInfo()
            setUserInfo(info!!)

            // With no network, isNetWork shows a toast and the first fetch is skipped, but the
            // pages are still built from the cached user id.
            if (isNetWork())
                mPresenter?.getUserData(UserManager.getUserInfo()!!.userId.toString())
            initViewPager()
            initSmartRefresh()
            transferee = Transferee.getDefault(activity)
            // Must come after initViewPager, because the offset listener calls the child pages
            // through !!.
            setAvatorChange()
            // This is set at the end of the try block, so onResume and onHiddenChanged reload data
            // and refresh lists only once the setup above has finished.
            isFirst = true
        } catch (e: Exception) {
        }
    }

    /**
     * Pull-to-refresh only, with load-more turned off. A pull is routed to refreshList of
     * whichever page is showing; an index outside 0 to 2 does nothing.
     */
    fun initSmartRefresh() {
        smart_refresh.setEnableLoadMore(false)
        // Keeps the list content still while the header is pulled down.
        smart_refresh.setEnableHeaderTranslationContent(false)
        smart_refresh.setPrimaryColorsId(R.color.transparent, R.color.white)
        // onRefresh does not end the refresh itself; the header stays in its refreshing state
        // until stopSmartRefresh runs.
        smart_refresh.setOnRefreshListener(
                object : OnRefreshListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        val currentItem = mRootView.vp_container.currentItem
                        when (currentItem) {
                            0 -> {
                                mTopicFragment!!.refreshList()
                            }
                            1 -> {
                                mVideoFragment!!.refreshList()
                            }
                            2 -> {
                                mVideoListFragment!!.refreshList()
                            }
                        }
                    }
                }
        )
    }

    fun stopSmartRefresh() {
        smart_refresh.finishRefresh()
    }

    /**
     * Builds an image-viewer configuration with a progress bar, a number index and Glide loading.
     * Positions 4, 5 and 6 each switch on one more option; for example getBuilder(5) also enables
     * loading only the page being viewed, and any other position returns the plain builder.
     */
    fun getBuilder(pos: Int): TransferConfig.Builder {
        val builder = TransferConfig.build()
                .setProgressIndicator(ProgressBarIndicator())
                .setIndexIndicator(NumberIndexIndicator())
                .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))
        when (pos) {
            4 -> builder.enableHideThumb(false)
            5 -> builder.enableJustLoadHitPage(true)
            6 -> builder.enableDragPause(true)
        }
        return builder
    }

    /**
     * All three pages are built for the same cached user id and live under childFragmentManager,
     * so they are nested inside this fragment.
     */
    fun initViewPager() {
        val list: MutableList<Fragment> = ArrayList()
        mTopicFragment = UserTopicFragment.newInstance(UserManager.getUserInfo()!!.userId.toString())
        mVideoFragment = UserVideoFragment.newInstance(UserManager.getUserInfo()!!.userId.toString())
        mVideoListFragment = UserVideoListFragment.newInstance(UserManager.getUserInfo()!!.userId.toString())
        list.add(mTopicFragment!!)
        list.add(mVideoFragment!!)
        list.add(mVideoListFragment!!)
        mRootView.vp_container.adapter = VpAdapter(childFragmentManager, list)
        mRootView.vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            // Keeps the tab highlight in step with swipes and tab clicks. On page 0 the publish
            // button follows dataType (1 hides it); on pages 1 and 2 it is always shown.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        switchLine(dynamic_view)
                        if (dataType==1)
                            edit_publish.visibility=View.GONE
                        else
                            edit_publish.visibility=View.VISIBLE

                    }
                    1 -> {
                        switchLine(video_view)
                        edit_publish.visibility=View.VISIBLE
                    }
                    2 -> {
                        switchLine(like_view)
                        edit_publish.visibility=View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Makes the tab for the given view bold and shows its underline. The other two underlines
     * become INVISIBLE rather than GONE, so the tab row keeps its layout. A view with any other id
     * changes nothing.
     */
    fun switchLine(view: View) {
        when (view.id) {
            R.id.dynamic_view -> {
                tv_dynamic.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_like.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                line_dynamic.visibility = View.VISIBLE
                line_video.visibility = View.INVISIBLE
                line_like.visibility = View.INVISIBLE
            }
            R.id.video_view -> {
                tv_dynamic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_like.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                line_dynamic.visibility = View.INVISIBLE
                line_video.visibility = View.VISIBLE
                line_like.visibility = View.INVISIBLE
            }
            R.id.like_view -> {
                tv_dynamic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_like.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                line_dynamic.visibility = View.INVISIBLE
                line_video.visibility = View.INVISIBLE
                line_like.visibility = View.VISIBLE
            }
        }
    }

    /**
     * These contract callbacks have empty bodies, so this page takes no action on those results.
     */
    override fun setData(data: Any?) {

    }

    /**
     * The presenter's fresh profile: it is drawn first and then written to the cache, so later
     * cache reads in onClick, onResume and updateBackroung see it.
     */
    override fun showTopData(data: UserInfoBean?) {
        this.info = data
        setUserInfo(data!!)
        UserManager.setUserInfo(data)
    }

    override fun checkPrivateFriend(data: Boolean) {

    }

    override fun addFollow(data: String) {

    }

    override fun delBlack(data: String) {

    }

    override fun addBlackFriend(data: String) {
        toastShort("拉黑成功")
    }

    override fun friendApply(data: String) {
        toastShort(data)
    }

    override fun applyFriendPop(data: Boolean) {

    }

    override fun refreshAlbum(data: List<UserAlbumBean>?) {

    }

    override fun refreshAlbumAuth(isSuccess: Boolean, oldString: String) {

    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showMessage(message: String) {
    }

    /**
     * Starts the activity through ArmsUtils instead of this fragment.
     */
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
    }

    override fun checkSpace(data: String) {
    }

    override fun addReport(data: String) {
        ToastUtils.showLong("举报成功")
    }

    override fun delFriend(data: String) {
        toastShort("删除成功")
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            // Unlike the first fetch in initData, this one does not check isNetWork first.
            mPresenter!!.getUserData(UserManager.getUserInfo()!!.userId.toString())
            // Index 0 refreshes the topic list, index 2 the video list, and any other index
            // mVideoFragment.
            if (mRootView.vp_container.currentItem == 0) {
                mTopicFragment!!.refreshList()
            } else if (mRootView.vp_container.currentItem == 2) {
                mVideoListFragment!!.refreshList()
            } else {
                mVideoFragment!!.refreshList()
            }
        }
    }


    /**
     * Showing or hiding a fragment with a transaction does not call onResume, so this runs the
     * same reload whenever the page becomes visible again after setup.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("tag", "----------  hide $hidden")
        if (!hidden) {
            if (isFirst) {
                mPresenter!!.getUserData(UserManager.getUserInfo()!!.userId.toString())
                if (mRootView.vp_container.currentItem == 0) {
                    mTopicFragment!!.refreshList()
                } else if (mRootView.vp_container.currentItem == 2) {
                    mVideoListFragment!!.refreshList()
                } else {
                    mVideoFragment!!.refreshList()
                }
            }
        }

    }

    /**
     * The last raw vertical offset of the app bar: 0 when fully expanded and more negative as it
     * collapses.
     */
    var mState: Int = 0

    private fun setAvatorChange() {
        // Posting defers the read until after layout, when the view has been measured and its size
        // is no longer 0.
        info_view.post(object : Runnable {
            override fun run() {
                mInfoViewHeight = info_view.height
                mInfoViewWidth = info_view.width
            }
        })

        appbar_height.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override
            fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
                // The fraction is the share of the app bar that has collapsed. For example, with a
                // total scroll range of 300 and an offset of -150 it is 0.5: the toolbar turns
                // white at alpha 127, the collapsed-state icons and the small avatar are half
                // visible, and the expanded-state icons are half faded. At -300 it reaches 1.0.
                var mAbsI = Math.abs(i * 1F)
                var mFraction = mAbsI / appBarLayout!!.getTotalScrollRange()
                toolbar_view.setBackgroundColor(changeAlpha(Color.WHITE, mFraction))
                user_name_top.alpha = mFraction
                user_avater_min.alpha = mFraction
                iv_reture_1.alpha = mFraction
                iv_setting.alpha = mFraction
                iv_edit.alpha = mFraction
                iv_edit_1.alpha = 1 - mFraction
                iv_setting_1.alpha = 1 - mFraction
                iv_reture.alpha = 1 - mFraction
                mState = i
                Log.i("setAvatorChange", "" + mState)
                Log.i("setAvatorChange", "" + mFraction)
                // Only the page currently showing is told about the state, and true is passed only
                // at exactly 1.0f, that is when the app bar is fully collapsed; any partial
                // expansion passes false.
                if (mRootView.vp_container.currentItem == 0) {
                    if (mFraction == 1.0f) {
                        mTopicFragment!!.initRefresh(true)
                    } else {
                        mTopicFragment!!.initRefresh(false)
                    }
                } else if (mRootView.vp_container.currentItem == 1) {
                    if (mFraction == 1.0f) {
                        mVideoFragment!!.initRefresh(true)
                    } else {
                        mVideoFragment!!.initRefresh(false)
                    }
                } else if (mRootView.vp_container.currentItem == 2) {
                    if (mFraction == 1.0f) {
                        mVideoListFragment!!.initRefresh(true)
                    } else {
                        mVideoListFragment!!.initRefresh(false)
                    }
                }
            }
        })
    }


    /**
     * 改变颜色透明度
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        // Keeps the red, green and blue parts and scales only the alpha. For Color.WHITE and a
        // fraction of 0.5, alpha becomes 255 × 0.5 = 127.5, truncated to 127.
        var red: Int = Color.red(color)
        var green: Int = Color.green(color)
        var blue: Int = Color.blue(color)
        var alpha: Int = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }


    /**
     * Returns false and shows a toast only when NetUtil reports NETWORK_NONE; any other network
     * type counts as connected.
     */
    fun isNetWork(): Boolean {
        var type = NetUtil.getNetWorkState(activity!!)
        if (type == NetUtil.NETWORK_NONE) {
            toastShort("网络连接失败")
            return false
        }
        return true

    }

    /**
     * Redraws the whole header from one profile. Everything is inside one try block, so an
     * exception at any step leaves the widgets after it showing their old values.
     */
    fun setUserInfo(data: UserInfoBean) {
        try {
            user_name.text = data.nickname
            user_name_top.text = data.nickname
            var sexIcon = R.drawable.user_home_fragment_icon_5
            // Gender 0 selects icon_5 and any other value selects icon_13.
            if (data.gender == 0) sexIcon = R.drawable.user_home_fragment_icon_5 else sexIcon = R.drawable.user_home_fragment_icon_13
            user_age.setCompoundDrawablesWithIntrinsicBounds(sexIcon, 0, 0, 0)
            user_name_top.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // A null or empty signature shows a placeholder with an icon on the right, inviting
            // the user to add one.
            if (data.signInfo == "" || data.signInfo == null) {
                user_sign.text = "添加签名"
                user_sign.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_home_fragment_icon_19, 0)
            } else {
                user_sign.text = data.signInfo
                user_sign.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            user_follownum.text = data.followNum
            user_fansnum.text = data.fansNum
            if (data.isPortraitAuth) {
                face_auth.setImageResource(R.drawable.user_home_fragment_icon_30)
            } else {
                face_auth.setImageResource(R.drawable.user_home_fragment_icon_31)
            }
            // An empty address skips loading and leaves the previous image in place.
            if (data.avatar != "") {
                Glide.with(this).load(data.avatar).into(user_avater)
                Glide.with(this).load(data.avatar).into(user_avater_min)
            }
            if (data.bgImg != "") {
                Glide.with(this).load(data.bgImg).into(iv_bg)
            }

            // This local shadows the info field. It collects birth info and constellation into one
            // line: for example birthInfo "20" and constellation "Leo" give "20 Leo", while
            // constellation alone gives "Leo".
            var info: String = ""
            if (data.birthInfo != null && data.birthInfo != "") {
                user_age.visibility = View.VISIBLE
                info = data.birthInfo + " "
            } else {
                user_age.visibility = View.GONE
            }

            if (data.constellation != null && data.constellation != "") {
                info += data.constellation
            }
            // The final visibility of user_age is decided here from the combined text, replacing
            // what the birthInfo check set above.
            if (info != null && info != "") {
                user_age.visibility = View.VISIBLE
                user_age.text = info
            } else {
                user_age.visibility = View.GONE
            }
            if (data.city != null && data.city != "") {
                user_location.visibility = View.VISIBLE
                user_location.text = data.city
            } else {
                user_location.visibility = View.GONE
            }
            if (data.heightInfo != null && data.heightInfo != "") {
                user_height.visibility = View.VISIBLE
                user_height.text = data.heightInfo
            } else {
                user_height.visibility = View.GONE
            }
            // Both views are hidden first and then exactly one of them is shown by the branch
            // below.
            add_user_lable.visibility = View.GONE
            user_lables.visibility = View.GONE
            if ((data.character != null && data.character!!.size > 0) || (data.interest != null && data.interest!!.size > 0)) {
                add_user_lable.visibility = View.GONE
                user_lables.visibility = View.VISIBLE
                if (data.character != null && data.character!!.size > 0) {
                    if (data.interest != null && data.interest!!.size > 0) {
                        // When both lists are present, the interest tags come before the character
                        // tags.
                        val list: MutableList<String> = ArrayList()
                        list.addAll(data.interest!!)
                        list.addAll(data.character!!)
                        initLableAdalter(list)
                    } else {
                        initLableAdalter(data.character!!)
                    }
                } else {
                    initLableAdalter(data.interest!!)
                }
            } else {
                add_user_lable.visibility = View.VISIBLE
                user_lables.visibility = View.GONE
            }

            // The official label is shown only for officially authenticated users, with the text
            // from officialAuthInfo.
            if (data.isOfficialAuth) {
                lk_lable.visibility = View.VISIBLE
                lk_lable_text.text = data.officialAuthInfo
            } else {
                lk_lable.visibility = View.GONE
            }
        } catch (e: Exception) {

        }

    }

    fun initLableAdalter(mList: List<String>) {
        // Each tag is a newly inflated layout_lable_tag, created with no parent, whose tv_topic
        // shows the tag text.
        mLableTagAdapter = object : TagAdapter<String>(mList) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val view = View.inflate(activity, R.layout.layout_lable_tag, null)
                view.findViewById<TextView>(R.id.tv_topic).text = t
                return view
            }
        }
        user_lables.adapter = mLableTagAdapter
    }


    override fun onClick(v: View?) {
        // v!! throws on a null view. Auth, follow and publish clicks depend on info or on cached
        // values, and the tab clicks keep the ViewPager in step.
        when (v!!.id) {
            R.id.real_auth -> {
                // Dialog kind 1 is for real-person auth: already verified users get a dialog that
                // only closes, and others get one that opens face detection with "3".
                if (info!!.isFaceAuth) {
                    ShowAuthDialog.showDialog(activity!!, "您已通过真人认证", "确认", 1, FaceAuthConfirmListener())
                } else {
                    ShowAuthDialog.showDialog(activity!!, "通过AI认证\n获取真人认证标识", "", 1, FaceAuthCaptureListener(this))
                }
            }
            R.id.face_auth -> {
                // Dialog kind 2 is for avatar auth, decided by isPortraitAuth: unverified users
                // are sent to AvatarActivity to take a selfie.
                if (info!!.isPortraitAuth) {
                    ShowAuthDialog.showDialog(activity!!, "您已通过头像认证", "确认", 2, PortraitAuthConfirmListener())
                } else {
                    ShowAuthDialog.showDialog(activity!!, "使用自拍照作为头像\n获取头像认证标识", "", 2, PortraitAuthCaptureListener(this))
                }
            }

            R.id.add_lables -> {
                startActivity(EditActivity.creatIntent(activity!!, "1"))

            }
            R.id.iv_edit -> {
                startActivity(EditActivity.creatIntent(activity!!, "0"))
            }
            R.id.iv_reture -> {
                activity!!.finish()
            }
            R.id.iv_setting -> {
                startActivity(Intent(activity!!, SettingActivity::class.java))
            }
            R.id.iv_reture_1 -> {
                activity!!.finish()
            }
            R.id.iv_setting_1 -> {
                startActivity(Intent(activity!!, SettingActivity::class.java))
            }
            R.id.view_bg -> {
                // 拍照权限
                PermissionUtil.requestPermission(CameraPermissionCallback(this), RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            R.id.user_avater -> {
                startActivity(AvatarActivity.creatIntent(activity!!, UserManager.getUserInfo()!!.avatar, "1"))
            }

            R.id.like_view -> {
                // The page is set only when it differs. Changing it also fires onPageSelected,
                // which calls switchLine again and sets the publish button.
                switchLine(like_view)
                if (mRootView.vp_container.currentItem != 2)
                    mRootView.vp_container.currentItem = 2
            }
            R.id.dynamic_view -> {
                switchLine(dynamic_view)
                if (mRootView.vp_container.currentItem != 0)
                    mRootView.vp_container.currentItem = 0
            }
            R.id.video_view -> {
                switchLine(video_view)
                if (mRootView.vp_container.currentItem != 1)
                    mRootView.vp_container.currentItem = 1
            }
            R.id.follow_view -> {
                val mBundle = Bundle()
                mBundle.putString("userid", UserManager.getUserInfo()!!.userId.toString())
                // The follow screen receives the user id from the cache and both follow counts
                // from the drawn profile.
                mBundle.putString("fans", info!!.userFollowNum)
                mBundle.putString("topic", info!!.topicFollowNum)
                actionStart(UserFocusActivity::class.java, mBundle)
            }
            R.id.fans_view -> {
                startActivity(UserFansActivity.creatIntent(activity!!, UserManager.getUserInfo()!!.userId.toString()))
            }
            R.id.edit_publish -> {
                // This check reads the cached profile, not the info field. Publishing needs
                // real-person auth, and without it the only way forward is the face detection
                // screen.
                if (!UserManager.getUserInfo()!!.isFaceAuth) {
                    ShowAuthDialog.showDialog(activity!!, "完成真人认证后才可以发布内容", "", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            startActivity(FaceDetectSetUp3Activity.creatIntent(activity!!, "3"))
                            ShowAuthDialog.disDaialog()
                        }
                    })
                } else {
                    // Once the camera and storage permissions are granted, page 1 opens video
                    // selection and pages 0 and 2 open topic selection with "select"="start". A
                    // denial does nothing.
                    PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                        override fun onRequestPermissionSuccess() {
                            if (mRootView.vp_container.currentItem == 0) {
                                val mBundle = Bundle()
                                mBundle.putString("select", "start")
                                this@UserHomeFragment.actionStart(TopicSelect2Activity::class.java, mBundle)
                            } else if (mRootView.vp_container.currentItem == 1) {
                                startActivity(SelectViedeoActivity.creatIntent(activity!!))
                            } else {
                                val mBundle = Bundle()
                                mBundle.putString("select", "start")
                                this@UserHomeFragment.actionStart(TopicSelect2Activity::class.java, mBundle)
                            }
                        }

                        override fun onRequestPermissionFailure(permissions: MutableList<String>) {

                        }

                        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {

                        }

                    }, RxPermissions(this), ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }
        }
    }

    /**
     * Used when face auth is already done: the button only closes the dialog.
     */
    class FaceAuthConfirmListener : ShowAuthDialog.onClickListener {
        override fun start(dialog: Dialog) {
            ShowAuthDialog.disDaialog()
        }
    }

    /**
     * A nested class, not an inner one, so it reaches the fragment only through the reference it
     * is given.
     */
    class FaceAuthCaptureListener(var fragment: UserHomeFragment) : ShowAuthDialog.onClickListener {
        override fun start(dialog: Dialog) {
            fragment.startActivity(FaceDetectSetUp3Activity.creatIntent(fragment.activity!!, "3"))
            ShowAuthDialog.disDaialog()
        }
    }

    class PortraitAuthConfirmListener : ShowAuthDialog.onClickListener {
        override fun start(dialog: Dialog) {
            ShowAuthDialog.disDaialog()
        }
    }

    /**
     * Opens the avatar screen with the cached avatar and "1", the same launch as a tap on the
     * avatar, then closes the dialog.
     */
    class PortraitAuthCaptureListener(var fragment: UserHomeFragment) : ShowAuthDialog.onClickListener {
        override fun start(dialog: Dialog) {
            fragment.startActivity(AvatarActivity.creatIntent(fragment.activity!!, UserManager.getUserInfo()!!.avatar, "1"))
            ShowAuthDialog.disDaialog()
        }
    }

    /**
     * On Android 10 and later this is a MediaStore row created before the capture. Below that it
     * is a FileProvider URI, or on versions before N a file URI.
     */
    private var mCameraUri: Uri? = null // 调用照相机返回图片文件
    /**
     * Fixed when the fragment is constructed; it picks the storage path in both openCamera and
     * onActivityResult.
     */
    private val isAndroidQ: kotlin.Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    /**
     * Set only below Android 10, where onActivityResult compresses the photo from this path.
     */
    private var mCameraImagePath: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are saved even when null, so that initData restores them after recreation.
        outState.putParcelable("camera_uri", mCameraUri)
        outState.putString("camera_path", mCameraImagePath)
    }

    /**
     * 打开相机
     */
    fun openCamera() {
        // If no app can take the picture, or if no target URI could be made, the method returns
        // without starting anything or showing a message.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 判断是否有相机
        if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
            var photoFile: File? = null
            var photoUri: Uri? = null
            if (isAndroidQ) {
                // 适配android 10
                photoUri = createImageUri()
            } else {
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (photoFile != null) {
                    mCameraImagePath = photoFile.absolutePath
                    photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(activity!!, "com.garbetix.lkapp.provider", photoFile)
                    } else {
                        Uri.fromFile(photoFile)
                    }
                }
            }
            // Stored before the camera starts, because the result arrives later in
            // onActivityResult and may come after the fragment has been recreated.
            mCameraUri = photoUri
            if (photoUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // Lets the camera app write into the target URI.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                startActivityForResult(takePictureIntent, TAKE_PICTURE_REQUEST_CODE)
            }
        }
    }

    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            // The row is inserted with empty ContentValues. Internal storage is used only when
            // external storage is not mounted, and insert returns null when it fails.
            activity!!.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            activity!!.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }

    /**
     * 创建用来存储图片的文件，以时间来命名就不会产生命名冲突
     *
     * @return 创建的图片文件
     */
    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // Named after the current time to the second, with a .png suffix, inside the app's own
        // external pictures directory.
        val imageFileName =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".png"
        val storageDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (!storageDir!!.exists()) {
            storageDir.mkdir()
        }
        val tempFile = File(storageDir, imageFileName)
        // Returns null when that storage is not mounted, which makes openCamera skip the capture.
        return if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(tempFile)) {
            null
        } else tempFile

    }

    /**
     * 拍照后返回不能通过路径是否存在获取到图片,需要通过uri获取图片
     */
    private fun uri2File(uri: Uri): File {
        // Looks up the file path in the DATA column of the row. When no cursor comes back it falls
        // back to the URI's own path, and it reads the first row.
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val actualimagecursor: Cursor = activity!!.managedQuery(uri, proj, null, null, null)
        if (actualimagecursor == null) {
            return File(uri.path)
        }
        val actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        actualimagecursor.moveToFirst()
        val img_path = actualimagecursor.getString(actual_image_column_index)
        return File(img_path)
    }

    /**
     * The request code that openCamera uses and that onActivityResult matches.
     */
    private val TAKE_PICTURE_REQUEST_CODE: Int = 500
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PICTURE_REQUEST_CODE) {
            // The loading dialog stays up through compression and upload. It is closed by the
            // compression error callback or by the callbacks in updateBackroung.
            ProgressDialog.showLoading(activity!!)
            try {
                var imageFile: File? = null
                if (isAndroidQ) {
                    // 适配android 10
                    imageFile = uri2File(mCameraUri!!)
                    compressMore(imageFile!!.path)
                } else {
                    // 设置图片信息
                    compressMore(mCameraImagePath!!)
                }
            } catch (e: FileNotFoundException) {
            }
        } else if (requestCode == TAKE_PICTURE_REQUEST_CODE && isAndroidQ && mCameraUri != null) {
            // A cancelled capture on Android 10 and later deletes the empty MediaStore row made in
            // openCamera, so no blank image is left behind.
            activity!!.contentResolver.delete(mCameraUri!!, null, null)
        }
    }

    /**
     * If a permission is denied, nothing happens and the camera never opens.
     */
    class CameraPermissionCallback(var fragment: UserHomeFragment) : PermissionUtil.RequestPermission {
        override fun onRequestPermissionSuccess() {
            // The upload of the new cover needs the storage token.
            DetectDataUtil.getStsToken()
            fragment.openCamera()
        }

        override fun onRequestPermissionFailure(permissions: MutableList<String>) {}

        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {}
    }

    /**
     * Compresses the photo with Luban. Files under the 500 threshold set by ignoreBy are passed
     * through as they are, and the result goes to CompressResultListener.
     */
    fun compressMore(path: String) {
        Luban.with(BaseApplication.context)
                .load(File(path))                     //  要压缩的图片文件
                .ignoreBy(500)                                  //  设置不压缩的阈值,单位为K
                .setCompressListener(CompressResultListener(this))   //  设置回调
                .launch()
    }

    class CompressResultListener(var fragment: UserHomeFragment) : OnCompressListener {
        override fun onStart() {}

        // Uploads the compressed picture, then saves its address as the cover.
        override fun onSuccess(file: File) {
            // getImageSize must return a value here, and its first two entries go into the upload
            // record.
            val size = UtilInfo.getImageSize(file.path)!!
            // The uploaded name is Api.imgPrefix plus the file name. Only the first returned
            // address is used, and it is posted to the UI thread; if the fragment has been
            // detached by then, activity is null and nothing happens.
            DetectDataUtil.asyncUpLoad(listOf(faceUpdate(Api.imgPrefix + file.name, file.path, size[0], size[1]))) { urls ->
                fragment.activity?.runOnUiThread { fragment.updateBackroung(urls[0]) }
            }
        }

        /**
         * Ends the flow by closing the loading dialog, so the cover stays unchanged.
         */
        override fun onError(e: Throwable) {
            ProgressDialog.dismiss()
        }
    }

    /**
     * 更新背景
     */
    fun updateBackroung(url: String) {
        // Sends the single field "bgImg" with the new address to the user API.
        ArmsUtils.obtainAppComponentFromContext(activity!!)
                .repositoryManager()
                .obtainRetrofitService(UserApi::class.java)
                .editUserInfo("bgImg", url)
                .compose(RxUtils.io_main())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    // dismiss can run both here and in onNext; ProgressDialog handles that on its
                    // own side.
                    override fun onComplete() {
                        ProgressDialog.dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        ProgressDialog.dismiss()
                        // Only on the success status is the cover written into the cached profile,
                        // shown in iv_bg and fetched again from the server; any other status only
                        // shows a retry toast.
                        if (t.status == Api.httpSuccessCode) {
                            var infos = UserManager.getUserInfo()
                            if (infos != null)
                                infos.bgImg = url
                            UserManager.setUserInfo(infos)
                            Glide.with(activity!!).load(url).into(iv_bg)
                            mPresenter?.getUserData(UserManager.getUserInfo()!!.userId.toString())
                        } else {
                            toastShort("更新失败，请重试")
                        }
                    }

                    override fun onError(e: Throwable) {
                        ProgressDialog.dismiss()
                        e.printStackTrace()
                    }

                })


    }

    /**
     * -1 until setPublishIcon is called. A value of 1 hides the publish button, and onPageSelected
     * applies the same rule each time page 0 is selected.
     */
    var dataType = -1
    /**
     * Sets the button right away, whichever page is showing.
     */
    fun setPublishIcon(type: Int) {
        dataType = type
        if (dataType == 1)
            edit_publish.visibility = View.GONE
        else
            edit_publish.visibility = View.VISIBLE
    }
}
