/*
 * Holds mutable type and context strings, both reassignable after construction.
 */
package com.garbetix.lkapp.find.mvp.entity

data class MessageInfo(
    var type: String,
    var context: String
)
