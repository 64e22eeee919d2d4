/*
 * Holds a vote's title, its options and the number of people who joined.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class VoteData(
        var joinNum: Int,
        val options: ArrayList<Option>,
        val title: String
): Serializable
