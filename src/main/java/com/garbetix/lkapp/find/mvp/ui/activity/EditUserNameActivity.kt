/*
 * Edits the remark the current user keeps for another user. initData pre-fills the text field from
 * the "nikname" extra and wires the right-hand title button, which checks the text and then calls
 * updateRemark. updateRemark sends the current user's id, the trimmed text and the target userId
 * through FindApi. On a success status it either just closes, or first opens UserActivity for that
 * user, depending on the "isStart" extra.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseApplication
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.di.component.DaggerTestComponent
import com.garbetix.lkapp.find.di.module.TestModule
import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class EditUserNameActivity : AppActivity<TestPresenter>(), TestContract.View {

    companion object {
        /**
         * This class reads all three extras: userid goes into userId, nikname pre-fills the field,
         * and isStart decides where to go after saving.
         */
        fun creatIntent(context: Context, userid: String, isStart: String, nikname: String): Intent {
            val intent = Intent(context, EditUserNameActivity::class.java)
            intent.putExtra("userid", userid)
            intent.putExtra("isStart", isStart)
            intent.putExtra("nikname", nikname)
            return intent
        }
    }

    /**
     * Filled from the "userid" extra in initData before any request can be sent.
     */
    var userId: String = ""
    /**
     * Injection sets mPresenter, though this screen's TestContract.View callbacks do nothing with
     * presenter results.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerTestComponent
            .builder()
            .appComponent(appComponent)
            .testModule(TestModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_edit_sign_chat
    }

    override fun initData(savedInstanceState: Bundle?) {
        userId = intent.getStringExtra("userid")
        setRightText("完成")
        setTitleText("设置备注")
        findViewById<EditText>(R.id.edt_name).setText(
            intent.getStringExtra("nikname")
        )
        setRightClickListener(View.OnClickListener {
            val name =
                findViewById<EditText>(R.id.edt_name).text.toString()
            // Blank input is rejected here: "   " trims to empty and only shows a toast. "  Bob "
            // passes and is sent as "Bob", because updateRemark trims again when it re-reads the
            // field.
            if (name.trim().isNotEmpty()){
                updateRemark()

            }else{
                toastShort("备注不能为空")
            }

        })

    }

    override fun isFriend(data: Boolean) {
    }

    override fun applyFriendPop(data: Boolean, userId: String) {
    }

    override fun friendApply(data: String) {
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
     * The text is read from the field again at send time rather than passed in.
     * UserManager.userInfo!! throws if no user info is loaded.
     */
    fun updateRemark() {
        ArmsUtils.obtainAppComponentFromContext(BaseApplication.context)
            .repositoryManager()
            .obtainRetrofitService(FindApi::class.java)
            .updateRemark(
                UserManager.userInfo!!.userId.toString(),
                findViewById<EditText>(R.id.edt_name).text.toString().trim(),
                userId
            )
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        toastShort("设置成功")
                        // Only the exact string "1" just closes back to the caller. Any other
                        // value, including a missing extra (null), opens UserActivity with the
                        // "userId" bundle key before finishing.
                        if (intent.getStringExtra("isStart") == "1"){
                            finish()
                        }else{
                            actionStart(
                                UserActivity::class.java,
                                Bundle().apply {
                                    putString("userId", userId)
                                })
                            finish()
                        }
                    } else {
                        // A non-success status keeps the screen open with the entered text, so the
                        // user can try again.
                        toastShort("设置失败，请重试")
                    }
                }

                // Network failures are logged and shown to the user, and the screen stays open for another try.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    toastShort("设置失败，请重试")
                }

                override fun onComplete() {
                }

            })
    }
}
