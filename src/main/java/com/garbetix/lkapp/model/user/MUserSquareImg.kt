package com.garbetix.lkapp.model.user

/**
 * 用户广场图片类
 */
data class MUserSquareImg(
        val createTime:String,
        val fileUrl:String,
        val id:Long,
        val isFirstImg:Int,
        val modifyTime:String,
        val status:Int,
        val userId:Long
)
