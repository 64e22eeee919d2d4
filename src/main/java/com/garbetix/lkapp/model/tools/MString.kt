/*
 * Index, label and color are mutable, so changing one changes hashCode and breaks lookup of an
 * instance already in a hash set.
 */
package com.garbetix.lkapp.model.tools

data class MString(
        var index: Int,
        var label: String,
        var color: String
) {
    override fun toString(): String {
        return "MString(index=$index, label='$label', color='$color')"
    }
}
