/*
 * Holds a mutable pair of name and picture strings.
 */
package com.garbetix.lkapp.find.mvp.entity

data class ShareH5Info(
    var name: String,
    var pic: String
)
