package com.garbetix.lkapp.activity.video

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.video.PagerAdapter
import com.garbetix.lkapp.fragment.moment.FriendNewMomentFragment
import com.garbetix.lkapp.fragment.moment.NewCommentFragment
import com.garbetix.lkapp.fragment.moment.NewFollowFragment
import com.garbetix.lkapp.fragment.moment.NewLikeFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * Four tabs in a ViewPager: moments, comments, likes and follows. Each tab has a badge shown when
 * the server reports new items of that type.
 */
class NewMessageActivity : BaseActivity(), View.OnClickListener {

    var mMineInfo: MMineInfo? = null

    private var fragments: ArrayList<Fragment>? = null
    private var friendNewMomentFragment: FriendNewMomentFragment? = null
    private var newCommentFragment: NewCommentFragment? = null
    private var newLikeFragment: NewLikeFragment? = null
    private var newFollowFragment: NewFollowFragment? = null
    private var mPagerAdapter: PagerAdapter? = null
    /**
     * The order must match pager positions 0 to 3, because changeTitleTextState indexes this list
     * by page position.
     */
    private val textViews = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message)
        onViewClick()
        initViewPagerFragment()
    }

    private fun initViewPagerFragment() {

        textViews?.add(findViewById<TextView>(R.id.tv_moment))
        textViews?.add(findViewById<TextView>(R.id.tv_comment))
        textViews?.add(findViewById<TextView>(R.id.tv_like))
        textViews?.add(findViewById<TextView>(R.id.tv_follow))
        fragments = ArrayList<Fragment>()
        friendNewMomentFragment = FriendNewMomentFragment()
        newCommentFragment = NewCommentFragment()
        newLikeFragment = NewLikeFragment()
        newFollowFragment = NewFollowFragment()
        fragments!!.add(friendNewMomentFragment!!)
        fragments!!.add(newCommentFragment!!)
        fragments!!.add(newLikeFragment!!)
        fragments!!.add(newFollowFragment!!)
        // One page on each side of the current one is kept alive. Pages further away may be
        // destroyed and recreated.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 1
        mPagerAdapter = PagerAdapter(
            supportFragmentManager, fragments
        )
        findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
        findViewById<TextView>(R.id.tv_moment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comment).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_like).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)

        // setOnPageChangeListener keeps a single listener, replacing any earlier one. Only
        // selection matters here.
        findViewById<ViewPager>(R.id.view_pager).setOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                changeTitleTextState(position)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // These are the server's type codes that notifyCount maps to badges: 1 likes, 2 comments,
        // 3 moments, 5 follows. No code 4 is requested. Each call is a separate network request.
        notifyCount(1)
        notifyCount(2)
        notifyCount(3)
        notifyCount(5)
    }

    private fun changeTitleTextState(position: Int) {
        if (textViews == null) return
        // For example, position 2 makes tab 2 16sp bold and resets tabs 0, 1 and 3 to 14sp
        // regular.
        for (i in 0 until textViews!!.size) {
            if (position == i) {
                textViews?.get(position)?.textSize = 16.0f
                textViews?.get(position)?.typeface = Typeface.DEFAULT_BOLD
            } else {
                textViews?.get(i)?.textSize = 14.0f
                textViews?.get(i)?.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Tapping a tab hides its badge whatever the count. Swiping to the page does not hide it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_moment -> {
                findViewById<ViewPager>(R.id.view_pager).currentItem = 0
                findViewById<TextView>(R.id.textView_momentNotice).visibility = View.GONE
            }
            R.id.tv_comment -> {
                findViewById<ViewPager>(R.id.view_pager).currentItem = 1
                findViewById<TextView>(R.id.textView_commentNotice).visibility = View.GONE
            }
            R.id.tv_like -> {
                findViewById<ViewPager>(R.id.view_pager).currentItem = 2
                findViewById<TextView>(R.id.textView_likeNotice).visibility = View.GONE
            }
            R.id.tv_follow -> {
                findViewById<ViewPager>(R.id.view_pager).currentItem = 3
                findViewById<TextView>(R.id.textView_followNotice).visibility = View.GONE
            }
        }
    }

    private fun onViewClick() {
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    /**
     * 查询该类型新消息的数量，并显示对应的提示
     */
    private fun notifyCount(type: Int) {
        // The profile is parsed from shared preferences once and kept in mMineInfo for later
        // calls. If parsing yields null, no request is sent and the badges keep their layout
        // state.
        if (mMineInfo == null) {
            val userInfo =
                SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
            mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
        }
        if (mMineInfo != null) {
            // The request runs on the io scheduler. Results come back on the main thread because
            // onSuccess touches views.
            RetrofitClient.gClient.notifyCount(mMineInfo!!.id.toLong(), type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    BaseObserver<BaseModel<Int>>(object : ResponseCallBack<BaseModel<Int>> {
                        override fun onSuccess(response: BaseModel<Int>?) {
                            if (response != null) {
                                // A null response or null data leaves the badge as it is. Unknown
                                // type codes are ignored.
                                if (response.data != null) {
                                    if (type == 1) {
                                        setNotice(findViewById(R.id.textView_likeNotice), response.data!!)
                                    } else if (type == 2) {
                                        setNotice(findViewById(R.id.textView_commentNotice), response.data!!)
                                    } else if (type == 3) {
                                        setNotice(findViewById(R.id.textView_momentNotice), response.data!!)
                                    } else if (type == 5) {
                                        setNotice(findViewById(R.id.textView_followNotice), response.data!!)
                                    }
                                }
                            }
                        }

                        // Failures are ignored, so the badge keeps its current visibility.
                        override fun onFail(errorMsg: String) {
                        }
                    }, this, false ,null)
                )
        }
    }

    /**
     * Only visibility changes and the count itself is never shown. Zero or negative counts hide
     * the badge.
     */
    fun setNotice(view: TextView, i: Int) {
        if (i > 0) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}
