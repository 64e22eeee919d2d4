/*
 * Serializable record of url, width and height, declared in a different parameter order from
 * Image.
 */
package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

data class Images(val url: String, val width: Int, val height: Int): Serializable
