/*
 * Holds ten mutable, non-null String fields; the data class bases equality, hashCode and copy on
 * all ten.
 */
package com.garbetix.lkapp.find.mvp.entity

data class PopupWindBean(
    var id: String,
    var name: String,
    var imgUrl: String,
    var skipUrl: String,
    var skipType: String,
    var sort: String,
    var displayFrequency: String,
    var location: String,
    var status: String,
    var creater: String
) {
}
