/*
 * Wraps one mutable string in a data class field.
 */
package com.garbetix.lkapp.login.mvp.eneity

data class BaseString(

        var data: String
)
