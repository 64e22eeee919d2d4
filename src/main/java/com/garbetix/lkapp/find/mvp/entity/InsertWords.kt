/*
 * Holds one mutable text string as a plain data value.
 */
package com.garbetix.lkapp.find.mvp.entity

data class InsertWords(
        var content: String
)
