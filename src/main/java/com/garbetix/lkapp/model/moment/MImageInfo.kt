/*
 * Holds one image's URL string plus nullable width and height, and toString prints all three.
 */
package com.garbetix.lkapp.model.moment

class MImageInfo(
        val fileUrls: String,
        val width: Int?,
        val height: Int?) {

    override fun toString(): String {
        return "MImageInfo(fileUrls='$fileUrls', width=$width, height=$height)"
    }
}
