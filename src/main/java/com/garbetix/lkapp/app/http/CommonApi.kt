/*
 * Declares Retrofit endpoints for banners, topics, media upload, face matching, user settings,
 * push binding, pop-up windows and click tracking. Each method returns an RxJava 2 Observable, so
 * the Retrofit instance that builds it needs a matching call adapter, and the request is sent on
 * each subscription rather than when the method is called. RequestBody arguments can come from
 * RepositoryManager.createBody.
 */
package com.garbetix.lkapp.app.http

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.FaceSearchInfo
import com.garbetix.lkapp.find.mvp.entity.FaceStarSearchInfo
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.PopupWindBean
import com.garbetix.lkapp.find.mvp.entity.UserInfoResult
import com.garbetix.lkapp.find.mvp.entity.UserSettingFace
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.find.mvp.entity.wishUserList
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatch
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatchResult
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * A path with a leading slash, like /sys/banner/list, replaces any path part of the base URL,
 * while one without, like sys/banner/list, is appended to it. homeBannerList and getBannerList
 * differ only in this, so they reach the same URL only when the base URL has no path. Query values
 * such as faceImage go into the URL even on POST calls.
 */
interface CommonApi {
    /**
     * 主页轮播图
     */
    @GET("/sys/banner/list")
    fun homeBannerList(@Query("location") location:String):Observable<BaseReseponse<List<bannerBean>>>
    /**
     * 帖子热门话题
     */
    @GET("/content/v2/topic/topicHotSearchList")
    fun topicHotSearchList():Observable<BaseReseponse<List<HomeHotTopic>>>
    /**
     * 获取轮播图
     */
    @GET("sys/banner/list")
    fun getBannerList( @Query("location")location :String):Observable<BaseReseponse<List<bannerBean>>>
    /**
     * 上传图片
     */
    @Multipart
    @POST("sys/upload/img")
    fun postImg(@Part body: MultipartBody.Part): Observable<BaseReseponse<List<String>>>
    /**
     * 上传图片
     */
    @Multipart
    @POST("sys/upload/img")
    fun postImg(@Part body: List<MultipartBody.Part>): Observable<BaseReseponse<List<String>>>

    /**
     * 视频上传
     */
    @Multipart
    @POST("sys/upload/video")
    fun postVideoUrl(@Part body: List<MultipartBody.Part>): Observable<BaseReseponse<String>>
    /**
     * 百度云人脸识别
     */
    @POST("/user/faceAuthentic")
    fun faceAuthentic(@Query("faceImage") faceImage:String):Observable<BaseReseponse<String>>
    /**
     * 用户设置信息
     */
    @GET("/user/userSetting/acquire")
    fun userSetting(@Query("userId") userId :String):Observable<BaseReseponse<UserSettingFace>>
    /**
     * 用户设置信息
     */
    @POST("/user/userSetting/update")
    fun userupdate(@Body body:RequestBody) :Observable<BaseReseponse<String>>


    /**
     * The two Baidu calls below are the only ones whose Observable carries the raw response type
     * instead of a BaseReseponse wrapper.
     */
    @GET("im/userSign")
    fun userSign():Observable<BaseReseponse<String>>
    //获取分享的参数
    @POST("sys/activity/expull/code")
    fun getShreCode():Observable<BaseReseponse<String>>

    //百度认证操作
    @POST(Api.baiduUrl + "rest/2.0/face/v3/match")
    fun authBaiduFace(@Query("access_token") baiduToken:String,@Body pFaceMatch :RequestBody): Observable<MFaceMatch>

    //人脸特征提取信息
    @POST(Api.baiduUrl + "rest/2.0/face/v3/detect")
    fun authBaidudetect(@Query("access_token") baiduToken:String,@Body pFaceMatch :RequestBody): Observable<MFaceMatchResult>
    //人脸配对操作信息
    @POST("/user/face/scan")
    fun faceScan(@Query("faceImage") faceImage:String):Observable<BaseReseponse<FaceSearchInfo>>
    //匹配明星
    @POST("/user/face/starMatch")
    fun faceStarScan(@Query("faceImage") faceImage:String):Observable<BaseReseponse<FaceStarSearchInfo>>
    //人脸配对情景心愿锁操作信息
    @POST("/user/face/wish")
    fun faceWish(@Query("type") type:String,@Query("sourceId") sourceId :String,@Query("status") status :String):Observable<BaseReseponse<String>>
    //人脸配对情景心愿列表操作信息
    @POST("/user/face/wishSnapshot")
    fun getfaceWishList(@Query("pageNumber") pageNumber :Int):Observable<BaseReseponse<List<wishUserList>>>

    //获取匹配快照
    @POST("/user/face/wishAbout")
    fun getfaceWishAbout():Observable<BaseReseponse<UserInfoResult>>
    //删除人脸库图片
    @POST("/user/face/del")
    fun delface(@Query("id") id :String):Observable<BaseReseponse<String>>

    /**
     * POST with no parameters and no body, so Retrofit sends an empty request body.
     */
    @POST("/user/find/feed")
    fun findFeed():Observable<BaseReseponse<List<FindFeedBean>>>

    /**
     * The payload is a single HomeUserMatchAvater, not a list.
     */
    @GET("/user/getMatchAvatars")
    fun getMatchAvatars(@Query("gender")gender: String):Observable<BaseReseponse<HomeUserMatchAvater>>


    /**
     * ThirdPushTokenMgr.bindUserPush posts to the same path with its own OkHttp client, but under
     * Api.getPushUrl() instead of this interface's base URL.
     */
    @POST("/push/user/bind")
    fun pushBind(@Body body:RequestBody):Observable<BaseReseponse<String>>
    /**
     * POST with no body; the answer is the Boolean payload.
     */
    @POST("/im/privateSpace/hasPrivateSpace")
    fun hasPrivateSpace():Observable<BaseReseponse<Boolean>>

    /**
     * The JSON shape is fixed by whoever builds the body, not by this interface.
     */
    @POST("msg/buriedPoint/bannerClick")
    fun buriedPoint(@Body body:RequestBody):Observable<BaseReseponse<String>>
    /**
     * Returns one PopupWindBean for the given user and location.
     */
    @GET("sys/popWindow/acquire/popWindow")
    fun getpopWindow(@Query("userId")userId:String,@Query("location")location:String):Observable<BaseReseponse<PopupWindBean>>
    /**
     * Uses GET with the same two query values as getpopWindow.
     */
    @GET("sys/popWindow/changePopWindowStatus")
    fun changePopWindowStatus(@Query("userId")userId:String,@Query("location")location:String):Observable<BaseReseponse<String>>
    @POST("msg/buriedPoint/popWindowClick")
    fun popWindowClick(@Body body:RequestBody):Observable<BaseReseponse<String>>
    /**
     * The count comes back as a String, so callers must parse it.
     */
    @POST("sys/notify/selectUserNotifyCount")
    fun selectUserNotifyCount(@Body body: RequestBody): Observable<BaseReseponse<String>>
}
