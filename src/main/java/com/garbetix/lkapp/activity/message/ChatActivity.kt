/*
 * Shows a one-to-one chat screen for a single peer, built on the Tencent IM ChatLayout. onCreate
 * reads the user's own profile from SharedPreferences and the chat and match data from the intent.
 * It then sets up the layout, the friend check, the notice strip, the overlay permission and a
 * one-time mask dialog. A floating button flips isBurning, which makes sendMessage wrap outgoing
 * text in custom message type 1; tapping such a message opens BurningMsgPop. A message listener,
 * registered in notice() and removed in onDestroy, keeps the latest message from each other peer
 * in mNoticeMessageMap and shows them in a horizontal notice list.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.adapter.message.IMNoticeAdapter
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DensityUtil
import com.garbetix.lkapp.utils.FloatWindow
import com.garbetix.lkapp.utils.FullDialog
import com.garbetix.lkapp.utils.PermissionUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.tencentIM.CustomMessageDraw
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData
import com.garbetix.lkapp.View.BurningMsgPop
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMCheckFriendResult
import com.tencent.imsdk.friendship.TIMFriendCheckInfo
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.NoticeLayout
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList

class ChatActivity : BaseActivity() {

    /**
     * Flipped by each float-window click in onViewClick and read by the input handler's
     * sendMessage to choose between a plain send and a type-1 custom message; starts false, so
     * nothing is wrapped until the float window exists and is tapped.
     */
    private var isBurning: Boolean = false
    private var mChatInfo: ChatInfo? = null
    /**
     * Taken from the "status" extra (0 when absent) and only passed on to ChatSettingActivity.
     */
    private var mStatus: Int = 0
    private var mMineInfo: MMineInfo?=null
    private var mAvatar:String=""
    private var isShowMask =false
    /**
     * Parsed from the "json" extra or built in onCreate from the chat info and own id; its
     * matchUserId drives the friend check and the add-friend request, and CustomMessageDraw
     * receives it.
     */
    private var mMaskMatch:MMaskMatch?=null
    /**
     * Assigned in notice() and used by the message listener to show or hide the notice strip; null
     * until notice() runs.
     */
    var noticeLayout: NoticeLayout? = null
        private set
    private var mIMNoticeAdapter: IMNoticeAdapter? = null
    /**
     * Keyed by conversation peer id, so a later message from the same peer replaces the earlier
     * one and the list holds at most one entry per peer.
     */
    private val mNoticeMessageMap: HashMap<String, TIMMessage> = HashMap()//消息提醒合集
    /**
     * Written by the add-friend text watcher and read by the send button, so it always holds the
     * last text typed in the most recent dialog.
     */
    private var mContent:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        //获取个人信息
        val userInfo=SharedPreferencesUtils().getData(this,"mInfo", "userInfo")
        // With no saved "userInfo" string, Gson returns null here and mMineInfo stays null; the
        // fallback below and addFriend/loadPersonalInfo then hit their !! on its id.
        mMineInfo = Gson().fromJson(userInfo,MMineInfo::class.java)
        // 获取聊天界面信息
        mChatInfo = intent.extras?.getSerializable("chatInfo") as ChatInfo?
        mStatus= intent.getIntExtra("status",0)
        mAvatar= intent.getStringExtra("avatar").orEmpty()
        val json=intent.getStringExtra("json")
        // Gson.fromJson returns null for a null string, so a missing "json" extra leads into the
        // fallback branch.
        mMaskMatch = Gson().fromJson(json, MMaskMatch::class.java)
        if(mMaskMatch==null){
            // Fallback match built from the chat's id and name plus the user's own id; it requires
            // chatInfo to be present and both ids to be numeric, otherwise toLong or !! throws.
            mMaskMatch= MMaskMatch("",mChatInfo?.id?.toLong(),mChatInfo!!.chatName,0,mChatInfo?.id?.toLong()!!,"","",mMineInfo?.id?.toLong()!!)
        }
        Logger.d("getFriendList>>ChatActivity>>${mMaskMatch?.matchUserId}")
        // Only the exact value 1 enables the mask; a missing extra gives 0.
        isShowMask = intent.getIntExtra("isShowMask",0)==1
        /**
         * 初始化聊天界面标题等view
         *
         */
        initView()
        // checkIsFriend and notice both reach into the ChatLayout's title bar and notice layout,
        // so they run after initView has applied the default setup.
        checkIsFriend()
        //加载通知栏
        notice()

        // The float window, and with it the burning toggle, is only created once overlay
        // permission is known to be granted, either here or in onActivityResult.
        checkForPermission()
        showMask()
    }

    /**
     * Shows FullDialog at most once: the "isShowMask" flag in the "mApp" store is saved before the
     * dialog appears, so later chats skip it even if the user closes it at once.
     */
    private fun showMask() {
        if(!isShowMask)return
        if(!SharedPreferencesUtils().getBooleanData(this,"mApp","isShowMask")){
            SharedPreferencesUtils().saveData(this,"mApp","isShowMask",true)
            val dialog=FullDialog(this)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
        }
    }

    /**
     * On Android 6.0+ without overlay permission, opens the system overlay settings with request
     * code 100 and also asks for storage permission; the float window is then created only in
     * onActivityResult. On older versions, or with permission already granted, it is created right
     * away.
     */
    private fun checkForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + packageName)
                )
                startActivityForResult(intent, 100)
                PermissionUtils.checkPermissionREAD_WRITE_EXTERNAL_STORAGE(
                    this,
                    true
                )
            } else {
                onViewClick()
            }
        } else {
            onViewClick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 100 rechecks the overlay permission; if the user leaves settings without
        // granting it, no float window is made and isBurning can never become true.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    onViewClick()
                }
            }
        }
    }




    override fun onResume() {
        super.onResume()
        // The float window's alpha follows the activity's visibility. It is set in onResume and
        // cleared in onPause.
        floatWindow?.setFloatLayoutAlpha(true)
    }

    override fun onPause() {
        super.onPause()
        // Stops any voice message still playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay()
        floatWindow?.setFloatLayoutAlpha(false)
    }

    override fun onDestroy() {
        // The listener is removed here because it writes to this activity's adapter and notice
        // layout; without this it would keep running after the screen is gone.
        floatWindow?.hideFloatWindow()
        TIMManager.getInstance().removeMessageListener(listener)
        super.onDestroy()
        if (findViewById<ChatLayout>(R.id.chat_layout) != null) {
            findViewById<ChatLayout>(R.id.chat_layout).exitChat()
        }
    }

    /**
     * 返回事件
     */
    override fun onBackPressed() {
        // Closes the screen directly instead of running the base class's back handling.
        finish()
    }

    /**
     * Stays null until onViewClick; every use goes through ?. so nothing happens to it before the
     * overlay permission is granted.
     */
    var floatWindow: FloatWindow?=null


    /**
     * Shows the floating button and attaches the click handler; each click flips isBurning and
     * swaps the icon, icon_burning1 when on and icon_burning2 when off. The isDragged flag is not
     * looked at.
     */
    private fun onViewClick() {
        floatWindow = FloatWindow.getInstance(this);
        floatWindow?.showFloatWindow()
        floatWindow?.addOnClickListener(object : FloatWindow.OnClickListener {
            override fun onClick(isDragged: Boolean) {
                isBurning = !isBurning
                if (isBurning) {
                    floatWindow?.mFloatLayout?.setImageResource(R.mipmap.icon_burning1)
                } else {
                    floatWindow?.mFloatLayout?.setImageResource(R.mipmap.icon_burning2)
                }
            }
        })
    }


    /**
     * 判断是不是好友,如果不是添加好友
     */
    fun checkIsFriend(){
        // Asks the IM SDK about the match user; when the first result's resultType is anything
        // other than 1, the title bar's right title becomes an "add friend" button that opens
        // showAddFriendDialog. On error nothing changes.
        val info =TIMFriendCheckInfo()
        // A null matchUserId becomes the string "null" through Kotlin's toString on a nullable
        // value.
        info.setUsers(arrayListOf(mMaskMatch?.matchUserId.toString()))
        TIMFriendshipManager.getInstance().checkFriends(info,object :TIMValueCallBack<MutableList<TIMCheckFriendResult>>{
            override fun onSuccess(data: MutableList<TIMCheckFriendResult>?) {
                // Only the first result is read, which fits because exactly one user id is sent.
                if(data!=null&&data[0].resultType!=1){//不是好友
                    val rightTitle=findViewById<ChatLayout>(R.id.chat_layout).titleBar.getRightTitle()
                    rightTitle.setText("加好友")
                    rightTitle.setTextSize(10f)
                    rightTitle.setTextColor(Color.parseColor("#ffffff"))
                    rightTitle.setBackgroundResource(R.drawable.shape_12_solid_6eecd8)
                    rightTitle.setGravity(Gravity.CENTER)
                    rightTitle.setPadding(DensityUtil.dp2px(this@ChatActivity,12f),
                        DensityUtil.dp2px(this@ChatActivity,5f),
                        DensityUtil.dp2px(this@ChatActivity,12f),
                        DensityUtil.dp2px(this@ChatActivity,5f))
                    rightTitle.setOnClickListener {
                        showAddFriendDialog(it)
                    }
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
            }

        })
    }

    /**
     * 加好友
     * @param v 父控件
     */
    fun showAddFriendDialog(v: View) {
        // Builds a centred popup with a text field, a length counter and a send button; sending
        // dismisses the popup and passes the text and matchUserId to addFriend.
        val mPopupwindow = PopupWindow(this)
        val mView = View.inflate(this, R.layout.layout_addfriend, null)
        val imageViewClose = mView.findViewById<ImageView>(R.id.imageView_close)
        val editContent=mView.findViewById<EditText>(R.id.editText_content)
        val textViewNumber=mView.findViewById<TextView>(R.id.textView_number)
        val textViewSend=mView.findViewById<TextView>(R.id.textView_send)
        editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mContent=s.toString()
                // Counter shows the current length over 20, e.g. typing "hi" shows "2/20".
                textViewNumber.text="${mContent.length}/20"
                // The send button is enabled only while the text is non-empty, and its background
                // switches between the 6eecd8 and dfdfdf shapes to match.
                textViewSend.isClickable=mContent.isNotEmpty()
                if(textViewSend.isClickable){
                    textViewSend.background=ContextCompat.getDrawable(this@ChatActivity,R.drawable.shape_32_solid_6eecd8)
                }else{
                    textViewSend.background=ContextCompat.getDrawable(this@ChatActivity,R.drawable.shape_32_solid_dfdfdf)
                }
            }

        })
        imageViewClose.setOnClickListener {
            mPopupwindow.dismiss()
        }
        textViewSend.setOnClickListener {
            // Text made only of spaces passes the watcher's non-empty check but is rejected here
            // with a toast.
            if(mContent.isNotBlank()){
                mPopupwindow.dismiss()
                addFriend(mPopupwindow,mContent,mMaskMatch?.matchUserId!!,it)
            }else{
                Toast.makeText(this, "至少说点什么吧～", Toast.LENGTH_SHORT).show()
            }

        }
        // setOnClickListener above makes the view clickable, so this reset must come after it for
        // the button to start disabled.
        textViewSend.isClickable=false
        mPopupwindow.width = BaseUtils().dip2px(this, 325f)
        mPopupwindow.height = BaseUtils().dip2px(this, 335f)
        mPopupwindow.isFocusable = true
        mPopupwindow.isOutsideTouchable = true
        mPopupwindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.shape_8_solid_ffffff
            )
        )
        // 弹窗显示时调暗背景，关闭时恢复
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        mPopupwindow.setOnDismissListener {
            // Attributes are read again on dismiss so the restore writes the window's current
            // values with only alpha changed back to 1.
            lp = getWindow().getAttributes()
            lp.alpha = 1f
            window.attributes = lp
        }
        mPopupwindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        mPopupwindow.contentView = mView
        // Posted to the anchor view's queue so the popup is shown after the current click handling
        // finishes.
        v.post {
            mPopupwindow.showAtLocation(
                v,
                Gravity.CENTER,
                0,
                0
            )
        }
    }

    /**
     * 添加好友
     */
    private fun addFriend(popupWindow: PopupWindow,content:String,friendId:Long,view: View){
        // The request runs on the io scheduler and its callbacks on the main thread. On success,
        // the server's data string, if any, is shown as a toast and the popup is dismissed; on
        // failure, the error text is shown.
        val friend=PAddFriend(content,friendId,1,2,mMineInfo?.id!!.toLong())
        Logger.d(friend)
        RetrofitClient.gClient.addMatchFriend(friend).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object :
                    ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        t?.apply {
                            data?.apply {
                                Toast.makeText(this@ChatActivity, this, Toast.LENGTH_SHORT).show()
                            }
                        }
                        popupWindow.dismiss()
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@ChatActivity, "$errorMsg", Toast.LENGTH_SHORT).show();
                    }
                }, this, true,view)
            )
    }

    /**
     * 初始化
     *
     */
    private fun initView() {
        // 会话界面的默认配置已经完成，如果保持默认配置，只需要调用以下方法
        findViewById<ChatLayout>(R.id.chat_layout).initDefault()


        // Must follow initDefault so the default setup does not replace the chat info.
        findViewById<ChatLayout>(R.id.chat_layout).chatInfo = mChatInfo
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.avatarRadius = 360
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setOnCustomMessageDrawListener(
            CustomMessageDraw(this, { data, pos ->
                findViewById<ChatLayout>(R.id.chat_layout).messageLayout.pos = pos - 1
                findViewById<ChatLayout>(R.id.chat_layout).messageLayout.messageInfo = data
            }).setMMaskMatch(mMaskMatch)
        )
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorFFFFFF
            )
        )
        findViewById<ChatLayout>(R.id.chat_layout).inputLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorFFFFFF
            )
        )

        // 标题栏设置
        findViewById<ChatLayout>(R.id.chat_layout).titleBar.setLeftIcon(R.mipmap.ic_arrow_back)
        findViewById<ChatLayout>(R.id.chat_layout).titleBar.setOnLeftClickListener {
            finish()
        }

        findViewById<ChatLayout>(R.id.chat_layout).titleBar.setRightIcon(R.mipmap.ic_home_more)
        findViewById<ChatLayout>(R.id.chat_layout).titleBar.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorFFFFFF
            )
        )
        // Opens ChatSettingActivity with the peer id, name, status and avatar; needs mChatInfo to
        // be non-null.
        findViewById<ChatLayout>(R.id.chat_layout).titleBar.setOnRightClickListener {
            val intent1 = Intent(this, ChatSettingActivity::class.java)
            intent1.putExtra("userId", mChatInfo!!.id)
            intent1.putExtra("status", mStatus)
            intent1.putExtra("name", mChatInfo!!.chatName)
            intent1.putExtra("avatar", mAvatar)
            startActivity(intent1)
        }

        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setOnItemClickListener(object :
            MessageLayout.OnItemClickListener {
            override fun onMessageClick(
                view: View?,
                position: Int,
                messageInfo: MessageInfo?
            ) {
                val message = messageInfo?.timMessage
                if(message!=null){
                    // Only the first element of the message is checked; other element kinds are
                    // ignored.
                    val element=message.getElement(0)
                    if(element is TIMCustomElem) {
                        val data = String(element.data)
                        // Data without an opening brace gets wrapped, e.g. "type":1 becomes
                        // {"type":1}, so Gson can parse it; data already starting with "{" is used
                        // unchanged.
                        val json = if (!data.startsWith("{")) "{$data}" else data
                        val customData = Gson().fromJson(json, MCustomMessageData::class.java)
                        if(customData.type==1){
                            // The popup receives the raw element data, not the brace-wrapped JSON.
                            val pop=BurningMsgPop(this@ChatActivity,String(element.data))
                            pop.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            window.setBackgroundDrawableResource(android.R.color.white);
                            pop.showPopupWindow(findViewById<ChatLayout>(R.id.chat_layout))
                            // While the popup is open, the window is dimmed to 0.6 and the float
                            // window is hidden; the dismiss listener restores both and stores the
                            // position, shifted by one, and the message on the message layout.
                            backgroundAlpha(0.6f)
                            floatWindow?.hideFloatWindow()
                            pop.setOnDismissListener(object :PopupWindow.OnDismissListener{
                                override fun onDismiss() {
                                    backgroundAlpha(1f)
                                    floatWindow?.showFloatWindow()
                                    findViewById<ChatLayout>(R.id.chat_layout).messageLayout.pos = position - 1
                                    findViewById<ChatLayout>(R.id.chat_layout).messageLayout.messageInfo = messageInfo
                                }

                            })
                        }
                    }
                }
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo) {
                // Opens the sender's profile page through loadPersonalInfo.
                loadPersonalInfo(messageInfo.fromUser,view)
            }

            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                // Same one-down position shift as in the custom draw callback.
                findViewById<ChatLayout>(R.id.chat_layout).messageLayout.showItemPopMenu(
                    position - 1,
                    messageInfo,
                    view
                )
            }
        })


        findViewById<ChatLayout>(R.id.chat_layout).inputLayout.setMessageHandler(object :
            InputLayout.MessageHandler {
            override fun sendMessage(msg: MessageInfo?) {
                // In burning mode, the input's extra must be a String; it becomes the context of a
                // type-1 custom message that is sent in its place. Otherwise the original message
                // is sent unchanged.
                if (isBurning) {
                    val customData = MCustomMessageData()
                    customData.type = 1
                    customData.context = msg!!.extra as String
                    val info = MessageInfoUtil.buildCustomMessage(Gson().toJson(customData))
                    findViewById<ChatLayout>(R.id.chat_layout).sendMessage(info, false)
                } else {
                    findViewById<ChatLayout>(R.id.chat_layout).sendMessage(msg, false)
                }
            }
        })

    }

    /**
     * Starts the notice adapter with an empty list. Tapping an item fetches the peer's profile,
     * opens a chat with the first profile returned, removes the tapped item, and hides the notice
     * layout once the list is empty. Profile errors are ignored.
     */
    private fun initAdapter(recyclerView: RecyclerView) {
        val mData = ArrayList<TIMMessage>()
        mIMNoticeAdapter = IMNoticeAdapter(R.layout.adapter_notice_im, mData)
        recyclerView.adapter = mIMNoticeAdapter
        mIMNoticeAdapter?.let { noticeAdapter ->
            noticeAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as TIMMessage
                val lstUserId = arrayListOf<String>()
                lstUserId.add(item.conversation.peer)
                TIMFriendshipManager.getInstance()
                    .getUsersProfile(lstUserId, true, object : TIMValueCallBack<List<TIMUserProfile>> {
                        override fun onError(p0: Int, p1: String) {
                        }

                        override fun onSuccess(timUserProfiles: List<TIMUserProfile>?) {
                            if (timUserProfiles != null) {
                                startChatActivity(timUserProfiles[0])
                                noticeAdapter.remove(position)
                                if (noticeAdapter.data.size == 0) {
                                    findViewById<ChatLayout>(R.id.chat_layout).noticeLayout.alwaysShow(false)
                                }
                            }
                        }
                    })
            }
        }
    }


    /**
     * 消息提醒,开启通知监听
     */
    private fun notice() {
        val noticeLayout: NoticeLayout =
            findViewById<ChatLayout>(R.id.chat_layout).noticeLayout
        this.noticeLayout = noticeLayout
        val messageView: View = View.inflate(this, R.layout.layout_notice_im, null)
        val recyclerView = messageView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        initAdapter(recyclerView)
        noticeLayout.removeAllViews()
        noticeLayout.addView(messageView)
        noticeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFFFFFF))

        // The adapter was just created with an empty list, so on this first call the else branch
        // runs and the notice layout starts hidden.
        if (mIMNoticeAdapter!!.data.size > 0) {
            findViewById<ChatLayout>(R.id.chat_layout).noticeLayout.alwaysShow(true)
        } else {
            findViewById<ChatLayout>(R.id.chat_layout).noticeLayout.alwaysShow(false)
        }
        // Registered here and removed in onDestroy.
        TIMManager.getInstance().addMessageListener(listener)
    }


    /**
     * 启动对话呢
     */
    fun startChatActivity(userProfile: TIMUserProfile) {
        // Builds a C2C ChatInfo from the profile and drops that peer from mNoticeMessageMap, so
        // the next rebuild of the notice list leaves it out. The new ChatActivity gets no "json"
        // or "isShowMask" extra, so it builds its fallback match and skips the mask dialog.
        val chatInfo = ChatInfo();
        chatInfo.type = TIMConversationType.C2C;
        chatInfo.id = userProfile.identifier;
        chatInfo.chatName = userProfile.nickName;
        mNoticeMessageMap.remove(userProfile.identifier)
        val intent = Intent(this, ChatActivity::class.java);
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.putExtra("avatar", userProfile.faceUrl)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent);
    }

    //腾讯IM消息监听
    var listener = TIMMessageListener { msgs ->
        Logger.d("msgs>>" + Gson().toJson(msgs))
        // Only the first message of each batch counts, and messages from the peer of this chat are
        // skipped, since they already appear in the chat itself.
        if (msgs[0] != null && mChatInfo?.id != msgs[0].conversation.peer) {
            if (msgs[0].conversation.type != TIMConversationType.System) {
                // System conversations are skipped; otherwise this peer's entry is replaced and
                // the whole list is rebuilt from the map's values, whose order HashMap does not
                // fix.
                mNoticeMessageMap[msgs[0].conversation.peer] = msgs[0]
                val messageList = ArrayList(mNoticeMessageMap.values)
                mIMNoticeAdapter?.setNewData(messageList)
                // After the put above the map has at least one entry, so this branch shows the
                // notice layout.
                if (mIMNoticeAdapter!!.data.size > 0) {
                    noticeLayout?.alwaysShow(true)
                } else {
                    noticeLayout?.alwaysShow(false)
                }
            }
        }
        false
    }

    fun loadPersonalInfo(userId:String,view: View){
        // userId must parse as a Long; the page, size and own id are sent as given. On success,
        // the returned MUserInfo is passed to UserActivity as JSON under "personalInfo"; on
        // failure, the error text is shown.
        val page=PUserPage(userId.toLong(),1,10,mMineInfo!!.id.toLong())
        Logger.d(page)
        RetrofitClient.gClient.personalPage(page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(object :
                    ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        t?.apply {
                            data?.apply {
                                val intent=Intent(this@ChatActivity,UserActivity::class.java)
                                intent.putExtra("personalInfo",Gson().toJson(this))
                                startActivity(intent)
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@ChatActivity, "$errorMsg", Toast.LENGTH_SHORT).show();
                    }
                }, this, true,view)
            )
    }

    /**
     * Sets the alpha of the whole activity window; used with 0.6 while the burning popup is open
     * and 1 to restore it.
     */
    fun backgroundAlpha(bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }
}
