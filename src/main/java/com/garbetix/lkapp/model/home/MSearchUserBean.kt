package com.garbetix.lkapp.model.home

/**
 *@function 根据昵称模糊搜索用户 页面实体类
 */

data class MSearchUserBean(
    val currentPage:Int,
    val data:ArrayList<UserData>,
    val pageSize:Int,
    val totalNumber:Int,
    val totalPage:Int
)
