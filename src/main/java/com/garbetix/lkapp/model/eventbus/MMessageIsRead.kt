/*
 * Data class wrapping one boolean info; its toString renders the value inside single quotes.
 */
package com.garbetix.lkapp.model.eventbus

data class MMessageIsRead(val info:Boolean) {
    override fun toString(): String {
        return "MMessageIsRead(info='$info')"
    }
}
