/*
 * Handles the response to a request for one MMoment. On success it serializes the returned moment
 * to JSON and opens MomentDetailActivity with that text in the "json" extra. On failure it shows
 * the error message as a short toast.
 */
package com.garbetix.lkapp.adapter.mine

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.garbetix.lkapp.activity.moment.MomentDetailActivity
import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.net.ResponseCallBack
import com.garbetix.lkapp.utils.LogUtils

class MomentDetailCallback(private val context: Context) : ResponseCallBack<BaseModel<MMoment>> {

    override fun onSuccess(mMoment: BaseModel<MMoment>?) {
        // The data is turned into a string before Gson sees it, so the log holds a quoted string
        // of its toString output rather than its fields.
        LogUtils.d("mMoment",Gson().toJson(mMoment?.data.toString()))
        // If the response or its data is null, no screen opens and no message is shown.
        mMoment?.let { model ->
            model.data?.let {
                context.startActivity(Intent(context, MomentDetailActivity::class.java).apply {
                    putExtra("json", Gson().toJson(it))
                })
            }

        }
    }


    override fun onFail(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }
}
