package com.garbetix.lkapp.login

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.LoginLableListBean
import com.garbetix.lkapp.login.mvp.eneity.LoginBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for sign-in and sign-up: SMS code, login, basic profile, avatar check and update,
 * and the personality/interest labels. The RequestBody parameters are JSON built with
 * RepositoryManager.createBody from SmsCodeData, AuthData, UpdateBaseInfoData and introtLable.
 */
interface LoginApi {
    /**
     * 获取短信验证码
     */
    @POST("/user/auth/smsCode")
    fun getSmsCode(@Body body: RequestBody): Observable<BaseReseponse<String>>

    /**
     * 手机号验证码登录，返回 token
     */
    @POST("/user/auth/login")
    fun auth(@Body body: RequestBody): Observable<BaseReseponse<LoginBean>>

    /**
     * 注册基本信息：昵称、性别、生日
     */
    @POST("/user/auth/baseInfo")
    fun updateBaseInfo(@Body body: RequestBody): Observable<BaseReseponse<String>>

    /**
     * 检测头像：1 可直接设为头像，2 已被使用，3 需先真人认证
     */
    @GET("/user/auth/check")
    fun check(@Query("img") img: String): Observable<BaseReseponse<String>>

    /**
     * 更新头像，faceImage 为真人认证照片（可为空）
     */
    @POST("/user/updatePortrait")
    fun updatePortrait(@Query("portrait") portrait: String, @Query("faceImage") faceImage: String): Observable<BaseReseponse<String>>

    /**
     * 性格与兴趣标签列表
     */
    @GET("/user/label/list")
    fun labelList(): Observable<BaseReseponse<LoginLableListBean>>

    /**
     * 保存选中的标签
     */
    @POST("/user/label/update")
    fun introlabel(@Body body: RequestBody): Observable<BaseReseponse<String>>
}
