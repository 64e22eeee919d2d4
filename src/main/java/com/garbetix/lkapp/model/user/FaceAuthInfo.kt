package com.garbetix.lkapp.model.user

/**
 * 人脸信息实体类
 */
data class FaceAuthInfo(
        val  faceImg:String?,//人脸图片
        val userId:String?   //用户Id
)
