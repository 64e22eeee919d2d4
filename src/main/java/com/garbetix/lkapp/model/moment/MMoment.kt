package com.garbetix.lkapp.model.moment

/**
 * Equality and hash cover every constructor field, including the mutable ones such as isMyLiked,
 * likes and isPause, so changing one after the object is used as a map key or set member can make
 * it unfindable. Only isPause has a default; every other field must be given.
 */
data class MMoment (
        val city: String,
        val commentList: ArrayList<MCommentList>,
        val content: String?,//：文本内容
        val createTime: String, //动态时间
        val dynamicId: String,//动态Id
        val dynamicType: String,//动态类型
        val fileUrls: List<MImageInfo>?, //：图片或视频列表
        val haveVisibleIcon: Int,
        var isMyFollow: Int, //：是否关注
        val isMyFriend: Int,
        var isMyLiked: Int,//是否点赞
        var comments:Int, //评论数
        //判断是否是banner
        var viewType: Int,//itemType viewType
        var skipType: Int,/*
         (Optional[Integer]) : :跳转类型(无跳转0，APP内页跳转1、APP链接2、小程序跳转3、APP传值跳转4、游戏分发5)
        */
        var skipUrl: String?, //页面跳转链接
        var bannerUrl: String?,
        val lat: Float, //纬度
        val likePortraits: ArrayList<LikePortrait>?,
        val dynamicPhotoDto: ArrayList<MImageInfo>, //：头像列表
        var likes: Int,//赞数
        val lng: Float,//经度
        val location: String?,//地址
        val nickname: String,//昵称
        val portrait: String,//头像链接
        val searchWords: String,
        val topics: ArrayList<MTopic>, //话题列表

        //用户对象
        val userGrade: String,//等级
        val userId: String,
        val frontCover: String,//封面图
        val sign: String,//签名
        val visibility: Int,
        val gender: Int,
        val visibleType: Int,//权限、标签
        var isPause: Boolean = false,//是否到了第二屏
        var itemType: Int,//item类型
        var recommendNickName: String?,
        var headImg: String?,
        var dynamicUrl: String?,
        var viewDate: String?,
        var recommendId: Long?,
        // 推荐好友数据集合
        var mMomentRecommendBean: List<MMomentRecommendBean>
) {
    /** isMyFollow under the name the feeds write it with. */
    var myFollow: Int
        get() = isMyFollow
        @JvmName("setMyFollowFlag") set(value) { isMyFollow = value }

    // The setters are private, so code outside this companion can read these kind values but
    // cannot reassign them.
    companion object {
        var NORMAL_ITEM = 1
            private set
        var BANNER_ITEM = 2
            private set
        var TOP_ITEM = 3
            private set
    }
}
