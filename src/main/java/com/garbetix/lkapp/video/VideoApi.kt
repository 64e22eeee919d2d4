/*
 * Declares Retrofit endpoints for the content feed, the video list, likes and comments, each
 * returning an RxJava Observable of BaseReseponse that wraps the payload, so a request is made
 * only when a caller subscribes. A Retrofit instance turns this interface into a working
 * implementation. Paged calls take a pageNumber, and some also a pageSize that defaults to
 * Constants.pageSize. Apart from the three methods taking a RequestBody, every argument travels as
 * a URL query parameter, so even the POST endpoints carry their arguments only in the URL.
 */
package com.garbetix.lkapp.video

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.base.Constants
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.garbetix.lkapp.video.entity.VideoLlistBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths starting with "/" resolve against the root of the base URL's host and drop any path it
 * has, while the "vd/data/..." paths are appended to the base URL's path: with a base URL ending
 * in /api/, "/content/v2/content/feed" goes to /content/v2/content/feed but "vd/data/starFeed"
 * goes to /api/vd/data/starFeed. Kotlin fills in default pageSize values at the call site, so the
 * query always carries a pageSize.
 */
interface VideoApi{
    /**
     * 获取首页推荐的动态
     */
    @POST("/content/v2/content/feed")
    fun getRecommendVideoList(@Query("type")  type:Int,
                              @Query("pageNumber")  pageNumber:Int,
                              @Query("pageSize")  pageSize: Int = Constants.pageSize )
            : Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
    /**
     * 获取视频列表
     */
    @GET("vd/data/starFeed")
    fun  getCircleVideoList(@Query("pageNumber")  pageNumber: Int,
                            @Query("pageSize") pageSize: Int = Constants.pageSize): Observable<BaseReseponse<MutableList<VideoLlistBean>>>

    /**
     * 更新视频观看次数
     */
    @GET("vd/data/updateVideoPageView")
    fun updateVideoPageView(@Query("id")
                                id : String) : Observable<BaseReseponse<String>>

    /**
     * 删除作品
     */
    @GET("vd/data/deleteByVideoId")
    fun deleteByVideoId(@Query("userId")
                            userId : String , @Query("videoId")
                            videoId : String) : Observable<BaseReseponse<String>>
    /**
     * 圈子推歌信息流
     */
    @POST("/content/v2/content/v2/feed")
    fun getMomentsRecommend(@Query("pageNumber") pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>

    /**
     * 圈子/我的关注 信息流
     */
    @POST("/content/v2/follow/feed")
    fun getSocial(@Query("pageNumber") pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>

    /**
     * 圈子-最新分页查询接口信息流
     */
    @POST("/content/v2/content/aboutLike")
    fun getUserList(@Query("userId")userId :String ,
                    @Query("pageNumber") pageNumber: Int,
                    @Query("pageSize") pageSize: Int = Constants.pageSize): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>

    /**
     * 圈子-同城分页查询接口信息流
     */
    @GET("/content/v2/content/sameCity")
    fun getMomentsLocal(@Query("pageNumber") pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>

    /**
     * 资讯详情
     */
    @POST("/content/v2/content/detail")
    fun videoDetail(@Query("contentId") contentId: Int): Observable<BaseReseponse<HomeRecommentBean>>

    /*
  点赞接口 0取消点赞 1点赞
   */
    @GET("/content/v2/like/content")
    fun likeVideo(@Query("contentId") contentId: Int,
                 @Query("status") status: Int,
                 @Query("type") type: Int,): Observable<BaseReseponse<String>>

    /*
 获取推文评论列表
  */
    @GET("/content/v2/comment/list")
    fun getVideoComment(@Query("contentId") contentId: Int,
                        @Query("pageNumber") pageNumber: Int,
                        @Query("pageSize") pageSize: Int = Constants.pageSize)
            : Observable<BaseReseponse<MutableList<VideoCommentItemBean>>>

    /*
 获取推文评论回复列表
  */
    @GET("/content/v2/comment/replyList")
    fun getCommentReplay(@Query("contentId") contentId: Int,
                         @Query("commentId") commentId: Int,
                         @Query("lId") lId: Int,
                         @Query("pageNumber") pageNumber: Int,
                         @Query("pageSize") pageSize: Int = Constants.pageSize)
            : Observable<BaseReseponse<MutableList<VideoCommentItemBean>>>
/*
 发表推文评论
  */
    @POST("/content/v2/comment/content")
    fun postVideoComment(@Body bady: RequestBody)
            : Observable<BaseReseponse<VideoCommentItemBean>>

    /*
     发表推文评论回复
      */
    @POST("/content/v2/comment/comment")
    fun postCommentComment(@Body bady: RequestBody)
            : Observable<BaseReseponse<VideoCommentItemBean>>
    /**
     * Unlike the query-based POSTs, the whole request is the RequestBody the caller builds,
     * including its media type, and the reply is decoded into a list of SquareCircleTopicBean
     * inside the BaseReseponse wrapper.
     */
    @POST("/content/v2/topicFollow/list")
    fun topicFollowList(@Body bady: RequestBody): Observable<BaseReseponse<MutableList<SquareCircleTopicBean>>>
}
