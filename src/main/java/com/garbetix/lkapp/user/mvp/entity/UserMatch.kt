/*
 * Pairs a string id with a portrait string in a data class.
 */
package com.garbetix.lkapp.user.mvp.entity

data class UserMatch(
    var id : String,
    var portrait: String
)
