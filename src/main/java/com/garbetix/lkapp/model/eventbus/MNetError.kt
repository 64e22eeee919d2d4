package com.garbetix.lkapp.model.eventbus

/**
 * 网络错误
 */
data class MNetError(val code:Int)
