/*
 * Holds one match entry as immutable values, with score, gender and age fields kept as strings
 * rather than numbers.
 */
package com.garbetix.lkapp.find.mvp.entity

data class MatchNewBean(
    val matchUserId: String,
    val matchNickname: String,
    val matchAvatar: String,
    val matchGender: String,
    val mineGender: String,
    val matchScore: String,
    val isPortraitAuth: Boolean,
    val interestLabel: String,
    val constellation: String,
    val mineConstellation: String,
    val mineAgeLevel: String,
    val ageLevel: String
)
