/*
 * Runs a one-to-one matched chat screen: it embeds a Tencent IM ChatLayout for the peer passed in
 * the intent and tracks a 0–100 score shown in a progress bar and a percentage label. Sent text,
 * received messages and gifts raise the score. Reaching 100 calls clearImage on the server and
 * loads the peer's IM avatar and nickname into the header. Incoming messages whose conversation
 * peer is "administrator" carry JSON type codes that open the quit, friend-request, accepted and
 * refused popups. Server calls go through RetrofitClient on the io scheduler and report back on
 * the main thread, and quit() is the only path shown that finishes the activity.
 */
package com.garbetix.lkapp.activity.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import cn.bingoogolapple.progressbar.BGAProgressBar

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.fragment.home.CustomInputFragment
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.home.MGift
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.home.MOutMask
import com.garbetix.lkapp.model.home.PAgreeFriend
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.tools.MMatchJson
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.garbetix.lkapp.utils.tencentIM.CustomMessageDraw
import com.garbetix.lkapp.utils.tencentIM.MCustomMessageData
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.widget.PopupWindow

/**
 * Implements the gift callback from CustomInputFragment so that gifts the user sends also feed the
 * score.
 */
class MaskChatActivity : BaseActivity(), CustomInputFragment.GiftListener {
    /**
     * Score driving the progress bar, clamped to at most 100. It rises by 1 for each outgoing
     * non-custom message, by 1 for each incoming non-custom message from the peer, by giftCoin for
     * each incoming gift, and by coin for each outgoing gift.
     */
    private var mProgress = 0
    /**
     * Display copy of the score on the receive and gift paths; both of those paths set it equal to
     * mProgress after clamping.
     */
    private var mProgress2 = 0
    /**
     * Match details parsed from the "json" extra; matchUserId and userId are dereferenced with !!
     * by the friend-request popups.
     */
    private var mMaskMatch: MMaskMatch? = null
    /**
     * Set only by a successful agreeFriend call; quit() reads it to decide whether to delete the
     * local conversation.
     */
    private var isFriend = false
    /**
     * Current text of the add-friend editor, written by its TextWatcher and read by the send
     * button's click handler.
     */
    private var mContent = ""
    /**
     * Logged-in user parsed from shared preferences; its id is dereferenced with !! and converted
     * to Long by quit, clearImage, addFriend and loadPersonalInfo.
     */
    private var mMineInfo: MMineInfo? = null
    private var mMessageInfo: MessageInfo? = null
    /**
     * Peer conversation info from the "chatInfo" extra; its id is the IM peer id and is also
     * parsed as a Long for server calls.
     */
    private var mChatInfo: ChatInfo? = null
    /**
     * Kept so onDestroy can unregister the listener from the process-wide TIMManager; otherwise it
     * would keep receiving messages for this finished screen.
     */
    private var mMessageListener: TIMMessageListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mask_chat)
        // Read before initView because initView hands it to the chat layout, and the message
        // listener compares incoming peers against its id.
        mChatInfo = intent.extras?.getSerializable("chatInfo") as ChatInfo?
        val spInfo = SharedPreferencesUtils().getData(this@MaskChatActivity, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(spInfo, MMineInfo::class.java)
        val json = intent.getStringExtra("json")
        // Gson returns null for a null JSON string, so a missing "json" extra leaves mMaskMatch
        // null and initView, with its chat setup and listeners, is skipped.
        mMaskMatch = Gson().fromJson(json, MMaskMatch::class.java)
        if (mMaskMatch != null) {
            initView(mMaskMatch!!)
        }
        // Click handlers are wired even when initView was skipped.
        onViewClick()
    }

    override fun onPause() {
        super.onPause()
        // Stops any voice message that is still playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the same listener instance that initView added, then drops the reference.
        mMessageListener?.let { TIMManager.getInstance().removeMessageListener(it) }
        mMessageListener = null
        if (findViewById<ChatLayout>(R.id.chat_layout) != null) {
            findViewById<ChatLayout>(R.id.chat_layout).exitChat()
        }
    }

    /**
     * Does not call super, so Back never closes the screen directly; leaving goes through the
     * confirmation dialog and quit().
     */
    override fun onBackPressed() {
        showQuitDialog()
    }

    private fun onViewClick() {
        findViewById<TextView>(R.id.textView_quit).setOnClickListener {
            showQuitDialog()
        }
        findViewById<LinearLayout>(R.id.linearLayout_add).setOnClickListener {
            showAddFriendDialog(it)
        }
        findViewById<ImageView>(R.id.imageView_avatar2).setOnClickListener {
            // Opens the peer's profile page only once chat info is present.
            if (mChatInfo != null) {
                loadPersonalInfo(mChatInfo!!.id, it)
            }
        }
    }

    /**
     * Configures the chat layout and registers both the incoming-message listener and the
     * outgoing-message handler that update the score. initDefault runs before setChatInfo and the
     * other layout calls.
     */
    private fun initView(list: MMaskMatch) {
        findViewById<TextView>(R.id.textView_name).text = list.nickname
        // Shows the match percentage from the match record, for example "匹配度 87%".
        findViewById<TextView>(R.id.textView_number).text = "匹配度 ${list.matchNum}%"
        GlideUtils().loadCircleUrl(this, list.matchUserImage, findViewById(R.id.imageView_avatar))
        findViewById<ChatLayout>(R.id.chat_layout).initDefault()
        findViewById<ChatLayout>(R.id.chat_layout).setChatInfo(mChatInfo)
        // A radius this large relative to the avatar size draws the message avatars as circles.
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setAvatarRadius(360)
        // Custom messages are drawn by CustomMessageDraw; its click callback here does nothing.
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setOnCustomMessageDrawListener(CustomMessageDraw(this,
                { _: MessageInfo, _: Int -> }))
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFFFFFF))
        findViewById<ChatLayout>(R.id.chat_layout).inputLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorFFFFFF))
        findViewById<ChatLayout>(R.id.chat_layout).titleBar.visibility = View.GONE
        findViewById<ChatLayout>(R.id.chat_layout).messageLayout.onItemClickListener = object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                findViewById<ChatLayout>(R.id.chat_layout).messageLayout.showItemPopMenu(position - 1, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo) {

            }

            override fun onMessageClick(view: View, position: Int, messageInfo: MessageInfo) {
                Logger.d(position)
            }
        }
        // Handles pushed messages but inspects only the first message of each batch. It returns
        // false so the batch is not consumed and other registered listeners still receive it.
        val messageListener = object : TIMMessageListener {
            override fun onNewMessages(list: MutableList<TIMMessage>?): Boolean {
                // list!! and index 0 throw if the SDK delivers a null or empty batch.
                val infos = MessageInfoUtil.TIMMessage2MessageInfo(list!![0], false)
                mMessageInfo = infos[0]
                if (list[0] != null) {
                    val conversation = list[0].conversation
                    // Messages from "administrator" are expected to be a text element holding
                    // JSON. Type "0" means the peer left, "1" is an incoming friend request whose
                    // desc is the request text, "2" means the request was accepted and "3" means
                    // it was refused; any other type is ignored.
                    if (conversation.peer == "administrator") {
                        // The cast throws if the administrator message's first element is not
                        // text.
                        val elem = list[0].getElement(0) as TIMTextElem
                        val mMatchJson = Gson().fromJson(elem.text, MMatchJson::class.java)
                        when (mMatchJson.type) {
                            "0" -> {
                                showMatchQuitDialog()
                            }
                            "1" -> {
                                // textView_quit is used only as the anchor view for the popup.
                                showGetReqDialog(findViewById<View>(R.id.textView_quit), mMatchJson.desc)
                            }
                            "2" -> {
                                showAgreeDialog(findViewById<View>(R.id.textView_quit))
                            }
                            "3" -> {
                                showRefuseDialog(findViewById<View>(R.id.textView_quit))
                            }
                        }
                    } else if (conversation.peer == mChatInfo?.id) {
                        // Messages from the current peer raise the score. A custom element is
                        // decoded from UTF-8 JSON, and only payloads whose context starts with "{"
                        // are treated as gifts worth giftCoin; other custom payloads add nothing.
                        // Any non-custom message adds 1.
                        if (list[0].getElement(0) is TIMCustomElem) {
                            val elem = list[0].getElement(0) as TIMCustomElem
                            val mGift = Gson().fromJson(String(elem.data, Charsets.UTF_8), MCustomMessageData::class.java)
                            if (mGift.context.startsWith("{")) {
                                val gift = Gson().fromJson(mGift.context, MGift::class.java)
                                mProgress += gift.giftCoin
                                mProgress2 += gift.giftCoin
                            }
                        } else {
                            mProgress += 1
                            mProgress2 += 1
                        }
                        // Example: with a score of 95, a received gift worth 10 gives 105. That is
                        // clamped to 100, clearImage is called, and the bar shows 100%. Once the
                        // score sits at 100, every further counted message pushes it over again,
                        // so clearImage runs again.
                        if (mProgress >= 100) {
                            mProgress = 100
                            clearImage(mMineInfo?.id!!.toLong(), mChatInfo?.id!!.toLong())
                        }
                        mProgress2 = mProgress
                        // The bar gets the value before the >= 100 check below, but mProgress2
                        // already equals the clamped mProgress.
                        findViewById<BGAProgressBar>(R.id.bgaProgressbar).progress = mProgress2
                        if (mProgress2 >= 100) {
                            mProgress2 = 100
                        }
                        findViewById<TextView>(R.id.textView_progress).text = "${mProgress2}%"
                        // At exactly 100 the peer's IM profile is fetched, and imageView_avatar is
                        // switched from the match image to the peer's face URL, with
                        // textView_nickname2 set to the peer's nickname.
                        if (mProgress == 100) {
                            val arrayList = ArrayList<String>()
                            arrayList.add(mChatInfo?.id!!)
                            TIMFriendshipManager.getInstance().getUsersProfile(arrayList, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                                override fun onError(p0: Int, p1: String?) {}
                                override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                                    if (p0 != null) {
                                        // Glide is skipped once the activity is destroyed, but the
                                        // nickname is still written.
                                        if (!isDestroyed) {
                                            GlideUtils().loadCircleUrl(this@MaskChatActivity, p0[0].faceUrl, findViewById(R.id.imageView_avatar))
                                        }
                                        findViewById<TextView>(R.id.textView_nickname2).text = p0[0].nickName
                                    }
                                }
                            })
                        }
                    }
                }
                return false
            }
        }
        mMessageListener = messageListener
        TIMManager.getInstance().addMessageListener(messageListener)
        // Intercepts every outgoing message before it is sent. The final chatLayout.sendMessage
        // call is what actually sends it, so returning early here would drop the message.
        findViewById<ChatLayout>(R.id.chat_layout).inputLayout.setMessageHandler(object : InputLayout.MessageHandler {
            override fun sendMessage(info: MessageInfo?) {
                // Custom elements such as gifts are not counted here; outgoing gifts are counted
                // in sendGiftSuccessListener instead.
                if (info!!.element !is TIMCustomElem) {
                    mProgress += 1
                }
                if (mProgress >= 100) {
                    mProgress = 100
                    clearImage(mMineInfo?.id!!.toLong(), mChatInfo?.id!!.toLong())
                }
                // This path updates only mProgress and shows it directly, leaving mProgress2
                // unchanged.
                findViewById<BGAProgressBar>(R.id.bgaProgressbar).progress = mProgress
                findViewById<TextView>(R.id.textView_progress).text = "${mProgress}%"
                if (mProgress == 100) {
                    val arrayList = ArrayList<String>()
                    arrayList.add(mChatInfo?.id!!)
                    TIMFriendshipManager.getInstance().getUsersProfile(arrayList, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                        override fun onError(p0: Int, p1: String?) {}
                        override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                            if (p0 != null) {
                                GlideUtils().loadCircleUrl(this@MaskChatActivity, p0[0].faceUrl, findViewById(R.id.imageView_avatar))
                                findViewById<TextView>(R.id.textView_nickname2).text = p0[0].nickName
                            }
                        }
                    })
                }
                findViewById<ChatLayout>(R.id.chat_layout).sendMessage(info, false)
            }
        })
        // Replaces the input bar's "more" panel with CustomInputFragment, built with the peer id
        // as a Long and bound to this chat layout.
        findViewById<ChatLayout>(R.id.chat_layout).inputLayout.
                replaceMoreInput(CustomInputFragment(mChatInfo?.id!!.toLong()).setChatLayout(findViewById(R.id.chat_layout)))

    }

    //要赠送的礼物可以在这个方法中处理
    override fun sendGiftSuccessListener(coin: Int) {
        // Adds the gift's coin value. clearImage is called before the value is clamped, but it
        // uses only user ids, so this order does not change the request. Example: a score of 60
        // plus coin 50 gives 110, which is clamped to 100, and the profile fetch follows.
        mProgress += coin
        if (mProgress >= 100) {
            clearImage(mMineInfo?.id!!.toLong(), mChatInfo?.id!!.toLong())
            mProgress = 100
        }
        mProgress2 = mProgress
        findViewById<BGAProgressBar>(R.id.bgaProgressbar).progress = mProgress
        findViewById<TextView>(R.id.textView_progress).text = "${mProgress}%"
        if (mProgress == 100) {
            val arrayList = ArrayList<String>()
            arrayList.add(mChatInfo?.id!!)
            TIMFriendshipManager.getInstance().getUsersProfile(arrayList, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                override fun onError(p0: Int, p1: String?) {}
                override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                    if (p0 != null) {
                        GlideUtils().loadCircleUrl(this@MaskChatActivity, p0[0].faceUrl, findViewById(R.id.imageView_avatar))
                        findViewById<TextView>(R.id.textView_nickname2).text = p0[0].nickName
                    }
                }
            })
        }
    }

    /**
     * Confirm dismisses the dialog and calls quit() with the user's id; cancel only dismisses it.
     */
    private fun showQuitDialog() {
        if (!isDestroyed) {
            DialogUtils().warningDialog(this, "小咔提示您", "未添加好友此时退出聊天，聊天信息将丢失，确认是否退出？", "确定了", "算了",
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        quit(mMineInfo?.id!!.toLong())
                    }, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
        }
    }

    /**
     * Single-button notice for type "0", the peer leaving; confirming also calls quit().
     */
    internal fun showMatchQuitDialog() {
        if (!isDestroyed) {
            DialogUtils().successDialog(this, "小咔提示您", "对方已退出聊天室，聊天即将结束", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                quit(mMineInfo?.id!!.toLong())
            })
        }
    }

    /**
     * Popup for an incoming friend request showing the match image and the request text. Refuse
     * sends agreeFriend with 0 and agree sends 1, both with matchUserId as the friend and userId
     * as the user from the match record.
     */
    internal fun showGetReqDialog(view: View, content: String?) {
        val popupWindow = PopupWindow(this)
        val inflate = View.inflate(this, R.layout.layout_getreq, null)
        val imageView = inflate.findViewById<ImageView>(R.id.imageView)
        val textViewReq = inflate.findViewById<TextView>(R.id.textView_req)
        val textViewRefuse = inflate.findViewById<TextView>(R.id.textView_refuse)
        val textViewAgree = inflate.findViewById<TextView>(R.id.textView_agree)
        if (!isDestroyed) {
            GlideUtils().loadCircleUrl(this, mMaskMatch?.matchUserImage, imageView)
        }
        textViewReq.text = content
        textViewRefuse.setOnClickListener {
            popupWindow.dismiss()
            agreeFriend(mMaskMatch?.matchUserId!!, 0, mMaskMatch?.userId!!)
        }
        textViewAgree.setOnClickListener {
            popupWindow.dismiss()
            agreeFriend(mMaskMatch?.matchUserId!!, 1, mMaskMatch?.userId!!)
        }
        // All four popups use the same setup: 325×335 dp, focusable, closed by an outside touch,
        // and the activity window dimmed to alpha 0.7 until the dismiss listener restores 1.
        popupWindow.width = BaseUtils().dip2px(this, 325f)
        popupWindow.height = BaseUtils().dip2px(this, 335f)
        // The popup must be focusable so it takes touches and key input, and a background must be
        // set so the outside-touch dismissal works.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_8_solid_ffffff))
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        // Showing the popup is posted to the anchor view because showAtLocation needs the anchor
        // to be attached to a window. The post delays it until the view's queue runs.
        view.post {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Popup for type "2", the peer accepting. Its button swaps the header from
     * relativeLayout_friend to linearLayout_friend and fills avatar2 and textView_nickname from
     * the peer's IM profile; it does not change isFriend.
     */
    internal fun showAgreeDialog(view: View) {
        val popupWindow = PopupWindow(this)
        val inflate = View.inflate(this, R.layout.layout_friend_agree, null)
        val imageView = inflate.findViewById<ImageView>(R.id.imageView)
        val textViewAgree = inflate.findViewById<TextView>(R.id.textView_agree)
        if (!isDestroyed) {
            GlideUtils().loadCircleUrl(this, mMaskMatch?.matchUserImage, imageView)
        }
        textViewAgree.setOnClickListener {
            popupWindow.dismiss()
            findViewById<RelativeLayout>(R.id.relativeLayout_friend).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linearLayout_friend).visibility = View.VISIBLE
            val arrayList = ArrayList<String>()
            arrayList.add(mChatInfo?.id!!)
            TIMFriendshipManager.getInstance().getUsersProfile(arrayList, true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                override fun onError(p0: Int, p1: String?) {}
                override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                    if (p0 != null) {
                        GlideUtils().loadCircleUrl(this@MaskChatActivity, p0[0].faceUrl, findViewById(R.id.imageView_avatar2))
                        findViewById<TextView>(R.id.textView_nickname).text = p0[0].nickName
                    }
                }
            })
        }
        popupWindow.width = BaseUtils().dip2px(this, 325f)
        popupWindow.height = BaseUtils().dip2px(this, 335f)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_8_solid_ffffff))
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        view.post {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Popup for type "3", the peer refusing. textView_refuse only closes it, while textView_break
     * closes it and reopens the add-friend popup anchored on textView_quit.
     */
    internal fun showRefuseDialog(view: View) {
        val popupWindow = PopupWindow(this)
        val inflate = View.inflate(this, R.layout.layout_friend_refuse, null)
        val imageView = inflate.findViewById<ImageView>(R.id.imageView)
        val textViewAgree = inflate.findViewById<TextView>(R.id.textView_refuse)
        val textViewBreak = inflate.findViewById<TextView>(R.id.textView_break)
        if (!isDestroyed) {
            GlideUtils().loadCircleUrl(this, mMaskMatch?.matchUserImage, imageView)
        }
        textViewAgree.setOnClickListener {
            popupWindow.dismiss()
        }
        textViewBreak.setOnClickListener {
            popupWindow.dismiss()
            showAddFriendDialog(findViewById(R.id.textView_quit))
        }
        popupWindow.width = BaseUtils().dip2px(this, 325f)
        popupWindow.height = BaseUtils().dip2px(this, 335f)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_8_solid_ffffff))
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        view.post {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Popup for composing a friend request. The TextWatcher keeps mContent, the "n/20" counter and
     * the send button's state in sync with the editor.
     */
    private fun showAddFriendDialog(view: View) {
        val popupWindow = PopupWindow(this)
        val inflate = View.inflate(this, R.layout.layout_addfriend, null)
        val imageViewClose = inflate.findViewById<ImageView>(R.id.imageView_close)
        val editText = inflate.findViewById<EditText>(R.id.editText_add)
        val textViewNumber = inflate.findViewById<TextView>(R.id.textView_number)
        val textViewSend = inflate.findViewById<TextView>(R.id.textView_send)
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                mContent = editable.toString()
                textViewNumber.text = "${mContent.length}/20"
                // Send becomes clickable with any non-empty text, and its background switches
                // between the active and grey shapes.
                textViewSend.isClickable = mContent.isNotEmpty()
                textViewSend.background =
                        if (textViewSend.isClickable) ContextCompat.getDrawable(this@MaskChatActivity, R.drawable.shape_32_solid_6eecd8)
                        else ContextCompat.getDrawable(this@MaskChatActivity, R.drawable.shape_32_solid_dfdfdf)
            }

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        })
        imageViewClose.setOnClickListener {
            popupWindow.dismiss()
        }
        textViewSend.setOnClickListener {
            // Whitespace-only text passes the clickable check but is rejected here with a toast.
            if (mContent.isNotBlank()) {
                popupWindow.dismiss()
                addFriend(popupWindow, mContent, mMaskMatch?.matchUserId!!, it)
            } else {
                Toast.makeText(this, "至少说点什么吧～", Toast.LENGTH_SHORT).show()
            }
        }
        // Must follow setOnClickListener, because setting a listener on a View makes it clickable;
        // this puts the button back into its empty-text state.
        textViewSend.isClickable = false
        popupWindow.width = BaseUtils().dip2px(this, 325f)
        popupWindow.height = BaseUtils().dip2px(this, 335f)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_8_solid_ffffff))
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        popupWindow.contentView = inflate
        view.post {
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Posts the friend request to the server using the message, the matched user's id and the
     * current user's id. On success any returned text is shown as a toast and the popup is
     * dismissed; a failure shows the error message.
     */
    private fun addFriend(popupWindow: PopupWindow, content: String, friendId: Long, view: View) {
        val pAddFriend = PAddFriend(content, friendId, 1, 2, mMineInfo?.id!!.toLong())
        Logger.d(pAddFriend)
        RetrofitClient.gClient.addMatchFriend(pAddFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        if (t != null && t.data != null) {
                            Toast.makeText(this@MaskChatActivity, t.data, Toast.LENGTH_SHORT).show()
                        }
                        popupWindow.dismiss()
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@MaskChatActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this@MaskChatActivity, true, view))
    }

    /**
     * Answers an incoming friend request with isAgree of 1 or 0. Only a success carrying data
     * updates isFriend. Accepting also swaps the header to the friend view, loads the peer's
     * avatar and nickname, and calls clearImage. Failures are ignored.
     */
    private fun agreeFriend(friendId: Long, isAgree: Int, userId: Long) {
        val pAgreeFriend = PAgreeFriend(friendId, isAgree, null, userId)
        RetrofitClient.gClient.agreeFriend(pAgreeFriend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {
                        if (t != null && t.data != null) {
                            isFriend = isAgree != 0
                            if (isFriend) {
                                findViewById<RelativeLayout>(R.id.relativeLayout_friend).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linearLayout_friend).visibility = View.VISIBLE
                                val arrayList = ArrayList<String>()
                                arrayList.add(mChatInfo?.id!!)
                                TIMFriendshipManager.getInstance().getUsersProfile(arrayList,
                                        true, object : TIMValueCallBack<MutableList<TIMUserProfile>> {
                                    override fun onSuccess(p0: MutableList<TIMUserProfile>?) {
                                        if (p0 != null) {
                                            GlideUtils().loadCircleUrl(this@MaskChatActivity, p0[0].faceUrl, findViewById(R.id.imageView_avatar2))
                                            findViewById<TextView>(R.id.textView_nickname).text = p0[0].nickName
                                        }
                                    }

                                    override fun onError(p0: Int, p1: String?) {
                                    }
                                })
                                clearImage(mMineInfo?.id!!.toLong(), mChatInfo?.id!!.toLong())
                            }
                        }
                    }

                    override fun onFail(errorMsg: String) {
                    }
                }, this@MaskChatActivity, true, null))
    }

    /**
     * Sends a clear-image request built from an MMaskMatch that fills only the match id and user
     * id slots. The response is ignored either way.
     */
    internal fun clearImage(userId: Long, matchId: Long) {
        val match = MMaskMatch(null, null, null, null,
                matchId, null, null, userId)
        RetrofitClient.gClient.clearMatchImage(match)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                    override fun onSuccess(t: BaseModel<String>?) {

                    }

                    override fun onFail(errorMsg: String) {
                    }

                }, this@MaskChatActivity, false, null))
    }

    /**
     * Leaves the match on the server. On success with data, unless the two users became friends
     * through agreeFriend, the C2C conversation and its local messages for the returned friendId
     * are deleted before finishing. A success without data keeps the screen open, while a failure
     * still finishes it.
     */
    private fun quit(userId: Long) {
        val pUserId = PUserId(userId, null)
        RetrofitClient.gClient.quitMatch(pUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MOutMask>> {
                    override fun onSuccess(t: BaseModel<MOutMask>?) {
                        if (t != null && t.data != null) {
                            if (!isFriend) {
                                TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, t.data!!.friendId)
                            }
                            finish()
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        finish()
                    }
                }, this@MaskChatActivity, true, null))
    }

    private fun loadPersonalInfo(userId: String, view: View) {
        // userId.toLong() throws NumberFormatException if the IM peer id is not numeric.
        val pUserPage = PUserPage(userId.toLong(), 1, 10, mMineInfo?.id!!.toLong())
        Logger.d(pUserPage)
        RetrofitClient.gClient.personalPage(pUserPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<MUserInfo>> {
                    override fun onSuccess(t: BaseModel<MUserInfo>?) {
                        if (t != null && t.data != null) {
                            // Opens UserActivity with the returned profile serialized to JSON
                            // under "personalInfo"; errors are shown as a toast.
                            startActivity(Intent(this@MaskChatActivity, UserActivity::class.java).putExtra("personalInfo", Gson().toJson(t.data)))
                        }
                    }

                    override fun onFail(errorMsg: String) {
                        Toast.makeText(this@MaskChatActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }, this@MaskChatActivity, true, view))
    }
}
