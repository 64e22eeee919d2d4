/*
 * Holds a vote's title and its options as an editable list of strings.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class VoteUpDate(
    var title: String,
    var options: MutableList<String>
): Serializable
