package com.garbetix.lkapp.adapter.moment

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.garbetix.lkapp.activity.mine.UserActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.net.ResponseCallBack

/**
 * Opens UserActivity with the user info as JSON under "personalInfo". A failed request only shows
 * the error as a toast.
 */
class PersonalInfoCallback(private val context: Context) : ResponseCallBack<BaseModel<MUserInfo>> {

    override fun onSuccess(t: BaseModel<MUserInfo>?) {
        // A null response or null data opens nothing.
        t?.data?.let { data ->
            val intent = Intent(context, UserActivity::class.java)
            intent.putExtra("personalInfo", Gson().toJson(data))
            context.startActivity(intent)
        }
    }

    override fun onFail(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }
}
