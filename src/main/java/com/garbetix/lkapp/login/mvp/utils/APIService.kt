package com.garbetix.lkapp.login.mvp.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.login.mvp.eneity.AccessToken
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Client of the Baidu face REST API's OAuth token (client credentials: app key and secret); results
 * come on the main thread.
 */
class APIService private constructor() {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var groupId: String? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun setGroupId(groupId: String) {
        this.groupId = groupId
    }

    fun initAccessTokenWithAkSk(listener: OnResultListener<AccessToken>, context: Context, ak: String, sk: String) {
        val body = FormBody.Builder()
            .add("grant_type", "client_credentials")
            .add("client_id", ak)
            .add("client_secret", sk)
            .build()
        val request = Request.Builder().url(Api.baiduUrl + "oauth/2.0/token").post(body).build()
        Thread {
            try {
                val json = client.newCall(request).execute().use { JSONObject(it.body!!.string()) }
                val token = json.optString("access_token")
                if (token.isNotEmpty()) {
                    main.post { listener.onResult(AccessToken(token)) }
                } else {
                    main.post { listener.onError(FaceError(-1, json.optString("error_description", json.optString("error")))) }
                }
            } catch (e: Exception) {
                main.post { listener.onError(FaceError(-1, e.message, e)) }
            }
        }.start()
    }

    companion object {
        private val instance = APIService()

        fun getInstance() = instance
    }
}
