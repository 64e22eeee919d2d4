package com.garbetix.lkapp.model

/**
 * 分页列表数据
 *
 */
data class ListModel2<T>(
    val data: ArrayList<T>,
    val currentPage: Int,
    val pageSize: Int,
    val totalPage: Int,
    val totalNumber: Int
)
