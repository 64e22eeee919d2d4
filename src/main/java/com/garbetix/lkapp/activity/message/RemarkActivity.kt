/*
 * Lets the user set a remark name for the user given by the "userId" extra. The name is sent with
 * the signed-in user's id and an optional status. Success shows a toast and closes the screen. A
 * TextWatcher copies the content field into mContent and updates a character counter. The finish
 * button refuses blank content. remark turns a status of 0 into null before building the request.
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.PRemark
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils
import com.orhanobut.logger.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_remark.*

class RemarkActivity : BaseActivity() {

    private var mMineInfo: MMineInfo? = null
    private var mUserId: String = ""
    private var mContent: String = ""
    // Read from the "status" extra with default 0, so a missing extra and an explicit 0 are both
    // sent as null.
    private var mStatus: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remark)

        // A missing extra becomes "", but remark still calls toLong() on this value.
        mUserId = intent.getStringExtra("userId") ?: ""
        val userInfo = SharedPreferencesUtils().getData(
                this, "mInfo", "userInfo"
        )
        mMineInfo = Gson().fromJson(userInfo, MMineInfo::class.java)
        // getIntExtra returns the default instead of null, so mStatus is non-null right after this
        // line.
        mStatus = intent.getIntExtra("status",0)




        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolbar)

        initView()
        onViewClick()
    }

    private fun initView() {

        editText_content.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                mContent = s.toString()
                // Shows the current length over a fixed 10: for example "abc" gives "3/10". The 10
                // is display text only and is not checked here.
                textView_number.text = "${mContent.length}/10"
            }

        })
    }

    private fun onViewClick() {
        textView_finish.setOnClickListener {
            // Whitespace-only content counts as blank and only triggers the toast.
            if (!mContent.isBlank()) {
                remark(it)
            } else {
                Toast.makeText(
                        this, "备注名呢？", Toast.LENGTH_SHORT
                ).show()
            }

        }
        imageView_delete.setOnClickListener {
            // Clearing the text fires the watcher, which resets mContent to "" and the counter to
            // "0/10".
            editText_content.setText("")
        }
    }

    private fun remark(view:View) {
        // A status of 0 is sent as no status at all
        if (mStatus != null && mStatus == 0){
            mStatus = null
        }
        val remark1 = PRemark(
                mUserId.toLong(),
                mContent, mMineInfo?.id?.toLong() ?: throw NullPointerException(), mStatus
        )
        Logger.d(remark1)
        RetrofitClient.gClient.remark(remark1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                            override fun onSuccess(model: BaseModel<String>?) {
                                // A null model leaves the screen open and shows nothing.
                                if (model != null) {
                                    Toast.makeText(
                                            this@RemarkActivity, "设置成功!", Toast.LENGTH_SHORT
                                    ).show()
                                    finish()
                                }
                            }

                            // Errors show the received message; the screen stays open for a retry.
                            override fun onFail(errorMsg: String) {
                                Toast.makeText(
                                        this@RemarkActivity, errorMsg, Toast.LENGTH_SHORT
                                ).show()
                            }

                        }, this, true,view)
                )
    }


}
