/*
 * Pairs one face image with a snapscanUser stored in scanUser.
 */
package com.garbetix.lkapp.find.mvp.entity

data class snapshots(
        var id: String,
        var isSelf: Boolean,
        var faceImage: String,
        var scanUser: snapscanUser
)
