/*
 * Models a selectable option; only selected is mutable, so toggling it leaves id, counts and title
 * fixed.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class Option(
        val id: Int,
        val join: Boolean,
        val joinNum: Int,
        val rate: Int,
        val title: String,
        var selected: Boolean
):Serializable
