/*
 * Shows a user's profile page, or, when the id passed in is the logged-in user's own, shows a home
 * fragment and does nothing else. For another user, initData wires the click handlers, fetches the
 * profile through UserApi, builds a two-page ViewPager of topic and video fragments, and hooks the
 * collapsing app bar and pull-to-refresh to those fragments. The fetched UserInfoBean is kept in
 * dataInfo and drawn by setUserInfo, and most click handlers return early while it is null.
 * Follow, unfollow and block are RxJava calls on Retrofit services, switched to the main thread,
 * and a follow result is mirrored locally without refetching. Only the profile request's
 * subscription is kept, and it is disposed in onDestroy.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.garralin.kim.bean.KimUserBriefly
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.app.view.GlideImageLoader
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.msg.mvp.ui.dialog.SealingDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.garbetix.lkapp.user.mvp.ui.fragment.UserTopicFragment
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.mvp.IPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlin.math.abs

/**
 * Implements View.OnClickListener itself, so every clickable view registered in initData goes
 * through one onClick dispatch keyed by view id.
 */
class UserActivity : AppActivity<IPresenter>(), View.OnClickListener {
    /**
     * The profile owner's id, read from the launch bundle in initData. It is passed to the page
     * fragments, the follow call and the fans screen.
     */
    var userId = ""
    /**
     * Null until the profile request succeeds with data. Most handlers check it before use, and
     * the follow flow changes its isFollow flag in place.
     */
    var dataInfo: UserInfoBean? = null
    var mTopicFragment: UserTopicFragment? = null
    var mVideoFragment: UserVideoFragment? = null

    /**
     * The fragment last shown by switchFragment, hidden before the next one is added or shown.
     */
    var curChildFm: Fragment? = null
    /**
     * Assigned only in initLableAdalter, so reading it before setUserInfo has drawn any labels
     * throws.
     */
    lateinit var mLableTagAdapter: TagAdapter<String>
    var transferee: Transferee? = null
    /**
     * Holds only the profile request's subscription; the follow and block calls are not tracked
     * here.
     */
    private var userDisposable: Disposable? = null

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_user

    /**
     * The two branches split on whether the requested id matches the logged-in user. Only the
     * other-user branch sets listeners, fetches data or builds the pager, so on one's own profile
     * dataInfo and both page fragments stay null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        transferee = Transferee.getDefault(this)
        val bundle = intent.getBundleExtra(Constants.key_activity_intent_bundle)
        // The launching intent must carry the bundle under Constants.key_activity_intent_bundle
        // with a "userId" string; a missing bundle or key throws here.
        userId = bundle?.getString("userId")!!
        // Needs a logged-in user, since UserManager.userInfo is dereferenced with !!. Ids are
        // compared as strings.
        if (userId == UserManager.userInfo!!.userId.toString()) {
            findViewById<SmartRefreshLayout>(R.id.user_refresh).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
            // Own profile: the refresh layout is hidden and the home fragment fills fl_container
            // instead.
            switchFragment(R.id.fl_container, UserHomeFragment.newInstance("user"))
        } else {
            findViewById<SmartRefreshLayout>(R.id.user_refresh).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_container).visibility = View.GONE

            findViewById<LinearLayout>(R.id.dynamic_view).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.video_view).setOnClickListener(this)
            findViewById<ImageView>(R.id.user_chat).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.user_follow).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_reture_1).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_reture).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.user_follow).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.follow_view).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.fans_view).setOnClickListener(this)
            findViewById<ImageView>(R.id.real_auth).setOnClickListener(this)
            findViewById<ImageView>(R.id.face_auth).setOnClickListener(this)
            findViewById<CircleImageView>(R.id.user_avater).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_setting_1).setOnClickListener(this)

            // A long press before the user info has loaded does nothing. The toast text
            // depends on registerType being "3".
            findViewById<CircleImageView>(R.id.user_avater).setOnLongClickListener {
                if (dataInfo == null) return@setOnLongClickListener true
                if (dataInfo!!.registerType == "3") {
                    toastShort("嗨")
                } else {
                    toastShort("你好")
                }
                true
            }

            // Order matters: initViewPager creates mTopicFragment and mVideoFragment, which the
            // app-bar and refresh listeners set up next dereference with !!.
            userHttpApi("user")
            initViewPager()
            setAvatorChange()
            initSmartRefresh()
        }
    }

    /**
     * Hides whatever was shown before and then adds the target, or just shows it if it is already
     * added. The transaction is committed before curChildFm is updated to the target.
     */
    private fun switchFragment(containerViewId: Int, targetFragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (!targetFragment.isAdded) {

            curChildFm?.let { transaction.hide(it) }
            transaction.add(containerViewId, targetFragment)
            transaction.commit()
        } else {
            curChildFm?.let { transaction.hide(it) }
            transaction.show(targetFragment)
            transaction.commit()
        }
        curChildFm = targetFragment
    }


    /**
     * Pull-down only; load-more is off, and the header does not push the content down.
     */
    fun initSmartRefresh() {
        findViewById<SmartRefreshLayout>(R.id.user_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.user_refresh).setEnableHeaderTranslationContent(false)
        findViewById<SmartRefreshLayout>(R.id.user_refresh).setPrimaryColorsId(R.color.transparent, R.color.white)
        findViewById<SmartRefreshLayout>(R.id.user_refresh).setOnRefreshListener {

            // Pull-to-refresh goes to whichever page is showing: 0 reloads the topic list and 1
            // the video list. Any other index does nothing.
            if (findViewById<ViewPager>(R.id.vp_container).currentItem == 0) {
                mTopicFragment!!.refreshList()
            } else if (findViewById<ViewPager>(R.id.vp_container).currentItem == 1) {
                mVideoFragment!!.refreshList()
            }
        }
    }

    /**
     * Ends the refresh indicator that the listener in initSmartRefresh started.
     */
    fun stopSmartRefresh() {
        findViewById<SmartRefreshLayout>(R.id.user_refresh).finishRefresh()
    }

    /**
     * Any exception is caught and printed. A failure partway through leaves the views above it
     * updated and the ones below unchanged.
     */
    fun setUserInfo(data: UserInfoBean) {
        try {

            // A status of "2" shows SealingDialog, whose confirm button closes the activity. The
            // rest of the method still fills the views behind the dialog.
            if (data.status == "2") {
                SealingDialog.showDialog(this, object : SealingDialog.onClickListener {
                    override fun start() {
                        SealingDialog.disDaialog()
                        finish()
                    }

                    override fun cancle() {
                    }
                })
            }
            findViewById<TextView>(R.id.user_name).text = data.nickname
            findViewById<TextView>(R.id.user_name_top).text = data.nickname
            // Gender 0 picks one icon and any other value the other. The icon is drawn to the left
            // of the age text.
            var drawableLeft = if (data.gender == 0) {
                R.drawable.user_home_fragment_icon_5
            } else {
                R.drawable.user_home_fragment_icon_13
            }
            findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0)
            findViewById<TextView>(R.id.user_name_top).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Only an empty string gets the placeholder text and trailing icon; a non-empty
            // signature replaces the text but leaves any icon already set.
            if (data.signInfo == "") {
                findViewById<TextView>(R.id.user_sign).text = "添加签名"
                findViewById<TextView>(R.id.user_sign).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_home_fragment_icon_19, 0)
            } else {
                findViewById<TextView>(R.id.user_sign).text = data.signInfo
            }
            findViewById<TextView>(R.id.user_follownum).text = data.followNum
            findViewById<TextView>(R.id.user_fansnum).text = data.fansNum
            // This follow/chat styling is repeated in the "follow" success handler of userHttpApi,
            // so a change to one must be made in both.
            if (data.isFollow) {
                findViewById<TextView>(R.id.user_follow_txt).text = "聊天"
                findViewById<ImageView>(R.id.user_chat).setImageResource(R.drawable.user_home_fragment_icon_23)
                findViewById<TextView>(R.id.user_follow_txt).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            } else {
                findViewById<TextView>(R.id.user_follow_txt).text = "关注"
                findViewById<ImageView>(R.id.user_chat).setImageResource(R.drawable.user_home_fragment_icon_7)
                findViewById<TextView>(R.id.user_follow_txt).setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_home_fragment_icon_6, 0, 0, 0)
            }
            if (data.isPortraitAuth) {
                findViewById<ImageView>(R.id.face_auth).setImageResource(R.drawable.user_home_fragment_icon_30)
            } else {
                findViewById<ImageView>(R.id.face_auth).setImageResource(R.drawable.user_home_fragment_icon_31)
            }

            // The same avatar goes into the large header image and the small one that fades in as
            // the app bar collapses. With no avatar, both keep their current images.
            if (data.avatar != "" && data.avatar != null) {
                Glide.with(this).load(data.avatar).into(findViewById<CircleImageView>(R.id.user_avater))
                Glide.with(this).load(data.avatar).into(findViewById<CircleImageView>(R.id.user_avater_min))
            }
            if (data.bgImg != "" && data.bgImg != null) {
                Glide.with(this).load(data.bgImg).into(findViewById<ImageView>(R.id.iv_bg))
            }

            // Builds "birth constellation": birthInfo "24" and constellation "X" give "24 X", and
            // birthInfo alone gives "24 " with its trailing space.
            var age = ""
            if (data.birthInfo != null && data.birthInfo != "") {
                age = data.birthInfo + " "
                findViewById<TextView>(R.id.user_age).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.user_age).visibility = View.GONE
            }
            // The constellation is appended even when birthInfo is empty, so the final check below
            // decides visibility.
            if (data.constellation != null && data.constellation != "") {
                age += data.constellation
            }
            // Overrides the visibility set above: with no birthInfo but a constellation "X", the
            // age view was hidden and is shown again here as "X".
            if (age != "") {
                findViewById<TextView>(R.id.user_age).visibility = View.VISIBLE
                findViewById<TextView>(R.id.user_age).text = age
            } else {
                findViewById<TextView>(R.id.user_age).visibility = View.GONE
            }
            if (data.city != "" && data.city != null) {
                findViewById<TextView>(R.id.user_location).visibility = View.VISIBLE
                findViewById<TextView>(R.id.user_location).text = data.city
            } else {
                findViewById<TextView>(R.id.user_location).visibility = View.GONE
            }
            if (data.heightInfo != "" && data.heightInfo != null) {
                findViewById<TextView>(R.id.user_height).visibility = View.VISIBLE
                findViewById<TextView>(R.id.user_height).text = data.heightInfo
            } else {
                findViewById<TextView>(R.id.user_height).visibility = View.GONE
            }

            // With no labels at all the row is INVISIBLE, not GONE, so it keeps its space in the
            // layout.
            if (data.character.size <= 0 && data.interest.size <= 0) {
                findViewById<LinearLayout>(R.id.user_lables_view).visibility = View.INVISIBLE
            } else {
                findViewById<LinearLayout>(R.id.user_lables_view).visibility = View.VISIBLE
                if (data.character.size <= 0) {
                    initLableAdalter(data.interest)
                } else if (data.interest.size <= 0) {
                    initLableAdalter(data.character)
                } else {
                    // With both lists present, interest labels come first and character labels
                    // after them.
                    val lables = ArrayList<String>()
                    lables.addAll(data.interest)
                    lables.addAll(data.character)
                    initLableAdalter(lables)
                }
            }

            // The official-auth badge row is shown only with the flag, using officialAuthInfo as
            // its text.
            if (data.isOfficialAuth) {
                findViewById<LinearLayout>(R.id.lk_lable).visibility = View.VISIBLE
                findViewById<TextView>(R.id.lk_lable_text).text = data.officialAuthInfo
            } else {
                findViewById<LinearLayout>(R.id.lk_lable).visibility = View.GONE
            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the adapter on each call, so each profile load redraws the label list from scratch.
     * Each tag is a layout_lable_tag view with its text set.
     */
    fun initLableAdalter(mList: List<String>) {
        mLableTagAdapter = object : TagAdapter<String>(mList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val view = View.inflate(this@UserActivity, R.layout.layout_lable_tag, null)
                view.findViewById<TextView>(R.id.tv_topic).text = s
                return view
            }

        }
        findViewById<TagFlowLayout>(R.id.user_lables).adapter = mLableTagAdapter
    }

    /**
     * Tab clicks work before the profile loads, but chat, follow, auth, following list, avatar and
     * settings return early while dataInfo is null.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_reture -> {
                finish()
            }
            R.id.iv_reture_1 -> {
                finish()
            }
            // switchLine styles the tab at once. Changing the page also fires onPageSelected in
            // initViewPager, which styles it the same way, so taps and swipes give the same
            // result.
            R.id.dynamic_view -> {
                switchLine(findViewById<LinearLayout>(R.id.dynamic_view))
                if (findViewById<ViewPager>(R.id.vp_container).currentItem != 0) {
                    findViewById<ViewPager>(R.id.vp_container).setCurrentItem(0)
                }
            }
            R.id.video_view -> {
                switchLine(findViewById<LinearLayout>(R.id.video_view))
                if (findViewById<ViewPager>(R.id.vp_container).currentItem != 1) {
                    findViewById<ViewPager>(R.id.vp_container).setCurrentItem(1)
                }
            }
            // This button and user_follow swap roles: here, following asks to confirm an unfollow,
            // and not following opens the chat.
            R.id.user_chat -> {
                if (dataInfo == null) return
                if (dataInfo!!.isFollow) {
                    TipDialog.showDialog(this, "确定取消关注么？", "", object : TipDialog.onClickListener {
                        override fun start() {
                            userHttpApi("follow")
                            TipDialog.disDaialog()
                        }

                        override fun cancle() {
                            TipDialog.disDaialog()
                        }
                    })
                } else {
                    userHttpApi("checkPrivate")
                }
            }
            // Following opens the chat, and not following sends the follow request.
            R.id.user_follow -> {
                if (dataInfo == null) return
                if (dataInfo!!.isFollow) {
                    userHttpApi("checkPrivate")
                } else {
                    userHttpApi("follow")
                }
            }
            R.id.face_auth -> {
                if (dataInfo == null) return
                if (dataInfo!!.isPortraitAuth) {
                    ShowAuthDialog.showDialog(this, "TA已通过头像认证", "知道了", 2, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            ShowAuthDialog.disDaialog()
                        }
                    })
                } else {
                    ShowAuthDialog.showDialog(this, "TA还未通过头像认证", "知道了", 2, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            ShowAuthDialog.disDaialog()
                        }
                    })
                }
            }
            R.id.real_auth -> {
                if (dataInfo == null) return
                if (dataInfo!!.isFaceAuth) {
                    ShowAuthDialog.showDialog(this, "TA已通过真人认证", "知道了", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            ShowAuthDialog.disDaialog()
                        }
                    })
                } else {
                    ShowAuthDialog.showDialog(this, "TA还未通过真人认证", "知道了", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            ShowAuthDialog.disDaialog()
                        }
                    })
                }
            }
            // Passes the user id and the two follow counts from dataInfo to UserFocusActivity
            // under the keys "userid", "fans" and "topic".
            R.id.follow_view -> {
                if (dataInfo == null) return
                var bundle = Bundle()
                bundle.putString("userid", userId)
                bundle.putString("fans", dataInfo!!.userFollowNum)
                bundle.putString("topic", dataInfo!!.topicFollowNum)
                actionStart(UserFocusActivity::class.java, bundle)
            }
            // Needs only userId, so it has no dataInfo check and works before the profile loads.
            R.id.fans_view -> {
                startActivity(UserFansActivity.creatIntent(this, userId))
            }
            R.id.user_avater -> {
                if (dataInfo == null) return
                startActivity(AvatarActivity.creatIntent(this, dataInfo!!.avatar, "2"))
            }
            // The callback's str is matched against "0" and "1", the positions at which report and
            // block were added to itemData. Block asks for confirmation before calling
            // addBlackFriend.
            R.id.iv_setting -> {
                if (dataInfo == null) return
                var itemData = ArrayList<String>()
                itemData.add(0, "举报")
                itemData.add(1, "拉黑")
                BottomDialogUtils.showCurrencyDelDialog(this, itemData, object : BottomDialogUtils.OnListDialogCallBack {
                    override fun onListCallBack(str: String) {
                        if (str == "0") {
                            startActivity(UserReportActivity.creatIntent(this@UserActivity, dataInfo!!.userId.toString()))
                        } else if (str == "1") {
                            TipDialog.showDialog(this@UserActivity, "确认拉黑该用户", "", object : TipDialog.onClickListener {
                                override fun start() {
                                    addBlackFriend()
                                    TipDialog.disDaialog()
                                }

                                override fun cancle() {
                                    TipDialog.disDaialog()
                                }
                            })
                        }
                    }
                })
            }
        }
    }

    /**
     * The offset i runs from 0 when the app bar is fully expanded to minus totalScrollRange when
     * it is collapsed, so alphaScale goes from 0 to 1. For example, a range of 400 and an offset
     * of -100 give 0.25.
     */
    private fun setAvatorChange() {
        findViewById<AppBarLayout>(R.id.appbar_height).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            val alphaValue = abs(i * 1f)
            val alphaScale = alphaValue / appBarLayout.totalScrollRange
            // The collapsed-toolbar views fade in with alphaScale, while the expanded-header
            // buttons below fade out with 1 - alphaScale.
            findViewById<Toolbar>(R.id.toolbar_view).setBackgroundColor(changeAlpha(Color.WHITE, alphaScale))
            findViewById<TextView>(R.id.user_name_top).alpha = alphaScale
            findViewById<ImageView>(R.id.iv_reture_1).alpha = alphaScale
            findViewById<ImageView>(R.id.iv_setting).alpha = alphaScale
            findViewById<CircleImageView>(R.id.user_avater_min).alpha = alphaScale
            findViewById<LinearLayout>(R.id.user_view).alpha = alphaScale
            findViewById<ImageView>(R.id.iv_setting_1).alpha = 1 - alphaScale
            findViewById<ImageView>(R.id.iv_reture).alpha = 1 - alphaScale
            // Only the visible page is told whether the bar is fully collapsed (alphaScale exactly
            // 1). The other page keeps whatever flag it was last given.
            if (findViewById<ViewPager>(R.id.vp_container).currentItem == 0) {
                if (alphaScale == 1f) {
                    mTopicFragment!!.initRefresh(true)
                } else {
                    mTopicFragment!!.initRefresh(false)
                }
            } else if (findViewById<ViewPager>(R.id.vp_container).currentItem == 1) {
                if (alphaScale == 1f) {
                    mVideoFragment!!.initRefresh(true)
                } else {
                    mVideoFragment!!.initRefresh(false)
                }
            }
        })
    }

    /**
     * 根据透明度获取颜色值
     *
     * @param color         初始的颜色值
     * @param fraction      对应的透明度
     * @return  目标颜色值
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Scales only the alpha channel and truncates it: white (alpha 255) with fraction 0.5
        // gives alpha 127, and fraction 0 gives a fully transparent color.
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }


    /**
     * Bolds the chosen tab's title and shows only its underline. Views other than the two tabs are
     * ignored.
     */
    fun switchLine(v: View) {
        when (v.id) {
            R.id.dynamic_view -> {
                findViewById<TextView>(R.id.tv_dynamic).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                findViewById<TextView>(R.id.tv_video).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                findViewById<View>(R.id.line_dynamic).visibility = View.VISIBLE
                findViewById<View>(R.id.line_video).visibility = View.INVISIBLE
            }
            R.id.video_view -> {
                findViewById<TextView>(R.id.tv_dynamic).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                findViewById<TextView>(R.id.tv_video).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                findViewById<View>(R.id.line_dynamic).visibility = View.INVISIBLE
                findViewById<View>(R.id.line_video).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Page 0 is the topic fragment and page 1 the video fragment. Both are built for userId, and
     * the pull-to-refresh and app-bar listeners rely on these indices.
     */
    private fun initViewPager() {
        val fragments = java.util.ArrayList<Fragment>()
        mTopicFragment = UserTopicFragment.newInstance(userId)
        mVideoFragment = UserVideoFragment.newInstance(userId)
        fragments.add(mTopicFragment!!)
        fragments.add(mVideoFragment!!)
        findViewById<ViewPager>(R.id.vp_container).adapter = VpAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab styling in step when the page changes by swipe or by setCurrentItem.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        switchLine(findViewById<LinearLayout>(R.id.dynamic_view))
                    }
                    1 -> {
                        switchLine(findViewById<LinearLayout>(R.id.video_view))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Every builder shares the progress and index indicators and a Glide loader on the application
     * context. Type 4 turns off thumbnail hiding, 5 loads only the page that was hit, and 6 pauses
     * on drag; other values return the plain builder, still unbuilt so callers can add more.
     */
    fun getBuilder(type: Int): TransferConfig.Builder {
        var builder = TransferConfig.build()
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(BaseApplication.context!!))

        when (type) {
            4 -> {
                builder.enableHideThumb(false)
            }
            5 -> {
                builder.enableJustLoadHitPage(true)
            }
            6 -> {
                builder.enableDragPause(true)
            }
        }
        return builder
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
    }

    override fun onDestroy() {
        // Disposes the profile request so its onNext cannot touch views after the activity is
        // gone.
        userDisposable?.dispose()
        super.onDestroy()
    }

    fun addBlackFriend() {
        // Sends the profile owner's id followed by the logged-in user's id. Success shows a
        // confirmation toast, a failure status shows the server's msg, and network errors are only
        // printed.
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .addBlackFriend(dataInfo!!.userId.toString(), UserManager.userInfo!!.userId.toString())
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onNext(reseponse: BaseReseponse<String>) {
                    if (reseponse.status == Api.httpSuccessCode) {
                        toastShort("拉黑成功")
                    } else {
                        toastShort(reseponse.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
    }

    /**
     * type picks the action: "user" loads the profile, "checkPrivate" opens the chat, and "follow"
     * toggles the follow state. Any other value does nothing.
     */
    fun userHttpApi(type: String) {
        when (type) {
            "user" -> {
                ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                    .obtainRetrofitService(UserApi::class.java)
                    .userInfo(userId)
                    .compose(RxUtils.io_main())
                    .subscribe(object : Observer<BaseReseponse<UserInfoBean>> {
                        override fun onNext(reseponse: BaseReseponse<UserInfoBean>) {
                            // dataInfo is assigned only on a successful response with data. Until
                            // then, the click and long-click handlers that need it do nothing.
                            if (reseponse.status == Api.httpSuccessCode && reseponse.data != null) {
                                dataInfo = reseponse.data
                                setUserInfo(reseponse.data!!)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Stores the subscription so onDestroy can cancel a pending profile
                            // load.
                            userDisposable = d
                        }
                    })
            }
            "checkPrivate" -> {
                // The chat partner is built from dataInfo. Callers check that it is non-null
                // first; if it were null, userId would become the text "null" and gender -1.
                val briefly = KimUserBriefly()
                briefly.userId = dataInfo?.userId.toString()
                briefly.nickname = dataInfo?.nickname
                briefly.avatar = dataInfo?.avatar
                briefly.gender = dataInfo?.gender ?: -1
                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra(ConversationActivity.KEY_TO_USER, briefly)
                startActivity(intent)
            }
            "follow" -> {
                // The flag sent is the requested new state: "0" while following (unfollow) and "1"
                // otherwise.
                ArmsUtils.obtainAppComponentFromContext(BaseApplication.context).repositoryManager()
                    .obtainRetrofitService(FindApi::class.java)
                    .userFollow(userId, if (dataInfo!!.isFollow) "0" else "1")
                    .compose(RxUtils.io_main())
                    .subscribe(object : Observer<BaseReseponse<String>> {
                        override fun onNext(reseponse: BaseReseponse<String>) {
                            if (reseponse.status == Api.httpSuccessCode) {
                                // On success the local flag is flipped and the button styling
                                // redrawn without refetching. For example, isFollow true sends
                                // "0", and success sets isFollow to false with the follow label
                                // and icon_7.
                                dataInfo!!.isFollow = !dataInfo!!.isFollow
                                if (dataInfo!!.isFollow) {
                                    toastShort("已关注")
                                    findViewById<TextView>(R.id.user_follow_txt).text = "聊天"
                                    findViewById<ImageView>(R.id.user_chat).setImageResource(R.drawable.user_home_fragment_icon_23)
                                    findViewById<TextView>(R.id.user_follow_txt).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                                } else {
                                    toastShort("取消关注成功")
                                    findViewById<TextView>(R.id.user_follow_txt).text = "关注"
                                    findViewById<ImageView>(R.id.user_chat).setImageResource(R.drawable.user_home_fragment_icon_7)
                                    findViewById<TextView>(R.id.user_follow_txt).setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_home_fragment_icon_6, 0, 0, 0)
                                }
                            } else {
                                toastShort(reseponse.msg!!)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
            }
        }
    }

}
