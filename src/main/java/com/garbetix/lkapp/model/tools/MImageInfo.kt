/*
 * Holds a file URL with nullable width and height; only the URL is quoted in the text form.
 */
package com.garbetix.lkapp.model.tools

data class MImageInfo(
    val fileUrl: String,
    val width: Int?,
    val height: Int?
) {
    override fun toString(): String {
        return "MImageInfo(fileUrl='$fileUrl', width=$width, height=$height)"
    }
}
