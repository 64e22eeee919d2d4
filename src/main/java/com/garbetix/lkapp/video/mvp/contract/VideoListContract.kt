/*
 * Pairs a View and a Model interface for paged lists of HomeRecommentBean items, with follow,
 * delete, report, vote, notification-count and topic-list actions. Every Model method returns an
 * RxJava Observable wrapping a BaseReseponse. Most Model methods have a parallel View callback
 * that takes the unwrapped payload: getSocial returns a list, and View.getSocial accepts one.
 */
package com.garbetix.lkapp.video.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable

interface VideoListContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View: IView {
        /**
         * data is nullable, unlike the list passed to getSocial, so implementations must handle
         * null.
         */
        fun updateVideoList(data: List<HomeRecommentBean>?, loadMore: Boolean)
        fun getUserList(data: List<HomeRecommentBean>?, isLoadMore: Boolean)
        /**
         * Takes only a list position, not the follow response, so the view must know which row was
         * followed.
         */
        fun updateFollowUser(position: Int)
        fun getSocial(data: List<HomeRecommentBean>, loadMore: Boolean)
        /**
         * This callback and the next three each take the String payload of the matching Model
         * call.
         */
        fun deleteDynamic(data: String)
        fun deleteByVideoId(data: String)
        fun addReport(data: String)
        fun selectUserNotifyCount(data: String)
        fun topicFollowList(data: List<SquareCircleTopicBean>)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,即是否使用缓存
    interface Model: IModel {
        fun getVideoList(pageIndex: Int):Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
        fun getUserList(userId: String, pageNumber: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
        fun followUser(userId: String, status: String): Observable<BaseReseponse<String>>
        /**
         * type is nullable; VideoListModel picks the endpoint from it.
         */
        fun getSocial(type: Int?, pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>>
        fun deleteDynamic(id: String): Observable<BaseReseponse<String>>
        fun deleteByVideoId(userId: String, videoId: String): Observable<BaseReseponse<String>>
        fun addReport(
            reportId: String,
            abuseType: String,
            sourceType: String,
            sourceUserId: String
        ): Observable<BaseReseponse<String>>
        /**
         * postVote has no matching View callback in this contract.
         */
        fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>>
        fun selectUserNotifyCount(
            userId: String, sourceType: String): Observable<BaseReseponse<String>>

        fun topicFollowList(userId: String, otherId: String): Observable<BaseReseponse<MutableList<SquareCircleTopicBean>>>
    }
}
