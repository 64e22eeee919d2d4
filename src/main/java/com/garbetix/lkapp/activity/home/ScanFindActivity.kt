/*
 * Shows a found user with a similarity percentage, a list of recommended users below it and a
 * blurred background built from an image URL passed in the intent. onCreate reads the found user
 * as JSON from the intent and the signed-in user from shared preferences, then wires the header
 * clicks and fills both the header and the list. Header and list rows share the same actions:
 * follow, add friend through a popup, open a chat and open the user's page. Each network call runs
 * on the io scheduler, returns to the main thread, and then updates the model, the views or shows
 * a toast.
 */
package com.garbetix.lkapp.activity.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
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
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.home.ScanFindAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MScanFind
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.activity_newscanfind.*

class ScanFindActivity : BaseActivity() {

    // Signed-in user read from preferences in onCreate; its id is sent as the current user in
    // every follow, friend and page request.
    private var mMineInfo: MMineInfo? = null
    private var mScanFindAdapter: ScanFindAdapter? = null
    // Parsed from the "data" intent extra; when it is null, initData never runs and the header
    // click handlers have no user to act on.
    private var mScanFind: MScanFind? = null
    // Stays "" when the extra is missing, which makes loadBg fall back to a bundled image.
    private var faceUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newscanfind)
        val jsonData = intent.getStringExtra("data")

        mScanFind = Gson().fromJson(jsonData, MScanFind::class.java)

        // Reads the "userInfo" entry from the "mInfo" preferences file; the stored JSON string is
        // parsed into MMineInfo on the next line.
        val stringData =
            SharedPreferencesUtils().getData(this@ScanFindActivity, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(stringData, MMineInfo::class.java)
        faceUrl = intent.getStringExtra("faceUrl") ?: ""

        initToolBar(toolbar, R.mipmap.ic_scan_close)
        onViewClick()
        // The layout manager is set before initData, because initData is where the adapter gets
        // attached.
        initRecyclerView()
        mScanFind?.run {
            initData(this)
        }

        // Runs even when no user was parsed, so the background is still set from faceUrl or the
        // fallback image.
        loadBg()
    }

    private fun loadBg() {
        // Loads as a Bitmap so the custom target receives a raw bitmap; the blur transform is
        // applied before delivery.
        Glide.with(this)
            .asBitmap()
            .load(if (faceUrl.isEmpty()) R.mipmap.ic_launcher_bg else faceUrl)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(25)))
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    // The blurred bitmap is wrapped in a drawable and becomes the layout
                    // background rather than an ImageView source.
                    findViewById<LinearLayout>(R.id.llScanFindBg).background =
                        BitmapDrawable(resources, resource)
                }
            })
    }

    private fun onViewClick() {
        textView_again.setOnClickListener {
            finish()
        }

        imageView_avatar.setOnClickListener {
            // The header passes the found user's id as a string; loadPersonalInfo converts it to
            // Long itself.
            loadPersonalInfo(mScanFind?.userId!!, it)
        }

        textView_follow.setOnClickListener {
            mScanFind?.run {
                // Position -1 tells follow that the header was tapped, so it updates the header
                // views directly instead of a list row.
                this@ScanFindActivity.follow(this, mMineInfo?.id!!.toLong(), -1, it)
            }

        }
        textView_friend.setOnClickListener {
            showAddFriendDialog(it, mScanFind?.userId!!.toLong())
        }
        textView_send.setOnClickListener {
            // The header passes nickname and portrait through non-null assertions, while list rows
            // pass them as nullable.
            sendMessage(mScanFind?.userId!!, mScanFind?.nickname!!, mScanFind?.portrait!!)
        }
    }

    private fun initData(mScanFind: MScanFind) {
        mScanFind.run {
            // A null userId shows the fallback card2 and leaves the header card hidden; the
            // recommended list below is filled in either case.
            if (this.userId == null) {
                //没有用户本人信息
                setViewView()
            } else {
                cardView.visibility = View.VISIBLE
                GlideUtils().loadCircleUrl(
                    this@ScanFindActivity,
                    portrait,
                    imageView_avatar
                )
                textView_name.text = nickname
                // The similarity value is shown with a percent sign, so similar = 87 appears as
                // "87%".
                textView_number.text = "$similar%"

                // isAttention 1 or 3 shows the followed icon and 2 shows the follow button; any
                // other value keeps the layout's default look.
                when (this.isAttention) {
                    1, 3 -> {
                        // 已关注
                        textView_follow.text = ""
                        textView_follow.setBackgroundResource(R.mipmap.ic_isfollow)
                    }

                    2 -> {
                        // 未关注
                        textView_follow.text = "关注"
                        textView_follow.setTextColor(
                            ContextCompat.getColor(
                                this@ScanFindActivity,
                                R.color.color_67E8D3
                            )
                        )
                        textView_follow.setBackgroundResource(R.drawable.shape_all_stroke_67e8d3)
                    }

                }

                // Only 0 and 1 are handled; any other value leaves the add-friend button at its
                // layout visibility.
                when (this.isFriend) {
                    0 -> {
                        // 非好友
                        textView_friend.visibility = View.VISIBLE
                    }

                    1 -> {
                        //好友
                        textView_friend.visibility = View.GONE
                    }

                }
            }
            // Called for both branches; a null recommendUsers list is passed straight to the
            // adapter.
            initAdapter(this.recommendUsers)

        }
    }

    private fun setViewView() {
        cardView2.visibility = View.VISIBLE
    }

    private fun initRecyclerView() {
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    // Creates a fresh adapter on each call and registers the row views whose taps go to the shared
    // child-click handler.
    private fun initAdapter(mScanFinds: ArrayList<MScanFind>?) {
        mScanFindAdapter = ScanFindAdapter(R.layout.adapter_newscanfind, mScanFinds)
        recyclerView.adapter = mScanFindAdapter
        mScanFindAdapter?.run {
            this.addChildClickViewIds(
                R.id.imageView_avatar,
                R.id.textView_send,
                R.id.textView_friend,
                R.id.textView_follow,
            )
            // The tapped row's model is looked up by position, and the tapped view's id decides
            // which action runs.
            this.setOnItemChildClickListener { adapter, view, position ->
                val mScanFind = adapter.getItem(position) as MScanFind
                when (view.id) {
                    R.id.textView_follow -> {
                        // The real row position is passed, so after the request follow refreshes
                        // only that row through notifyItemChanged.
                        follow(mScanFind, mMineInfo?.id!!.toLong(), position, view)
                    }
                    R.id.textView_friend -> {
                        showAddFriendDialog(view, mScanFind.userId!!.toLong())
                    }
                    R.id.textView_send -> {
                        sendMessage(mScanFind.userId!!, mScanFind.nickname, mScanFind.portrait)
                    }
                    R.id.imageView_avatar -> {
                        loadPersonalInfo(mScanFind.userId!!, view)
                    }
                }
            }
        }

    }

    // Builds a popup with a message field, a length counter, a close icon and a send button, then
    // centres it over the tapped view.
    private fun showAddFriendDialog(view: View, userId: Long) {
        val window = PopupWindow(this)

        val window_add = View.inflate(this, R.layout.layout_addfriend, null)

        val imageView_close = window_add.findViewById<ImageView>(R.id.imageView_close)
        val editText_content = window_add.findViewById<EditText>(R.id.editText_content)
        val textView_number = window_add.findViewById<TextView>(R.id.textView_number)
        val textView_ok = window_add.findViewById<TextView>(R.id.textView_send)

        // Captured by the watcher and the send handler, so send always uses the latest text in the
        // field.
        var mContent = ""
        editText_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                mContent = s.toString()
                // The counter shows the current length against 20, for example "hello" shows
                // "5/20".
                textView_number.text = "${mContent.length}/20"
            }

        })

        imageView_close.setOnClickListener {
            window.dismiss()
        }
        textView_ok.setOnClickListener {
            // Whitespace-only text counts as blank and produces the toast, so no request is sent.
            if (!mContent.isBlank()) {
                addFriend(window, mContent, userId, it)
            } else {
                Toast.makeText(this, "至少说点什么吧～", Toast.LENGTH_SHORT).show()
            }
        }

        window.width = BaseUtils().dip2px(this, 325f)
        window.height = BaseUtils().dip2px(this, 335f)
        // Focusable lets the EditText take input and the keyboard; outside touch then dismisses
        // the popup.
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.shape_8_solid_ffffff
            )
        )
        // Dim the activity while the dialog is shown
        var lp = this@ScanFindActivity.window.attributes
        // The activity window is set to 0.7 alpha while the popup is open.
        lp.alpha = 0.7f
        this@ScanFindActivity.window.attributes = lp
        // Every dismissal, whether by the close icon, an outside touch or a successful add,
        // restores the window alpha to 1.
        window.setOnDismissListener {
            lp = this@ScanFindActivity.window.attributes
            lp.alpha = 1f
            this@ScanFindActivity.window.attributes = lp
        }

        // Pan mode shifts the popup upward instead of resizing it when the keyboard covers the
        // input field.
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN

        window.contentView = window_add
        window.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    // Opens a one-to-one chat whose id is the other user's id, with the title set to their
    // nickname.
    private fun sendMessage(userId: String, nickName: String?, avatar: String?) {
        val chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C
        chatInfo.id = userId
        chatInfo.chatName = nickName
        val intent = Intent(this, ChatActivity::class.java)
        // The cast selects the Serializable overload of putExtra; the avatar is passed as a
        // separate extra because ChatInfo carries no avatar here.
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.putExtra("avatar",avatar)
        startActivity(intent)
    }

    private fun loadPersonalInfo(
        mPersonalId: String, view: View
    ) {
        // Requests the target user's page with 1 and 10 as the two paging arguments and the
        // signed-in user's id last.
        val mUserPage = PUserPage(mPersonalId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(mUserPage)
        RetrofitClient.gClient.personalPage(mUserPage).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver<BaseModel<MUserInfo>>(
                    object : ResponseCallBack<BaseModel<MUserInfo>> {
                        override fun onSuccess(t: BaseModel<MUserInfo>?) {
                            t?.data?.run {
                                val intent =
                                    Intent(this@ScanFindActivity, UserActivity::class.java)
                                // The user data is passed to UserActivity as a JSON string; a null
                                // body or null data opens nothing.
                                intent.putExtra("personalInfo", Gson().toJson(this))
                                startActivity(intent)
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(this@ScanFindActivity, errorMsg, Toast.LENGTH_SHORT)
                                .show()
                        }

                    },
                    this,
                    true,
                    view
                )
            )
    }

    // Sends a follow toggle for the row or header user and then shows the result on the matching
    // surface.
    private fun follow(mScanFind: MScanFind, userId: Long, position: Int, view: View) {
        val mFollow = PFollow(mScanFind.userId!!.toLong(), userId)
        Logger.d(mFollow)
        RetrofitClient.gClient.follow(mFollow).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver<BaseModel<String>>(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            // Runs only when the response carries data; with null data neither the
                            // model nor any view changes.
                            t?.data?.apply {
                                // "1" (mutual) or "3" (one way) means now followed and "2" means
                                // now unfollowed. Any other value leaves the model unchanged but
                                // still reaches the refresh step below.
                                when (this) {
                                    "1", "3" -> {
                                        mScanFind.isAttention = 1
                                        Toast.makeText(
                                            this@ScanFindActivity,
                                            getString(R.string.关注成功),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                    "2" -> {
                                        mScanFind.isAttention = 2
                                        Toast.makeText(
                                            this@ScanFindActivity,
                                            getString(R.string.取消关注成功),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                                // For list rows, the isAttention value set above is what the
                                // adapter uses when it redraws the row.
                                if (position != -1) {
                                    mScanFindAdapter?.notifyItemChanged(position)
                                } else {
                                    // The header is updated directly from the response string,
                                    // with the same look for each case as in initData.
                                    when (this) {
                                        "1", "3" -> {
                                            // 已关注
                                            textView_follow.text = ""
                                            textView_follow.setBackgroundResource(R.mipmap.ic_isfollow)
                                        }
                                        "2" -> {
                                            // 未关注
                                            textView_follow.text = "关注"
                                            textView_follow.setTextColor(
                                                ContextCompat.getColor(
                                                    this@ScanFindActivity,
                                                    R.color.color_67E8D3
                                                )
                                            )
                                            textView_follow.setBackgroundResource(R.drawable.shape_all_stroke_67e8d3)
                                        }

                                    }
                                }
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(this@ScanFindActivity, errorMsg, Toast.LENGTH_SHORT)
                                .show()
                        }

                    },
                    this,
                    true,
                    view
                )
            )
    }

    private fun addFriend(
        popupWindow: PopupWindow, content: String, friendId: Long, view: View
    ) {
        // The typed message, friend id, two fixed 2 values and the signed-in user's id make up the
        // request.
        val mAddFriend = PAddFriend(content, friendId, 2, 2, mMineInfo?.id!!.toLong())
        Logger.d(mAddFriend)
        RetrofitClient.gClient.addFriend(mAddFriend).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                BaseObserver<BaseModel<String>>(
                    object : ResponseCallBack<BaseModel<String>> {
                        override fun onSuccess(t: BaseModel<String>?) {
                            // On success, the server's returned string is shown as the toast text
                            // before the popup closes.
                            t?.data?.run {
                                Toast.makeText(
                                    this@ScanFindActivity, this, Toast.LENGTH_SHORT
                                ).show()
                                // Dismissing also triggers the popup's dismiss listener, which
                                // restores the activity window alpha; with null data the popup
                                // stays open.
                                popupWindow.dismiss()
                            }
                        }

                        override fun onFail(errorMsg: String) {
                            Toast.makeText(this@ScanFindActivity, errorMsg, Toast.LENGTH_SHORT)
                                .show()
                        }

                    },
                    this,
                    true,
                    view
                )
            )
    }
}
