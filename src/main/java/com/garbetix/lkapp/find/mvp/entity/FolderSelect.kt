/*
 * Describes one image folder with its first image, its ImageSelect list and a mutable selection
 * flag.
 */
package com.garbetix.lkapp.find.mvp.entity

data class FolderSelect(
    var name:String,// 文件夹名称
    var path:String,// 文件夹路径
    var firstImagePath:String,// 第一张图片 路径
    var imageList: MutableList<ImageSelect> = mutableListOf(),
    var isCheckout:Boolean = false // 状态：是否被选择
)
