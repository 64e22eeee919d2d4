package com.garbetix.lkapp.msg.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.MessageManager
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.UtilInfo
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.BottomDialogUtils
import com.garbetix.lkapp.find.mvp.entity.MessageInfo
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import com.garbetix.lkapp.msg.di.component.DaggerPrivacyComponent
import com.garbetix.lkapp.msg.di.module.PrivacyModule
import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.garralin.kim.bean.KimUserBriefly
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriend
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_privacy.*

import java.util.Date
import java.util.Objects

class PrivacytActivity : AppActivity<PrivacyPresenter>(), PrivacyContract.View {

    var mList: MutableList<TIMFriend> = mutableListOf()
    var mAdapter: FriendNameListAdapter? = null
    var mPositon: Int = -1

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerPrivacyComponent
                .builder()
                .appComponent(appComponent)
                .privacyModule(PrivacyModule(this))
                .build()
                .inject(this)
    }

    var lenth: Int = 0
    override fun initData(savedInstanceState: Bundle?) {
        settingFirstBG()
        instance = this
        showTitle(false)
        showHeader(false)
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { getPraviteList() }
        ic_reture.setOnClickListener { finish() }
        pravite_list.layoutManager = LinearLayoutManager(this)
        mAdapter = FriendNameListAdapter(this, mList)
        pravite_list.adapter = mAdapter
        getPraviteList()
        setting_img.setOnClickListener {
            startActivityForResult(PrivacySettingtActivity.creatIntent(this, intent.getStringExtra("id")), 10)
        }
    }

    fun settingFirstBG() {
        if (!UserManager.getOpenAPP().privacy) {
            privacy_img_view.visibility = View.VISIBLE
            val imgHeight = UtilInfo.getImageWidthHeight(R.drawable.privacymsg_first_show_img)!![1]
            val imgWidth = UtilInfo.getImageWidthHeight(R.drawable.privacymsg_first_show_img)!![0]
            val screenWidth = Constants.getScreenWidth()
            val ratio = (imgHeight * screenWidth / imgWidth)
            val piclayoutParams = privacy_img.layoutParams
            piclayoutParams.width = screenWidth
            piclayoutParams.height = ratio
            privacy_img.layoutParams = piclayoutParams
            privacy_img_view.setOnClickListener {
                privacy_img_view.visibility = View.GONE
            }
            val openapp = UserManager.getOpenAPP()
            openapp.privacy = true
            UserManager.setOpenApp(openapp)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && data != null) {
            if (data.getStringExtra("info") != null && data.getStringExtra("info") == "del") {
                this.finish()
            }
        }
    }

    fun updataList(mlist: MutableList<TIMFriend>) {
        refresh_layout.finishRefresh()
        Log.i("getPraviteList", "list====" + mlist.toString())
        if (lenth >= mlist.size) {
            if (mList != null && mList.size > 0) {
                pravite_list.visibility = View.VISIBLE
                iv_empty.visibility = View.GONE
                mAdapter!!.notifyDataSetChanged()
            } else {
                pravite_list.visibility = View.GONE
                iv_empty.visibility = View.VISIBLE
            }
        }
    }

    fun getPraviteList() {
        mList.clear()
        mAdapter?.notifyDataSetChanged()
        TIMFriendshipManager.getInstance().getFriendList(object : TIMValueCallBack<MutableList<TIMFriend>> {
            override fun onSuccess(p0: MutableList<TIMFriend>?) {
                lenth = p0!!.size
                for (bean in p0!!) {
                    if (MessageManager.mlist != null && MessageManager.mlist!!.size > 0) {
                        // friends temporarily moved out of the private space are skipped
                        if (!MessageManager.mlist!!.contains(bean.identifier)) {
                            for (group in bean.groupNames) {
                                if (group == "private_space_" + intent.getStringExtra("id") + "_" + bean.identifier) {
                                    mList.add(bean)
                                    Log.i("mList===>", "" + mList.toString())
                                    updataList(p0)
                                }
                            }
                        }
                    } else {
                        for (group in bean.groupNames) {
                            if (group == "private_space_" + intent.getStringExtra("id") + "_" + bean.identifier) {
                                mList.add(bean)
                                updataList(p0)
                            }
                        }
                    }
                }
                updataList(p0)
            }

            override fun onError(p0: Int, p1: String) {
                Log.e("getPraviteList", "code=" + p0 + " msg=" + p1)
                refresh_layout.finishRefresh()
                pravite_list.visibility = View.GONE
                iv_empty.visibility = View.VISIBLE
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_privacy
    }

    override fun showMessage(message: String) {
        toastShort(message)
    }

    override fun updatePassword(data: String) {

    }

    override fun removeSpace(data: String) {
        mList.removeAt(mPositon)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun delSpace(data: String) {

    }


    inner class FriendNameListAdapter(var context: Context, var mList: MutableList<TIMFriend>)
        : RecyclerView.Adapter<FriendNameListAdapter.ViewHolder>() {

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_avatar: CircleImageView = itemView.findViewById(R.id.user_avatar)
            var message_name: TextView = itemView.findViewById(R.id.message_name)
            var message_time: TextView = itemView.findViewById(R.id.message_time)
            var message_text: TextView = itemView.findViewById(R.id.message_text)
            var textView_newNotice: TextView = itemView.findViewById(R.id.textView_newNotice)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_msg_list_friend_pravite, parent, false))
        }

        override fun getItemCount(): Int {
            return if (mList != null && mList.size > 0) mList.size else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            try {
                val data = mList[position]
                val conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, data.identifier)
                val msg = conversation.lastMsg
                if (data.remark != null && data.remark != "") {
                    holder.message_name.text = data.remark
                } else {
                    holder.message_name.text = data.timUserProfile.nickName
                }
                Glide.with(context).load(data.timUserProfile.faceUrl).placeholder(R.drawable.logo).into(holder.user_avatar)

                if (conversation.unreadMessageNum > 0L) {
                    holder.textView_newNotice.visibility = View.VISIBLE
                    holder.textView_newNotice.text = conversation.unreadMessageNum.toString()
                } else {
                    holder.textView_newNotice.visibility = View.GONE
                }

                if (msg == null) {
                    holder.message_text.text = ""
                    holder.message_time.text = ""
                } else if (msg.getElement(0) is TIMCustomElem) {
                    val elem = msg.getElement(0) as TIMCustomElem
                    try {
                        val gson = Gson()
                        val messageInfo: MessageInfo = gson.fromJson(String(elem.data), MessageInfo::class.java)
                        var messageStr: String
                        messageStr = when {
                            messageInfo.type == "1" -> {
                                "阅后即焚消息"
                            }
                            messageInfo.type == "3" -> {
                                "请求加为好友"
                            }
                            messageInfo.type == "4" -> {
                                "对方已同意你的好友申请，解锁真实形象照"
                            }
                            messageInfo.type == "5" -> {
                                "【颜值配对】成功"
                            }
                            else -> {
                                "暂无消息"
                            }
                        }
                        holder.message_text.text = messageStr
                    } catch (e: Exception) {
                        Log.e("PrivacytActivity", "custom message parse error", e)
                        holder.message_text.text = ""
                    }
                } else {
                    val info = MessageInfoUtil.TIMMessage2MessageInfo(msg, false)
                    if (info != null && info!!.size > 0) {
                        val messageinfo = info!![info!!.size - 1]
                        if (messageinfo != null && messageinfo!!.status == 275) {
                            if (messageinfo!!.isSelf) {
                                messageinfo!!.extra = "您撤回了一条消息"
                            } else if (messageinfo!!.isGroup) {
                                messageinfo!!.extra = TUIKitConstants.covert2HTMLString(if (TextUtils.isEmpty(messageinfo!!.groupNameCard)) messageinfo!!.fromUser else messageinfo!!.groupNameCard) + "撤回了一条消息"
                            } else {
                                messageinfo!!.extra = "对方撤回了一条消息"
                            }
                        }
                        if (messageinfo != null) {
                            if (messageinfo!!.extra != null) {
                                holder.message_text.text = Html.fromHtml(messageinfo!!.extra.toString())
                                holder.message_text.setTextColor(context.resources.getColor(R.color.list_bottom_text_bg))
                            }
                            holder.message_time.text = DateTimeUtil.getTimeFormatText(Date((messageinfo!!.msgTime * 1000)))
                        }
                    }
                }
                holder.itemView.setOnLongClickListener {
                    val list: MutableList<String> = arrayListOf()
                    list.add("永久移出隐私空间")
                    list.add("临时移出隐私空间")
                    BottomDialogUtils.showCurrencyDelDialog(this@FriendNameListAdapter.context, list, object : BottomDialogUtils.OnListDialogCallBack {
                        override fun onListCallBack(str: String) {
                            if (str == "0") {
                                TipDialog.showDialog(this@PrivacytActivity, "是否永久移出隐私空间", "",
                                        object : TipDialog.onClickListener {
                                            override fun start() {
                                                mPositon = position
                                                mPresenter!!.removeSpace(data.identifier, intent.getStringExtra("id"))
                                                TipDialog.disDaialog()
                                            }

                                            override fun cancle() {
                                                TipDialog.disDaialog()
                                            }
                                        })
                            } else if (str == "1") {
                                TipDialog.showDialog(this@PrivacytActivity, "移出后消息将临时恢复到消息列表", "",
                                        object : TipDialog.onClickListener {
                                            override fun start() {
                                                MessageManager.mlist.add(data.identifier)
                                                TipDialog.disDaialog()
                                                mList.removeAt(position)
                                                if (mList.size > 0) notifyDataSetChanged() else finish()
                                            }

                                            override fun cancle() {
                                                TipDialog.disDaialog()
                                            }
                                        })
                            }
                        }
                    })
                    true
                }
                //点击头像
                holder.user_avatar.setOnClickListener {
                    Bundle().run {
                        this.putString("userId", data.identifier.toString())
                        this@PrivacytActivity.actionStart(UserActivity::class.java, this)
                    }
                }


                //进入聊天窗口
                holder.itemView.setOnClickListener {
                    val briefly = KimUserBriefly()
                    briefly.userId = data.identifier
                    briefly.avatar = ""
                    briefly.nickname = ""
                    briefly.gender = if (Objects.equals("0", "0")) 0 else 1
                    ConversationActivity.startConversation(context, briefly)
                    holder.textView_newNotice.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        if (instance === this) instance = null
        super.onDestroy()
    }

    companion object {
        var instance: Activity? = null

        fun creatIntent(context: Context, id: String): Intent {
            val intent = Intent(context, PrivacytActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
