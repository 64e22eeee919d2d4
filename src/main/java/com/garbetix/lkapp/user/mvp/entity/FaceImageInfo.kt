/*
 * Holds image, max_face_num and image_type, all kept as Strings, marked IData.
 */
package com.garbetix.lkapp.user.mvp.entity

import com.garbetix.lkapp.app.base.IData

data class FaceImageInfo (
    val image: String,
    val max_face_num: String,
    val image_type: String
) : IData
