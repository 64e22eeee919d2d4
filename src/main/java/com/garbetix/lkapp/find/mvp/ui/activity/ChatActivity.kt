/*
 * Runs a one-to-one chat screen on the IM UI kit's chat layout, linking its buttons and message
 * taps to profile navigation, follow requests, chat settings and a burn-after-reading popup.
 * initData reads the ChatInfo from the "chat" intent extra and then calls initMsgDefault to
 * install the click handlers. After that, the peer's IM profile and the app server's user info
 * fill the header and the follow button. Nearly every handler force-unwraps the shared chatInfo,
 * so it must be set before any click can arrive. A global layout listener keeps the layout above
 * the soft keyboard, and onDestroy releases the message listener and the user-info subscription.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.di.component.DaggerTestComponent
import com.garbetix.lkapp.find.di.module.TestModule
import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp3Activity
import com.garbetix.lkapp.msg.mvp.ui.dialog.ApplyDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.SealingDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.ShowAuthDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserTopInfo
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.qcloud.tim.uikit.TUIKitImpl
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MCustomMessageData
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_chat.*

class ChatActivity : AppActivity<TestPresenter>(), TestContract.View,
    AbsChatLayout.onUserAuthCallBack, MessageHeaderHolder.onAvaterClickListener {

    // Only initData sets this to true, so onResume skips its auth refresh and close check until
    // initData has run.
    var isFirst: Boolean = false
    var chatInfo: ChatInfo? = null
    // The largest visible-frame bottom seen so far. It serves as the keyboard-hidden baseline for
    // the bottom margin.
    var bottomInit: Int = 0
    // The frame bottom that the margin was last computed from. The margin is recomputed only when
    // this changes.
    var bottomLast: Int = 0

    // Holds the burn-after-reading dialog. Each showBurnTextDialog call replaces it, and the close
    // icon and dismiss listener read it.
    private var dialog: Dialog? = null
    var content_tv: TextView? = null
    var icon_close: ImageView? = null
    // Kept in a field so that onDestroy removes the same instance initData registered.
    private var msgListener: TIMMessageListener? = null
    // Received in getUserInfo's onSubscribe. It is disposed in onDestroy so a late response cannot
    // reach this activity's views.
    private var userInfoDisposable: Disposable? = null

    // The contract's message and loading callbacks are left empty, so the presenter's messages and
    // progress are not shown here.
    override fun showMessage(message: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_chat
    }

    // Builds the component with this activity passed into TestModule, then injects this activity's
    // dependencies.
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerTestComponent //如找不到该类,请编译一下项目
            .builder()
            .appComponent(appComponent)
            .testModule(TestModule(this))
            .build()
            .inject(this)
    }

    override fun onDestroy() {
        // Removes the listener added at the end of initData, then disposes any pending user-info
        // request before the base class tears down.
        TIMManager.getInstance().removeMessageListener(msgListener)
        userInfoDisposable?.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            // Re-reads face-auth and gender on every resume after setup. A verification finished
            // on the screen opened from onAuthStatus is then picked up on return.
            chat_layout.setAuth(UserManager.getUserInfo()!!.isFaceAuth, UserManager.getUserInfo()!!.gender)
            // isDelMsg is set when the chat settings clear this conversation.
            // Resetting it before finishing makes it close only one chat screen.
            if (Constants.isDelMsg) {
                Constants.isDelMsg = false
                finish()
            }
        }
    }

    // Requires chatInfo to be set, because the add-friend, avatar, title and settings handlers all
    // force-unwrap it.
    fun initMsgDefault() {

        chat_layout.initDefault()
        chat_layout.getRetureImg().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // This image gets a no-op handler; the title bar's setting icon below is what opens chat
        // settings.
        chat_layout.getSettingImg().setOnClickListener {
        }
        chat_layout.getAddFriend().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var id = chatInfo!!.getId()
                // Sends a follow request for the peer straight away, without the reason dialog
                // used in applyFriendPop. On success the presenter calls friendApply(data), which
                // hides this button.
                mPresenter!!.friendApply(id, "1")
            }
        });
        var messageLayout = chat_layout.getMessageLayout()
        messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                // Only the first element of the tapped message is inspected, and only custom
                // elements are parsed.
                val elem = messageInfo?.timMessage?.getElement(0)
                if (elem is TIMCustomElem) {
                    var data = String(elem.getData())
                    // A payload without its outer braces is wrapped before parsing. For example,
                    // "type":1,"context":"hi" becomes {"type":1,"context":"hi"}.
                    if (!data.startsWith("{")) {
                        data = "{$data}"
                    }
                    val mdata = Gson().fromJson<MCustomMessageData>(
                        data,
                        MCustomMessageData::class.java
                    )
                    // Only type 1 is handled on click; custom messages of any other type do
                    // nothing when tapped.
                    if (mdata.type == 1) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        //阅后即焚消息显示期间禁止截屏
                        showBurnTextDialog(mdata.context.toString(), position, messageInfo)
                    }
                }
            }

            override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                chat_layout.getMessageLayout().showItemPopMenu(position - 2, messageInfo, view)
            }

            // Opens the peer's profile from chatInfo's id, not from the tapped message's sender,
            // and then raises the shared Constants.chatToUser flag.
            override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                val bundle = Bundle()
                bundle.putString("userId", chatInfo!!.getId().toString())
                actionStart(UserActivity::class.java, bundle)
                Constants.chatToUser = true
            }

        })

        // A tap on the title does the same as an avatar tap: it opens the peer's profile and sets
        // Constants.chatToUser.
        chat_layout.getTitleBar().getMiddleTitle().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val bundle = Bundle()
                bundle.putString("userId", chatInfo!!.getId().toString())
                actionStart(UserActivity::class.java, bundle)
                Constants.chatToUser = true
            }

        })
        // The settings icon opens ChatSettingActivity for this peer. Clearing the chat there sets
        // Constants.isDelMsg, which onResume handles.
        chat_layout.getTitleBar().getSetting_icon().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var id = chatInfo!!.getId()
                startActivity(ChatSettingActivity.creatIntent(this@ChatActivity, id))
            }
        })


    }

    // Order matters: auth state and callbacks go onto chat_layout first, and chatInfo is read
    // before initMsgDefault and getUserInfo, which both depend on it.
    override fun initData(savedInstanceState: Bundle?) {
        TUIKitImpl.initActivity(this)

        showTitle(false)
        isFirst = true
        chat_layout.setAuth(UserManager.getUserInfo()!!.isFaceAuth, UserManager.getUserInfo()!!.gender)
        // The layout reports its auth check to onAuthStatus, and avatar clicks in message headers
        // go to onClickListener.
        chat_layout.setUserAuthCallBack(this)//拦截用户认证
        chat_layout.setClickListener(this)

        // The cast is non-null, so opening this activity without a "chat" extra fails here.
        chatInfo = intent.getSerializableExtra("chat") as ChatInfo
        initMsgDefault()
        var id = chatInfo!!.getId()
        getUserInfo(id)
        // Fetches the peer's IM profile. On success it sets the nickname and avatar on chatInfo
        // and pushes them to the layout; errors are ignored, so the header keeps what the extra
        // supplied.
        TIMFriendshipManager.getInstance()
            .getUsersProfile(arrayListOf(chatInfo!!.getId()), true, object : TIMValueCallBack<List<TIMUserProfile>> {
                override fun onSuccess(profiles: List<TIMUserProfile>?) {
                    if (profiles != null) {
                        chatInfo!!.setChatName(profiles.get(0).nickName)
                        chatInfo!!.setUserIcon(profiles.get(0).faceUrl)
                        var TIMRemark = TIMFriendshipManager.getInstance().queryFriend(chatInfo!!.getId())
                        // A friend remark, if present and non-empty, replaces the nickname as the
                        // chat title.
                        if (TIMRemark != null && TIMRemark.getRemark() != "" && TIMRemark.getRemark() != null) {
                            chatInfo!!.setChatName(TIMRemark.getRemark())
                        }
                        chat_layout.setChatInfo(chatInfo)

                    }

                }

                override fun onError(code: Int, s: String) {

                }

            })

        // The baseline is measured once here, before the keyboard has been shown.
        val rect = Rect()
        chat_layout.getWindowVisibleDisplayFrame(rect)
        bottomInit = rect.bottom
        bottomLast = bottomInit

        chat_layout.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                chat_layout.getWindowVisibleDisplayFrame(rect);
                // bottomInit only grows, so it settles on the tallest visible frame, which is the
                // one with the keyboard closed.
                if (bottomInit <= rect.bottom) {
                    bottomInit = rect.bottom
                }
                // Layout changes only when the bottom actually moves, since requestLayout triggers
                // another global layout. With bottomInit 2000, a keyboard that moves the bottom to
                // 1200 gives an 800 margin, and closing it returns the margin to 0.
                if (bottomLast != rect.bottom) {
                    bottomLast = rect.bottom
                    // 软键盘弹出或收起时调整底部边距
                    var layoutParams = chat_layout.getLayoutParams() as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 0, (bottomInit - rect.bottom))
                    chat_layout.requestLayout()

                }
            }

        })
        // Logs the first message of each incoming batch and returns false, so it does not consume
        // the messages.
        msgListener = TIMMessageListener { messages ->
            Log.e("Tag", "${messages.get(0)} ")
            false
        }
        TIMManager.getInstance().addMessageListener(msgListener)

    }

    // Sets the alpha of the whole activity window. For example, 0.5 makes it half transparent and
    // 1.0 fully opaque.
    fun backgroundAlpha(bgAlpha: Float) {
        val lp = getWindow().getAttributes()
        lp.alpha = bgAlpha //0.0-1.0
        getWindow().setAttributes(lp)
    }

    // A presenter result: the follow button shows only when the peer is not yet followed.
    override fun isFriend(data: Boolean) {
        if (data) {
            chat_layout.getAddFriend().visibility = View.GONE
        } else {
            chat_layout.getAddFriend().visibility = View.VISIBLE
        }

    }

    override fun friendApply(data: String) {
        toastShort("关注成功")
        chat_layout.getAddFriend().visibility = View.GONE
    }

    // When data is true, a reason dialog collects text that is sent as the follow request for
    // userid. When it is false, the button's text is changed instead of hiding it.
    override fun applyFriendPop(data: Boolean, userid: String) {

        if (data) {
            ApplyDialog.showDialog(this, object : ApplyDialog.onClickListener {
                override fun start(dialog: Dialog, reason: String) {
                    mPresenter!!.friendApply(userid, reason)
                    ApplyDialog.disDaialog()
                }

            })
        } else {
            chat_layout.getAddFriend().setText("添加成功")

        }


    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    // Shows the burn-after-reading text in a centred dialog. Closing it by the icon or by a touch
    // outside reaches the dismiss listener.
    fun showBurnTextDialog(content: String, position: Int, messageInfo: MessageInfo?) {
        val inflater = LayoutInflater.from(this);
        val view = inflater.inflate(R.layout.dialog_burn_text, null) as RelativeLayout
        dialog = Dialog(this, R.style.AlertDialogStyle)
        // The dialog is shown before its content and attributes are set, so its window exists when
        // it is configured below.
        dialog!!.show()
        dialog!!.setCanceledOnTouchOutside(true)

        dialog!!.getWindow()!!.setContentView(view);

        var window = dialog!!.getWindow()!!
        window.setGravity(Gravity.CENTER);//设置位置在中间

        var wm = this.getWindowManager();
        var d = wm!!.getDefaultDisplay();
        var p = window.getAttributes();
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT
        // The width is three quarters of the display width; on a 1080-pixel-wide display that
        // gives 810.
        p.width = (d.width * 0.75f).toInt()
        window.setAttributes(p);

        content_tv = view.findViewById(R.id.content_tv) as TextView
        icon_close = view.findViewById(R.id.icon_close) as ImageView
        // Long text scrolls inside the TextView instead of growing the dialog past its
        // wrap-content height.
        content_tv!!.setMovementMethod(ScrollingMovementMethod.getInstance());
        content_tv!!.setText(content)
        icon_close!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog!!.dismiss()
            }
        })

        dialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                // Removes the screenshot block that onMessageClick added. It then hands the
                // message and its position minus one to the message layout.
                this@ChatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                Log.i("clearFlags", "" + position)
                chat_layout.getMessageLayout().setPos(position - 1)
                chat_layout.getMessageLayout().setMessageInfo(messageInfo)
            }
        })
    }

    // Loads the peer's app-side profile and applies it. The follow button follows isFollow, and
    // the header details go to setUserInfo.
    fun getUserInfo(uid: String) {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(UserApi::class.java).getChatUserInfo(uid)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<UserTopInfo>> {
                override fun onComplete() {
                }
                override fun onNext(t: BaseReseponse<UserTopInfo>) {
                    // A non-success status shows a retry toast. A success with null data changes
                    // nothing.
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data != null) {
                            val data = t.data!!
                            if (data.isFollow) {
                                chat_layout.getAddFriend().visibility = View.GONE
                            } else {
                                chat_layout.getAddFriend().visibility = View.VISIBLE
                            }
                            chat_layout.setUserInfo(
                                data.avatar,
                                data.nickname,
                                data.gender,
                                data.birthInfo,
                                data.constellation,
                                data.heightInfo,
                                data.labels,
                                data.city
                            )
                            // When the returned status is "2", SealingDialog is shown. Confirming
                            // deletes this peer's conversation and closes the chat; cancelling
                            // leaves the chat open.
                            if (data.status == "2") {
                                SealingDialog.showDialog(this@ChatActivity, object : SealingDialog.onClickListener {
                                    override fun start() {
                                        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
                                            override fun onSuccess(data: Any) {
                                                var provider = data as ConversationProvider
                                                var size = provider.dataSource.size
                                                // Scans the loaded conversations for the one whose
                                                // id equals uid. It deletes it by index and stops at
                                                // the first match, so an absent id deletes nothing.
                                                for (i in 0 until size) {
                                                    var ConversationInfo = provider.dataSource.get(i)
                                                    if (ConversationInfo.id == uid) {
                                                        ConversationManagerKit.getInstance().deleteConversation(
                                                            i,
                                                            provider.dataSource.get(i)
                                                        )
                                                        break
                                                    }
                                                }
                                            }

                                            override fun onError(module: String, errCode: Int, errMsg: String) {

                                            }

                                        })
                                        SealingDialog.disDaialog()
                                        // finish runs without waiting for loadConversation, so the
                                        // deletion may complete after this activity is gone.
                                        this@ChatActivity.finish()
                                    }

                                    override fun cancle() {
                                    }

                                })
                            }
                        }
                    } else {
                        toastShort("用户获取失败，请重试")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Stored so that onDestroy can cancel the request if the screen closes first.
                    userInfoDisposable = d
                }

                override fun onError(e: Throwable) {
                    // Network and parsing failures are only printed. The follow button and header
                    // keep the state they already had.
                    e.printStackTrace()
                }
            })
    }

    // Called by chat_layout through setUserAuthCallBack. When the user is not verified, the
    // dialog's confirm button opens face verification and closes the dialog; a verified user sees
    // nothing.
    override fun onAuthStatus(isAuth: Boolean) {
        if (!isAuth) {
            ShowAuthDialog.showDialog(this, "在脸咔聊天的都是真人小伙伴\n通过了真人认证才能聊天~", "", 1, object :
                ShowAuthDialog.onClickListener {
                override fun start(dialog: Dialog) {
                    startActivity(FaceDetectSetUp3Activity.creatIntent(this@ChatActivity,"3"))
                    ShowAuthDialog.disDaialog()
                }

            })
        }

    }

    // Handles avatar clicks from message headers, registered through chat_layout.setClickListener.
    // It opens the peer's profile the same way as the title tap.
    override fun onClickListener() {
        val bundle = Bundle()
        bundle.putString("userId", chatInfo!!.getId().toString())
        actionStart(UserActivity::class.java, bundle)
        Constants.chatToUser=true
    }

}
