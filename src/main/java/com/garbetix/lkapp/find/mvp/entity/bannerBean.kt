/*
 * Describes one banner entry with mutable properties; sort is the only integer field, the others
 * strings.
 */
package com.garbetix.lkapp.find.mvp.entity

data class bannerBean(
    var id: String,
    var description: String,
    var imgUrl: String,
    var skipUrl: String,
    var skipType: String,
    var sort: Int,
    var location: String
)
