/*
 * Models one feed post with its author, content, photos, comments, likes, topics, location and
 * recommendation list. A companion object holds shared item-type codes. Some fields are declared
 * `var`, such as the like, follow, view-type, banner, item-type and pause fields, so they can be
 * changed on an existing instance without a copy.
 */
package com.garbetix.lkapp.model.home

import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.MMomentRecommendBean

/**
 * As a data class, `equals` and `hashCode` use every constructor property, including the mutable
 * ones. Changing `likes` or `isPause` therefore changes the instance's hash.
 */
data class Record(
    val city: String,
    val commentList: ArrayList<MCommentList>,
    var viewType: Int,
    val comments: Int,
    val content: String?,//标题
    val skipType: Int,
    val skipUrl: String,
    var bannerUrl: String?,
    val createTime: String,
    val dynamicId: String,
    val dynamicPhotoDto: List<DynamicPhotoDto>,//图片列表
    val dynamicType: String,
    val frontCover: String,//封面
    val frontHeight: Int,
    val frontWidth: Int,
    val haveVisibleIcon: Int,
    /*
     * 是否是关注用户  0 未关注  1 关注
     */
    var isMyFollow: Int,
    /*
     * 是否是好友  0 非好友  1 好友
     */
    val isMyFriend: Int,
    var isMyLiked: Int,
    val lat: Int,
    val likePortraits : ArrayList<LikePortrait>?,
    var likes: Int,
    val lng: Int,
    val location: String,
    /*
     * 用户名称
     */
    val nickname: String,
    /*
     *  用户头像
     */
    val portrait: String,
    val searchWords: String,
    val topics: ArrayList<Topic>,
    val userGrade: String,
    val userId: String,
    val visibility: Int,
    val visibleType: Int,
    var itemType: Int,//视频详情需要处理的对象--区分大数据下的item
    var mMomentRecommendBean: List<MMomentRecommendBean>,
    var isPause: Boolean = false
) {
    /**
     * These codes belong to the class, so one value is shared by every Record rather than stored
     * per instance.
     */
    companion object {
        var NORMAL_ITEM: Int = 1//定义全局的顶到底的item
        var BANNER_ITEM: Int = 2//定义全局的顶到底的banner
        var TOP_ITEM: Int = 3//定义全局的顶到底的推荐item
    }

}
