/*
 * Holds a mutable ArrayList of friend ids, an integer isForever value and a user id.
 */
package com.garbetix.lkapp.model.message

import java.util.ArrayList

data class PPrivacyDelete(
    val friendIds: ArrayList<Long>,
    val isForever: Int,
    val userId: Long
)
