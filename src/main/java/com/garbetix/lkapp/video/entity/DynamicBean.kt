/*
 * Mutable pairing of a title string with a mutable list of Images.
 */
package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.find.mvp.entity.Images

data class DynamicBean(
    var title: String,
    var images: MutableList<Images>
)
