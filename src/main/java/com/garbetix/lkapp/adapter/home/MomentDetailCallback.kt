/*
 * On success, serialises the returned MMoment to JSON and opens MomentDetailActivity with it under
 * the "json" extra. On failure, shows the error in a short toast.
 */
package com.garbetix.lkapp.adapter.home

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.utils.LogUtils

class MomentDetailCallback(private val context: Context) :
    ResponseCallBack<BaseModel<MMoment>> {


    override fun onSuccess(t: BaseModel<MMoment>?) {

        // Logs the data's toString text encoded as a JSON string, not its fields.
        LogUtils.d("mMoment",(Gson().toJson(t?.data.toString())))


        if (t != null) {
            // A null response or null data opens nothing and gives no feedback.
            t.data?.let {
                val intent = Intent(context, MomentDetailActivity::class.java)
                intent.putExtra("json", Gson().toJson(it))
                context.startActivity(intent)
            }
        }
    }

    override fun onFail(errorMsg: String) {

        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()

    }
}
