/*
 * Immutable container for one page of results, carrying the item list plus page number, page size,
 * row range, neighbouring page numbers, first/last flags and the navigation page numbers. Every
 * field is only stored as given; nothing here derives or checks one value from another.
 */
package com.garbetix.lkapp.model

/**
 * 分页列表数据
 *
 */
data class ListModel<T>(
    val pageNum: Int, // 页码
    val pageSize: Int, // 每页数量
    val list: ArrayList<T>, // 数据列表
    val startRow: Int, // 起始行
    val endRow: Int, // 结束行
    val pages: Int, // 总页数
    val prePage: Int, // 上一页
    val nextPage: Int, // 下一页
    val isFirstPage: Boolean, // 是否是第一页
    val isLastPage: Boolean, // 是否是末页
    val hasPreviousPage: Boolean, // 是否有前一页
    val hasNextPage: Boolean, // 是否有下一页
    val navigatePages: Int, // 导航显示的页码数
    val navigatepageNums: ArrayList<Int>, // 导航显示的页码数组
    val navigateFirstPage: Int, // 导航起始页
    val navigateLastPage: Int // 导航末页
) {
    /**
     * Replaces the generated data-class toString, listing all sixteen fields.
     */
    override fun toString(): String {
        // The item list appears under the key icon_friendlist, not list, so log output shows that
        // name.
        return "ListModel(pageNum=$pageNum, pageSize=$pageSize, icon_friendlist=$list, startRow=$startRow, endRow=$endRow, pages=$pages, prePage=$prePage, nextPage=$nextPage, isFirstPage=$isFirstPage, isLastPage=$isLastPage, hasPreviousPage=$hasPreviousPage, hasNextPage=$hasNextPage, navigatePages=$navigatePages, navigatepageNums=$navigatepageNums, navigateFirstPage=$navigateFirstPage, navigateLastPage=$navigateLastPage)"
    }
}
