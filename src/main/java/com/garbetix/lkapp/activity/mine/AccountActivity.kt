/*
 * Shows the account and security screen, which has the signed-in user's masked phone number, a row
 * that opens OldPhoneActivity, and an account-cancellation row. User info is read from shared
 * preferences as JSON into mMineInfo on every onResume, and both click handlers read that field,
 * so they act on the last copy loaded. Cancellation goes through a confirmation dialog and then a
 * server call. Only a reply object that is not null leads to sign-out through LoginUtil.
 */
package com.garbetix.lkapp.activity.mine

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.DialogUtils
import com.garbetix.lkapp.utils.LogUtils
import com.garbetix.lkapp.utils.LoginUtil
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 帐号与安全
 */
class AccountActivity : BaseActivity() {
    /**
     * 用户信息
     */
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate re-reads the number each time the screen comes back
        // to the front, so a value saved under the same key while the screen was away is shown.
        setPhhone()
    }

    fun setPhhone(){
        //拿数据
        val mInfo = SharedPreferencesUtils().getData(this,"mInfo","userInfo")
        mMineInfo = Gson().fromJson(mInfo, MMineInfo::class.java)

        // Masks the middle of the mobile number, keeping characters 0 to 2 and 7 to 10, so
        // 12345678901 becomes 123****8901. It expects a stored user whose mobile has at least 11
        // characters; otherwise the !! or the substring call throws.
        findViewById<TextView>(R.id.textView_number).text = (mMineInfo?.mobile!!.substring(0,3) + "****" + mMineInfo?.mobile!!.substring(7,11))
    }


    private fun onViewClick() {
        findViewById<LinearLayout>(R.id.linearLayout_number).setOnClickListener{
            //跳转到旧手机号1
            val intent = Intent(this,OldPhoneActivity::class.java)
            // When mobile is null, toString gives the text "null", so the "number" extra is always
            // present.
            intent.putExtra("number",mMineInfo?.mobile.toString())
            startActivity(intent)
        }
        findViewById<LinearLayout>(R.id.linearLayout_logout).setOnClickListener{
            showLogoutDialog()
        }
    }

    private fun showLogoutDialog() {
        val dialogUtils = DialogUtils()
        dialogUtils.warningDialog(this,"小咔提示","确定要注销该账号吗？此操作不可撤回！","确定","取消",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first and the request is sent after it; if no user info
                // is loaded, nothing is sent.
                mMineInfo?.let { logoutAccount(it.id.toLong()) }
            }, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
    }


    private fun logoutAccount(userId: Long) {
        // The Long parameter is shadowed here by the request body, which wraps the id together
        // with a null second field.
        val userId = PUserId(userId,null)
        LogUtils.d("注销账号",userId.toString())
        RetrofitClient.gClient.logoutAccount(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object :ResponseCallBack<BaseModel<String>>{
                override fun onSuccess(t: BaseModel<String>?) {
                    // Sign-out happens only when the reply object is not null; a null reply leaves
                    // the user signed in and shows no message.
                    t?.let {
                        LoginUtil.loginOut(this@AccountActivity)
                    }

                }

                override fun onFail(errorMsg: String) {

                    Toast.makeText(this@AccountActivity,errorMsg,Toast.LENGTH_SHORT).show()
                }
            },this,false,null))
    }

}
