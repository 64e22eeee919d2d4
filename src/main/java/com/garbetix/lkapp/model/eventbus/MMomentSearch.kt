/*
 * Data class bundling an integer type with a searchKey string.
 */
package com.garbetix.lkapp.model.eventbus

data class MMomentSearch(
    val type:Int,
    val searchKey:String
) {
    override fun toString(): String {
        return "MMomentSearch(type=$type, searchKey='$searchKey')"
    }
}
