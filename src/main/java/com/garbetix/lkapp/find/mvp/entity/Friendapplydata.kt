/*
 * Holds one Friendapplydata record; only status is mutable, and it defaults to "0".
 */
package com.garbetix.lkapp.find.mvp.entity

data class Friendapplydata(
    val applyUser: ApplyUser,
    val id: String,
    val content: String,
    var status: String = "0"
)
