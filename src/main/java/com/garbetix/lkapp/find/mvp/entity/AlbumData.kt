package com.garbetix.lkapp.find.mvp.entity

import java.io.Serializable

/**
 * Only path is required, so new entries start unselected at index 0.
 */
data class AlbumData(
        /**Original file path */
        var path: String,
        /**Whether it is selected */
        var selected: Boolean = false,
        /**Current position */
        var index: Int = 0
):Serializable
