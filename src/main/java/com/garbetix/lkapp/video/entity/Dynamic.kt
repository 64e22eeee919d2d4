/*
 * Groups mutable text, topic id and title, a VoteData value and an Images list together.
 */
package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.find.mvp.entity.Images
import com.garbetix.lkapp.find.mvp.entity.VoteData

data class Dynamic(
    var content: String,
    var topicId: String,
    var topicTitle: String,
    var voteVo: VoteData,
    var images: MutableList<Images>
)
