/*
 * Holds one friend id and prints it as MOutMask(friendId='...').
 */
package com.garbetix.lkapp.model.home

data class MOutMask(val friendId: String) {
    override fun toString(): String {
        return "MOutMask(friendId='$friendId')"
    }
}
