/*
 * Carries one feed post with its text, images, location, author, vote, counts and follow/star
 * flags, plus banner fields, as IData that can also be serialized.
 */
package com.garbetix.lkapp.find.mvp.entity

import com.garbetix.lkapp.app.base.IData
import java.io.Serializable

/**
 * isBanner defaults to false, but bannerInfo has no default and is non-nullable, so every instance
 * needs a bannerBean even when isBanner stays false.
 */
data class FollowListData(var commentQuantity: Int,
                          var content: String,
                          var distanceTime: String,
                          var id: Int,
                          var images: List<Images>,
                          var isFollow: Boolean,
                          var isStar: Boolean,
                          var location: Location,
                          var starQuantity: Int,
                          var topicId: Int,
                          var topicTitle: String,
                          var user: User,
                          var voteVo: VoteData,
                          var bannerInfo: bannerBean,
                          var isBanner: Boolean =false) : IData,Serializable
