/*
 * Holds the user attached to a snapshots entry through its scanUser field.
 */
package com.garbetix.lkapp.find.mvp.entity

data class snapscanUser(
        var userId: String,
        var avatar: String,
        var gender: String,
        var isOfficialAuth: String,
        var nickname: String
)
