/*
 * Lets the user set a privacy password and a remark name for another user, then submits them and,
 * on success, opens PrivacyActivity with that password. The other user's name, avatar and id come
 * from the intent extras. The signed-in user's info is parsed from shared preferences. Both are
 * loaded in onCreate before any view is wired up, so the fields are filled before a listener can
 * fire. TextWatchers copy the two input fields into mPsd and mRemark, and the next button reads
 * only those copies. addPrivacy builds the request from them, runs it on an IO thread and handles
 * the reply on the main thread.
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
import com.garbetix.lkapp.model.message.PPrivacyAdd
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.BaseUtils
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.garbetix.lkapp.utils.glide.GlideUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_privacy_create.*

class PrivacyCreateActivity : BaseActivity() {

    // Flipped by the eye icon: true shows the password as plain text, false masks it. Starting
    // from false, the first tap switches to plain text.
    private var mIsPlain: Boolean = false
    // Parsed from the JSON stored under "userInfo"; its id is put into the request next to the
    // friend id.
    private var mMineInfo: MMineInfo? = null
    private var mUserNickName: String = ""
    private var mUserAvatar: String = ""
    private var mUserId: String = ""
    private var mPsd: String = ""
    private var mRemark: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_create)

        // Missing extras become empty strings, so these fields stay non-null.
        mUserNickName = intent.getStringExtra("name") ?: ""
        mUserAvatar = intent.getStringExtra("avatar") ?: ""
        mUserId = intent.getStringExtra("id") ?: ""

        val userInfo = SharedPreferencesUtils().getData(
                this, "mInfo", "userInfo"
        )
        // Kept nullable; addPrivacy throws NullPointerException when this object or its id is
        // null.
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)


        // Runs after the extras are read, because it displays mUserAvatar and mUserNickName.
        initView()
        onViewClick()
        onViewListener()
    }

    private fun initView() {

        GlideUtils().loadCircleUrl(
                this,mUserAvatar,imageView_avatar
        )
        textView_name.text=mUserNickName
    }

    private fun onViewClick() {
        imageView_hide.setOnClickListener {
            // The flag is flipped first, so the branch below sets the icon and transformation for
            // the new state.
            mIsPlain = !mIsPlain
            if (this.mIsPlain) {
                imageView_hide.setImageResource(R.mipmap.icon_show)
                editText_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                imageView_hide.setImageResource(R.mipmap.icon_hide)
                editText_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end after the transformation changes, so further typing
            // continues after the existing text.
            editText_password.setSelection(editText_password.length())
        }

        imageView_next.setOnClickListener {
            // Only both fields non-blank submits; otherwise a blank password is reported before a
            // blank remark. isBlank treats whitespace-only input such as "   " as missing. The
            // keyboard is hidden in every branch.
            if (!mPsd.isBlank() && !mRemark.isBlank()) {
                BaseUtils().hidKeyBoard(it)
                // mUserId must hold a decimal number, for example "123" becomes 123L.
                addPrivacy(mUserId.toLong(),it)
            } else if (mPsd.isBlank()) {
                BaseUtils().hidKeyBoard(it)
                Toast.makeText(
                        this, "隐私密码不能为空", Toast.LENGTH_SHORT
                ).show()
            } else if (mRemark.isBlank()) {
                BaseUtils().hidKeyBoard(it)
                Toast.makeText(
                        this, "备注名不能为空", Toast.LENGTH_SHORT
                ).show()
            } else {
                BaseUtils().hidKeyBoard(it)
                Toast.makeText(
                        this, "请输入隐私密码和备注名", Toast.LENGTH_SHORT
                ).show()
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
                // Runs after every edit, so mPsd always matches the field, including "" after
                // clearing.
                mPsd = s.toString()
            }
        })
        editText_remark.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mRemark = s.toString()
            }
        })

    }

    private fun addPrivacy(friendId: Long,view:View) {
        // The elvis throw stops the request from being built without the signed-in user's id.
        val add = PPrivacyAdd(
                friendId, mRemark, mPsd, mMineInfo?.id?.toLong()
                ?: throw NullPointerException()
        )
        Logger.d(add)
        // The request is subscribed on the IO scheduler and observed on the main thread, so the
        // toast and startActivity below run on the UI thread.
        RetrofitClient.gClient.addPrivacy(add)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                            override fun onSuccess(model: BaseModel<String>?) {
                                // A null model leaves the screen open with no message.
                                if (model != null) {
                                    val intent =
                                            Intent(
                                                    this@PrivacyCreateActivity,
                                                    PrivacyActivity::class.java
                                            )
                                    // Hands the new password to PrivacyActivity; finish then
                                    // removes this screen from the back stack.
                                    intent.putExtra("psd",mPsd)
                                    startActivity(intent)
                                    finish()
                                }
                            }

                            // The server or observer message is shown as is.
                            override fun onFail(errorMsg: String) {
                                Toast.makeText(
                                        this@PrivacyCreateActivity,
                                        errorMsg,
                                        Toast.LENGTH_SHORT
                                ).show()
                            }

                        }, this, true, view)
                )
    }

}
