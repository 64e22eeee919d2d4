/*
 * Declares the user, social and content HTTP endpoints as a Retrofit interface. Each method maps
 * one annotated path and method to a request: @Query values go into the URL, @Path fills {method},
 * and @Body objects or raw RequestBody values become the request body. Each method returns an
 * RxJava Observable of BaseReseponse wrapping the payload type. Under Retrofit's URL rules, paths
 * starting with "/" resolve from the host root, while the others resolve against the base URL's
 * path, so the two styles can reach different places if the base URL has a path segment.
 */
package com.garbetix.lkapp.user

import com.google.gson.JsonElement
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFansBean
import com.garbetix.lkapp.find.mvp.entity.UserFocusData
import com.garbetix.lkapp.find.mvp.entity.UserFocusTopicBean
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.user.mvp.entity.HitBean
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.entity.UserTopInfo
import com.garbetix.lkapp.user.mvp.entity.followTopicData
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.UserVideoListBean

import io.reactivex.Observable

import java.util.ArrayList

import kotlin.ReplaceWith

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit generates the implementation, and an Observable return type needs an RxJava call
 * adapter on the Retrofit instance. Those Observables are cold: nothing is sent until
 * subscription, and each subscription sends a fresh request. meTopicList and userTopicList default
 * pageSize to Constants.pageSize. getUserVideo calls the same path as userTopicList but sends no
 * type or pageSize. addBlackFriend and friendApply are marked deprecated, with ReplaceWith
 * pointing the IDE to setUserBlacklistStatus and setFollowStatus.
 */
interface UserApi {

    /**
     * 用户基本信息
     */
    @GET("user/userInfo")
    fun userInfo(
        @Query("userId") userId: String
    ):Observable<BaseReseponse<UserInfoBean>>


    /**
     * 获取正在关注的话题列表
     */
    @POST("/content/v2/topicFollow/list")
    fun focusTopicList(@Body body: UserFocusData):Observable<BaseReseponse<ArrayList<UserFocusTopicBean>>>

    /**
     * 话题关注
     */
    @POST("/content/v2/topicFollow/follow")
    fun followTopic(@Body body: followTopicData):Observable<BaseReseponse<String>>

    /**
     * 关注用户
     */
    @POST("/user/userFollow/save")
    fun addFollow(@Query("userId") userId: String, @Query("otherId") otherId: String, @Query("status") status: String):Observable<BaseReseponse<String>>


    /**
     * 获取我的粉丝 用户信息，是否回粉丝
     */
    @POST("user/userFollow/selectUserFansList")
    fun selectUserFansList(@Body body: UserFocusData):Observable<BaseReseponse<ArrayList<UserFansBean>>>

    /**
     * 获取更多个人信息
     */
    @GET("/user/chatUserInfo")
    fun getChatUserInfo(@Query("otherId") otherId :String):Observable<BaseReseponse<UserTopInfo>>


    /**
     * 判断用户配置是否需要广告
     */
    @GET("sys/ad/isShow")
    fun adEnable(): Observable<BaseReseponse<Boolean>>

    /**
     * 加入黑名单
     */
    @GET("im/blackFriend/add")
    @Deprecated(message = "接口变更", replaceWith = ReplaceWith("setUserBlacklistStatus(userId,status)"))
    fun addBlackFriend(@Query("friendId") friendId :String,
                       @Query("userId") userId :String):Observable<BaseReseponse<String>>


    /**
     *  黑名单
     */
    @GET("im/blackFriend/delBlack")
    fun delBlack(@Query("friendId") friendId :String,
                 @Query("userId") userId :String):Observable<BaseReseponse<String>>

    /**
     * 删除好友
     */
    @GET("im/friend/delFriend")
    fun delFriend(@Query("friendId") friendId : String):Observable<BaseReseponse<String>>


    /**
     * 人脸搜索
     */
    @GET("/user/face/search")
    fun faceSearch(@Query("faceImg") face:String):Observable<BaseReseponse<userFaceVoFirt>>


    /**
     * 打招呼
     */
    @POST("im/friendApply/applyFriendPop")
    fun applyFriendPop(@Body requestBody: RequestBody):Observable<BaseReseponse<Boolean>>

    /**
     * 关注
     */
    @Deprecated(message = "接口更换", replaceWith = ReplaceWith("setFollowStatus(userId,status)"))
    @POST("im/friendApply")
    fun friendApply(@Body requestBody: RequestBody):Observable<BaseReseponse<String>>


    /**
     * 更新下个人信息
     * @param method 调用的接口地址
     * @param body 参数
     */
    @GET("/user/intro/{method}")
    fun editUserInfo(@Path(value = "method") method: String, @Query(value = "body") body: String ):Observable<BaseReseponse<String>>

    /**
     * 获取该聊天界面下，两个人的相关信息
     */
    @GET("/im/getChatRecord")
    fun getChatRecord(@Query("content") otherId: String,
                      @Query("fromAccount") fromAccount :String,
                      @Query("toAccount") toAccount :String):Observable<BaseReseponse<MutableList<String>>>

    /**
     * 更新头像
     */
    @POST("/user/updatePortrait")
    fun updatePortrait(@Query("portrait") portrait: String, @Query("faceImage") faceImage: String):Observable<BaseReseponse<String>>


    /**
     * 查询用户图片是否审核通过
     */
    @GET("/user/obtainFaceImg")
    fun getAuthImg(@Query("userId") userId:String):Observable<BaseReseponse<String>>


    /**
     * 删除视频
     */
    @GET("/content/v2/content/del")
    fun deleteByVideoId(@Query("userId")userId:String , @Query("id") videoId: String):Observable<BaseReseponse<String>>

    /**
     * Uses the same path as deleteByVideoId but sends only id, so the request is
     * /content/v2/content/del?id=… instead of carrying userId as well.
     */
    @GET("/content/v2/content/del")
    fun deleteDynamic(@Query("id") id: String):Observable<BaseReseponse<String>>

    /**
     * 个人信息 话题列表
     */
    @GET("/content/v2/content/aboutMe")
    fun meTopicList(@Query("type") type:String , @Query("pageNumber") pageNumber: Int,@Query("pageSize") pageSize: Int = Constants.pageSize):Observable<BaseReseponse<List<HomeRecommentBean>>>
    /**
     * 获取授权相册信息
     */
    @POST("user/album/save")
    fun albumSave(@Body body: RequestBody):Observable<BaseReseponse<UserAlbumBean>>


    /**
     * 相册列表
     */
    @POST("user/album/list")
    fun userAlbumList(@Body body: RequestBody):Observable<BaseReseponse<MutableList<UserAlbumBean>>>

    /**
     * 查询用户话题列表
     */
    @GET("/content/v2/content/aboutUser")
    fun userTopicList(@Query("userId") userId:String , @Query("type") type:String , @Query("pageNumber") pageNumber: Int,@Query("pageSize") pageSize: Int = Constants.pageSize):Observable<BaseReseponse<List<HomeRecommentBean>>>


    /**
     * 查询用户视频列表
     */
    @GET("/content/v2/content/aboutUser")
    fun getUserVideo(@Query("userId") userId:String, @Query("pageNumber") pageNumber: Int):Observable<BaseReseponse<List<UserVideoListBean>>>

    /**
     *黑名单
     */
    @GET("/user/blacklist/page")
    fun hitList(@Query("userId") userId:String):Observable<BaseReseponse<PageData<HitBean>>>
    /**
     * 用户反馈
     */
    @GET("/sys/feedBack/insert")
    fun feedBack(@Query("userId") userId:String, @Query("content") content: String):Observable<BaseReseponse<String>>

    /**
     * 修改 授权相册保存
     */
    @POST("user/album/updateUserSettingAlbum")
    fun updateAlbumAuth(@Body body: RequestBody):Observable<BaseReseponse<UserAlbumBean>>

    /**
     * 新的获取关注数据接口
     */
    @POST("/user/friend/page/other")
    fun userFocusList(@Query("userId") userId:String, @Query("type") type: String, @Query("pageNumber")pageNumber: Int):Observable<BaseReseponse<PageData<UserFriendBean>>>

    /**
     * 举报
     */
    @POST("user/report/addReport")
    fun addReport(@Body body: RequestBody):Observable<BaseReseponse<String>>

    /**
     * 拉进黑名单或移出黑名单 status: 是否 true拉进黑名单false拉出黑名单
     */
    @GET("user/blacklist/action")
    fun setBlackStatus(@Query("userId") userId:String, @Query("status") status: Int):Observable<BaseReseponse<String>>

    /**
     * 检查有没有隐私聊天室密码
     */
    @GET("/im/privateSpace/checkSpace")
    fun checkSpace(@Query("userId") userId:String, @Query("password")password:String):Observable<BaseReseponse<String>>


    /**
     * 检查是否有隐私账号
     */
    @GET("im/friend/checkPrivateFriend")
    fun checkPrivateFriend(@Query("friendId") friendId:String):Observable<BaseReseponse<Boolean>>

    /**
     * 关注
     */
    @GET("user/friend/follow")
    fun setFollowStatus(@Query("userId") userId: String, @Query("status") status:String) : Observable<BaseReseponse<JsonElement>>

    /**
     * Uses the same endpoint as setBlackStatus, but status is a String here and the payload stays
     * a raw JsonElement for the caller to interpret, whatever shape the server returns. This is
     * the ReplaceWith target named by addBlackFriend.
     */
    @GET("user/blacklist/action")
    fun setUserBlacklistStatus(@Query("userId") userId: String, @Query("status") status:String) : Observable<BaseReseponse<JsonElement>>
    /**
     * A POST with no parameters, so Retrofit sends no query and an empty body. Unlike userInfo, no
     * user id appears in the arguments.
     */
    @POST("/user/auth/info")
    fun authUserInfo():Observable<BaseReseponse<UserInfoBean>>
}
