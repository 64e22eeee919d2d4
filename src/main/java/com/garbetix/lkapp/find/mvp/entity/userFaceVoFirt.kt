/*
 * Pairs one user record with a mutable list of recommended user records.
 */
package com.garbetix.lkapp.find.mvp.entity

data class userFaceVoFirt(
    var userFaceVo: userFaceVo,
    var recommendUserList: MutableList<userFaceVo>
)
