package com.garbetix.lkapp.net

/**
 * onFail may receive "" when no message could be built.
 */
interface ResponseCallBack<T>{
    /**
     * 成功的回调
     * @param t
     */
    fun onSuccess(t: T?)

    /**
     * 失败或错误的回调
     *
     * @param errorMsg
     */
    fun onFail(errorMsg: String)
}
