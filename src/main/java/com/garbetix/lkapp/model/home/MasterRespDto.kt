/*
 * Immutable record of one user's id, nickname, gender, picture and suitability number.
 */
package com.garbetix.lkapp.model.home

data class MasterRespDto (
    val gender: String,
    val nickname: String,
    val profilePicture: String,
    val suitability: Int,
    val userid:Long
)
