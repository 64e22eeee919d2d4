/*
 * Passes each request through unchanged, and when the server answers 401 it logs the user out with
 * the context while still returning the original response.
 */
package com.garbetix.lkapp.net

import android.content.Context
import com.garbetix.lkapp.utils.LoginUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 *
 * Describe 登录失效拦截器：返回401时退出登录
 *
 */
class LoginAbnormalInterceptor(private val mContext: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.code == 401){
            LoginUtil.loginOut(mContext)
        }
        return originalResponse
    }



}
