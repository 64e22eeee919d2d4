/*
 * Mutable type and content strings, with property names capitalised.
 */
package com.garbetix.lkapp.find.mvp.entity

data class MessageDataInfo(
    var Type: String,
    var Content: String
)
