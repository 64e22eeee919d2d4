package com.garbetix.lkapp.login.mvp.utils

/**
 * An error of the Baidu face REST API.
 */
class FaceError(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause)
