package com.garbetix.lkapp.video.entity

import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.bannerBean

/**
 * Only dataType, adView and isBanner have defaults, so every other field must be supplied when
 * building one in code. Equality and hashCode compare every field, including the mutable likeUsers
 * list, so changing that list changes the object's hash.
 */
data class HomeRecommentBean(
    var dataType: Int? = null,
    var adView: Any? = null,            //广告位
    var location: Address,              //地址
    var user: User,                     //用户信息
    var voteVo: VoteData,               //投票
    var commentQuantity: String,        //评论数
    var pageViewQuantity: String,       //总访问量
    var likeQuantity: Int,              //点赞数
    var isLike: Boolean,                //是否点赞
    var distanceTime: String,           //距离
    var isFollow: Boolean,              // 是否关注
    var isPublicLike: Boolean,          //是否收藏
    var isPrivateLike: Boolean,         //是否点赞
    var type: String,                   // type = comment（评论）  video（视频） dynamic（动态） banner（banner） adView （广告位）
    var id: String,                     //动态，评论通用id
    var topicId: String,                //话题id
    var topicTitle: String,             //话题标题
    var likeCount: String,
    var dynamic: DynamicBean,           //帖子数据
    var bannerInfo: bannerBean,         //banner数据
    var isBanner: Boolean = false,
    var likeUsers: MutableList<User>,   //喜欢的人列表
    var video: VideoQListBean           //视频数据
)
