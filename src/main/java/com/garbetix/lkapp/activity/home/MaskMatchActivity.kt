/*
 * Pairs the signed-in user with another user through a server match request and, when a partner
 * comes back, opens a one-to-one chat with them. onCreate reads the cached profile, which supplies
 * the user id sent by the match, count and quit requests. It also sets the default gender filter
 * to the opposite of the user's own gender. onResume reloads the remaining free match count. The
 * match button then either starts maskMatch or cancels through quit, depending on mIsMatching, and
 * isMatching keeps that flag and the button's look in step. The bottom-sheet filter only changes
 * mGender, which the next maskMatch sends.
 */
package com.garbetix.lkapp.activity.home

import android.content.Intent
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.home.MMatchCount
import com.garbetix.lkapp.model.home.MOutMask
import com.garbetix.lkapp.model.home.PMaskMatch
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.moxun.tagcloudlib.view.TagCloudView
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class MaskMatchActivity : BaseActivity() {

    private var tagCloudView: TagCloudView? = null;

    private var textTagsAdapter: Void? = null

    /**    默认查询女性
     *     0     女
     *     1     男
     */

    private var mGender: String = "0"

    /**
     * Set only through isMatching(); the match button reads it to decide whether a click starts a
     * match or cancels one.
     */
    var mIsMatching = false

    /**
     * 1 when the cached profile has a non-empty faceImg, otherwise 0; it is set only in onCreate.
     */
    private var mStatus = 0


    /**
     * Free matches left today, filled in by getMatchCount; at 0 or below, the match button asks
     * for confirmation before calling maskMatch.
     */
    var mMatchCount = 0

    /**
     * Profile parsed from the JSON cached under "mInfo"/"userInfo"; while it is null, onResume and
     * both click handlers do nothing.
     */
    var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mask_match)
        // The profile JSON is read once per activity creation, so later profile changes are not
        // seen until the screen is rebuilt.
        val mineInfo = SharedPreferencesUtils().getData(this, "mInfo", "userInfo")
        this.mMineInfo = Gson().fromJson(mineInfo, MMineInfo::class.java)

        mineInfo.let {
            mMineInfo?.let {
                // 性别：0为女性，1为男性
                // 默认是异性
                this.mGender = it.gender
                // Turns the user's own gender into the opposite one for the filter. For example,
                // own gender "0" gives mGender "1", and any other value, including "1", gives "0".
                this.mGender = if (mGender == "0") "1" else "0"
                // 0 没上传认证照
                this.mStatus = if (TextUtils.isEmpty(it.faceImg)) 0 else 1
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)

        // The listeners look up views by id, so this must run after setContentView.
        onViewClick()

    }


    override fun onResume() {
        super.onResume()
        mMineInfo?.let {
            // Runs on every return to the screen, for example after leaving the chat, so the shown
            // count reflects the matches just used.
            getMatchCount(it.id.toLong())
        }
    }

    private fun onViewClick() {

        // 性别筛选
        findViewById<ImageView>(R.id.imageView_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mMineInfo?.let {
                    onFilterDialog()
                }
            }
        })

        // 开始匹配/停止匹配
        findViewById<TextView>(R.id.textView_match).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click during a pending match cancels it through quit; otherwise it starts the
                // gif and then matches.
                if (mIsMatching) {
                    mMineInfo.let {
                        it?.let { it1 -> quit(it1.id.toLong()) }
                    }
                } else {
                    Glide.with(this@MaskMatchActivity).asGif().load(R.mipmap.gif_match).into(findViewById<ImageView>(R.id.imageView_gif))
                    mMineInfo?.let {
                        // A positive count matches at once. At 0, the "继续" button of the warning
                        // dialog runs the same maskMatch, and "算了" only closes the dialog.
                        if (mMatchCount > 0) {
                            maskMatch(it.id.toLong())
                        } else {
                            DialogUtils().warningDialog(this@MaskMatchActivity, "小咔提示", "今日免费次数已用完， 继续玩需要扣10咔币哦！", "继续", "算了", DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                                maskMatch(it.id.toLong())
                            }, DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })

                        }
                    }
                }

            }
        })


    }


    /**
     * 筛选器
     */
    private fun onFilterDialog() {
        // Builds the gender filter sheet. A choice only rewrites mGender, so it affects the next
        // maskMatch and not one already waiting.
        val sheetDialog = BottomSheetDialog(this)
        val view1 = View.inflate(this, R.layout.layout_bottomsheetdialog_filter_gender, null)
        val linearlayoutMale = view1.findViewById<LinearLayout>(R.id.linearLayout_male)
        val linearlayoutFemale = view1.findViewById<LinearLayout>(R.id.linearLayout_female)
        val linearlayoutUn = view1.findViewById<LinearLayout>(R.id.linearLayout_unlimited)

        val imageviewMale = view1.findViewById<ImageView>(R.id.imageView_male)
        val imageviewFemale = view1.findViewById<ImageView>(R.id.imageView_female)
        val imageviewUn = view1.findViewById<ImageView>(R.id.imageView_unlimited)

        // Only the icon of the current choice is swapped, with "" shown as unlimited; the other
        // two keep the layout's default icons.
        when (mGender) {
            "" -> {
                imageviewUn.setImageResource(R.mipmap.icon_all2)
            }

            "1" -> {
                imageviewMale.setImageResource(R.mipmap.icon_male)
            }

            "0" -> {
                imageviewFemale.setImageResource(R.mipmap.icon_female)
            }


        }


        // 男生
        linearlayoutMale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 男  ==>1
                mGender = "1"

                sheetDialog.dismiss()

            }
        })

        // 女生
        linearlayoutFemale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // 女  ==>0
                mGender = "0"
                sheetDialog.dismiss()
            }
        })

        // 不限
        linearlayoutUn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty gender string is what maskMatch sends when the user picks no gender
                // limit.
                mGender = ""
                sheetDialog.dismiss()
            }
        })

        sheetDialog.setContentView(view1)
        sheetDialog.show()
    }

    /**
     *  更改匹配状态
     *  true是正在匹配
     */
    private fun isMatching(isMatching: Boolean) {
        // Keeps mIsMatching, the status text and the match button's colour and label together, so
        // the button always shows the action its next click will take.
        if (isMatching) {
            mIsMatching = true
            findViewById<TextView>(R.id.textView_error).text = "正在匹配中..."
            findViewById<TextView>(R.id.textView_match).setBackgroundResource(R.drawable.shape_32_solid_dfdfdf)
            findViewById<TextView>(R.id.textView_match).text = "取消匹配"
        } else {
            mIsMatching = false
            findViewById<TextView>(R.id.textView_error).text = ""
            findViewById<TextView>(R.id.textView_match).setBackgroundResource(R.drawable.shape_32_solid_6eecd8)
            findViewById<TextView>(R.id.textView_match).text = "开始匹配"
        }
    }

    /**
     * Opens a C2C conversation keyed by the partner's matchUserId. It also passes the whole match
     * result as JSON under "json" for MaskChatActivity.
     */
    private fun startChatActivity(match: MMaskMatch) {
        //  进入单聊
        val chatInfo = ChatInfo()
        chatInfo.type = TIMConversationType.C2C
        chatInfo.id = match.matchUserId.toString()
        chatInfo.chatName = match.matchNickname

        val intent = Intent(this, MaskChatActivity::class.java)
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.putExtra("json", Gson().toJson(match))

        startActivity(intent)

    }

    /**
     * 匹配
     */
    fun maskMatch(userId: Long) {
        // The UI switches to the cancel state before the request is sent, so a click while it is
        // still pending goes to quit.
        isMatching(true)
        val pMaskMatch = PMaskMatch(mGender, userId)
        RetrofitClient.gClient.maskMatch(pMaskMatch).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMaskMatch>> {
                    // A failed match puts the button back to start, shows the error text in place
                    // of the status, and then calls unLock.
                    override fun onFail(errorMsg: String) {
                        Logger.d(errorMsg)
                        isMatching(false)
                        findViewById<TextView>(R.id.textView_error).text = errorMsg
                        unLock()
                    }

                    override fun onSuccess(t: BaseModel<MMaskMatch>?) {
                        t?.let {
                            // Any reply ends the matching state. With no data, the server's msg is
                            // shown; with data, the chat opens.
                            isMatching(false)
                            val data = t.data
                            if (data == null) {
                                findViewById<TextView>(R.id.textView_error).text = t.msg
                            } else {
                                startChatActivity(data)

                            }
                        }
                    }

                }, this, false, null))
    }

    /**
     * The card holding the count stays in its layout state until the first successful reply; a
     * failure only writes the error text.
     */
    private fun getMatchCount(userId: Long) {
        RetrofitClient.gClient.getMatchNum(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MMatchCount>> {
                    override fun onFail(errorMsg: String) {
                        findViewById<TextView>(R.id.textView_error).text = errorMsg
                    }

                    override fun onSuccess(t: BaseModel<MMatchCount>?) {
                        t?.let {
                            val data = t.data
                            data?.let {
                                // The stored count drives the confirmation branch in the match
                                // click handler, and the same value is shown on screen.
                                mMatchCount = it.matchNum
                                findViewById<CardView>(R.id.cardView).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.textView_faceNum).text =
                                   it.matchNum.toString()
                            }
                        }
                    }

                }, this, false, null))
    }

    fun quit(userId: Long) {
        // Sends the user id with a null second field. Unlike the other requests here, it passes
        // true to BaseObserver.
        RetrofitClient.gClient.quitMatch(PUserId(userId, null)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MOutMask>> {
                    override fun onFail(errorMsg: String) {
                        // The UI is reset even when the quit request fails, so the button never
                        // stays stuck on "取消匹配".
                        isMatching(false)
                    }

                    override fun onSuccess(t: BaseModel<MOutMask>?) {
                        t?.let {
                            isMatching(false)
                        }
                    }

                }, this, true, null))
    }

    /**
     *  退出解锁接口
     */
    private fun unLock() {
        // Called only after a failed match. Both callbacks are empty, so its result never changes
        // the screen.
        RetrofitClient.gClient.unLock().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>>{
                    override fun onFail(errorMsg: String) {
                    }

                    override fun onSuccess(t: BaseModel<String>?) {
                    }
                }, this, false, null))
    }

}
