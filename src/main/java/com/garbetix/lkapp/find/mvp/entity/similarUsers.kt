/*
 * Holds one matched user's profile text, match details and a mutable list of snapshots entries.
 */
package com.garbetix.lkapp.find.mvp.entity

/**
 * Several flags, such as isPortraitAuth, are Strings, while isLike and isRelationUser are
 * Booleans.
 */
data class similarUsers(
        var type: String,
        var sourceId: String,
        var faceImage: String,
        var nickname: String,
        var intro: String,
        var occupation: String,
        var relationUser: String,
        var isPortraitAuth: String,
        var isRecentRegister: String,
        var similarRatio: String,
        var matchInfo: String,
        var matchTitle: String,
        var snapshots: MutableList<snapshots>,
        var isLike: Boolean,
        var isRelationUser: Boolean
)
