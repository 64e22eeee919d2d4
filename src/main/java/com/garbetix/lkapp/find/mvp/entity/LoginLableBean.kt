/*
 * Pairs a label string with a mutable selection flag that starts false.
 */
package com.garbetix.lkapp.find.mvp.entity

data class LoginLableBean (
    var isSelect: Boolean = false,
    var lable: String
)
