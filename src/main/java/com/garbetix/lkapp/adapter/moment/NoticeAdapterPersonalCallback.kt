/*
 * Handles the personal-page reply for a tapped notice avatar. When data is present, it turns the
 * user info into JSON with Gson, puts it in the personalInfo extra and starts UserActivity from
 * the view's context. A reply with no data does nothing; a failure shows the message as a toast.
 */
package com.garbetix.lkapp.adapter.moment

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.net.ResponseCallBack

class NoticeAdapterPersonalCallback(private val view: View) :
    ResponseCallBack<BaseModel<MUserInfo>> {
    override fun onSuccess(t: BaseModel<MUserInfo>?) {
        t?.data?.let {
            val intent = Intent(view.context, UserActivity::class.java)
            intent.putExtra("personalInfo", Gson().toJson(it))
            view.context.startActivity(intent)
        }
    }

    override fun onFail(errorMsg: String) {
        Toast.makeText(view.context, errorMsg, Toast.LENGTH_SHORT).show()
    }

}
