/*
 * Immutable record of one dynamic: ids, creation time, optional text and city, author details, an
 * optional MImageInfo list, and a cover URL whose height and width may be absent.
 */
package com.garbetix.lkapp.model.mine

import com.garbetix.lkapp.model.tools.MImageInfo

data class UserHomepagerDynamicRespDto(
    val city: String?,
    val createtime: String,
    val dynamicId: String,
    val dynamicType: String,
    val fileUrls: ArrayList<MImageInfo>?,
    val userId: String,
    val content: String?,
    val nickname: String?,
    val likes: String?,
    val portrait: String?,
    val frontCover: String,
    val frontHeight: Int?,
    val frontWidth: Int?
)
