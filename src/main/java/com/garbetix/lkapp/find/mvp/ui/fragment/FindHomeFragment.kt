/*
 * Shows a home screen whose ViewPager holds three VideoListFragment pages (recommend, video,
 * follow) under a tab header whose underline and bold label follow the selected page. Header
 * clicks set the pager item, and swipes reach onPageSelected, so both paths restyle the header
 * through switchLine and the text size and typeface settings. Three flags (isHomeHidden,
 * isHomeResume, isFrist) gate when this fragment forwards onPause and onResume to the video and
 * follow pages, and they are updated from onHiddenChanged, onResume and onPause. The presenter's
 * unread-count result drives a notice badge. A publish button opens a popup whose two options are
 * gated by camera and storage permission and by the user's face-auth status.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.find.di.component.DaggerFindHomeComponent
import com.garbetix.lkapp.find.di.module.FindHomeModule
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.presenter.FindHomePresenter
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SelectViedeoActivity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelectActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowCircleFirstDialog
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_find_home.*
import kotlinx.android.synthetic.main.fragment_find_home.view.*

class FindHomeFragment: AppFragment<FindHomePresenter>(), FindHomeContract.View {
    //首页
    var recommendFm: VideoListFragment = VideoListFragment.newInstance(VideoListFragment.TYPE_RECOMMEND)
    //视频
    var videodFm: VideoListFragment = VideoListFragment.newInstance(VideoListFragment.TYPE_LOCAL)
    //关注
    var followFm: VideoListFragment = VideoListFragment.newInstance(VideoListFragment.TYPE_GROUP)
    //顶部标签指示线
    var lineViews = ArrayList<View>()
    //view是否可见
    var isHomeHidden = true
    //界面是否可见
    var isHomeResume = true
    //viewPager是否加载成功
    var isFrist = false

    companion object {
        fun newInstance(): FindHomeFragment {
            return FindHomeFragment()
        }
    }

    //返回当前position
    fun getCurrentItem(): Int {
        // Pages are added in the order recommend, video, follow, so the index runs 0 to 2 and
        // callers can compare it against those positions.
        return mRootView.vp_container.currentItem
    }

    // Resets the video page's paging to 1 and then triggers its pull-to-refresh. The child's view
    // must already exist, because view!! throws otherwise; offscreenPageLimit in initViewPager
    // keeps all three pages created once the pager is built.
    fun RefreshVideoPage(){
        videodFm.pageIndex = 1
        videodFm.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    // Same reset-and-refresh sequence as RefreshVideoPage, applied to the recommend page at pager
    // position 0.
    fun RefreshTopicPage(){
        recommendFm.pageIndex = 1
        recommendFm.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    // Builds the Dagger component with a module that wraps this view and injects the fragment,
    // which is how mPresenter gets its value before initData uses it.
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerFindHomeComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .findHomeModule(FindHomeModule(this))
            .build()
            .inject(this)

    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_find_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // isFrist is set before the pager exists; the lifecycle callbacks that read it run later
        // on the main thread, after initViewPager has returned.
        isFrist = true
        initViewPager()
        initClick()
    }

    private fun initClick() {
        // The list is cleared first so that a repeated call does not add the indicator lines
        // twice. The insertion order must match the pager order 0, 1, 2.
        lineViews.clear()
        lineViews.add(mRootView.line_recommend)
        lineViews.add(mRootView.line_video)
        lineViews.add(mRootView.line_follow)

        // The unread count is queried only when a user is stored. The "0" argument is passed
        // through unchanged, and the result arrives in selectUserNotifyCount.
        if(UserManager.getUserInfo()!=null){
            //查询消息
            mPresenter!!.selectUserNotifyCount(UserManager.getUserInfo()!!.userId.toString(),"0")
        }

        //推荐
        ll_recommend.setOnClickListener {
            // The header is restyled here as well as in onPageSelected, because ViewPager fires
            // onPageSelected only when the item actually changes, so a click on the current tab
            // would otherwise get no styling.
            switchLine(mRootView.line_recommend)
            tv_recommend.textSize = 19f
            tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
            tv_video.textSize = 17f
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
            tv_follow.textSize = 17f
            tv_follow.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
            mRootView.vp_container.currentItem = 0
        }

        //视频
        ll_video_page.setOnClickListener {
            switchLine(mRootView.line_video)
            tv_video.textSize = 19f
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
            tv_recommend.textSize = 17f
            tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
            tv_follow.textSize = 17f
            tv_follow.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
            mRootView.vp_container.currentItem = 1
        }

        //关注
        ll_follow.setOnClickListener {
            switchLine(mRootView.line_follow)
            tv_follow.textSize = 19f
            tv_follow.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
            tv_video.textSize = 17f
            tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
            tv_recommend.textSize = 17f
            tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常

            mRootView.vp_container.currentItem = 2
        }

        // The badge is hidden as soon as the message screen opens. It only reappears when a later
        // count query returns a value above zero.
        img_message.setOnClickListener {
            //消息
            startActivity(FindMsgActivity.creatIntent(activity, "0"))
            textView_newNotice.visibility = View.GONE
        }

        //搜索
        iv_search.setOnClickListener {
            actionStart(TopicSelectActivity::class.java)
            // The transition has to run right after the activity starts so that the new screen
            // slides in from the bottom.
            activity!!.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }

        // Both values are negated. Given that dp2px keeps the sign of its input, the popup's x
        // offset ends up 55dp to the left, while y, as the negation of -10dp, ends up 10dp
        // downward from the anchor.
        val width_more = -DensityUtil.dp2px(context, 55f)
        val height_more = -DensityUtil.dp2px(context, -10f)
        //编辑视频
        user_publish.setOnClickListener{
            val anim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim)
            val lin = LinearInterpolator()
            anim.interpolator = lin
            anim.fillAfter = true
            anim.fillBefore = false
            //弹框选择发布方式


            val contentView = LayoutInflater.from(context).inflate(R.layout.item_hezi_more, null)
            // Builds a popup of 110 by 104 dp that dims the background, closes on an outside touch
            // and is anchored to user_publish. The chain's final result is kept as pop so both
            // option handlers can close it.
            val pop = CustomPopWindow.PopupWindowBuilder(context)
                    .size(DensityUtil.dp2px(context, 110f), DensityUtil.dp2px(context, 104f))
                    .setOnDissmissListener(object : PopupWindow.OnDismissListener{
                        override fun onDismiss() {
                        }
                    })
                    .setView(contentView)
                    .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                    .enableOutsideTouchableDissmiss(true) //点击外部消失
                    .create()
                    .showAsDropDown(user_publish, width_more, height_more, Gravity.TOP)
            // Both options are looked up in the popup's own inflated layout, not in the fragment's
            // view.
            val view_1 = contentView.findViewById<View>(R.id.view_1)
            val view_2 = contentView.findViewById<View>(R.id.view_2)

            //随机发布
            view_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //校验权限
                    PermissionUtil.requestPermission(
                            object : PermissionUtil.RequestPermission {
                                override fun onRequestPermissionSuccess() {
                                    // This path uses getUserInfo()!!, so it needs a stored user.
                                    // If the user lacks face auth, a dialog is shown, and its
                                    // start button opens face verification with "3" and then
                                    // closes the dialog.
                                    if(!UserManager.getUserInfo()!!.isFaceAuth){
                                        //真人用户认证弹窗(发主题)
                                        ShowAuthDialog.showDialog(this@FindHomeFragment.activity!!, "完成真人认证后才可以发布内容", "", 1, object : ShowAuthDialog.onClickListener{
                                            override fun start(dialog: Dialog) {
                                                startActivity(FaceDetectSetUp3Activity.creatIntent(activity!!, "3"))
                                                ShowAuthDialog.disDaialog()
                                            }
                                        })
                                    }else{
                                        // The "select" extra set to "start" is the only data
                                        // handed to TopicSelect2Activity.
                                        val bundle = Bundle()
                                        bundle.putString("select","start")
                                        actionStart(TopicSelect2Activity::class.java, bundle)
                                    }
                                }
                                override fun onRequestPermissionFailure(permissions: MutableList<String>?) {
                                }

                                override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {
                                }
                            },RxPermissions(this@FindHomeFragment),ArmsUtils.obtainAppComponentFromContext(activity).rxErrorHandler(),Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    // The popup is dismissed right after the permission request is issued, without
                    // waiting for the result callbacks.
                    pop?.dissmiss()
                }
            })

            //发布图文、视频
            view_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Comparing with != true sends both a missing user and isFaceAuth false to the
                    // auth dialog, so this option never dereferences a null user.
                    if(UserManager.getUserInfo()?.isFaceAuth != true){
                        //真人用户认证弹窗(发主题)
                        ShowAuthDialog.showDialog(this@FindHomeFragment.activity!!, "完成真人认证后才可以发布内容", "", 1, object : ShowAuthDialog.onClickListener{
                            override fun start(dialog: Dialog) {
                                startActivity(FaceDetectSetUp3Activity.creatIntent(activity!!, "3"))
                                ShowAuthDialog.disDaialog()
                            }
                        })
                    }else{
                        // The video or image publishing screen opens only once face auth is
                        // confirmed.
                        startActivity(SelectViedeoActivity.creatIntent(activity!!))
                    }
                    pop?.dissmiss()
                }
            })
        }

    }

    /**
     * 更新标记
     */
    fun switchLine(lineFocus:View?){
        // Exactly one line in lineViews is made visible when lineFocus is one of them, and null or
        // any other view hides them all. INVISIBLE keeps each line's space, so the header layout
        // does not shift.
        for (item: View in lineViews){
            if(item == lineFocus){
                item.visibility = View.VISIBLE
            }else{
                item.visibility = View.INVISIBLE
            }
        }
    }

    override fun selectUserNotifyCount(data: String) {
        // An empty string hides the badge. Otherwise the string must be numeric, since parseInt
        // throws on anything else; for example "0" hides the badge and "3" shows it.
        if(data!="" && Integer.parseInt(data) > 0){
            textView_newNotice.visibility = View.VISIBLE
        }else{
            textView_newNotice.visibility = View.GONE
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        // Messages from the presenter appear as a snackbar through ArmsUtils, not through any view
        // in this layout.
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        // Activity launches requested by the presenter go through ArmsUtils rather than this
        // fragment's startActivity.
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {

    }

    override fun setData(data: Any?) {

    }

    // Runs when the host shows or hides this fragment. isHomeHidden stores the inverse of hidden,
    // so true means the fragment is currently shown, and it starts out true. Hiding pauses the
    // video and follow pages. Showing refreshes the badge and resumes the video page, but only if
    // the host is resumed and page 1 is selected.
    override fun onHiddenChanged(hidden: Boolean) {
        isHomeHidden = !hidden

        if(hidden){
            Log.i("onHiddenChanged", "msg页面不可见")
            //第一次加载 页面隐藏执行
            if(isFrist){
                //onPause
                videodFm.onPause()
                followFm.onPause()
            }

        }else{
            Log.i("onHiddenChanged", "msg页面可见")

            if(isFrist && null != UserManager.getUserInfo()){
                //查询消息
                mPresenter!!.selectUserNotifyCount(UserManager.getUserInfo()!!.userId.toString(),"0")
            }

            if(isHomeResume && isFrist && mRootView.vp_container.currentItem == 1){
                videodFm.onResume()
            }
        }

    }

    // isHomeHidden being true here means the fragment is shown. The video page is the only child
    // resumed, and only while it is the selected page, so the recommend and follow pages get no
    // forwarded onResume from this path.
    override fun onResume() {
        super.onResume()

        isHomeResume = true
        if(isHomeHidden && isFrist){
            if(mRootView.vp_container.currentItem == 1){
                videodFm.onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // While this flag is false, onPageSelected and onHiddenChanged forward no pause or resume
        // calls to the child pages.
        isHomeResume = false
    }


    /**
     * viewpager
     */
    private fun initViewPager(){
        // Insertion order fixes the page positions: recommend at 0, video at 1, follow at 2. The
        // same order is used by lineViews and by every currentItem check.
        val mFragmentsList = ArrayList<VideoListFragment>()
        mFragmentsList.add(recommendFm)
        mFragmentsList.add(videodFm)
        mFragmentsList.add(followFm)

        mRootView.vp_container.adapter = VpAdapter(childFragmentManager!!, mFragmentsList)
        // A limit of 3 is at least the two off-screen neighbours of any page, so all three child
        // fragments and their views stay alive. RefreshVideoPage and RefreshTopicPage rely on
        // this.
        mRootView.vp_container.offscreenPageLimit = 3
        mRootView.vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            /**This method will be invoked when the current page is scrolled  */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            /**
             * This method will be invoked when a new page becomes selected.
             * @param position Position index of the new selected page.
             */
            override fun onPageSelected(position: Int) {
                // Pause and resume are forwarded only when isHomeResume, isFrist and isHomeHidden
                // are all true. Page 0 pauses video and follow, page 1 resumes video and pauses
                // follow, and page 2 pauses only video. The cast assumes the host is MainActivity,
                // which throws otherwise.
                when (position) {
                    0 ->{
                        switchLine(mRootView.line_recommend)
                        tv_recommend.textSize = 19f
                        tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
                        tv_video.textSize = 17f
                        tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        tv_follow.textSize = 17f
                        tv_follow.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        ll_top_right.visibility = View.GONE

                        if(isHomeResume && isFrist && isHomeHidden){
                            videodFm.onPause()
                        }
                        if(isHomeResume && isFrist && isHomeHidden){
                            followFm.onPause()
                        }
                        // The activity's banner is shown on pages 0 and 2 and hidden on page 1,
                        // and only while MainActivity.isBanner is true; when it is false, the
                        // banner's visibility is left untouched.
                        if((activity as MainActivity).isBanner == true){
                            (activity as MainActivity).findViewById<RelativeLayout>(R.id.banner_view).visibility = View.VISIBLE
                        }

                    }
                    1 ->{
                        switchLine(mRootView.line_video)
                        tv_video.textSize = 19f
                        tv_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
                        tv_recommend.textSize = 17f
                        tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        tv_follow.textSize = 17f
                        tv_follow.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        ll_top_right.visibility = View.GONE

                        if(isHomeResume && isFrist && isHomeHidden){
                            videodFm.onResume()
                        }
                        if(isHomeResume && isFrist && isHomeHidden){
                            followFm.onPause()
                        }
                        if((activity as MainActivity).isBanner == true){
                            (activity as MainActivity).findViewById<RelativeLayout>(R.id.banner_view).visibility = View.GONE
                        }
                    }
                    2 ->{


                        // The circle flag is stored through setOpenApp right after the dialog is
                        // shown, not when it is closed, so the first-visit dialog appears at most
                        // once per stored flag.
                        if(!UserManager.getOpenAPP().circle){
                            //首次点"圈子"弹窗
                            ShowCircleFirstDialog.showDialog(this@FindHomeFragment.activity!!, object : ShowCircleFirstDialog.onClickListener{
                                override fun start(dialog: Dialog) {
                                    ShowCircleFirstDialog.disDaialog()
                                }
                            })
                            val openApp = UserManager.getOpenAPP()
                            openApp.circle = true
                            UserManager.setOpenApp(openApp)
                        }


                        switchLine(mRootView.line_follow)
                        tv_follow.textSize = 19f
                        tv_follow.typeface = Typeface.defaultFromStyle(Typeface.BOLD)//加粗
                        tv_video.textSize = 17f
                        tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        tv_recommend.textSize = 17f
                        tv_recommend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)//正常
                        ll_top_right.visibility = View.GONE

                        if(isHomeResume && isFrist && isHomeHidden){
                            videodFm.onPause()
                        }

                        if((activity as MainActivity).isBanner == true){
                            (activity as MainActivity).findViewById<RelativeLayout>(R.id.banner_view).visibility = View.VISIBLE
                        }
                    }
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user begins dragging,
             * when the pager is automatically settling to the current page, or when it is fully stopped/idle.
             * @param state The new scroll state.
             * @see ViewPager.SCROLL_STATE_IDLE
             *
             * @see ViewPager.SCROLL_STATE_DRAGGING
             *
             * @see ViewPager.SCROLL_STATE_SETTLING
             */
            override fun onPageScrollStateChanged(state: Int) { }

        })

    }

    override fun findFeed(data: List<FindFeedBean>) {

    }

    override fun getMatchAvatars(data: HomeUserMatchAvater) {

    }

    override fun updateList(data: List<NearByListBean>?) {

    }

    override fun homeBannerList(data: List<bannerBean>) {
    }

    /**首页搜索列表展示*/
    override fun topicHotSearchList(data: List<HomeHotTopic>) {

    }

}
