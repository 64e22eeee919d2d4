package com.garbetix.lkapp.model.user

/**
 * 删除动态请求体
 */
data class PDeleteMoment(
        val dynamicId:Long
)
