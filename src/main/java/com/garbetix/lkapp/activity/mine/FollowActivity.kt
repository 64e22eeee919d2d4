/*
 * Shows one user's following, friend or follower list in a single content frame, switching among
 * three fragments through three tab TextViews. onCreate reads the requested tab and the viewed
 * user's id from the launching Intent, and the signed-in user's id from the cached profile JSON.
 * It then calls onViewClick, which wires the tabs and fires the requested tab's click. Each tab
 * handler restyles all three tabs, shows its own fragment and hides the other two, creating a
 * fragment only the first time its tab is chosen. The three fragment fields act as a lazy cache
 * shared by all handlers, and every fragment gets the same two arguments.
 */
package com.garbetix.lkapp.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.mine.FollowersFragment
import com.garbetix.lkapp.fragment.mine.FollowingFragment
import com.garbetix.lkapp.fragment.mine.FriendFragment
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.utils.SharedPreferencesUtils

class FollowActivity : BaseActivity() {
    /**
     * Tab to open: 1 is following, 2 is friends and 3 is followers, going by the titles and the
     * when block in onViewClick. Any other value sets no title and selects no tab.
     */
    private var mType: Int = 1
    private var mMineInfo: MMineInfo? = null
    /**
     * The signed-in user's id from the cached profile. It is null whenever that profile is null,
     * and it is passed to every fragment as "mMineId".
     */
    private var mMineId: String? = null
    /**
     * Each fragment field stays null until its tab is first chosen. After that the same instance
     * is only shown or hidden, so no tab adds a second fragment to the frame.
     */
    private var followingFragment: FollowingFragment? = null
    private var friendFragment: FriendFragment? = null
    private var followersFragment: FollowersFragment? = null
    /**
     * Id of the user whose lists are shown; it is an empty string when the Intent has no "userId"
     * extra.
     */
    private var mUserId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow)
        mType = intent.getIntExtra("type", 1)
        mUserId = intent.getStringExtra("userId") ?: ""
        val mSharedPreferencesUtils = SharedPreferencesUtils()
        // Reads the same "mInfo"/"userInfo" entry that NewPhoneActivity writes back after changing
        // the mobile number.
        val str = mSharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(str, MMineInfo::class.java)
        mMineId = mMineInfo?.id
        // The friend tab is set visible only for type 2; the title is chosen for each type.
        if (mType == 2) {
            findViewById<TextView>(R.id.textView_friend).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textView_title).text = "TA的好友"
        } else if (mType == 1) {
            findViewById<TextView>(R.id.textView_title).text = "TA的关注"
        } else if (mType == 3) {
            findViewById<TextView>(R.id.textView_title).text = "TA的粉丝"
        }
        initToolBar(findViewById(R.id.toolbar))
        // This must run after setContentView, because onViewClick looks up the tabs and at once
        // triggers the initial tab's click.
        onViewClick()
    }

    /**
     * All three handlers follow one pattern. The chosen tab gets a solid background and white
     * text, and the other two get stroke backgrounds and black text. Then the chosen tab's
     * fragment is shown, or added on first use, and the other two are hidden if they exist.
     */
    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_following).setOnClickListener {
            findViewById<TextView>(R.id.textView_following).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32l_solid_000000)
            findViewById<TextView>(R.id.textView_following).setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorFFFFFF
                )
            )
            findViewById<TextView>(R.id.textView_friend).background =
                ContextCompat.getDrawable(this, R.drawable.shape_stroke_000000)
            findViewById<TextView>(R.id.textView_friend).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            findViewById<TextView>(R.id.textView_followers).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32r_stroke_000000)
            findViewById<TextView>(R.id.textView_followers).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            // Showing an existing fragment, or adding one if none exists, keeps one instance per
            // tab, so switching back brings back the earlier fragment instead of creating a new
            // one.
            if (followingFragment != null) {
                showFragment(followingFragment!!)
            } else {
                addFollowingFragment()
            }
            if (friendFragment != null) {
                hideFragment(friendFragment!!)
            }
            if (followersFragment != null) {
                hideFragment(followersFragment!!)
            }
        }

        findViewById<TextView>(R.id.textView_friend).setOnClickListener {
            findViewById<TextView>(R.id.textView_friend).background =
                ContextCompat.getDrawable(this, R.drawable.shape_solid_000000)
            findViewById<TextView>(R.id.textView_friend).setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorFFFFFF
                )
            )
            findViewById<TextView>(R.id.textView_following).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32l_stroke_000000)
            findViewById<TextView>(R.id.textView_following).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            findViewById<TextView>(R.id.textView_followers).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32r_stroke_000000)
            findViewById<TextView>(R.id.textView_followers).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            if (friendFragment != null) {
                showFragment(friendFragment!!)
            } else {
                addFriendFragment()
            }
            if (followingFragment != null) {
                hideFragment(followingFragment!!)
            }
            if (followersFragment != null) {
                hideFragment(followersFragment!!)
            }
        }

        findViewById<TextView>(R.id.textView_followers).setOnClickListener {
            findViewById<TextView>(R.id.textView_followers).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32r_solid_000000)
            findViewById<TextView>(R.id.textView_followers).setTextColor(
                ContextCompat.getColor(
                    this, R.color.colorFFFFFF
                )
            )
            findViewById<TextView>(R.id.textView_following).background =
                ContextCompat.getDrawable(this, R.drawable.shape_32l_stroke_000000)
            findViewById<TextView>(R.id.textView_following).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            findViewById<TextView>(R.id.textView_friend).background =
                ContextCompat.getDrawable(this, R.drawable.shape_stroke_000000)
            findViewById<TextView>(R.id.textView_friend).setTextColor(
                ContextCompat.getColor(
                    this, R.color.color000000
                )
            )
            if (followersFragment != null) {
                showFragment(followersFragment!!)
            } else {
                addFollowersFragment()
            }
            if (followingFragment != null) {
                hideFragment(followingFragment!!)
            }
            if (friendFragment != null) {
                hideFragment(friendFragment!!)
            }
        }

        // This runs after all three listeners are set, because callOnClick only invokes a listener
        // that is already attached. For example, an Intent with type 3 opens on the followers tab,
        // while type 4 adds no fragment.
        when (mType) {
            1 -> findViewById<TextView>(R.id.textView_following).callOnClick()
            2 -> findViewById<TextView>(R.id.textView_friend).callOnClick()
            3 -> findViewById<TextView>(R.id.textView_followers).callOnClick()
        }
    }

    /**
     * Creates the following fragment and stores it in its field so later clicks reuse it. It is
     * added with the viewed user's id and the signed-in id as arguments. addFriendFragment and
     * addFollowersFragment do the same for their own tabs.
     */
    private fun addFollowingFragment() {
        followingFragment = FollowingFragment()
        followingFragment?.let {
            val mBundle = Bundle()
            mBundle.putString("userId", mUserId)
            mBundle.putString("mMineId", mMineId)
            addFragment(R.id.frameLayout_content, it, mBundle)
        }
    }

    private fun addFriendFragment() {
        friendFragment = FriendFragment()
        friendFragment?.let {
            val mBundle = Bundle()
            mBundle.putString("userId", mUserId)
            mBundle.putString("mMineId", mMineId)
            addFragment(R.id.frameLayout_content, it, mBundle)
        }
    }

    private fun addFollowersFragment() {
        followersFragment = FollowersFragment()
        followersFragment?.let {
            val mBundle = Bundle()
            mBundle.putString("userId", mUserId)
            mBundle.putString("mMineId", mMineId)
            addFragment(R.id.frameLayout_content, it, mBundle)
        }
    }
}
