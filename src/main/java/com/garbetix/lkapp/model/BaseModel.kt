/*
 * Generic response wrapper holding optional data, a message text and a nullable status.
 */
package com.garbetix.lkapp.model

/**
 * msg 接口返回信息
 *
 */
data class BaseModel<out T>(
    val data: T?,
    var msg: String,
    var status: String?
) {
    override fun toString(): String {
        return "BaseModel(data=$data, message='$msg', status='$status')"
    }
}
