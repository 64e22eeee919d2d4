package com.garbetix.lkapp.app.Push

/**
 * A picture of the user's square (广场图片).
 */
data class MUserSquareImg(
    val id: Long,
    val userId: Long,
    val fileUrl: String,
    val isFirstImg: Int
)
