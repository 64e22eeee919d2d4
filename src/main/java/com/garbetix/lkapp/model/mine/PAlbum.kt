/*
 * Wraps a java.util.ArrayList of photo URL strings as one value, though the list itself can still
 * be changed.
 */
package com.garbetix.lkapp.model.mine

import java.util.ArrayList

data class PAlbum (
    val photoUrl: ArrayList<String>
) {
    override fun toString(): String {
        return "PAlbum(photoUrl=$photoUrl)"
    }
}
