/*
 * Shows a rotating cloud of placeholder avatars and runs a random one-to-one match. The match
 * filter starts as the saved gender choice, falls back to the profile gender, and changes through
 * an EventBus event. onResume loads the remaining free match count, which decides whether the main
 * button matches right away or first shows a paid-match warning. While mIsMatching is true the
 * button cancels through RetrofitClient.closeAll. A successful match opens ChatActivity one second
 * later. isMatching keeps the flag, the searching title and the button label in step.
 */
package com.garbetix.lkapp.activity.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.message.ChatActivity
import com.garbetix.lkapp.adapter.home.ViewTagsAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.eventbus.MSexSelect
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.home.MMatchCount
import com.garbetix.lkapp.model.home.PMaskMatch
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BottomSheetUtil
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.UserInfoGet
import com.moxun.tagcloudlib.view.TagCloudView
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds state that is shared across the lifecycle callbacks, the click handler and the network
 * callbacks. All of these run on the main thread, because each request observes on
 * AndroidSchedulers.mainThread().
 */
class ThreeDActivity : BaseActivity(), View.OnClickListener {
    private var mStatus: Int = 0
    private var tagCloudView: TagCloudView? = null
    private var viewTagsAdapter: ViewTagsAdapter? = null
    private val mStrings: ArrayList<MString> = ArrayList()
    /**
     * Gender filter sent with each match request: "1", "0" or "-1", matching the option values
     * built in addMString. It stays "0" when no profile is stored.
     */
    private var mGender = "0"
    /**
     * Decides whether btn_looking starts a match or cancels the current one. Only isMatching
     * writes it.
     */
    private var mIsMatching = false
    private var mMineInfo: MMineInfo? = null
    /**
     * Starts at 0, so until getMatchCount succeeds, pressing the button shows the paid-match
     * warning.
     */
    private var mMatchCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_three_d)
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        // It is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        tagCloudView = findViewById(R.id.tag_cloud)
        val backImg = findViewById<ImageView>(R.id.img_back)
        backImg.setOnClickListener(this)
        val sexImg = findViewById<ImageView>(R.id.img_screen)
        sexImg.setOnClickListener(this)
        val btnLooking = findViewById<Button>(R.id.btn_looking)
        btnLooking.setOnClickListener(this)
        val resIds = arrayOf(
            R.mipmap.ic_defalut_head_1,
            R.mipmap.ic_defalut_head_2,
            R.mipmap.ic_defalut_head_3,
            R.mipmap.ic_defalut_head_4,
            R.mipmap.ic_defalut_head_5,
            R.mipmap.ic_defalut_head_6
        )


        // Fill the tag cloud with the default avatars repeated 25 times
        val headArray = resIds.asList()
        val linkedList = mutableListOf<Int>()
        // The range 0..24 runs 25 times, so the adapter gets 6 × 25 = 150 avatar entries.
        for (pos in 0..24) linkedList.addAll(headArray)
        viewTagsAdapter = ViewTagsAdapter()
        viewTagsAdapter!!.setList(linkedList)
        tagCloudView?.setAdapter(viewTagsAdapter)

        mMineInfo = UserInfoGet().getMMineInfo(this)

        mMineInfo?.let {
            // A stored choice made on this screen takes priority. The profile gender is used only
            // when that stored value is empty.
            mGender = UserInfoGet().getThreeDGender(this)
            if (mGender.isEmpty()) mGender = it.gender
            mStatus = if (it.faceImg.isNullOrEmpty()) 0 else 1
        }

        addMString()
    }

    /**
     * Rebuilds the three filter options shown by the bottom sheet and highlights the current
     * mGender. The "-1" option is always "simple", so with mGender "-1" no option is highlighted.
     * mGender must be set before this runs.
     */
    private fun addMString() {
        mStrings.clear()
        mStrings.add(MString(1, "男", if (mGender == "1") "green" else "simple"))
        mStrings.add(MString(0, "女", if (mGender == "0") "green" else "simple"))
        mStrings.add(MString(-1, "不限", "simple"))
    }

    /**
     * The count is reloaded on every resume, for example after returning from a chat, so
     * mMatchCount reflects the server value. Nothing is loaded when no profile is stored.
     */
    override fun onResume() {
        super.onResume()
        mMineInfo?.let {
            getMatchCount(it.id.toLong())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_screen -> {
                BottomSheetUtil.showBackgroundDialog(this, mStrings)
            }
            R.id.img_back -> {
                finish()
            }
            R.id.btn_looking -> onViewClick()
        }
    }

    /**
     * When a match is running, this cancels it. The UI resets only if closeAll reports success;
     * otherwise its message is shown and the searching state stays. When idle, a positive count
     * matches directly, while a count of 0 or less asks for confirmation first and matches only
     * after the confirm button.
     */
    private fun onViewClick() {
        if (mIsMatching) {
            if (mMineInfo != null) {
                RetrofitClient.closeAll { result, s ->
                    if (result) {
                        isMatching(false)
                    } else {
                        ToastUtil.toastShortMessage(s)
                    }
                }
            }
        } else {
            mMineInfo?.let { me ->
                if (mMatchCount > 0) {
                    maskMatch(me.id.toLong())
                } else {
                    DialogUtils().warningDialog(this,
                        "小咔提示",
                        "今日免费次数已用完， 继续玩需要扣10咔币哦！",
                        "继续",
                        "算了",
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                            dialogInterface.dismiss()
                            maskMatch(me.id.toLong())
                        },
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            dialogInterface.dismiss()
                        })
                }
            }
        }
    }

    private fun quit(userId: Long) {
    }

    /**
     * The searching UI is shown before the request, so the button becomes a cancel button at once.
     * On failure, the message is shown, the UI is reset and unLock is called.
     */
    internal fun maskMatch(userId: Long) {
        isMatching(true)
        val match = PMaskMatch(mGender, userId)
        LogUtils.d("pid", match.toString())
        RetrofitClient.gClient.maskMatch(match).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMaskMatch>> {
                    override fun onSuccess(t: BaseModel<MMaskMatch>?) {
                        t?.let {
                            isMatching(false)
                            val bean = t.data

                            // A response without data, or a missing cloud view, is reported with
                            // the server message instead of opening a chat.
                            if (bean != null && tagCloudView != null) {
                                // Posting through the cloud view delays opening the chat by 1000
                                // ms, after the searching UI has already been reset.
                                tagCloudView!!.postDelayed({
                                    startChatActivity(
                                        bean
                                    )
                                }, 1000)
                            } else error(t.msg)

                        }
                    }

                    fun error(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                        isMatching(false)
                    }

                    override fun onFail(errorMsg: String) {
                        Logger.d(errorMsg)
                        error(errorMsg)
                        unLock()
                    }
                }, this, false, null))
    }

    /**
     * Opens a one-to-one chat with the matched user. It passes the ChatInfo plus the isShowMask
     * flag (1) and the matched avatar as extras for ChatActivity.
     */
    internal fun startChatActivity(match: MMaskMatch) {
        val info = ChatInfo()
        info.type = TIMConversationType.C2C
        info.id = match.matchUserId.toString()
        info.chatName = match.matchNickname
        val intent = Intent(this, ChatActivity::class.java)
        intent.putExtra("chatInfo", info)
        intent.putExtra("isShowMask", 1)
        intent.putExtra("avatar",match.matchUserImage)


        startActivity(intent)

    }

    private fun getMatchCount(userId: Long) {
        RetrofitClient.gClient.getMatchNum(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMatchCount>> {
                    override fun onSuccess(t: BaseModel<MMatchCount>?) {
                        val content = t?.data
                        content?.let {
                            // Stores the count that onViewClick checks and shows it in
                            // tv_remain_times. On failure only a toast appears and the previous
                            // count is kept.
                            mMatchCount = it.matchNum
                            val tvRemainTimes =
                                findViewById<TextView>(R.id.tv_remain_times)
                            tvRemainTimes.text = "剩余次数：" + it.matchNum.toString()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        ToastUtil.toastShortMessage(errorMsg)
                    }
                }, this, false, null))
    }

    /**
     * Switches between two states. Matching shows tv_looking_title and sets the cancel label; idle
     * hides the title with GONE and restores the start label.
     */
    internal fun isMatching(matching: Boolean) {
        if (matching) {
            mIsMatching = true
            val tvLookingTitle =
                findViewById<TextView>(R.id.tv_looking_title)
            tvLookingTitle.visibility = View.VISIBLE
            val btnLooking = findViewById<Button>(R.id.btn_looking)
            btnLooking.text = "放弃"
        } else {
            mIsMatching = false
            val tvLookingTitle =
                findViewById<TextView>(R.id.tv_looking_title)
            tvLookingTitle.visibility = View.GONE
            val btnLooking = findViewById<Button>(R.id.btn_looking)
            btnLooking.text = "遇见TA"
        }
    }

    /**
     * Called only from the failed-match path. Both callbacks ignore the result.
     */
    internal fun unLock() {
        RetrofitClient.gClient.unLock().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseObserver(
                                object : ResponseCallBack<BaseModel<String>> {
                                    override fun onFail(errorMsg: String) {

                                    }

                                    override fun onSuccess(t: BaseModel<String>?) {

                                    }

                                }, this, false, null
                        )
                )
    }

    /**
     * Runs on the main thread. It updates the filter, saves it for later visits, then rebuilds the
     * options so the highlight follows the new choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(mSexSelect: MSexSelect) {
        mGender = mSexSelect.sex.toString()
        UserInfoGet().setThreeDGender(this, mSexSelect.sex.toString())
        addMString()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
