/*
 * Immutable image record with a url and integer height and width.
 */
package com.garbetix.lkapp.find.mvp.entity

data class Image(val height: Int, val url: String, val width: Int)
