/*
 * Logs how an asynchronous OkHttp call ended under the tag bindUserPush: the failure message, or
 * the response's protocol, status code and status message, with the response closed once logged.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class BindUserPushCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.d("bindUserPush", "onFailure: " + e.message)
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        response.use {
            Log.d("bindUserPush", it.protocol.toString() + " " + it.code + " " + it.message)
        }
    }
}
