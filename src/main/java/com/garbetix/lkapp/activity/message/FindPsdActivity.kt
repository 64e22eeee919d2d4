/*
 * Collects a name and a phone number and submits them as an appeal for the stored user. After
 * every edit, TextWatchers copy each field into mName and mNumber. The next button reads those
 * fields rather than the views, then calls appeal with the user id taken from the JSON saved under
 * "userInfo".
 */
package com.garbetix.lkapp.activity.message

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.message.PAppeal
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.net.BaseObserver
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.net.RetrofitClient
import com.garbetix.lkapp.utils.SharedPreferencesUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_findpsd.*

class FindPsdActivity : BaseActivity() {

    // Kept in step with the edit texts by onViewListener. Both start empty, so tapping next before
    // any typing shows the prompt.
    private var mName: String = ""
    private var mNumber: String = ""
    private var mMineInfo: MMineInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_findpsd)

        val sharedPreferencesUtils = SharedPreferencesUtils()
        val data = sharedPreferencesUtils.getData(this, "mInfo", "userInfo")
        mMineInfo = Gson().fromJson(data, MMineInfo::class.java)

        initToolBar(toolbar)
        onViewClick()
        onViewListener()
    }

    private fun onViewClick() {

        //下一步
        imageView_next.setOnClickListener {
            // Both fields are checked, and a blank or whitespace-only entry in either shows the
            // prompt. The request also needs the stored user info, otherwise the tap does nothing.
            if (mName.isNotBlank() && mNumber.isNotBlank()) {
                mMineInfo?.let { it1 -> appeal(it1.id.toLong(), it) }
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            }

        }

    }

    private fun onViewListener() {
        editText_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after each change, so mName always holds the full current text of the
                // field.
                mName = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        editText_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same as the name watcher: mNumber tracks the full current text of
                // editText_number.
                mNumber = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })


    }


    private fun appeal(toUserId: Long, view: View?) {
        // PAppeal receives the name, the number, null as its third argument and the target user
        // id, in that order.
        val pAppeal = PAppeal(mName, mNumber, null, toUserId)
        RetrofitClient.gClient.appeal(pAppeal)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(object : ResponseCallBack<BaseModel<String>> {
                override fun onSuccess(t: BaseModel<String>?) {
                    // Any non-null reply counts as success, whatever its data holds. A null reply
                    // shows nothing.
                    t?.let {
                        Toast.makeText(this@FindPsdActivity, "申诉成功", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFail(errorMsg: String) {
                    // The error text is shown as given, and both fields keep their input so the
                    // user can try again.
                    Toast.makeText(this@FindPsdActivity, errorMsg, Toast.LENGTH_SHORT).show()
                }
            }, this, true, view))
    }
}
