/*
 * Describes, as a Retrofit service interface, the HTTP calls for the feed, likes, votes, comments,
 * topics, search history, interaction notifications, friends, the chat helper, private spaces,
 * nearby users, matching, location and upgrade checks. Retrofit builds the implementation. Callers
 * pass query values or a prepared body, and each method returns an RxJava Observable that yields
 * the parsed response. Every response except updateLocation's bare String is wrapped in
 * BaseReseponse, with the entity type as its parameter. The interface keeps no state of its own.
 */
package com.garbetix.lkapp.find

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.APPLocation
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.CheckWords
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowListData
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.find.mvp.entity.HistoryList
import com.garbetix.lkapp.find.mvp.entity.InsertWords
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.find.mvp.entity.MeetRecordBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean
import com.garbetix.lkapp.find.mvp.entity.SearchTopicData
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.garbetix.lkapp.user.mvp.entity.UserMatch
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin fills in default values such as Constants.pageSize before the Retrofit proxy is called,
 * so a concrete value is always sent. Parameter names do not always match their query keys. In
 * followList, sameCityList, recommendList, dynamicFeedList and dynamicCommentList, pageNum fills
 * the pageSize key and pageSize fills pageNumber. So followList(pageSize = 2) asks for page 2
 * holding Constants.pageSize items. The three selectUser…NotifyList methods post to one path. Only
 * the body decides which notifications come back, and the declared element type only steers
 * parsing.
 */
interface FindApi {
    //主页 关注
    @GET("/dynamic/data/followList")
    fun followList(
        @Query("pageSize") pageNum: Int = Constants.pageSize,
        @Query("pageNumber") pageSize: Int
    ): Observable<BaseReseponse<List<FollowListData>>>

    //主页 同城
    @GET("/dynamic/data/sameCityList")
    fun sameCityList(
        @Query("pageSize") pageNum: Int = Constants.pageSize,
        @Query("pageNumber") pageSize: Int
    ): Observable<BaseReseponse<List<FollowListData>>>

    /*主页 推荐 关注页面 发现页面 接口*/
    @POST("/content/v2/content/feed")
    fun recommendList(
        @Query("type") type: Int,
        @Query("pageSize") pageNum: Int = Constants.pageSize,
        @Query("pageNumber") pageSize: Int
    ): Observable<BaseReseponse<List<HomeRecommentBean>>>

    //点赞
    @GET("/content/v2/like/content")
    fun postDynamicStart(
        @Query("contentId") id: Int,
        @Query("status") status: Int,
        @Query("type") type: Int
    ): Observable<BaseReseponse<String>>

    //投票
    @GET("/content/v2/content/vote")
    fun dynamicVote(
        @Query("optionId") optionId: Int
    ): Observable<BaseReseponse<VoteData>>

    //取消投票
    @GET("dynamic/vote/cancel")
    fun dynamicVoteCancel(
        @Query("optionId") optionId: Int
    ): Observable<BaseReseponse<Any>>


    //主页 推荐 关注页面 发现页面 | 页面跳转 动态详情接口
    @POST("/content/v2/content/detail")
    fun dynamicDetail(
        @Query("contentId") id: String
    ): Observable<BaseReseponse<HomeRecommentBean>>

    /**
     * Posts new content from a caller-built RequestBody and yields a String. This path has no
     * leading slash, so Retrofit appends it to the base URL's path. Paths starting with / instead
     * resolve from the host root, dropping any base path. The two forms reach the same place only
     * when the base URL has no path. The same applies to the other slash-less routes here, such as
     * dynamic/vote/cancel and the sys/, im/ and msg/ calls.
     */
    @POST("content/v2/content/publish")
    fun postDynamic(
        @Body body: RequestBody
    ): Observable<BaseReseponse<String>>

    //发表动态评论
    @POST("/content/v2/comment/content")
    fun postDynamicComment(
        @Body body: RequestBody
    ): Observable<BaseReseponse<VideoCommentItemBean>>

    //评论点赞、取消点赞
    @GET("/content/v2/comment/like")
    fun dynamicCommentStart(
        @Query("contentId") contentId: String,
        @Query("commentId") id: String,
        @Query("status") status: String,
        @Query("userId") userid: String
    ): Observable<BaseReseponse<String>>

    //动态评论  主页 推荐 我的点赞 动态详情接口
    @GET("/content/v2/comment/list")
    fun dynamicCommentList(
        @Query("contentId") contentId: Int,
        @Query("pageSize") pageNum: Int = Constants.pageSize,
        @Query("pageNumber") pageSize: Int
    ): Observable<BaseReseponse<List<VideoCommentItemBean>>>


    //动态评论  主页 推荐 我的点赞 动态详情接口
    @POST("/content/v2/comment/comment")
    fun dynamicCommentListTwo(
        @Body body: RequestBody
    ): Observable<BaseReseponse<VideoCommentItemBean>>


    //关注动态
    @GET("/dynamic/data/feed")
    fun dynamicFeedList(
        @Query("pageSize") pageNum: Int = Constants.pageSize,
        @Query("pageNumber") pageSize: Int
    ): Observable<BaseReseponse<List<FollowListData>>>

    //关注的主题
    @GET("/dynamic/data/followList")
    fun dynamicFollowList(
    ): Observable<BaseReseponse<List<FollowListData>>>

    //关注的话题
    @POST("/content/v2/topicFollow/follow")
    fun dynamicTopicFollow(
        @Body body: RequestBody
    ): Observable<BaseReseponse<String>>

    //获取云服务信息
    @GET("sys/upload/getStsToken")
    fun getStsToken(): Observable<BaseReseponse<Stoken>>

    /**
     * Sends a caller-built RequestBody to the video upload route and yields a String. Retrofit
     * passes a RequestBody through without conversion, so its media type and content are whatever
     * the caller set.
     */
    @POST("vd/data/upload")
    fun postVideoUrl(
        @Body body: RequestBody
    ): Observable<BaseReseponse<String>>


    //根据用户id查询对应搜索历史记录
    @GET("/user/search/selectHistorySearchByUserId")
    fun selectHistorySearchByUserId(
        @Query("userId") optionId: Int
    ): Observable<BaseReseponse<List<HistoryList>>>

    //查询当前用户互动通知粉丝列表

    @POST("sys/notify/selectUserNotifyList")
    fun selectUserFNotifyList(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<FollowtList>>>

    //查询当前用户互动通知 赞 列表
    @POST("sys/notify/selectUserNotifyList")
    fun selectUserZNotifyList(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<ZantList>>>


    //查询当前用户互动通知 评论列表
    @POST("sys/notify/selectUserNotifyList")
    fun selectUserNoCtifyList(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<CommentList>>>

    /**
     *  进入一值的话题并根据时间来查询该话题下的用户动态
     */
    @POST("/content/v2/topic/detail")
    fun topicBottomDetail(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<HomeRecommentBean>>>

    //主题详情 页面
    @POST("/content/v2/topic/detail/top")
    fun topicTopDetail(
        @Body body: RequestBody
    ): Observable<BaseReseponse<TopicTopDetailBean>>

    /**
     * Unlike its neighbours, this takes a SearchTopicData object rather than a RequestBody, so the
     * registered Retrofit converter serializes it. searchTopicTitle posts to the same path with a
     * raw RequestBody but parses the reply as TopicBean items instead of SearchResultBean. A
     * change to that endpoint's reply therefore affects both.
     */
    @POST("/content/v2/topic/searchTopic")
    fun searchTopic(
        @Body body: SearchTopicData
    ): Observable<BaseReseponse<List<SearchResultBean>>>

    //上传话题搜索列表
    @POST("/user/search/addHistory")
    fun addHistory(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<TopicBean>>>

    //搜索人
    @POST("/user/searchUserByNickName")
    fun searchUserByNickName(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<SearchUserList>>>

    //获取最新话题
    @POST("dynamic/dynamicTopic/latestTopic")
    fun searNewTopic(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<TopicBean>>>

    //获取热点话题
    @GET("/content/v2/topic/topicHotSearchList")
    fun searHotTopicLlist(): Observable<BaseReseponse<List<TopicBean>>>

    /**
     * Issues the same GET, to the same path, with the same result type as searHotTopicLlist.
     * Either name yields an identical request.
     */
    @GET("/content/v2/topic/topicHotSearchList")
    fun searHotTopic(): Observable<BaseReseponse<List<TopicBean>>>

    //删除当前用户的所有历史记录
    @GET("/user/search/deleteAllHistorySearch")
    fun deleteAllHistorySearch(
        @Query("userId") userId: String
    ): Observable<BaseReseponse<String>>


    //话题输入 下滑列表
    @POST("/content/v2/topic/searchTopic")
    fun searchTopicTitle(
        @Body body: RequestBody
    ): Observable<BaseReseponse<List<TopicBean>>>


    //----------------------------朋友  APP----------------------

    //添加好友
    @POST("/user/userFollow/save")
    fun friendApply(
        @Query("userId") userId: String,
        @Query("status") status: String
    ): Observable<BaseReseponse<String>>

    //获取好友列表
    @GET("im/friend/friendList")
    fun friendList(): Observable<BaseReseponse<List<APPUserInfo>>>

    //更新备注
    @GET("im/friend/updateRemark")
    fun updateRemark(
        @Query("userId") userId: String,
        @Query("remark") remark: String,
        @Query("friendId") friendId: String
    ): Observable<BaseReseponse<String>>

    //查询是否是好友
    @GET("im/friend/isFriend")
    fun isFriend(
        @Query("userId") userId: String,
        @Query("friendId") friendId: String
    ): Observable<BaseReseponse<Boolean>>

    //更新私聊格式
    @POST("im/set/privateTips")
    fun privateTips(): Observable<BaseReseponse<String>>

    //更新好友 申请/审批 消息状态
    @POST("im/helper/readMessage")
    fun readMessage(): Observable<BaseReseponse<String>>

    /**
     * Lists friend applications for the given page. userId is an Int here, while the other friend
     * routes take String ids, so callers must convert. The reply is a single FriendapplyList
     * object rather than a List. The unread count comes separately, from applyCount, as a String.
     */
    @GET("im/friendApply/applyList")
    fun applyList(
        @Query("pageNumber") pageNumber: Int,
        @Query("userId") userId: Int
    ): Observable<BaseReseponse<FriendapplyList>>

    //获取好友申请列表未读数量
    @GET("im/friendApply/applyCount")
    fun applyCount(): Observable<BaseReseponse<String>>

    //同意好友申请
    @GET("im/friendApply/agree")
    fun agreefriend(@Query("id") id: String): Observable<BaseReseponse<String>>

    //拒绝好友申请
    @GET("im/friendApply/reject")
    fun rejectfriend(@Query("id") id: String): Observable<BaseReseponse<String>>

    /***
     * 获取会话列表
     */
    @POST("im/helper/chat")
    fun chatList(
        @Query("pageNumber") pageNumber: Int
    ): Observable<BaseReseponse<List<AssistantList>>>

    //获取小助手会话未读数量
    @POST("im/helper/readCount")
    fun msgCount(): Observable<BaseReseponse<String>>

    /***
     * 小助手
     */
    @GET("im/helper/replay")
    fun replayChat(
        @Query("content") content: String
    ): Observable<BaseReseponse<AssistantList>>


    /**
     * 同意免打扰
     */
    @GET("im/helper/setKeyword")
    fun setKeyword(
        @Query("keyword") keyword: String,
        @Query("msgId") msgId: String
    ): Observable<BaseReseponse<String>>


    /**
     * 删除小助手
     */
    @GET("im/helper/delMsg")
    fun delMsg(@Query("msgId") msgId: String): Observable<BaseReseponse<String>>


    /**
     * 修改私密空间密码
     */
    @GET("im/privateSpace/updatePassword")
    fun updatePassword(
        @Query("spaceId") spaceId: String,
        @Query("password") password: String
    ): Observable<BaseReseponse<String>>


    /**
     * 创建私密空间
     */
    @GET("im/privateSpace/space")
    fun space(@Query("password") password: String): Observable<BaseReseponse<String>>


    /**
     * 加入私密空间
     */
    @GET("im/privateSpace/joinSpace")
    fun joinSpace(
        @Query("password") password: String, @Query("friendId") friendId: String
    ): Observable<BaseReseponse<String>>


    /**
     * 删除私密空间
     */
    @GET("im/privateSpace/delSpace")
    fun delSpace(@Query("spaceId") spaceId: String): Observable<BaseReseponse<String>>

    /**
     * 从私密空间移除用户
     */
    @GET("im/privateSpace/removeSpace")
    fun removeSpace(
        @Query("userId") userId: String,
        @Query("spaceId") spaceId: String
    ): Observable<BaseReseponse<String>>
    /**
     * 获取附近的人
     */
    @GET("msg/nearby/meetList")
    fun nearByList(@Query("gender") gender: String): Observable<BaseReseponse<ArrayList<NearByListBean>>>

    /**
     * 获取遇见列表
     */
    @GET("msg/nearby/meetUserList")
    fun meetList(@Query("meetUserId") gender: String): Observable<BaseReseponse<MeetRecordBean>>

    /**
     * 上传敏感词
     */
    @POST("admin/dynamictopic/insertSensitiveWords")
    fun insertSensitiveWords(@Body content: InsertWords): Observable<BaseReseponse<String>>

    /**
     * 校验敏感词
     */
    @POST("sys/sensitiveWords/checkWords")
    fun checkSensitiveWords(@Body checkWords: CheckWords): Observable<BaseReseponse<String>>

    /**
     * 匹配用户
     */
    @GET("/user/match")
    fun match(
        @Query("userId") userId: String,
        @Query("gender") gender: String
    ): Observable<BaseReseponse<MatchNewBean>>

    /**
     * 获取当前用户与虚拟用户对应的匹配记录
     */
    @GET("user/getMatchList")
    fun getMatchList(@Query("userId") userId: String): Observable<BaseReseponse<List<MatchNewBean>>>

    /**
     * 获取协议
     */
    @GET("sys/agreement/getUserAgreement")
    fun getUserAgreement(@Query("type") type: Int): Observable<BaseReseponse<String>>

    /**
     * 获取匹配人的数量
     */
    @GET("user/getUserMatchNum")
    fun getUserMatchNum(@Query("userId") userId: String): Observable<BaseReseponse<Int>>

    /**
     * 匹配是否成功
     */
    @GET("user/match/isMatchSuccess")
    fun isMatchSuccess(
        @Query("userId") userId: String,
        @Query("matchUserId") matchUserId: String
    ): Observable<BaseReseponse<String>>

    /**
     * 获取虚拟用户列表
     */
    @GET("user/match/getVirtualUserList")
    fun getVirtualUserList(): Observable<BaseReseponse<List<UserMatch>>>

    /**
     * 获取位置信息
     */
    @POST("content/geo")
    fun getLocation(
        @Query("lat") lat: String, @Query("lng") lgt: String
    ): Observable<BaseReseponse<APPLocation>>

    /**
     * 上传位置信息
     */
    @GET("msg/user/location.log")
    fun updateLocation(): Observable<String>

    /**
     * 检查更新
     */
    @GET("sys/appUpgrade/isUpdate")
    fun isUpdate(): Observable<BaseReseponse<Update>>

    /**
     * Fetches replies under one comment of one content item. Because pageSize comes last with a
     * default, a positional call such as replayList(10, 20, 0, 1) sends pageNumber=1 and
     * pageSize=Constants.pageSize. dynamicCommentList puts its default before the page index, so
     * there the page must be given by name.
     */
    @GET("/content/v2/comment/replyList")
    fun replayList(
        @Query("contentId") contentId: Int,
        @Query("commentId") commentId: Int,
        @Query("lId") lId: Int,
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int = Constants.pageSize
    ): Observable<BaseReseponse<List<VideoCommentItemBean>>>


    /**
     * Same path, query keys and types as dynamicCommentStart, so both send identical requests.
     * contentId, commentId, status and userId all go out as Strings exactly as given.
     */
    @GET("/content/v2/comment/like")
    fun videoCommentStart(
        @Query("contentId") contentId: String,
        @Query("commentId") id: String,
        @Query("status") status: String,
        @Query("userId") userid: String
    ): Observable<BaseReseponse<String>>

    /**
     * Two overloads share the name userFollow, and Kotlin picks one by argument list. Calling with
     * type, location and an Int pageNumber reaches the paged friend list. Calling with two Strings
     * reaches the follow route below. This overload's response is a PageData of UserFriendBean
     * rather than a plain list.
     */
    @GET("/user/friend/page")
    fun userFollow(
        @Query("type") type: String,
        @Query("location") location: String,
        @Query("pageNumber") pageNumber: Int
    ): Observable<BaseReseponse<PageData<UserFriendBean>>>

    /**
     * This is the two-String overload. Adding a third Int argument would select the paged overload
     * above and hit a different endpoint entirely. Check argument counts when editing calls.
     */
    @GET("/user/friend/follow")
    fun userFollow(
        @Query("userId") userId: String,
        @Query("status") status: String
    ): Observable<BaseReseponse<String>>

}
