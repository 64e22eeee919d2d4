/*
 * Asks for one page of results by its page number and size.
 */
package com.garbetix.lkapp.model.video

data class PageReq(
    val pageNum: Int,
    val pageSize: Int
){
    override fun toString(): String {
        return "PageReq(pageNum=$pageNum, pageSize=$pageSize)"
    }
}
