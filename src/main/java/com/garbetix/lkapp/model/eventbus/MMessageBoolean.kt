/*
 * Data class wrapping one info string; its toString shows the string in single quotes.
 */
package com.garbetix.lkapp.model.eventbus

data class MMessageBoolean(val info:String) {
    override fun toString(): String {
        return "MMessageBoolean(info='$info')"
    }
}
