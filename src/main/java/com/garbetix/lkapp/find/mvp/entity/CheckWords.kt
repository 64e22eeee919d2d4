/*
 * Holds one mutable checkWords string as a data class.
 */
package com.garbetix.lkapp.find.mvp.entity

data class CheckWords(
        var checkWords: String
)
