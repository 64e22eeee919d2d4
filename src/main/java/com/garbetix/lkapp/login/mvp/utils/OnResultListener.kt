package com.garbetix.lkapp.login.mvp.utils

/**
 * Result of a Baidu face REST call.
 */
interface OnResultListener<T> {
    fun onResult(result: T?)

    fun onError(error: FaceError?)
}
