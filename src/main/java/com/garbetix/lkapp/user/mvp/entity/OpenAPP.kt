/*
 * Three mutable flags, circle, message and privacy, each defaulting to false.
 */
package com.garbetix.lkapp.user.mvp.entity

data class OpenAPP(var circle: Boolean = false,
                   var message: Boolean = false,
                   var privacy: Boolean = false)
