package com.garbetix.lkapp.app.base

/**
 * The backend's answer envelope: status (Api.httpSuccessCode on success, -1 on failure, 401 when signed
 * out), a message, and the data.
 */
class BaseReseponse<out T>(val status: Int, val msg: String?, val data: T?)
