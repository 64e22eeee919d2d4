/*
 * Shows a topic's detail screen: a collapsing header with the topic's title, description, follow
 * buttons and cover image, above a two-page pager of TopicDetailFragment lists. initData reads the
 * topic id from the intent bundle, asks the presenter for the header data, builds the pager and
 * wires the follow buttons. The presenter answers through refreshTopicTop, which fills the header
 * and stores the bean in info, which the follow and publish handlers then read. Tab taps and page
 * swipes both go through switchLine, so the tab styling tracks the current page, while an app bar
 * offset listener cross-fades the expanded and collapsed toolbar views.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.di.component.DaggerTopicDetailComponent
import com.garbetix.lkapp.find.di.module.TopicDetailModule
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.presenter.TopicDetailPresenter
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.find.mvp.ui.fragment.TopicDetailFragment
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_topic_detail.*
import kotlin.math.abs

class TopicDetailActivity : AppActivity<TopicDetailPresenter>(), TopicDetailContract.View, View.OnClickListener {
    /**
     * Header data from the presenter; null until refreshTopicTop runs, and the follow handlers do
     * nothing while it is null.
     */
    var info: TopicTopDetailBean? = null
    /**
     * Both pager fragments are assigned only in initViewPager, which runs only when the intent
     * carries the data bundle.
     */
    lateinit var hotTopicDetailFragment: TopicDetailFragment
    lateinit var newTopicDetailFragment: TopicDetailFragment
    override fun initView(savedInstanceState: Bundle?) = R.layout.activity_topic_detail

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerTopicDetailComponent.builder()
                .appComponent(appComponent)
                .topicDetailModule(TopicDetailModule(this))
                .build()
                .inject(this)
    }

    /**
     * The offset i runs from 0 when expanded to minus totalScrollRange when collapsed, so vAlpha
     * runs from 0 to 1. For example, with a range of 400 and i = -100, vAlpha is 0.25: the toolbar
     * becomes white at alpha 63, the header stays 75% visible and the collapsed title, follow
     * button and back button show at 25%.
     */
    private fun setAvatorChange() {
        var appbar = findViewById<AppBarLayout>(com.garbetix.lkapp.R.id.appbar)
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                var alpha = abs(1f * i)
                var vAlpha = alpha / appBarLayout.totalScrollRange
                // -0x1 is opaque white (0xFFFFFFFF), so the toolbar fades in as white.
                toolbar.setBackgroundColor(changeAlpha(-0x1, vAlpha))
                topic_info.alpha = 1 - vAlpha  //背景
                tv_top_topic_title_1.alpha = vAlpha  //标题
                tv_follow_1.alpha = vAlpha  //关注
                toolbar_back_1.alpha = vAlpha  //返回
                toolbar_back.alpha = 1 - vAlpha  //返回
            }
        })
    }

    /**
     * Keeps the RGB channels and scales only the alpha channel, truncating the result; white with
     * fraction 0.5 gives alpha 255 * 0.5 = 127.5, stored as 127.
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    override fun initData(savedInstanceState: Bundle?) {
        showTitle(false)
        showHeader(false)
        setAvatorChange()
        // Without this bundle, no header request is made, no pager adapter is set and the follow
        // buttons get no listeners.
        var data = intent.getBundleExtra(Constants.key_activity_intent_bundle) //传数据
        data?.let {
            val topicId = data.getString("topicId")
            mPresenter?.getTopicTopData(UserManager.getUserInfo()!!.userId.toString(), topicId!!)
            initViewPager(UserManager.getUserInfo()!!.userId.toString(), topicId)
            initClick(UserManager.getUserInfo()?.userId.toString(), topicId)
        }

        dynamic_view.setOnClickListener(this)
        video_view.setOnClickListener(this)
        // A face-authenticated user must grant camera and both storage permissions before
        // PostEditActivity opens; a denial does nothing. Any other user sees ShowAuthDialog
        // instead.
        findViewById<ImageView>(R.id.edit_publish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (UserManager.getUserInfo()!!.isFaceAuth) {
                    PermissionUtil.requestPermission(object : PermissionUtil.RequestPermission {
                        override fun onRequestPermissionSuccess() {
                            var bundle = Bundle()
                            // Topic id and title come from info, the bean stored by
                            // refreshTopicTop.
                            bundle.putString(PostEditActivity.key_topic_id, info!!.topicId.toString())
                            bundle.putString(PostEditActivity.key_topic, info!!.topicTitle)
                            actionStart(PostEditActivity::class.java, bundle)
                        }

                        override fun onRequestPermissionFailure(permissions: MutableList<String>?) {}
                        override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>?) {}
                    }, RxPermissions(this@TopicDetailActivity), ArmsUtils.obtainAppComponentFromContext(this@TopicDetailActivity).rxErrorHandler(),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    ShowAuthDialog.showDialog(this@TopicDetailActivity, "完成真人认证后才可以发布内容", "", 1, object : ShowAuthDialog.onClickListener {
                        override fun start(dialog: Dialog) {
                            // Opens the face setup screen with the argument "3", then closes the
                            // dialog.
                            this@TopicDetailActivity.startActivity(FaceDetectSetUp3Activity.creatIntent(this@TopicDetailActivity, "3"))
                            ShowAuthDialog.disDaialog()
                        }
                    })
                }


            }
        })
    }

    /**
     * Wires the expanded-header and collapsed-toolbar follow buttons to the same request, passing
     * the current followTopic flag from info.
     */
    private fun initClick(userId: String, topicId: String?) {
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // info is set only by refreshTopicTop, so a tap before the topic loads does
                // nothing.
                info?.let { mPresenter?.followTopic(userId, topicId, it.followTopic) }
            }
        })
        findViewById<TextView>(R.id.tv_follow_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                info?.let { mPresenter?.followTopic(userId, topicId, it.followTopic) }
            }
        })
    }

    /**
     * The list order sets the page indices: index 0 is the "new" fragment (type 1) and index 1 is
     * the "hot" fragment (type 2). onPageSelected and onClick both assume index 0 is video_view
     * and index 1 is dynamic_view, so reordering this list means changing both.
     */
    private fun initViewPager(userId: String, topicId: String?) {
        hotTopicDetailFragment = TopicDetailFragment.newInstance(userId, topicId, 2)
        newTopicDetailFragment = TopicDetailFragment.newInstance(userId, topicId, 1)
        vp_container.adapter = VpAdapter(supportFragmentManager, arrayListOf<Fragment>(newTopicDetailFragment, hotTopicDetailFragment))
        vp_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // The swipe path: the page has already changed, so only the tab styling is updated
            // here.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        switchLine(video_view)
                    }
                    1 -> {
                        switchLine(dynamic_view)
                    }
                }
            }
        })
    }

    /**
     * These contract callbacks have no work to do on this screen and are left empty.
     */
    override fun addReport(data: String) {
    }

    override fun deleteDynamic(data: String) {
    }

    override fun updateFollowUser(position: Int) {
    }

    override fun updataLikeStatus(position: Int, msg: String?, type: Int) {
    }

    /**
     * If the user already follows the topic, both follow buttons become INVISIBLE, so they keep
     * their layout space. Otherwise they are labelled "关注". The cover is loaded at its original
     * size with low priority, and its bottom is cropped before display.
     */
    override fun refreshTopicTop(data: TopicTopDetailBean?) {
        info = data
        tv_top_topic_title.text = data?.topicTitle
        // The collapsed toolbar title gets a leading '#'; the expanded title does not.
        tv_top_topic_title_1.text = "#${data?.topicTitle}"
        topic_content.text = data?.tips ?: ""
        if (data?.followTopic!!) {
            findViewById<TextView>(R.id.tv_follow).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_follow_1).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_follow).text = "关注"
            findViewById<TextView>(R.id.tv_follow_1).text = "关注"
        }
        Glide.with(this)
                .asBitmap()
                .load(data!!.coverPic)
                .priority(Priority.LOW)
                .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val bitmap = resizeImage(resource)
                        findViewById<ImageView>(R.id.iv_bg).setImageBitmap(bitmap)
                    }
                })
    }

    /**
     * The bottom lists are loaded by the pager fragments, not here, so this stays empty.
     */
    override fun refreshTopicBottom(data: List<HomeRecommentBean>, refresh: Boolean) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Shows the message as a snackbar through ArmsUtils.
     */
    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * A tab tap restyles the tabs at once and changes the page only when it differs. Changing the
     * page also fires onPageSelected, which calls switchLine again with the same view; this repeat
     * sets the same state and changes nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.dynamic_view -> {
                switchLine(dynamic_view)
                if (vp_container.currentItem != 1)
                    vp_container.currentItem = 1
            }
            R.id.video_view -> {
                switchLine(video_view)
                if (vp_container.currentItem != 0)
                    vp_container.currentItem = 0
            }
        }
    }

    /**
     * Bolds the selected tab's label and shows only its underline. Views other than the two tabs
     * fall through and change nothing.
     */
    fun switchLine(view: View) {
        when (view.id) {
            R.id.dynamic_view -> {
                tv_dynamic.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_video.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                line_dynamic.visibility = View.VISIBLE
                line_video.visibility = View.INVISIBLE
            }
            R.id.video_view -> {
                tv_dynamic.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_video.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                line_dynamic.visibility = View.INVISIBLE
                line_video.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Crops 50 pixels off the bottom and keeps the full width; a 1080x720 bitmap becomes 1080x670.
     * The source must be taller than 50 pixels, because createBitmap rejects a height of zero or
     * less.
     */
    fun resizeImage(bitmap: Bitmap): Bitmap {
        var newBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height - 50)
        return newBm
    }
}
