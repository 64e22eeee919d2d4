/*
 * Describes one uploaded file: action code, size as a string, URL, pixel size and original name,
 * plus an item type that defaults to 0.
 */
package com.garbetix.lkapp.model.tools

data class MUpload(
        val action: Int,
        val fileSize: String,
        val fileUrl: String,
        val height: Int,
        var originalFilename: String,
        val width: Int,
        var mItemType:Int = 0
) {
    // mItemType is left out of the text form
    override fun toString(): String {
        // mItemType still takes part in equals, hashCode and copy because it is a constructor
        // property.
        return "MUpload(action=$action, fileSize='$fileSize', fileUrl='$fileUrl', height=$height, originalFilename='$originalFilename', width=$width)"
    }
}
