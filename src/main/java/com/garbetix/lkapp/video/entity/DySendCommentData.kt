/*
 * Pairs an integer content id with a text string, typed as IData.
 */
package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.app.base.IData

data class DySendCommentData(
    val contentId: Int,
    val content: String
) : IData
