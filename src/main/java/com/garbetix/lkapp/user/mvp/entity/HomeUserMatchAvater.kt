/*
 * Mutable pair of a matchNum string and an editable avatar list.
 */
package com.garbetix.lkapp.user.mvp.entity

data class HomeUserMatchAvater(var matchNum:String,var avatars:MutableList<String>)
