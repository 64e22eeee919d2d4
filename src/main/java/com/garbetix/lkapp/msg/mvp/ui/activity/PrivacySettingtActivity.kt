/*
 * Lets the user change the password of a private space, or delete it, with the space chosen by the
 * "id" extra on the launching Intent. Each row opens a shared dialog, and the dialog's callback
 * hands the id and any input to the Dagger-injected presenter. The presenter answers through the
 * View callbacks at the bottom, which close the same dialog. After a delete, the screen also
 * returns a result and closes.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.Toast
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.msg.di.component.DaggerPrivacyComponent
import com.garbetix.lkapp.msg.di.module.PrivacyModule
import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter
import com.garbetix.lkapp.msg.mvp.ui.dialog.SettingDialog
import com.garbetix.lkapp.msg.mvp.ui.dialog.TipDialog
import com.jess.arms.di.component.AppComponent

/**隐私空间设置 */
class PrivacySettingtActivity : AppActivity<PrivacyPresenter>(), PrivacyContract.View {
    override fun showMessage(message: String) {
        toastShort(message)
    }

    companion object {
        /**
         * The only builder of this screen's Intent; the "id" extra it sets is read with !! in both
         * click handlers, so an Intent lacking it throws when a dialog action fires.
         */
        fun creatIntent(context: Context, id: String): Intent {
            val intent = Intent(context, PrivacySettingtActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    override fun setupActivityComponent(appComponent: AppComponent) {
        // Creates and injects mPresenter with this activity as its view; the click handlers
        // dereference mPresenter with !!, so this injection must already have run.
        DaggerPrivacyComponent //如找不到该类,请编译一下项目
                .builder()
                .appComponent(appComponent)
                .privacyModule(PrivacyModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_privacy_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        setTitleText("隐私空间设置")
        findViewById<RelativeLayout>(R.id.password_change).setOnClickListener {
            SettingDialog.showDialog(this,"修改密码","设置密码","确认密码",object :SettingDialog.onClickListener{
                override fun start(dialog: Dialog, password: String, confirm: String) {
                    // Sends only the id and the first field to the presenter; the dialog stays
                    // open until updatePassword below dismisses it.
                    mPresenter!!.updatePassword(intent.getStringExtra("id")!!,password)
                }

            })
        }
        findViewById<RelativeLayout>(R.id.del_pravite).setOnClickListener {
            TipDialog.showDialog(this,"删除后","本隐私空间内聊天将被清空",object : TipDialog.onClickListener{
                override fun start() {
                    // The presenter's success reply arrives in delSpace below, which closes this
                    // dialog and the screen.
                    mPresenter!!.delSpace(intent.getStringExtra("id")!!)
                }

                override fun cancle() {
                    // Cancel just closes the tip dialog; no presenter call is made.
                    TipDialog.disDaialog()
                }

            })
        }
    }

    override fun removeSpace(data: String) {

    }

    /**
     * Returns RESULT_OK with info = "del", so the screen that launched this one can tell the space
     * was deleted rather than just closed.
     */
    override fun delSpace(data: String) {
        TipDialog.disDaialog()
        toastShort("删除成功")
        val intent=Intent()
        intent.putExtra("info","del")
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun updatePassword(data: String) {
        // Dismisses the SettingDialog opened from the password row, which stays up while the
        // request runs.
        SettingDialog.disDaialog()
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show()
    }
}
