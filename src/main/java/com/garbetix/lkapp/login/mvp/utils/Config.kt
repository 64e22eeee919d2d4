package com.garbetix.lkapp.login.mvp.utils

/**
 * Keys of the Baidu face SDK (licence) and face REST API (app key, secret, face group).
 */
object Config {
    const val licenseID = "lianka-face-android"
    const val licenseFileName = "idl-license.face-android"
    const val apiKey = "YOUR_BAIDU_API_KEY"
    const val secretKey = "YOUR_BAIDU_SECRET_KEY"
    const val groupID = "lianka"
}
