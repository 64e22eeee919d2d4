/*
 * Pairs desc and type strings, and the text form quotes both in single quotes.
 */
package com.garbetix.lkapp.model.tools

data class MMatchJson(
        val desc: String,
        val type: String
) {
    override fun toString(): String {
        return "MMatchJson(desc='$desc', type='$type')"
    }
}
