/*
 * Provides the settings screen for a chat with one other user, whose id arrives as the "userid"
 * extra and is copied into userid in initData. Each row's click listener starts its own flow: a
 * friend check through the injected TestPresenter, opening message search or reporting, a confirm
 * dialog that leads to the blacklist request, and a search of the IM conversation list to delete
 * this user's conversation. Presenter results come back through the TestContract.View callbacks.
 * The add-friend dialog sends its request back through the presenter, and friendApply then runs.
 * The direct network calls get a UserApi service from the app component and pick a toast from the
 * response status.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.app.Dialog
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.di.component.DaggerTestComponent
import com.garbetix.lkapp.find.di.module.TestModule
import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter
import com.garbetix.lkapp.msg.mvp.ui.dialog.ApplyDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.ui.activity.UserReportActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChatSettingActivity : AppActivity<TestPresenter>(), TestContract.View {
    companion object {
        /**
         * Builds the launch intent for this screen; the "userid" key must match the one initData
         * reads.
         */
        fun creatIntent(context: Context, userid: String): Intent {
            val intent = Intent(context, ChatSettingActivity::class.java)
            intent.putExtra("userid", userid)
            return intent
        }
    }

    /**
     * Empty until initData copies it from the intent, so every request and search started from a
     * click uses the value read there.
     */
    var userid: String = ""
    override fun setupActivityComponent(appComponent: AppComponent) {
        // Injection must run before initData, because the click handlers dereference mPresenter
        // with !!, which throws if it is still null.
        DaggerTestComponent
            .builder()
            .appComponent(appComponent)
            .testModule(TestModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_chat_setting

    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("聊天设置")
        userid = intent.getStringExtra("userid")
        findViewById<TextView>(R.id.setting_name).setOnClickListener {
            mPresenter!!.isFriend(UserManager.userInfo!!.userId.toString(),userid)
        }
        findViewById<TextView>(R.id.search_message).setOnClickListener {
            startActivity(SearchMsgActivity.creatIntent(this@ChatSettingActivity, userid))
        }

        findViewById<TextView>(R.id.jubao_user).setOnClickListener {
            startActivity(UserReportActivity.creatIntent(this@ChatSettingActivity, userid))
        }
        findViewById<TextView>(R.id.black_user).setOnClickListener {
            // The block request is sent only after confirmation; both buttons dismiss the dialog,
            // and start sends the request before dismissing.
            TipDialog.showDialog(this, "确认拉黑该用户", "", object : TipDialog.onClickListener {
                override fun start() {
                    addBlackFriend()
                    TipDialog.disDaialog()
                }

                override fun cancle() {
                    TipDialog.disDaialog()
                }

            })


        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            // The conversation list is loaded asynchronously and searched by id, because
            // deleteConversation needs both the item and its position in the provider's list.
            ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
                override fun onSuccess(data: Any) {
                    val pager = data as ConversationProvider
                    Log.i("onSuccess", "" + pager.dataSource.size)
                    // Delete the conversation with this user, if present
                    for (i in pager.dataSource.indices) {
                        if ((pager.dataSource[i] as ConversationInfo).id == userid) {
                            ConversationManagerKit.getInstance().deleteConversation(
                                i,
                                (pager.dataSource[i] as ConversationInfo)
                            )
                            toastShort("清除成功")
                            Constants.delMsg = true
                            // Stopping at the first match deletes only one conversation and keeps
                            // the last-index check below from also reporting failure.
                            break
                        }
                        // Failure is reported only when the last index is reached without a match:
                        // with three conversations and none matching, i = 2 shows it, while a
                        // match at index 1 has already broken out. An empty list runs no iteration
                        // and shows no toast.
                        if (i == pager.dataSource.size - 1) toastShort("清除失败")
                    }
                }

                override fun onError(module: String, errCode: Int, errMsg: String) {
                    toastShort("清除失败")

                }
            })

        }
    }

    override fun isFriend(data: Boolean) {

    }

    override fun friendApply(data: String) {
        toastShort("申请成功，请等待对方同意")
        ApplyDialog.disDaialog()
    }

    /**
     * When data is true, a dialog collects a message and sends it to the presenter together with
     * the userid field, not the userId parameter; friendApply later closes that dialog. When data
     * is false, only a toast is shown.
     */
    override fun applyFriendPop(data: Boolean, userId: String) {

        if (data) {
            ApplyDialog.showDialog(this, object : ApplyDialog.onClickListener{
                override fun start(dialog: Dialog, msg: String) {
                    mPresenter!!.friendApply(userid, msg)
                }

            })
        }else{
            toastShort("添加成功")
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Reports userid with the text str, wrapping the target id, str, a fixed "0" and the current
     * user's id in an AddReport body. A transport error is only printed.
     */
    fun addReport(str: String) {
        val body =
            RepositoryManager.createBody(AddReport(userid, str, "0", UserManager.userInfo!!.userId.toString()))
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .addReport(body)
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        toastShort("举报成功")
                    } else {
                        toastShort("举报失败，请重试")

                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

            })


    }

    /**
     * Blacklists userid for the current user. A non-success status shows the server's msg, and the
     * !! there throws if msg is null. A transport error is only printed, so the user sees no
     * toast.
     */
    fun addBlackFriend() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(UserApi::class.java)
            .addBlackFriend(userid, UserManager.userInfo!!.userId.toString())
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        toastShort("拉黑成功")
                    } else {
                        toastShort(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

            })

    }
}
