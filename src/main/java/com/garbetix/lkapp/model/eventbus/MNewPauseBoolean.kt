/*
 * Data class holding one pause flag; its toString prints the flag under a fixed label.
 */
package com.garbetix.lkapp.model.eventbus

data class MNewPauseBoolean(val isPause:Boolean) {
    override fun toString(): String {
        return "MPauseBoolean(isPause=$isPause)"
    }
}
