/*
 * Shows who a user follows in a two-page ViewPager: page 0 for followed people and page 1 for
 * followed topics, each a UserFocusFragment built for the same userid. The user id and the two
 * count strings come from the bundle stored under Constants.key_activity_intent_bundle. Taps on
 * the two header tabs and swipes between pages both go through switchLine, which bolds the active
 * tab's label and shows only its underline, so tabs and pages stay in step. The presenter is
 * injected through DaggerUserFocusComponent.
 */
package com.garbetix.lkapp.user.mvp.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.user.di.component.DaggerUserFocusComponent
import com.garbetix.lkapp.user.di.module.UserFocusModule
import com.garbetix.lkapp.user.mvp.contract.UserFocusContract
import com.garbetix.lkapp.user.mvp.presenter.UserFocusPresenter
import com.garbetix.lkapp.user.mvp.ui.fragment.UserFocusFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

class UserFocusActivity : AppActivity<UserFocusPresenter>(), UserFocusContract.View, View.OnClickListener {

    override fun setupActivityComponent(appComponent: AppComponent) {

        DaggerUserFocusComponent
                .builder()
                .appComponent(appComponent)
                .userFocusModule(UserFocusModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_user_focus

    /**
     * Filled in initData before initViewpager reads it, so the fragments get the passed id rather
     * than the empty default.
     */
    var userid: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        // Both the bundle and its userid entry are required: a missing bundle or a missing id
        // throws a NullPointerException.
        userid = intent.getBundleExtra(Constants.key_activity_intent_bundle).getString("userid")!!

        // Compares against the signed-in user's id as text to pick the title; getUserInfo must be
        // non-null, so the screen needs a logged-in user.
        if (userid == UserManager.getUserInfo()!!.userId.toString()) {
            setTitleText("我的关注")
        } else {
            setTitleText("TA的关注")
        }
        Log.i("userid", "" + userid)
        initViewpager()
        findViewById<LinearLayout>(R.id.follow_view).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.follow_topic_view).setOnClickListener(this)
    }

    private fun initViewpager() {
        // List order fixes the page index: type 0 sits at page 0 and type 1 at page 1, matching
        // the positions used in onPageSelected and onClick.
        var fragments = mutableListOf<UserFocusFragment>(
                UserFocusFragment.newInstance(0, userid),
                UserFocusFragment.newInstance(1, userid)
        )
        findViewById<ViewPager>(R.id.vp_container).adapter = VpAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the tab highlight in line with swipes; any other position does nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        switchLine(findViewById<LinearLayout>(R.id.follow_view))
                    }
                    1 -> {
                        switchLine(findViewById<LinearLayout>(R.id.follow_topic_view))
                    }
                }
            }
        })
        // Appends the raw fans and topic strings to each label, so a fans value of 12 ends the
        // first label with 12; a missing entry throws.
        findViewById<TextView>(R.id.tv_follow).text = "关注的人" + intent.getBundleExtra(Constants.key_activity_intent_bundle).getString("fans")!!
        findViewById<TextView>(R.id.tv_follow_topic).text = "关注的话题" + intent.getBundleExtra(Constants.key_activity_intent_bundle).getString("topic")!!

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }


    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent);
    }

    override fun killMyself() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.follow_view -> {
                switchLine(findViewById<LinearLayout>(R.id.follow_view))
                // Skips setting currentItem when already on that page; when it does change,
                // onPageSelected fires and calls switchLine again with the same view.
                if (findViewById<ViewPager>(R.id.vp_container).currentItem != 0) {
                    findViewById<ViewPager>(R.id.vp_container).currentItem = 0
                }
            }

            R.id.follow_topic_view -> {
                switchLine(findViewById<LinearLayout>(R.id.follow_topic_view))
                if (findViewById<ViewPager>(R.id.vp_container).currentItem != 1) {
                    findViewById<ViewPager>(R.id.vp_container).currentItem = 1
                }
            }
        }
    }

    /**
     * Any other view leaves the tabs unchanged. INVISIBLE rather than GONE keeps the hidden
     * underline's space, so the layout does not shift.
     */
    fun switchLine(view: View) {
        when (view.id) {
            R.id.follow_topic_view -> {
                findViewById<TextView>(R.id.tv_follow).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tv_follow_topic).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<View>(R.id.line_follow).visibility = View.INVISIBLE
                findViewById<View>(R.id.line_follow_topic).visibility = View.VISIBLE
            }
            R.id.follow_view -> {
                findViewById<TextView>(R.id.tv_follow).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.tv_follow_topic).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<View>(R.id.line_follow).visibility = View.VISIBLE
                findViewById<View>(R.id.line_follow_topic).visibility = View.INVISIBLE
            }
        }
    }
}
