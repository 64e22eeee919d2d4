package com.garbetix.lkapp.model.home

//动态图片对象
data class DynamicPhotoDto(
    val fileUrls: String,
    val height: Int,
    val width: Int
)
