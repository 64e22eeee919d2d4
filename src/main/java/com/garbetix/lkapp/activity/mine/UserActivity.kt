/*
 * Shows a user's profile page, which can be the viewer's own or another user's. onCreate parses
 * the profile JSON passed in the intent into mUserInfo and the stored own-account JSON into
 * mMineInfo. It then wires every click and fills the header through setData, which also picks the
 * starting tab by calling that tab's click listener. The four tab labels in tvList share their
 * 0..3 order with the four profile fragments, which are created when first needed and shown or
 * hidden inside fl_content. Menu and button actions pass through bottom sheets, a popup or confirm
 * dialogs to Retrofit calls that run on the io scheduler and report back on the main thread, where
 * they update mUserInfo's flags and the views. Scrolling fades the toolbar2 title bar in over a
 * distance measured once the layout is done.
 */
package com.garbetix.lkapp.activity.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.message.PrivacyCreateActivity
import com.garbetix.lkapp.activity.message.RemarkActivity
import com.garbetix.lkapp.activity.tools.PicUtil
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.adapter.video.PagerAdapter
import com.garbetix.lkapp.fragment.mine.UserAlbumFragment
import com.garbetix.lkapp.fragment.mine.UserLikeFragment
import com.garbetix.lkapp.fragment.mine.UserMomentFragment
import com.garbetix.lkapp.fragment.mine.UserVideoFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.PLiftFriend
import com.garbetix.lkapp.model.message.PPrivacyDelete
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.moment.PReport
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.BottomSheetUtil
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_personalnew.*

class UserActivity : BaseActivity() {

    var currHeight: Int = 0
    // Filled only by initPager and handed to the ViewPager's PagerAdapter, so its order sets each
    // page's position.
    private var fragments: ArrayList<Fragment>? = null
    // Account of the signed-in viewer, parsed from stored JSON. Several handlers read id!! from it
    // and throw if it or its id is null.
    private var mMineInfo: MMineInfo? = null
    // Profile being shown. Network callbacks change its isMyFollow, isMyFriend and
    // isMyPrivateFriend flags in place, so menus built later match the server's answer.
    private var mUserInfo: MUserInfo? = null
    // Each fragment field stays null until its tab is first opened; the tab listeners use that
    // null to choose between creating the fragment and showing the existing one.
    private var userAlbumFragment: UserAlbumFragment? = null
    private var userLikeFragment: UserLikeFragment? = null
    private var userMomentFragment: UserMomentFragment? = null
    private var userVideoFragment: UserVideoFragment? = null
    // Picks the tab that setData opens: 1 clicks the moment tab and 2 clicks the album tab, while
    // any other value clicks none.
    private var mType = 1
    // Tab labels in the order moment, videos, album, likes; an index here is the position that
    // setTextViewSelect and the pager use.
    private val tvList: MutableList<TextView> = ArrayList()
    // Scroll distance in pixels over which the title bar goes from clear to opaque. The default of
    // 500 applies only until the post below measures the real value.
    var maxHeight = 500

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personalnew)
        // With a translucent status bar the background image can be drawn behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // A missing extra falls back to an empty string instead of passing null to Gson. If no
        // profile results, setData is skipped and the header keeps its layout defaults.
        mUserInfo = Gson().fromJson(intent.getStringExtra("personalInfo") ?: "", MUserInfo::class.java)
        val info: String? = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(info, MMineInfo::class.java)

        // Must run before setData, because setData opens a tab through callOnClick, which needs
        // the listeners and the filled tvList that onViewClick sets up.
        onViewClick()
        onViewListener()
        mUserInfo?.let {
            setData(it)
        }

        /**
         * 用背景图高度减去TitleBar高度，作为TitleBar渐变的最大滑动距离，防止不同设备的大小不一致
         */
        imageView_bg.post {
            // Runs after layout, so both heights are real. For example, a 600 px background and a
            // 150 px toolbar give a maxHeight of 450, so the bar is fully opaque after 450 px of
            // scroll.
            val height = imageView_bg.height
            maxHeight = height - findViewById<AppBarLayout>(R.id.toolbar2).height
        }
        //给Srcollview设置滚动监听判断TitleBar是否渐变
        scroll_layout.setOnScrollChangeListener(scroll)
    }

    // Builds all four profile fragments at once for the ViewPager. Each gets the profile JSON as
    // its "userInfo" argument and a reference to the pager; this is separate from the fl_content
    // path that the tab clicks use.
    private fun initPager() {

        // Reuses one list instance; the clear below stops a second call from stacking duplicate
        // pages.
        if (fragments == null) {
            fragments = ArrayList()
        }

        userMomentFragment = UserMomentFragment()
        userMomentFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            it.arguments = bundle
            it.setPager(viewpager)
        }

        userVideoFragment = UserVideoFragment()
        userVideoFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            it.arguments = bundle
            it.setPager(viewpager)
        }

        userAlbumFragment = UserAlbumFragment()
        userAlbumFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            it.arguments = bundle
            it.setPager(viewpager)
        }

        userLikeFragment = UserLikeFragment()
        userLikeFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            it.arguments = bundle
            it.setPager(viewpager)
        }
        // Adds the pages in the same order as tvList, so page position i lines up with tab label
        // i.
        fragments?.let {
            it.clear()
            it.add(userMomentFragment!!)
            it.add(userVideoFragment!!)
            it.add(userAlbumFragment!!)
            it.add(userLikeFragment!!)
        }

        // With four pages, a limit of 3 keeps every other page alive from any position, so swiping
        // never recreates a fragment.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = PagerAdapter(supportFragmentManager, fragments)
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Passes the new position to the pager's resetHeight, then bolds the matching tab
                // label.
                viewpager.resetHeight(position)
                changeTitleTextState(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })
        // Highlights the tab for whatever page the pager shows right after the adapter is set.
        setTextViewSelect(viewpager.currentItem)
    }
    private fun changeTitleTextState(position: Int) {
        setTextViewSelect(position)
    }

    // Sets the title bar's alpha to scrollY divided by maxHeight. With maxHeight 450, a scroll of
    // 0 gives 0 (clear), 225 gives 0.5 and 450 gives 1.
    var scroll: NestedScrollView.OnScrollChangeListener = object : NestedScrollView.OnScrollChangeListener {
        override fun onScrollChange(
                v: NestedScrollView, scrollX: Int, scrollY: Int,
                oldScrollX: Int, oldScrollY: Int
        ) {

            // Looks toolbar2 up by id on every scroll event instead of caching it.
            val appbar = findViewById<AppBarLayout>(R.id.toolbar2)
            appbar.alpha = scrollY.toFloat() / maxHeight
        }
    }

    private fun onViewClick() {
        // The order of these four adds fixes the indices 0 to 3 that setTextViewSelect works with.
        tvList.add(findViewById<TextView>(R.id.textView_moment))
        tvList.add(findViewById<TextView>(R.id.textView_videos))
        tvList.add(findViewById<TextView>(R.id.textView_album))
        tvList.add(findViewById<TextView>(R.id.textView_likes))

        imageView_back.setOnClickListener {
            finish()
        }

        imageView_back2.setOnClickListener {
            finish()
        }

        // Opens FollowActivity for the shown user, passing the viewer's id too; the only
        // difference from the followers button below is type 1 here versus 3 there.
        linearLayout_following.setOnClickListener {
            val followIntent = Intent(this, FollowActivity::class.java)
            followIntent.putExtra("userId", mUserInfo?.userId)
            followIntent.putExtra("mMineId", mMineInfo?.id)
            followIntent.putExtra("type", 1)
            startActivity(followIntent)
        }

        linearLayout_followers.setOnClickListener {
            val followIntent = Intent(this, FollowActivity::class.java)
            followIntent.putExtra("userId", mUserInfo?.userId)
            followIntent.putExtra("mMineId", mMineInfo?.id)
            followIntent.putExtra("type", 3)
            startActivity(followIntent)
        }

        // Each tab click follows the same pattern: bold its label, show its fragment or create it,
        // then hide the other three. The elvis branch runs whenever let yields null, which
        // includes the field still being null.
        textView_moment.setOnClickListener {
            setTextViewSelect(0)
            userMomentFragment?.let {
                showFragment(it)
            } ?: addMomentFragment()
            userAlbumFragment?.let {
                hideFragment(it)
            }
            userVideoFragment?.let {
                hideFragment(it)
            }
            userLikeFragment?.let {
                hideFragment(it)
            }
        }

        textView_album.setOnClickListener {
            setTextViewSelect(2)
            userAlbumFragment?.let {
                showFragment(it)
            } ?: addAlbumFragment()
            userMomentFragment?.let {
                hideFragment(it)
            }
            userVideoFragment?.let {
                hideFragment(it)
            }
            userLikeFragment?.let {
                hideFragment(it)
            }
        }

        textView_videos.setOnClickListener {
            setTextViewSelect(1)
            userVideoFragment?.let {
                showFragment(it)
            } ?: addVideoFragment()
            userAlbumFragment?.let {
                hideFragment(it)
            }
            userMomentFragment?.let {
                hideFragment(it)
            }
            userLikeFragment?.let {
                hideFragment(it)
            }
        }

        textView_likes.setOnClickListener {
            setTextViewSelect(3)
            userLikeFragment?.let {
                showFragment(it)
            } ?: addLikeFragment()
            userVideoFragment?.let {
                hideFragment(it)
            }
            userAlbumFragment?.let {
                hideFragment(it)
            }
            userMomentFragment?.let {
                hideFragment(it)
            }
        }

        textView_follow.setOnClickListener {
            // Both ids are force-unwrapped and parsed with toLong, so a missing or non-numeric id
            // throws here before any request is made.
            val friendId = mUserInfo?.userId!!.toLong()
            val userId = mMineInfo?.id!!.toLong()
            follow(friendId, userId, it)
        }

        // The clicked view is passed through to showAddFriendDialog, which uses it to anchor the
        // popup at the centre of the window.
        textView_friend.setOnClickListener {
            showAddFriendDialog(it)
        }

        // Opens a one-to-one chat with the shown user; nothing happens if the profile failed to
        // parse.
        textView_send.setOnClickListener {
            mUserInfo?.let {
                sendMessage(it.userId, it.nickname, it.portrait)
            }
        }

        // Each header action is wired on both the plain view and its 2-suffixed twin, so both
        // versions behave the same.
        imageView_wallet.setOnClickListener {
            val walletIntent=Intent(this, WalletActivity::class.java)
            startActivity(walletIntent)
        }

        imageView_wallet2.setOnClickListener {
            val walletIntent=Intent(this, WalletActivity::class.java)
            startActivity(walletIntent)
        }

        imageView_setting.setOnClickListener {
            val settingIntent=Intent(this,SettingActivity::class.java)
            startActivity(settingIntent)
        }

        imageView_setting2.setOnClickListener {
            val settingIntent=Intent(this,SettingActivity::class.java)
            startActivity(settingIntent)
        }

        // The more menu offers report, block and, for friends, remark and delete; see
        // showOtherDialog.
        imageView_more.setOnClickListener {
            mUserInfo?.let {
                showOtherDialog(it)
            }
        }

        imageView_more2.setOnClickListener {
            mUserInfo?.let {
                showOtherDialog(it)
            }
        }

        imageView_avatar.setOnClickListener {
            clickAvater()
        }
    }

    // Offers a two-row sheet for viewing either the portrait or the real photo at full size. The
    // real photo is shown only to friends (isMyFriend == 1); anyone else is asked to add a friend
    // instead, and no picture is opened.
    private fun clickAvater() {
        mUserInfo?.let { userInfo ->
            val list = ArrayList<MString>()
            list.add(MString(0, "看头像大图", "simple"))
            list.add(MString(1, "看Ta的真实照", "simple"))
            BottomSheetUtil.showBackgroundDialog(this, list) { index ->
                var realImg: String? = null
                // Branches on the index that BottomSheetUtil hands back; index 1 is the real photo
                // row, and any other index falls to the portrait.
                when (index) {
                    1 -> {
                        if (userInfo.isMyFriend == 1) {
                            realImg = userInfo.realImg
                        } else {
                            DialogUtils().warningDialog(
                                this,
                                "小咔提示",
                                "你们还不是好友,是否添加好友？", "确定", "取消",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // Reuses the avatar view as the anchor, so the add-friend
                                    // popup opens the same way as from the friend button.
                                    showAddFriendDialog(imageView_avatar)
                                }
                            ) { dialog, _ -> dialog.dismiss() }
                            // Leaves only the sheet's callback lambda, which skips toSeeBigPic for
                            // non-friends.
                            return@showBackgroundDialog
                        }
                    }
                    else -> realImg = userInfo.portrait
                }
                // Receives realImg as given, which can be null if the chosen image field was null.
                PicUtil().toSeeBigPic(this, realImg)
            }
        }
    }

    // Bolds and darkens (color000000) the label at position and sets the others to normal weight
    // and color333333. A position outside 0..3 leaves every label in the normal style.
    private fun setTextViewSelect(position: Int) {
        val size = tvList.size
        for (i in 0 until size) {
            if (position == i) {
                tvList[i].typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tvList[i].setTextColor(ContextCompat.getColor(this, R.color.color000000))
            } else {
                tvList[i].typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tvList[i].setTextColor(ContextCompat.getColor(this, R.color.color333333))
            }
        }
    }

    // Fills the header from the profile and toggles controls by ownership and relation. It ends by
    // opening the starting tab, so it should run only after onViewClick.
    private fun setData(mUserInfo: MUserInfo) {

        // Loads the profile's background image into imageView_bg, the view whose measured height
        // sets maxHeight.
        GlideUtils().loadUrl(this, mUserInfo.bgImg, imageView_bg)

        // Own profile when the ids match; if mMineInfo is null the comparison fails and the page
        // is treated as another user's.
        if (mUserInfo.userId == mMineInfo?.id) {
            // The owner sees wallet and settings, while the more menu and the follow, friend and
            // message controls are hidden.
            findViewById<ImageView>(R.id.imageView_wallet).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_wallet2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_setting).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_setting2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_more).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView_more2).visibility = View.GONE
            findViewById<TextView>(R.id.textView_follow).visibility = View.GONE
            findViewById<TextView>(R.id.textView_friend).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linearLayout_friend).visibility = View.GONE
            findViewById<TextView>(R.id.textView_send).visibility = View.GONE
        } else {
            // A visitor sees the more menu instead of wallet and settings, and the friend controls
            // depend on isMyFriend below.
            findViewById<ImageView>(R.id.imageView_more).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_more2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageView_wallet).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView_wallet2).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView_setting).visibility = View.GONE
            findViewById<ImageView>(R.id.imageView_setting2).visibility = View.GONE
            // Only 0 and 1 are handled; any other value leaves the friend views as the layout sets
            // them.
            when (mUserInfo.isMyFriend) {
                0 -> {
                    findViewById<TextView>(R.id.textView_friend).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linearLayout_friend).visibility = View.VISIBLE
                }
                1 -> {
                    findViewById<TextView>(R.id.textView_friend).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linearLayout_friend).visibility = View.GONE
                }
            }
        }

        // Loads the portrait into imageView_avatar as a circle, the same view clickAvater listens
        // on.
        GlideUtils().loadCircleUrl(this, mUserInfo.portrait, imageView_avatar)

        // Three cases: a non-empty faceImg shows imageView_face, an empty one hides it, and null
        // hides it through setVis.
        if (mUserInfo.faceImg != null) {
            findViewById<ImageView>(R.id.imageView_face).visibility =
                if (mUserInfo.faceImg?.length == 0) View.GONE else View.VISIBLE
        } else {
            setVis()
        }
        findViewById<TextView>(R.id.textView_name).text = mUserInfo.nickname
        // A gender of "1" puts icon_male after the name and "0" puts icon_female there, while "-1"
        // puts icon_male below the name; any other value adds no icon.
        var drawable: Drawable?
        when (mUserInfo.gender) {
            "1" -> {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_male)
                if (drawable != null) {
                    // setCompoundDrawables draws nothing unless bounds are set, so bounds are set
                    // to the drawable's minimum size first.
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    textView_name.setCompoundDrawables(null, null, drawable, null)
                }
            }
            "0" -> {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_female)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    textView_name.setCompoundDrawables(null, null, drawable, null)
                }
            }
            "-1" -> {
                drawable = ContextCompat.getDrawable(this, R.mipmap.icon_male)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth,
                        drawable.minimumHeight
                    )
                    textView_name.setCompoundDrawables(null, null, null, drawable)
                }
            }
        }

        // Uses a fixed placeholder line when sign is null or empty.
        if (mUserInfo.sign.isNullOrEmpty()) {
            findViewById<TextView>(R.id.textView_intro).text = "这个人很懒，什么都没说～"
        } else {
            findViewById<TextView>(R.id.textView_intro).text = mUserInfo.sign
        }

        // Only null falls back to the fixed placeholder; an empty city still takes this branch and
        // shows just "·".
        if (mUserInfo.city != null) {
            findViewById<TextView>(R.id.textView_location).text = mUserInfo.city + "·"
        }else{
            findViewById<TextView>(R.id.textView_location).text = "保密·"
        }
        findViewById<TextView>(R.id.textView_star).text = mUserInfo.constellation + "·"
        findViewById<TextView>(R.id.textView_time).text = mUserInfo.age + "后"

        // Counts are turned into text with toString before they are set on the TextViews.
        findViewById<TextView>(R.id.textView_following).text = mUserInfo.follows.toString()
        findViewById<TextView>(R.id.textView_followers).text = mUserInfo.fans.toString()
        findViewById<TextView>(R.id.textView_title2).text = mUserInfo.nickname
        // A value of 1 sets R.string.已关注 and hides linearLayout_add_follow. A value of 0 only sets
        // R.string.关注 and leaves that layout as it was.
        when (mUserInfo.isMyFollow) {
            0 -> {
                findViewById<TextView>(R.id.textView_follow).text = getString(R.string.关注)
            }
            1 -> {
                findViewById<TextView>(R.id.textView_follow).text = getString(R.string.已关注)
                findViewById<LinearLayout>(R.id.linearLayout_add_follow).visibility = View.GONE
            }
        }

        // Clicking the tab in code runs the listener from onViewClick, which both highlights the
        // label and creates the fragment.
        when(mType){
            1 -> {
                textView_moment.callOnClick()
            }
            2 -> {
                textView_album.callOnClick()
            }
        }
    }

    // Replaces the field with a new fragment and adds it into fl_content with the profile JSON as
    // "userInfo", through BaseActivity's addFragment. The album, video and like variants below do
    // the same for their own field.
    private fun addMomentFragment() {
        userMomentFragment = UserMomentFragment()
        userMomentFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.fl_content, it, bundle)
        }
    }

    private fun addAlbumFragment() {
        userAlbumFragment = UserAlbumFragment()
        userAlbumFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.fl_content, it, bundle)
        }
    }

    private fun addVideoFragment() {
        userVideoFragment = UserVideoFragment()
        userVideoFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.fl_content, it, bundle)
        }
    }

    private fun addLikeFragment() {
        userLikeFragment = UserLikeFragment()
        userLikeFragment?.let {
            val bundle = Bundle()
            bundle.putString("userInfo", Gson().toJson(mUserInfo))
            addFragment(R.id.fl_content, it, bundle)
        }
    }


    // Hides the face image; setData calls this when faceImg is null.
    fun setVis() {
        val faceImg = findViewById<ImageView>(R.id.imageView_face)
        faceImg.visibility = View.GONE
    }

    private fun onViewListener() {

    }
    //底部弹框
    private fun showOtherDialog(mUserInfo: MUserInfo) {
        // Builds the more menu for another user's profile. Each row carries an index, and the
        // click handler dispatches on that index instead of the row position, so the friend-only
        // rows added first do not shift the meaning of report (0), block (1) and cancel (2).
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = View.inflate(this, R.layout.layout_simple_bottomsheetdialog, null)
        val rv_simple = view.findViewById<RecyclerView>(R.id.rv_simple)
        rv_simple.setHasFixedSize(true)
        rv_simple.layoutManager = LinearLayoutManager(this)
        val dataList = ArrayList<MString>()
        // Remark (4) and delete friend (5) are offered only when isMyFriend is 1.
        if (mUserInfo.isMyFriend == 1) {
            dataList.add(MString(4, "设置备注", "simple"))
            dataList.add(MString(5, "删除好友", "simple"))
        }
        dataList.add(MString(0, getString(R.string.举报), "simple"))
        dataList.add(MString(1, getString(R.string.拉黑), "simple"))
        dataList.add(MString(2, getString(R.string.取消), "simple"))
        val adapter = SimpleAdapter(R.layout.adapter_simple, dataList)
        rv_simple.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            var mMineId: Long?

            when (mString.index) {
                0 -> {
                    // Reports the shown user; both ids are force-unwrapped and parsed, so a
                    // missing id throws before the sheet closes.
                    showReportDialog(
                        this@UserActivity,
                        mMineInfo?.id!!.toLong(),
                        mUserInfo.userId!!.toLong()
                    )
                }
                1 -> {
                    showBlockDialog()
                }
                3 -> {

                    mMineId = mMineInfo?.id!!.toLong()
                    showPrivacyDialog(mUserInfo.userId!!.toLong(), mMineId, view)
                }
                4 -> {
                    // Opens RemarkActivity for this user with status 0.
                    startActivity(Intent(this@UserActivity, RemarkActivity::class.java)
                        .putExtra("userId", mUserInfo.userId)
                        .putExtra("status", 0))
                }
                5 -> {
                    // Asks for confirmation first; only the confirm button calls liftFriend,
                    // passing the clicked row view.
                    DialogUtils().warningDialog(this@UserActivity,
                        "小咔提示",
                        "确定要删除好友吗?",
                        "确定", "取消", { dialog, _ ->
                            liftFriend(mUserInfo.userId!!.toLong(), view)
                            dialog.dismiss()
                        }) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
                6 -> {
                    var intent= Intent(this@UserActivity,PrivacyCreateActivity::class.java)
                    intent.putExtra("avatar",mUserInfo.portrait)
                    intent.putExtra("name",mUserInfo.nickname)
                    intent.putExtra("id",mUserInfo.userId)
                    startActivity(intent)
                }
            }
            // Runs after every row, cancel included, so the sheet always closes once a row is
            // tapped.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    // Lists five reasons plus cancel. A chosen reason's index becomes the abuseType sent with
    // sourceType 0, the viewer's id and the reported user's id.
    private fun showReportDialog(context: Context, Id: Long, reportedId: Long) {

        val bottomSheetDialog = BottomSheetDialog(context)

        val view = View.inflate(context, R.layout.layout_bottomsheetdialog_report, null)
        val rv_simple = view.findViewById<RecyclerView>(R.id.rv_simple)

        rv_simple.setHasFixedSize(true)
        rv_simple.layoutManager = LinearLayoutManager(context)

        val dataList = ArrayList<MString>()

        dataList.add(MString(0, getString(R.string.低俗色情), "simple"))
        dataList.add(MString(1, getString(R.string.骚扰广告), "simple"))
        dataList.add(MString(2, getString(R.string.违法内容), "simple"))
        dataList.add(MString(3, getString(R.string.资料作假), "simple"))
        dataList.add(MString(4, getString(R.string.恶意攻击), "simple"))
        dataList.add(MString(5, getString(R.string.取消), "simple"))

        val adapter = SimpleAdapter(R.layout.adapter_simple, dataList)
        rv_simple.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val mString = adapter.getItem(position) as MString
            when (mString.index) {
                0, 1, 2, 3, 4 -> {
                    // The row index goes through unchanged; the third row, for example, sends
                    // abuseType 2.
                    report(context, mString.index, Id, 0, reportedId, view)
                }
            }
            // The report request starts before the sheet closes, and its result toast shows later
            // on the main thread.
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }


    // Shows a centred popup for writing a friend request. The send button becomes clickable and
    // changes colour only while the text is not blank, and the activity window is dimmed until the
    // popup closes.
    private fun showAddFriendDialog(view: View) {
        val popupWindow = PopupWindow(this)
        val inflate = View.inflate(this, R.layout.layout_addfriend, null)

        val ivClose = inflate.findViewById<ImageView>(R.id.imageView_close)
        val editText = inflate.findViewById<EditText>(R.id.editText_content)
        val textViewNum = inflate.findViewById<TextView>(R.id.textView_number)
        val textViewSend = inflate.findViewById<TextView>(R.id.textView_send)
        // Shared by the text watcher, which writes it, and the send click, which reads it, so send
        // always uses the latest text.
        var content = ""
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                content = s.toString()
                // Shows the typed length over 20, so "abc" displays 3/20.
                textViewNum.text = "${content.length}/20"
                if (content.isNotBlank()) {
                    textViewSend.isClickable = true
                    textViewSend.background =
                        ContextCompat.getDrawable(view.context, R.drawable.shape_32_solid_6eecd8)
                } else {
                    textViewSend.isClickable = false
                    textViewSend.background =
                        ContextCompat.getDrawable(view.context, R.drawable.shape_32_solid_dfdfdf)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        ivClose.setOnClickListener { popupWindow.dismiss() }
        textViewSend.setOnClickListener { v ->
            if (content.isNotBlank()) {
                addFriend(popupWindow, content, mUserInfo?.userId!!.toLong(), v)
            } else {
                Toast.makeText(this, "至少说点什么吧～", Toast.LENGTH_SHORT).show()
            }
        }
        // Must follow setOnClickListener, because registering a click listener makes a view
        // clickable again.
        textViewSend.isClickable = false
        // dip2px converts the 325 by 335 dp popup size to pixels for this screen.
        popupWindow.width = BaseUtils().dip2px(this, 325f)
        popupWindow.height = BaseUtils().dip2px(this, 335f)
        // A focusable popup lets the EditText take keyboard input, and outside touches dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.shape_8_solid_ffffff
            )
        )
        //设置添加屏幕的背景透明度
        var lp = window.attributes
        // The dimming is undone in onDismiss below, so closing through the close icon, an outside
        // tap or a successful send all restore full opacity.
        lp.alpha = 0.7f //0.0-1.0
        window.attributes = lp

        //监听弹窗关闭事件，主要是让背景透明度恢复
        //listen the popWindow
        popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                //设置背景颜色变化
                //setting the color of the background
                var lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }

        })

        //软键盘弹出时平移窗口
        //pan the window when the soft keyboard shows
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        //在屏幕中间显示
        //show in window's center
        popupWindow.contentView = inflate
        // The view only supplies the window to attach to; Gravity.CENTER with zero offsets centres
        // the popup on screen.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    // The confirm button hands its dialog to block, which dismisses it only once the request
    // succeeds; the cancel button just dismisses.
    private fun showBlockDialog() {
        DialogUtils().warningDialog(this,
            "小咔提示您",
            "拉黑后双方无法相互评论，点赞，加关注，确定继续拉黑吗？",
            "确定", "算了",
            { dialog, _ ->
                block(dialog)
            }) { dialog, _ ->
            dialog.dismiss()
        }
    }

    // Closes the confirm dialog before starting the request, then removes the friend from the
    // private list via deletePrivacy.
    private fun showPrivacyDialog(friendId: Long, userId: Long, view: View) {
        DialogUtils().warningDialog(this,
            "小咔提示您",
            "确认将此好友移出隐藏空间吗？",
            "确定", "算了",
            { dialog, _ ->
                dialog.dismiss()
                deletePrivacy(friendId, userId, view)
            }) { dialog, _ ->
            dialog.dismiss()
        }
    }

    /**
     * 关注
     */
    private fun follow(friendId: Long, userId: Long, view: View) {
        // Sends the shown user's id and the viewer's id; the server's data string decides whether
        // the result is a follow or an unfollow.
        val follow = PFollow(friendId, userId)
        Logger.d(follow)
        RetrofitClient.gClient
            .follow(follow)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        it.data?.let {
                            // The server's data tells the result: "1" (mutual) and "3" (one-way) mean
                            // now following and "2" means unfollowed.
                            when(it){
                                "1", "3"->{
                                    // Updates the local flag as well as the views, so the model
                                    // matches what the button shows.
                                    mUserInfo?.isMyFollow = 1
                                    findViewById<TextView>(R.id.textView_follow).text= getString(R.string.已关注)
                                    findViewById<LinearLayout>(R.id.linearLayout_add_follow).visibility=View.GONE

                                    Toast.makeText(this@UserActivity, getString(R.string.关注成功), Toast.LENGTH_SHORT).show()
                                }
                                "2"->{
                                    // The unfollow case resets only the text;
                                    // linearLayout_add_follow, hidden on follow, stays hidden.
                                    mUserInfo?.isMyFollow = 0
                                    findViewById<TextView>(R.id.textView_follow).text= getString(R.string.关注)
                                    Toast.makeText(this@UserActivity, getString(R.string.取消关注成功), Toast.LENGTH_SHORT).show()

                                }
                            }
                        }
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UserActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this@UserActivity, true, view))
    }

    // Sends a report built from the chosen reason and the two ids. The success toast appears only
    // when a response body arrives, and a failure shows the server's message.
    private fun report(
            context: Context,
            abuseType: Int,
            Id: Long,
            sourceType: Int,
            reportedId: Long,
            view: View
    ) {
        val report = PReport(abuseType, Id, sourceType, reportedId)
        Logger.d(report)
        RetrofitClient.gClient
            .report(report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        Toast.makeText(context, getString(R.string.举报成功), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, context, true, view))
    }

    // Sends the request text with the two ids and fixed values 2 and 2. The popup closes only when
    // the response carries data, which is shown as the toast, so on failure the user can edit and
    // retry.
    private fun addFriend(popupWindow: PopupWindow, content: String, friendId: Long, view: View) {
        val mMineId = mMineInfo?.id!!.toLong()

        val friend = PAddFriend(content, friendId, 2, 2, mMineId)
        Logger.d(friend)
        RetrofitClient.gClient
            .addFriend(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        it.data?.let {
                            Toast.makeText(this@UserActivity, it, Toast.LENGTH_SHORT).show()
                            popupWindow.dismiss()
                        }

                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UserActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this@UserActivity, true, view))
    }


    // Blocks the shown user using fixed values 1 and 10 along with both ids. When the response has
    // data, the one-to-one conversation with that user and its local messages are deleted through
    // TIMManager before the server's text is shown.
    private fun block(dialogInterface: DialogInterface) {
        val block = PBlock(mUserInfo?.userId!!.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(block)
        RetrofitClient.gClient
            .block(block)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        it.data?.let {
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(
                                TIMConversationType.C2C,
                                mUserInfo?.userId
                            )
                            Toast.makeText(this@UserActivity, it, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Closes the confirm dialog whenever onSuccess runs, even without data; on
                    // failure the dialog stays open.
                    dialogInterface.dismiss()
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UserActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this@UserActivity, true, null))
    }

    // Opens ChatActivity for a one-to-one chat, with the other user's id as the conversation id
    // and the nickname as the title. The avatar goes as a separate extra.
    private fun sendMessage(userId: String?, nickName: String?, avatar: String?) {
        val chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C   //会话类型：单聊
        chatInfo.id = userId               //会话对方用户帐号

        //会话标题：对方昵称
        chatInfo.chatName = nickName
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatInfo", chatInfo)
        intent.putExtra("avatar", avatar)
        this@UserActivity.startActivity(intent)
    }

    /**
     * 将好友移出私密空间
     */
    private fun deletePrivacy(friendId: Long, userId: Long, view: View) {
        // The request takes a list of ids; here it holds only the one friend, sent with the fixed
        // value 1 and the viewer's id.
        val arrayList = ArrayList<Long>()
        arrayList.add(friendId)
        val delete = PPrivacyDelete(arrayList, 1, userId)
        Logger.d(delete)
        RetrofitClient.gClient
            .deletePrivacy(delete)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        mUserInfo?.let {
                            // Clears the private-space flag on the shown profile once a response
                            // body arrives.
                            it.isMyPrivateFriend = 0
                        }
                        Toast.makeText(this@UserActivity, "移出成功", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UserActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this@UserActivity, true, view))
    }

    /**
     * 解除好友关系
     */

    private fun liftFriend(friendId: Long, view: View) {
        // Ends the friendship using fixed values 1 and 10 and the viewer's id, which is
        // force-unwrapped and throws if missing.
        val mMineId = mMineInfo?.id!!.toLong()
        val friend = PLiftFriend(friendId, 1, 10, mMineId)
        Logger.d(friend)
        RetrofitClient.gClient
            .liftFriend(friend)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    t?.let {
                        mUserInfo?.isMyPrivateFriend = 0
                        // Both flags are cleared locally, so the next showOtherDialog omits the
                        // remark and delete rows and clickAvater treats the user as a non-friend.
                        mUserInfo?.isMyFriend = 0
                        Toast.makeText(this@UserActivity, "已解除好友关系", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    Toast.makeText(this@UserActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }

            }, this@UserActivity, true, view))
    }


}
