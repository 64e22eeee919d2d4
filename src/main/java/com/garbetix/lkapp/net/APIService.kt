/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation from the annotations. They cover login, profile, moments, friends, masks, search,
 * nearby users and video. Each method's annotation gives the verb and path. Its parameter
 * annotations decide where arguments go: @Body objects are serialized by the converter, @Query
 * values go into the URL, @Field values are form-encoded, and @Part values are multipart. Calls
 * return an RxJava Observable, so nothing is sent until it is subscribed. Nearly every response is
 * wrapped in BaseModel<T>; the face match method returns MFaceMatch unwrapped. The interface holds
 * no state, so callers decide the order in which endpoints are used.
 */
package com.garbetix.lkapp.net

import com.garbetix.lkapp.model.BaseModel
import com.garbetix.lkapp.model.ListModel
import com.garbetix.lkapp.model.ListModel2
import com.garbetix.lkapp.model.UploadBgImg
import com.garbetix.lkapp.model.home.MCheckIn
import com.garbetix.lkapp.model.home.MGift
import com.garbetix.lkapp.model.home.MInviteCount
import com.garbetix.lkapp.model.home.MMaskMatch
import com.garbetix.lkapp.model.home.MMatchCount
import com.garbetix.lkapp.model.home.MOutMask
import com.garbetix.lkapp.model.home.MPlanet
import com.garbetix.lkapp.model.home.MSameCityRequ
import com.garbetix.lkapp.model.home.MScanFind
import com.garbetix.lkapp.model.home.MSearchHistory
import com.garbetix.lkapp.model.home.MSearchMomentBean
import com.garbetix.lkapp.model.home.MSearchTopicBean
import com.garbetix.lkapp.model.home.MSearchUserBean
import com.garbetix.lkapp.model.home.MStarFace
import com.garbetix.lkapp.model.home.NearByBean
import com.garbetix.lkapp.model.home.NearByRecordBean
import com.garbetix.lkapp.model.home.PAgreeFriend
import com.garbetix.lkapp.model.home.PDynamicSelectByTopic
import com.garbetix.lkapp.model.home.PGift
import com.garbetix.lkapp.model.home.PHotTopicBean
import com.garbetix.lkapp.model.home.PMaskMatch
import com.garbetix.lkapp.model.home.PScanFind
import com.garbetix.lkapp.model.home.PSearchUserBean
import com.garbetix.lkapp.model.home.RHotTopicBean
import com.garbetix.lkapp.model.home.SearchRecomHotTopicBean
import com.garbetix.lkapp.model.home.TopicData
import com.garbetix.lkapp.model.home.UpdateApkBean
import com.garbetix.lkapp.model.home.VideoSearchBeanItem
import com.garbetix.lkapp.model.login.PInviteCode
import com.garbetix.lkapp.model.login.PLogin
import com.garbetix.lkapp.model.login.PVerifyCode
import com.garbetix.lkapp.model.message.MCheckFriend
import com.garbetix.lkapp.model.message.MContacts
import com.garbetix.lkapp.model.message.MFriendApply
import com.garbetix.lkapp.model.message.MFriendList
import com.garbetix.lkapp.model.message.MSearchUser
import com.garbetix.lkapp.model.message.PAgreeApply
import com.garbetix.lkapp.model.message.PAppeal
import com.garbetix.lkapp.model.message.PCheckOldCode
import com.garbetix.lkapp.model.message.PContacts
import com.garbetix.lkapp.model.message.PFriendApply
import com.garbetix.lkapp.model.message.PFriendList
import com.garbetix.lkapp.model.message.PLiftFriend
import com.garbetix.lkapp.model.message.PPrivacyAdd
import com.garbetix.lkapp.model.message.PPrivacyDelete
import com.garbetix.lkapp.model.message.PRemark
import com.garbetix.lkapp.model.message.PSearchUser
import com.garbetix.lkapp.model.message.SystemNoticeBean
import com.garbetix.lkapp.model.mine.MBlack
import com.garbetix.lkapp.model.mine.MFollow
import com.garbetix.lkapp.model.mine.MGiftInfo
import com.garbetix.lkapp.model.mine.MKaCoin
import com.garbetix.lkapp.model.mine.MUploadRealImgReqDto
import com.garbetix.lkapp.model.mine.MUserInfo
import com.garbetix.lkapp.model.mine.MUserMoment
import com.garbetix.lkapp.model.mine.PAddFriend
import com.garbetix.lkapp.model.mine.PAlbum
import com.garbetix.lkapp.model.mine.PBlock
import com.garbetix.lkapp.model.mine.PFeed
import com.garbetix.lkapp.model.mine.PModifyMobile
import com.garbetix.lkapp.model.mine.PNormalList
import com.garbetix.lkapp.model.mine.PUserPage
import com.garbetix.lkapp.model.moment.LikePortrait
import com.garbetix.lkapp.model.moment.MCommentList
import com.garbetix.lkapp.model.moment.MMoment
import com.garbetix.lkapp.model.moment.MMomentBannerBean
import com.garbetix.lkapp.model.moment.MMomentRecommendBean
import com.garbetix.lkapp.model.moment.MNotice
import com.garbetix.lkapp.model.moment.MPublish
import com.garbetix.lkapp.model.moment.MTab
import com.garbetix.lkapp.model.moment.MTopic
import com.garbetix.lkapp.model.moment.PComment
import com.garbetix.lkapp.model.moment.PCommentList
import com.garbetix.lkapp.model.moment.PLike
import com.garbetix.lkapp.model.moment.PLikeComment
import com.garbetix.lkapp.model.moment.PLikeList
import com.garbetix.lkapp.model.moment.PMoment
import com.garbetix.lkapp.model.moment.PMomentDetail
import com.garbetix.lkapp.model.moment.PNotice
import com.garbetix.lkapp.model.moment.PPublish
import com.garbetix.lkapp.model.moment.PReport
import com.garbetix.lkapp.model.moment.PTopicCount
import com.garbetix.lkapp.model.tools.MFaceMatch
import com.garbetix.lkapp.model.tools.MUpload
import com.garbetix.lkapp.model.tools.PDeviceToken
import com.garbetix.lkapp.model.tools.PFaceMatch
import com.garbetix.lkapp.model.tools.PUserId
import com.garbetix.lkapp.model.user.MHobby
import com.garbetix.lkapp.model.user.MMineInfo
import com.garbetix.lkapp.model.user.PDeleteMoment
import com.garbetix.lkapp.model.user.PFollow
import com.garbetix.lkapp.model.user.PUserInfo
import com.garbetix.lkapp.model.video.AddCommentReq
import com.garbetix.lkapp.model.video.CommentListBean
import com.garbetix.lkapp.model.video.FollowVideoListBean
import com.garbetix.lkapp.model.video.VideoReq
import com.garbetix.lkapp.utils.UserInfoGet
import com.garbetix.lkapp.utils.locationutill.LocationUtil

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Paths without a leading slash resolve against the base URL's path, while paths starting with a
 * slash resolve from the host root and drop any path in the base URL, so adding or removing that
 * slash changes the final address. Several names are overloaded and Kotlin picks the overload by
 * argument types. notifyCount(userId) and notifyCount(userId, type) hit the same path, and only
 * the second sends a type query. likeComment(PLikeComment) posts a body to the moment endpoint,
 * while likeComment(Long) reaches the video comment endpoint further down.
 */
interface APIService {
    //登录
    @POST("lkPlatform/mobile/user/loginBySmsCodeNew")
    fun login(@Body pLogin: PLogin): Observable<BaseModel<MMineInfo>>

    //发送登录验证码
    @POST("lkPlatform/mobile/user/getSmsCode")
    fun sendVerifyCode(@Body pVerifyCode: PVerifyCode): Observable<BaseModel<String>>

    //退出账号
    @POST("lkPlatform/mobile/user/logOut")
    fun logOut(): Observable<BaseModel<String>>

    //我的信息
    @POST("lkPlatform/mobile/mine/myHomePageNew")
    fun personalPage(@Body pUserPage: PUserPage): Observable<BaseModel<MUserInfo>>

    //相册
    @POST("lkPlatform/mobile/mine/selectPhotos")
    fun personalAlbum(@Body pUserPage: PUserPage): Observable<BaseModel<ArrayList<String>>>

    //上传相册
    @POST("lkPlatform/mobile/mine/upLoadPhotos")
    fun upLoadPhotos(@Body pAlbum: PAlbum): Observable<BaseModel<ArrayList<String>>>

    //删除相册
    @GET("lkPlatform/mobile/mine/deletePhoto")
    fun deleteAlbum(@Query("imgUrl") imgUrl: String): Observable<BaseModel<String>>

    //星球信息
    @GET("lkPlatform/mobile/plaza/getMaster")
    fun planet(): Observable<BaseModel<MPlanet>>

    //星球动态
    @POST("lkPlatform/mobile/mine/homeNews")
    fun personalMoment(@Body pUserPage: PUserPage): Observable<BaseModel<ListModel<MUserMoment>>>

    //礼物
    @GET("lkPlatform/mobile/gift/selectGiftList")
    fun getGift(): Observable<BaseModel<ArrayList<MGift>>>

    //邀请人数
    @GET("lkPlatform/mobile/user/selectUserByInviteCode")
    fun getInviteCount(): Observable<BaseModel<MInviteCount>>

    //发送礼物
    @POST("lkPlatform/mobile/gift/present")
    fun sendGift(@Body pGift: PGift): Observable<BaseModel<String>>

    //动态板块
    @GET("lkPlatform/mobile/mine/selectSection")
    fun momentTab(): Observable<BaseModel<ArrayList<MTab>>>

    //动态话题
    @GET("lkPlatform/mobile/user/getTopicsList")
    fun getTopicList(): Observable<BaseModel<ArrayList<MTopic>>>

    //动态插入
    @POST("lkPlatform/mobile/user/dynamic/publish_dynamic_new")
    fun publish(@Body pPublish: PPublish): Observable<BaseModel<MPublish>>
    //热门动态
    @POST("lkPlatform/mobile/mine/selectWorldHotNew")
    fun moment(@Body pMoment: PMoment): Observable<BaseModel<ListModel<MMoment>>>
    //上传用户图片
    @POST("/lkPlatform/mobile/user/uploadrealImg")
    fun uploadRealPhoto(@Body body: MUploadRealImgReqDto): Observable<BaseModel<String>>
    //上传用户背景图片
    @POST("/lkPlatform/mobile/user/uploadrealBgImg")
    fun uploaddradlBg(@Body body: UploadBgImg): Observable<BaseModel<String>>
    //图片上传
    @Multipart
    @POST("upload")
    fun upload(@Part("filePath") filePath: ArrayList<String>,
               @Part file: ArrayList<MultipartBody.Part>): Observable<BaseModel<ArrayList<MUpload>>>

    //删除动态
    @POST("lkPlatform/mobile/user/dynamic/delete_dynamic")
    fun deleteMoment(@Body pDeleteMoment: PDeleteMoment): Observable<BaseModel<String>>

    //动态详情
    @POST("lkPlatform/mobile/user/dynamic/select_dynamic_detail")
    fun momentDetail(@Body pMomentDetail: PMomentDetail): Observable<BaseModel<MMoment>>

    //被赞头像
    @POST("lkPlatform/mobile/user/dynamic/insertDynamicLikeNew")
    fun like(@Body pLike: PLike): Observable<BaseModel<LikePortrait>>

    //动态评论
    @POST("lkPlatform/mobile/user/dynamic/insertDynamicCommentNew")
    fun comment(@Body pComment: PComment): Observable<BaseModel<MCommentList>>

    //动态评论列表，评论详情评论列表
    @POST("lkPlatform/mobile/user/dynamic/getDynamicCommentList")
    fun commentList(@Body pCommentList: PCommentList): Observable<BaseModel<ListModel<MCommentList>>>

    //动态评论点赞，评论详情评论点赞
    @POST("lkPlatform/mobile/user/dynamic/updateCommentLike")
    fun likeComment(@Body pLikeComment: PLikeComment): Observable<BaseModel<String>>

    //动态点赞列表
    @POST("lkPlatform/mobile/user/dynamic/getDynamicLikeList")
    fun likeList(@Body pLikeList: PLikeList): Observable<BaseModel<ListModel<MCommentList>>>

    //获取关注列表
    @POST("lkPlatform/mobile/user/getFollowList")
    fun following(@Body pNormalList: PNormalList): Observable<BaseModel<ArrayList<MFollow>>>

    //获取粉丝列表
    @POST("lkPlatform/mobile/user/getFansList")
    fun followers(@Body pNormalList: PNormalList): Observable<BaseModel<ListModel<MFollow>>>

    //关注
    @POST("lkPlatform/mobile/user/addFollow")
    fun follow(@Body pFollow: PFollow): Observable<BaseModel<String>>

    //消息申请列表
    @POST("lkPlatform/mobile/user/userFriendReqList")
    fun friendApply(@Body pFriendApply: PFriendApply): Observable<BaseModel<ArrayList<MFriendApply>>>

    //好友列表
    @POST("lkPlatform/mobile/user/getFriendList")
    fun friendList(@Body pFriendList: PFriendList): Observable<BaseModel<MFriendList>>

    //删除好友
    @POST("lkPlatform/mobile/user/deleteUser")
    fun liftFriend(@Body pLiftFriend: PLiftFriend): Observable<BaseModel<String>>

    //同意好友邀请
    @POST("lkPlatform/mobile/user/addUser")
    fun agreeApply(@Body pAgreeApply: PAgreeApply): Observable<BaseModel<String>>

    //消息申请数量
    @GET("lkPlatform/mobile/user/selectUserFriendReqCount")
    fun applyCount(@Query("userId") userId: Long): Observable<BaseModel<Int>>

    //按类型获取通知数量
    @GET("lkPlatform/mobile/user/getUserNotityCount")
    fun notifyCount(@Query("userId") userId: Long, @Query("type") type: Int): Observable<BaseModel<Int>>

    //隐私好友
    @FormUrlEncoded
    @POST("lkPlatform/mobile/user/getPrivacyFriendNotityCount")
    fun notifyPrivacyCount(@Field("userId") userId: Long, @Field("password") password: String): Observable<BaseModel<Int>>

    //解锁隐私优选好友
    @GET("lkPlatform/mobile/user/unlock")
    fun unLock(): Observable<BaseModel<String>>

    //搜索用户
    @POST("lkPlatform/mobile/user/selectUser")
    fun searchUser(@Body pSearchUser: PSearchUser): Observable<BaseModel<ArrayList<MSearchUser>>>

    //添加好友
    @POST("lkPlatform/mobile/user/insertUserFriendReq")
    fun addFriend(@Body pAddFriend: PAddFriend): Observable<BaseModel<String>>

    //添加涩友
    @POST("lkPlatform/mobile/user/insertMatchUserFriendReq")
    fun addMatchFriend(@Body pAddFriend: PAddFriend): Observable<BaseModel<String>>

    //添加涩友
    @POST("lkPlatform/mobile/user/addPrivacyUserNew")
    fun addPrivacy(@Body pPrivacyAdd: PPrivacyAdd): Observable<BaseModel<String>>

    //删除
    @POST("lkPlatform/mobile/user/deletePrivacyUserNew")
    fun deletePrivacy(@Body pPrivacyDelete: PPrivacyDelete): Observable<BaseModel<String>>

    //私有奥好友
    @POST("lkPlatform/mobile/user/regainPrivacyList")
    fun regainPrivacy(@Body pUserId: PUserId): Observable<BaseModel<String>>

    //同意好友
    @POST("lkPlatform/mobile/user/matchAddUser")
    fun agreeFriend(@Body pAgreeFriend: PAgreeFriend): Observable<BaseModel<String>>

    //设备id
    @POST("lkPlatform/mobile/user/updateUserDeviceToken")
    fun deviceToken(@Body pDeviceToken: PDeviceToken): Observable<BaseModel<String>>

    //通知列表
    @POST("lkPlatform/mobile/user/selectUserNotify")
    fun notice(@Body pNotice: PNotice): Observable<BaseModel<ListModel<MNotice>>>
    /**
     * 发现页面的获取
     *
     * userId 用户ID
     */
    @GET("lkPlatform/mobile/user/getUserNotityCount")
    fun notifyCount(@Query("userId") userId: Long): Observable<BaseModel<Int>>
    /**
     * 获取头像信息
     *  参数人的ID
     *
     */
    @POST("lkPlatform/mobile/user/check_friend")
    fun checkFriend(@Body pUserId: PUserId): Observable<BaseModel<MCheckFriend>>

    //动态申诉
    @POST("lkPlatform/mobile/user/insertUserAppeal")
    fun appeal(@Body pAppeal: PAppeal): Observable<BaseModel<String>>

    //人像匹配
    @POST("lkPlatform/mobile/user/getUserByFace")
    fun scanFind(@Body pScanFind: PScanFind): Observable<BaseModel<MScanFind>>

    //百度人脸比对
    @Headers("Content-Type:application/json")
    @POST("rest/2.0/face/v3/match")
    fun match(@Query("access_token") baiduToken: String,
              @Body pFaceMatch: ArrayList<PFaceMatch>): Observable<MFaceMatch>

    //版本更新
    @GET("lkPlatform/version/check")
    fun versionCheck(): Observable<BaseModel<UpdateApkBean>>

    //黑名单
    @GET("lkPlatform/mobile/user/getBlackList")
    fun blackList(@Query("userId") userId: Long): Observable<BaseModel<ArrayList<MBlack>>>

    //拉黑
    @POST("lkPlatform/mobile/user/addBlackListNew")
    fun block(@Body pBlock: PBlock): Observable<BaseModel<String>>

    //解除拉黑
    @POST("lkPlatform/mobile/user/removeBlackListNew")
    fun cancelBlack(@Body pBlock: PBlock): Observable<BaseModel<String>>

    //获取钻石信息
    @GET("lkPlatform/mobile/income/getCoinInfo")
    fun kaCoinInfo(@Query("userId") userId: Long, @Query("status") status: Int): Observable<BaseModel<MKaCoin>>

    //绑定邀请码
    @POST("lkPlatform/mobile/user/bangding_code")
    fun bindInvite(@Body pInviteCode: PInviteCode): Observable<BaseModel<String>>

    //匹配面具
    @POST("lkPlatform/mobile/user/mask_matching")
    fun maskMatch(@Body pMaskMatch: PMaskMatch): Observable<BaseModel<MMaskMatch>>

    //退出面具匹配
    @POST("lkPlatform/mobile/user/out_mask")
    fun quitMatch(@Body pUserId: PUserId): Observable<BaseModel<MOutMask>>

    //清楚面具
    @POST("lkPlatform/mobile/user/set_user_image")
    fun clearMatchImage(@Body pMaskMatch: MMaskMatch): Observable<BaseModel<String>>

    //面具匹配人数
    @GET("lkPlatform/mobile/user/user_match_num")
    fun getMatchNum(@Query("userId") userId: Long): Observable<BaseModel<MMatchCount>>

    //获取爱好
    @GET("lkPlatform/mobile/hobbyController/listNew")
    fun hobby(): Observable<BaseModel<ArrayList<MHobby>>>

    //举报
    @POST("lkPlatform/mobile/user/addReport")
    fun report(@Body pReport: PReport): Observable<BaseModel<String>>


    //获取爱豆提现信息
    @GET("lkPlatform/mobile/income/getGiftInfo")
    fun giftInfo(@Query("userId") userId: Long): Observable<BaseModel<MGiftInfo>>

    //备注名字和手机号
    @POST("lkPlatform/mobile/user/addFriendMark")
    fun remark(@Body pRemark: PRemark): Observable<BaseModel<String>>

    //修改用户信息
    @POST("lkPlatform/mobile/user/modify_user_info")
    fun modifyUserInfo(@Body pUserInfo: PUserInfo): Observable<BaseModel<MMineInfo>>

    //修改手机号
    @POST("lkPlatform/mobile/user/modify_mobile")
    fun modifyMobile(@Body pModifyMobile: PModifyMobile): Observable<BaseModel<String>>

    //注销账号
    @POST("lkPlatform/mobile/user/cancelUser")
    fun logoutAccount(@Body pUserId: PUserId): Observable<BaseModel<String>>

    //反馈建议
    @POST("lkPlatform/mobile/user/addFeedBack")
    fun feedBack(@Body pFeed: PFeed): Observable<BaseModel<String>>

    //请求设备定位概率
    @GET("lkPlatform/mobile/location/getLocation")
    fun getLocation(@Query("lat") lat: String, @Query("userId") userId: String): Observable<BaseModel<String>>

    //提交定位日志
    @GET("/msg/user/location.log")
    fun locationLog(): Observable<BaseModel<String>>

    //签到
    @GET("lkPlatform/mobile/userSignInController/signIn")
    fun checkIn(): Observable<BaseModel<MCheckIn>>

    //是否已经签到
    @GET("lkPlatform/mobile/userSignInController/isSign")
    fun isCanSignIn(): Observable<BaseModel<String>>

    //验证旧手机
    @POST("lkPlatform/mobile/user/check_sms_code")
    fun checkSmsCode(@Body pCheckCode: PCheckOldCode): Observable<BaseModel<String>>

    //邀请联系人列表
    @POST("lkPlatform/mobile/user/selectUserInvitePage")
    fun contacts(@Body pContacts: PContacts): Observable<BaseModel<ListModel2<MContacts>>>

    //拉取系统消息
    @GET("/lkPlatform/mobile/sysnotifi/getsysnotifi")
    fun getSysNotice(@Query("userId") userId: Long): Observable<BaseModel<ArrayList<SystemNoticeBean>>>
    //获取系统消息条数
    @GET("/lkPlatform/mobile/sysnotifi/getgetsysnotifinum")
    fun noticeNum(@Query("userId") userId: Long): Observable<BaseModel<Int>>


    //天上人间查询用户信息
    @GET("/lkPlatform/mobile/user/selectUserInfo")
    fun selectUserInfo(@Query("userId") userId: String): Observable<BaseModel<MMineInfo>>

    //格式化人像
    @GET("/lkPlatform/mobile/user/faceScan")
    fun faceIsRegister(@Query("imgUrl") lat: String): Observable<BaseModel<String>>
    //人脸录入
    @GET("lkPlatform/mobile/user/faceAuth")
    fun faceAuth(@Query("faceImg") faceImg: String, @Query("userId") userId: String): Observable<BaseModel<MMineInfo>>

    //搜索用户动态点赞
    @POST("/lkPlatform/mobile/search/searchUserDynamicLike")
    fun searchUserDynamicLike(@Body body: PSearchUserBean): Observable<BaseModel<MSearchMomentBean>>
    //搜索用户话题点赞
    @POST("/lkPlatform/mobile/search/searchUserTopicLike")
    fun searchUserTopicLike(@Body body: PSearchUserBean): Observable<BaseModel<MSearchTopicBean>>
    //搜索用户昵称
    @POST("/lkPlatform/mobile/search/searchUserByNickname")
    fun searchUserByNickname(@Body body: PSearchUserBean): Observable<BaseModel<MSearchUserBean>>
    //查询图谱广告信息
    @POST("/lkPlatform/mobile/banner/selectBanner")
    fun momentBanner(): Observable<BaseModel<MMomentBannerBean>>
    //推荐用户
    @POST("lkPlatform/mobile/user/recommendUser")
    fun momentRecommend(): Observable<BaseModel<ArrayList<MMomentRecommendBean>>>
    //同城动态
    @POST("/lkPlatform/mobile/mine/selectsamecity")
    fun selectsamecity(@Body body: MSameCityRequ): Observable<BaseModel<RHotTopicBean>>
    //热门话题
    @POST("/lkPlatform/mobile/mine/hottopicdynamic")
    fun hotTopic(@Body body: PHotTopicBean): Observable<BaseModel<RHotTopicBean>>
    /**
     * Posts one MSearchHistory as the JSON body and gets back a BaseModel<String>.
     * getSearchHistory returns the same MSearchHistory type, so whatever fields are sent here are
     * the shape read back.
     */
    @POST("/lkPlatform/mobile/historySearch/add")
    fun addSearchHistory(@Body body: MSearchHistory): Observable<BaseModel<String>>

    @POST("/lkPlatform/mobile/search/recomTopic")
    fun recomTopic(): Observable<BaseModel<ArrayList<SearchRecomHotTopicBean>>>
    /**
     * Reads the stored search history for the user passed as userId. For example, userId 42
     * becomes ?userId=42. Pairs with addSearchHistory, which writes entries, and
     * deleteAllHistorySearch, which clears them.
     */
    @GET("/lkPlatform/mobile/historySearch/selectHistorySearchByUserId")
    fun getSearchHistory(@Query("userId") userId: Long): Observable<BaseModel<ArrayList<MSearchHistory>>>
    /**
     * Clears all history entries for the given userId through a GET request carrying only that
     * query value. Callers that cache the result of getSearchHistory need to drop their copy after
     * this succeeds, or they will keep showing removed entries.
     */
    @GET("/lkPlatform/mobile/historySearch/deleteAllHistorySearch")
    fun deleteAllHistorySearch(@Query("userId") userId: Long): Observable<BaseModel<String>>
    /**
     * The path has no leading slash, so it resolves under the base URL's path, unlike the absolute
     * /lkPlatform paths around it. Both userId and token go into the query string, so they appear
     * in the request URL rather than in a body. The string result comes back inside BaseModel.
     */
    @GET("tengxun/im/userSig")
    fun tencentIMLogin(@Query("userId") userId: Long, @Query("token") token: String): Observable<BaseModel<String>>
    /**
     * Posts a PTopicCount body and reads a single Int from BaseModel. A missing or null data field
     * depends on the converter and is not handled here, so callers must check the wrapper before
     * using the number.
     */
    @POST("lkPlatform/mobile/mine/selectTopicPunch")
    fun getTopicCount(@Body pTopicCount: PTopicCount): Observable<BaseModel<Int>>
    /**
     * Returns RHotTopicBean, the same result type as selectsamecity and hotTopic. Topic-filtered,
     * same-city and hot lists can therefore be parsed and shown by the same code. The request
     * shape, PDynamicSelectByTopic, differs from both of the others.
     */
    @POST("/lkPlatform/mobile/user/dynamic/select_by_topic")
    fun momentByTopic(@Body body: PDynamicSelectByTopic): Observable<BaseModel<RHotTopicBean>>

    /**
     * Fetches one topic's TopicData by id. The Long topicId is written as its decimal text, so
     * 1001 becomes ?topicId=1001. The path keeps the spelling topicsdetil, which must match the
     * server exactly.
     */
    @GET("/lkPlatform/mobile/user/dynamic/topicsdetil")
    fun topicsdetil(@Query("topicId") topicId: Long): Observable<BaseModel<TopicData>>
    /**
     * Uses the same PCommentList request as commentList but targets a different path and returns
     * ListModel2 instead of ListModel. Code switching between the two endpoints must also switch
     * how it reads the paged wrapper.
     */
    @POST("lkPlatform/mobile/user/dynamic/selectComment")
    fun momentDetailCommentList(@Body pCommentList: PCommentList): Observable<BaseModel<ListModel2<MCommentList>>>

    /**
     * Sends only the integer tag as a query value and receives the agreement content as a string
     * in BaseModel. Which tag selects which document is decided by the server, not here.
     */
    @GET("lkPlatform/h5/share/getUserAgreement")
    fun getUserAgreement(@Query("tag") tag: Int): Observable<BaseModel<String>>

    /**
     * Kotlin default arguments are evaluated on every call, so the userId default is looked up
     * fresh each time through UserInfoGet. If LocationUtil.context is null, the !! throws a
     * NullPointerException before any request is built. A null user id falls back to an empty
     * string, so the userId key is still sent. Example: meetList(1, 2) produces
     * ?gender=1&pageNumber=2&pageSize=15&userId=<current id>. The Kotlin parameter pageNum is sent
     * under the key pageNumber.
     */
    @GET("/msg/nearby/meetList")
    fun meetList(
        @Query("gender") gender: Int,
        @Query("pageNumber") pageNum: Int,
        @Query("pageSize") pageSize: Int = 15,
        @Query("userId") userId: String = UserInfoGet().getUserId(LocationUtil.context!!) ?: ""
    ): Observable<BaseModel<ArrayList<NearByBean>>>


    /**
     * Takes the other user's id as a string query value meetUserId and returns one
     * NearByRecordBean. It shares the /msg/nearby prefix with meetList, which lists the candidates
     * whose ids can be passed here.
     */
    @GET("/msg/nearby/meetUserList")
    fun meetUserList(@Query("meetUserId") meetUserId: String): Observable<BaseModel<NearByRecordBean>>

    /********************* VIDEO API START *********************/

    @GET("vd/data/app/recommendlist")
    fun recommendVideoList(@Query("pageNumber") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<FollowVideoListBean>>

    /**
     * One of three video feeds, with recommendVideoList and sameCityVideoList, that all take
     * pageNumber and pageSize and return FollowVideoListBean. A single list screen can page
     * through any of them. The path is relative, so it sits under the base URL's path.
     */
    @GET("vd/data/app/followlist")
    fun followVideoList(@Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<FollowVideoListBean>>

    @GET("vd/data/app/citylist")
    fun sameCityVideoList(@Query("pageNumber") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<FollowVideoListBean>>

    /**
     * The title text is URL-encoded by Retrofit, so a search such as "a b&c" is sent as an escaped
     * value and cannot inject extra parameters. The result is a plain list of VideoSearchBeanItem,
     * not the FollowVideoListBean used by the feeds.
     */
    @GET("/vd/data/app/search")
    fun videoSearch(@Query("title") title: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<ArrayList<VideoSearchBeanItem>>>


    /**
     * The Kotlin parameter is named title, but its value is sent under the query key userId.
     * Callers must pass the user's id in that first argument. Paging uses the same pageNumber and
     * pageSize keys as the feeds.
     */
    @GET("/vd/data/app/oneList")
    fun myVideo(@Query("userId") title: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<ArrayList<VideoSearchBeanItem>>>


    /**
     * Shares its parameter layout and item type with myVideo: the first argument, named title, is
     * sent as userId, and the result is a list of VideoSearchBeanItem. A list adapter built for
     * one therefore fits the other.
     */
    @GET("/vd/data/app/starList")
    fun likedVideo(@Query("userId") title: String, @Query("pageNumber") pageNumber: Int, @Query("pageSize") pageSize: Int): Observable<BaseModel<ArrayList<VideoSearchBeanItem>>>

    /**
     * Sends only vdId and pageSize, with no page number, so each call carries the same two values
     * for a given video and size. The trailing comma after pageSize is allowed by Kotlin and adds
     * no parameter.
     */
    @GET("/vd/comment/app/list")
    fun getCommentList(
        @Query("vdId") vdId: Long,
        @Query("pageSize") pageSize: Int,
    ): Observable<BaseModel<CommentListBean>>

    /**
     * Sends the video id as vdId through a GET and returns a string in BaseModel. Whatever state
     * change this causes on the server is triggered by a GET, so code that retries or repeats
     * requests will send it again.
     */
    @GET("/vd/star/app/video")
    fun likeideo(@Query("vdId") vdId: Long): Observable<BaseModel<String>>

    /**
     * Overloads the earlier likeComment by parameter type. Passing a Long resolves here and sends
     * commentId as a query value, while passing a PLikeComment posts to the moment comment
     * endpoint. A caller holding the wrong argument type reaches a different service.
     */
    @GET("/vd/comment/app/star")
    fun likeComment(@Query("commentId") commentId: Long): Observable<BaseModel<String>>

    /**
     * Posts a VideoReq as the JSON body and gets back a list of strings in BaseModel. Any files
     * referenced by the request must be available to the server when this is called, since no
     * multipart part is sent here.
     */
    @POST("/vd/data/app/upload")
    fun uploadVideo(@Body body: VideoReq): Observable<BaseModel<ArrayList<String>>>

    /**
     * Posts an AddCommentReq body to the video comment path. getCommentList reads comments back by
     * vdId, so a screen showing comments needs to fetch again after this succeeds to include the
     * new one.
     */
    @POST("/vd/comment/app/video")
    fun commentVideo(@Body addCommentReq: AddCommentReq): Observable<BaseModel<String>>


    /**
     * The face image URL is passed as a query value. Retrofit URL-encodes it, so characters such
     * as ? and & inside the image URL stay part of faceUrl instead of splitting the request's own
     * query. The result is read as MStarFace inside BaseModel.
     */
    @GET("lkPlatform/mobile/baidu/faceSearchStar")
    fun faceSearchStar(@Query("faceUrl") faceUrl: String): Observable<BaseModel<MStarFace>>
}
