/*
 * Builds the settings screen for a one-to-one chat. The contact's id, nickname, avatar and privacy
 * status arrive as intent extras, and the signed-in user's profile is read back from a JSON string
 * in shared preferences. onCreate wires each row's click handler, then asks the server whether the
 * two users are friends, which decides whether the privacy row shows and what it says. Report,
 * block and privacy removal each send a request through RetrofitClient on the io scheduler and
 * handle the reply on the main thread with a toast. Blocking and clearing history also remove
 * local data through TIMManager for the C2C conversation keyed by the contact's id.
 */
package com.garbetix.lkapp.activity.message

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MCheckFriend
import com.garbetix.lkapp.model.message.PPrivacyDelete
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.moment.PReport
import com.garbetix.lkapp.model.tools.MString
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_chat_setting.*

class ChatSettingActivity : BaseActivity() {

    // Chat partner's id as text; every server call parses it with toLong(), so the "userId" extra
    // must hold a numeric id.
    private var mUserId: String = ""
    private var mUserNickname: String = ""
    private var mUserAvatar: String = ""
    // Privacy state passed in as "status": 0 makes the privacy row open PrivacyCreateActivity, 1
    // makes it offer deletePrivacy, and any other value gives that row no action and leaves its
    // label as laid out.
    private var mStatus: Int = 0
    // Signed-in user's profile; it is null when nothing is stored, and each action that needs the
    // user's own id is skipped in that case.
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_setting)

        mUserId = intent.getStringExtra("userId") ?: ""
        mUserNickname = intent.getStringExtra("name") ?: ""
        mUserAvatar = intent.getStringExtra("avatar") ?: ""

        // Read before checkFriend and the click handlers run, since both need the user's own id
        // from mMineInfo.
        val result = SharedPreferencesUtils().getData(this@ChatSettingActivity, "mInfo", "userInfo")

        // Gson returns null for a null input string, so a missing entry leaves mMineInfo null
        // instead of failing here.
        mMineInfo = Gson().fromJson(result, MMineInfo::class.java)

        mStatus = intent.getIntExtra("status", 0)

        initToolBar(toolbar)

        onViewClick()

        if (mMineInfo != null) {
            // Own id first, partner id second, matching the order in which checkFriend builds
            // PUserId(userId, friendId).
            checkFriend(mMineInfo!!.id.toLong(), mUserId.toLong())
        }

    }

    private fun onViewClick() {
        linearLayout_remark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@ChatSettingActivity, RemarkActivity::class.java)
                intent.putExtra("userId", mUserId)
                // The privacy status is forwarded so the remark screen receives the same state
                // this screen got.
                intent.putExtra("status", mStatus)
                startActivity(intent)
            }

        })

        linearLayout_chatHistory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(this@ChatSettingActivity, ChatHistoryActivity::class.java)
                intent.putExtra("userId", mUserId)
                startActivity(intent)
            }

        })

        linearLayout_privacy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Branches on the status captured at launch from the intent.
                when (mStatus) {
                    0 -> {
                        val intent = Intent(this@ChatSettingActivity, PrivacyCreateActivity::class.java)
                        intent.putExtra("avatar", mUserAvatar)
                        intent.putExtra("name", mUserNickname)
                        intent.putExtra("id", mUserId)
                        startActivity(intent)

                    }
                    1 -> {
                        DialogUtils().warningDialog(this@ChatSettingActivity, "小咔提示"
                                , "确定要永久移出隐私空间吗?"
                                , "确定", "取消"
                                , DialogInterface.OnClickListener { p0, p1 ->
                            run {
                                // The confirm dialog closes before the request starts;
                                // deletePrivacy takes the partner's id first and the user's own id
                                // second.
                                p0.dismiss()
                                if (mMineInfo != null)
                                    deletePrivacy(mUserId.toLong(), mMineInfo!!.id.toLong(), view)
                            }
                        }
                                , DialogInterface.OnClickListener { p0, p1 ->
                            p0.dismiss()
                        })

                    }
                }
            }

        })

        linearLayout_report.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mMineInfo != null)
                    // The user's own id goes in as sourceId and the partner's id as senderId; with
                    // no stored profile the tap does nothing.
                    showReportDialog(this@ChatSettingActivity, mMineInfo!!.id.toLong(), mUserId.toLong())
            }

        })

        linearLayout_block.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                showBlockDialog()
            }

        })

        linearLayout_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                clearAll()
            }

        })
    }

    private fun showReportDialog(context: Context, sourceId: Long, senderId: Long) {
        val dialog = BottomSheetDialog(context)
        val view = View.inflate(context, R.layout.layout_bottomsheetdialog_report, null)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(context)
        }.run {
            // Each MString carries its position as index; index 5 is the cancel entry, which the
            // click handler keeps away from report().
            val list = mutableListOf<MString>()
            list.add(MString(0, getString(R.string.低俗色情), "simple"))
            list.add(MString(1, getString(R.string.骚扰广告), "simple"))
            list.add(MString(2, getString(R.string.违法内容), "simple"))
            list.add(MString(3, getString(R.string.资料作假), "simple"))
            list.add(MString(4, getString(R.string.恶意攻击), "simple"))
            list.add(MString(5, getString(R.string.取消), "simple"))
            val adapter = SimpleAdapter(R.layout.adapter_simple, list)
            this.adapter = adapter

            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    val mString = adapter.getItem(position) as MString
                    when (mString.index) {
                        // Only indices 0 to 4 send a report, using the index as abuseType and 0 as
                        // sourceType; the view passed on is the tapped list item.
                        0, 1, 2, 3, 4 -> report(context, mString.index, sourceId, 0, senderId, view)
                    }
                    // Runs for every tap, including cancel, so the sheet always closes after one
                    // choice.
                    dialog.dismiss()
                }

            })
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun showBlockDialog() {
        DialogUtils().warningDialog(this@ChatSettingActivity, "小咔提示您"
                , "拉黑后双方无法相互评论，点赞，加关注，确定继续拉黑吗？"
                , "确定", "算了"
                , DialogInterface.OnClickListener { p0, p1 ->
            run {
                // The dialog is handed to block() instead of being dismissed here, so it stays
                // open while the request runs.
                block(p0)
            }
        }
                , DialogInterface.OnClickListener { p0, p1 ->
            p0.dismiss()
        })
    }

    private fun report(context: Context, abuseType: Int, sourceId: Long, sourceType: Int, senderId: Long, view: View) {
        val report = PReport(abuseType, sourceId, sourceType, senderId)
        Logger.d(report)
        RetrofitClient.gClient.report(report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
            override fun onSuccess(t: BaseModel<String>?) {
                // A null response body gives no toast, so onSuccess can pass silently.
                t?.let {
                    Toast.makeText(context, getString(R.string.举报成功), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFail(errorMsg: String) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }

        }, mContext = context, isShowLoading = true, view = view))
    }

    private fun block(dialogInterface: DialogInterface) {
        // Without a stored profile the dialog is closed and no request is sent.
        val mineInfo = mMineInfo ?: return dialogInterface.dismiss()
        // Partner id goes first and the user's own id last; the two middle arguments are passed as
        // given.
        val block = PBlock(mUserId.toLong(), 1, 10, mineInfo.id.toLong())
        Logger.d(block)
        RetrofitClient.gClient.block(block).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
            override fun onSuccess(t: BaseModel<String>?) {
                // Local cleanup happens only when the response carries data, and that data string
                // becomes the toast text.
                t?.data?.let {
                    // Unlike clearAll, this removes the conversation itself along with its local
                    // messages.
                    TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, mUserId)
                    Toast.makeText(this@ChatSettingActivity, it, Toast.LENGTH_SHORT).show()

                }
                // Runs even when data is null, so any successful response closes the confirm
                // dialog; onFail leaves it open.
                dialogInterface.dismiss()
            }

            override fun onFail(errorMsg: String) {
                Toast.makeText(this@ChatSettingActivity, errorMsg, Toast.LENGTH_SHORT).show()
            }

        }, mContext = this, isShowLoading = true, view = null))
    }

    private fun clearAll() {
        DialogUtils().warningDialog(this@ChatSettingActivity, "小咔提示您"
                , "确定删除本地聊天记录吗？删除后不可以找回哦～"
                , "确定了", "再想想"
                , DialogInterface.OnClickListener { p0, p1 ->
            run {
                p0.dismiss()
                // Deletes only the locally stored messages of the C2C conversation with mUserId;
                // the result comes back through TIMCallBack rather than the Rx pipeline, and each
                // outcome shows a toast.
                TIMManager.getInstance().getConversation(TIMConversationType.C2C, mUserId).deleteLocalMessage(object : TIMCallBack {
                    override fun onError(p0: Int, p1: String?) {
                        Logger.d("清除失败 p0: $p0, p1: $p1")
                        Toast.makeText(this@ChatSettingActivity, "清除失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess() {
                        Toast.makeText(this@ChatSettingActivity, "清除成功", Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
                , DialogInterface.OnClickListener { p0, p1 ->
            p0.dismiss()
        })

    }

    // Wraps the single partner id in a list because PPrivacyDelete takes a list of ids; unlike the
    // other actions, this method is not private.
    fun deletePrivacy(friendId: Long, userId: Long, view: View) {
        val list = arrayListOf<Long>()
        list.add(friendId)
        val privacyDelete = PPrivacyDelete(list, 1, userId)
        Logger.d(privacyDelete)
        RetrofitClient.gClient.deletePrivacy(privacyDelete).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
            override fun onSuccess(t: BaseModel<String>?) {
                run {
                    // The toast appears only when the response body is non-null.
                    t?.let {
                        Toast.makeText(this@ChatSettingActivity, "移出成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFail(errorMsg: String) {
                Toast.makeText(this@ChatSettingActivity, errorMsg, Toast.LENGTH_SHORT).show()
            }

        }, mContext = this, isShowLoading = true, view = view))
    }

    // Sends the user pair with no loading indicator, since this call runs on its own when the
    // screen opens.
    private fun checkFriend(userId: Long, friendId: Long) {
        val puserId = PUserId(userId, friendId)
        RetrofitClient.gClient.checkFriend(puserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MCheckFriend>> {
            override fun onSuccess(t: BaseModel<MCheckFriend>?) {
                t?.data?.let {
                    // When the users are friends, the privacy row and view_privacy are shown and
                    // the label is set from mStatus; otherwise both are hidden.
                    if (it.checkFriendStatus) {
                        linearLayout_privacy.visibility = View.VISIBLE
                        view_privacy.visibility = View.VISIBLE
                        // A status other than 0 or 1 keeps the label from the layout.
                        when (mStatus) {
                            0 -> {
                                textView_privacy.text = "移入隐私空间"
                            }
                            1 -> {
                                textView_privacy.text = "永久移出隐私空间"
                            }
                        }
                    } else {
                        linearLayout_privacy.visibility = View.GONE
                        view_privacy.visibility = View.GONE
                    }
                }
            }

            // Failure is ignored, so the privacy row keeps whatever visibility it had.
            override fun onFail(errorMsg: String) {

            }

        }, mContext = this, isShowLoading = false, view = null))
    }
}
