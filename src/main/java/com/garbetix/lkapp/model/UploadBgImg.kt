/*
 * Pairs a background image URL with the header entity holding the token.
 */
package com.garbetix.lkapp.model

data class UploadBgImg(
    val bgImgUrl: String, val headerEntity: HeaderEntity
)
