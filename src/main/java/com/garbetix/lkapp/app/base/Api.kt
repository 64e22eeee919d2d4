package com.garbetix.lkapp.app.base

import com.garbetix.lkapp.BuildConfig

/**
 * Hosts and keys of the app's services; the hosts come from the build settings (BuildConfig).
 */
object Api {
    /** Retrofit base URL of the backend. */
    val baseUrl: String = BuildConfig.server_url

    /** Status of a successful BaseReseponse. */
    const val httpSuccessCode = 200

    /** Object store (OSS) endpoint; an uploaded object's URL is imgBase + its key. */
    const val imgBase = BuildConfig.oss_url
    const val bucketName = BuildConfig.oss_bucket

    /** Key prefixes of uploaded images and videos. */
    const val imgPrefix = "img/"
    const val videoPrefix = "video/"

    /** Host of the push binding service (paths are appended with a leading slash). */
    const val pushUrl = BuildConfig.app_url

    /** Host of the shared H5 pages (share links append "/exshare?code=..."). */
    const val baseShareActivityUrl = BuildConfig.app_url

    const val USER_AGREEMENT = BuildConfig.app_url + "/agrement.html"
    const val PRAVACY_AGREEMENT = BuildConfig.app_url + "/"

    /** Host of the Baidu face REST API (token, face match and detect). */
    const val baiduUrl = BuildConfig.baidu_url

    /** Tencent IM app id, Umeng app key, Bugly app id. */
    const val SDKAPPID = 1400000000
    const val UMENGID = "YOUR_UMENG_APPKEY"
    const val BUGLY = "YOUR_BUGLY_APP_ID"

    fun getHttpSuccessCode() = httpSuccessCode

    fun getPushUrl() = pushUrl
}
