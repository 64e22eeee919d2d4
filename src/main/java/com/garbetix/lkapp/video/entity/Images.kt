/*
 * Holds an image's url with its width and height, and is Java-serializable.
 */
package com.garbetix.lkapp.video.entity

import java.io.Serializable

data class Images(
    val url: String,
    val width: Int,
    val height: Int
) : Serializable
