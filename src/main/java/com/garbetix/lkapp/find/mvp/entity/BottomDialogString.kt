/*
 * Pairs a label with a color name that defaults to "simple".
 */
package com.garbetix.lkapp.find.mvp.entity

data class BottomDialogString( var label: String, var color: String = "simple") {




    /**
     * Prints as MString, not the class name.
     */
    override fun toString(): String {
        return "MString( label='" + label + "', color='" + color + "')"
    }
}
