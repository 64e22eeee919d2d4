/*
 * Asks for the privacy password and checks it by requesting the signed-in user's friend list with
 * it. A non-empty list opens PrivacyActivity with the password; an empty one shows a "no related
 * friends" toast. User info is parsed from shared preferences in onCreate, and a TextWatcher
 * copies the password field into mPsd. The next button passes the user id and mPsd to queryFriend,
 * which runs the request on an IO thread and reacts on the main thread. A separate link opens
 * ForgetActivity.
 */
package com.garbetix.lkapp.activity.message

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.MFriendList
import com.garbetix.lkapp.model.message.PFriendList
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_privacy_enter.*

class PrivacyEnterActivity : BaseActivity() {

    private var mPsd = ""
    private var mIsPlain = false
    // Stays null when the stored JSON yields nothing, in which case the next button does nothing.
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_enter)

        val userInfo = SharedPreferencesUtils().getData(
                this, "mInfo", "userInfo"
        )
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)
        onViewClick()
        onViewListener()
    }

    private fun onViewClick() {
        imageView_hide.setOnClickListener {
            // Same toggle as the create screen: flip first, then apply the icon and transformation
            // for the new state.
            mIsPlain = !mIsPlain
            if (this.mIsPlain) {
                imageView_hide.setImageResource(R.mipmap.icon_show)
                editText_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                imageView_hide.setImageResource(R.mipmap.icon_hide)
                editText_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Keeps the cursor at the end of the text after the transformation is swapped.
            editText_password.setSelection(editText_password.length())
        }
        textView_forget.setOnClickListener {
            startActivity(Intent(this, ForgetActivity::class.java))
        }

        // With no user info the tap is ignored silently and the keyboard stays open.
        imageView_next.setOnClickListener { view ->
            mMineInfo?.let {
             BaseUtils().hidKeyBoard(view)
                // The user id is converted with toLong(), so it must be numeric.
                queryFriend(it.id.toLong(),view)
            }

        }
    }

    private fun onViewListener() {
        editText_password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Keeps mPsd equal to the field content after each edit; queryFriend reads only
                // this copy.
                mPsd = s.toString()
            }

        })
    }

    private fun queryFriend(userId:Long,view:View){
        // Sends the user id, the typed password and a constant 1 as the third argument on every
        // call.
        val list = PFriendList(userId,mPsd,1)
        Logger.d(list)
        RetrofitClient.gClient.friendList(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseObserver(object :ResponseCallBack<BaseModel<MFriendList>>{
                            override fun onSuccess(model: BaseModel<MFriendList>?) {
                                // A null model or null data leaves the screen unchanged with no
                                // message.
                                if (model!= null && model.data != null) {
                                    // Any returned friend counts as success; the password is
                                    // forwarded and this screen is finished.
                                    if (model.data!!.userListOuts.isNotEmpty()){
                                        val intent = Intent(this@PrivacyEnterActivity,PrivacyActivity::class.java)
                                        intent.putExtra("psd",mPsd)
                                        startActivity(intent)
                                        finish()
                                    }else{
                                        Toast.makeText(
                                                this@PrivacyEnterActivity,
                                                "未找到相关好友",
                                                Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                }
                            }

                            // Failures show the received message and keep the screen open for
                            // another try.
                            override fun onFail(errorMsg: String) {
                                Toast.makeText(
                                        this@PrivacyEnterActivity,
                                        errorMsg,
                                        Toast.LENGTH_SHORT
                                ).show()
                            }

                        },this,true,view)
                )

    }
}
