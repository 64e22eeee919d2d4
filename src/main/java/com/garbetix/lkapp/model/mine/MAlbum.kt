/*
 * Holds one album entry as a file path plus an integer type, printing both through its own
 * toString.
 */
package com.garbetix.lkapp.model.mine

/**
 * describe 相册
 */
data class MAlbum(
        val filePath: String,
        val type: Int
) {
    override fun toString(): String {
        return "MAlbum(filePath='$filePath', type=$type)"
    }
}
