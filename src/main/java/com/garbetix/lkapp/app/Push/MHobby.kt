package com.garbetix.lkapp.app.Push

/**
 * A hobby in the user's profile (爱好).
 */
data class MHobby(
    val hobbyId: Long,
    val name: String?,
    val hobbyUrl: String?
)
