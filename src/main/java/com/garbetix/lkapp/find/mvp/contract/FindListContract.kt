/*
 * Contract for a list of HomeRecommentBean items with actions on single rows: follow, like,
 * report, delete, vote, topic follow, banners and buriedPoint. The row callbacks here take a
 * position, unlike FindDetailContract's View, so the View can update one row. The Model has
 * postVote, voteCancel and followTopic, but the View has no callback for any of them.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FindListContract {
    interface View : IView {
        fun addReport(data: String)

        fun deleteDynamic(data: String)

        /**
         * followUser on the Model takes only userId and status, so the caller has to keep the row
         * position across the request to pass it back here.
         */
        fun updateFollowUser(position: Int)

        fun updataLikeStatus(position: Int, data: String?, type: Int)

        /**
         * data is nullable, so the View has to handle a null list whether isRefresh is true or
         * false.
         */
        fun showListData(isRefresh: Boolean, data: List<HomeRecommentBean>?)

        fun getBannerList(data: List<bannerBean>)

        fun buriedPoint(data: String)
    }

    interface Model : IModel {
        fun followUser(userId: String, status: String): Observable<BaseReseponse<String>>

        /**
         * This takes a type and a pageSize but no page index, unlike
         * TopicDetailContract.getTopicBottomData, which takes a pageIndex.
         */
        fun getRecommendList(type: Int, pageSize: Int): Observable<BaseReseponse<List<HomeRecommentBean>>>
        fun addReport(
            reportId: String,
            abuseType: String,
            sourceType: String,
            sourceUserId: String
        ): Observable<BaseReseponse<String>>

        fun deleteDynamic(dynamicId: String): Observable<BaseReseponse<String>>
        fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>>
        fun followTopic(
            userId: String,
            topicId: String,
            status: String
        ): Observable<BaseReseponse<String>>

        fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>>

        /**
         * The payload type is Any, so the response carries no typed data, whereas postVote returns
         * VoteData.
         */
        fun voteCancel(optionId: Int): Observable<BaseReseponse<Any>>

        fun getBannerList(location: String): Observable<BaseReseponse<List<bannerBean>>>

        fun buriedPoint(userId: String,resourceId: String, resourceType: String): Observable<BaseReseponse<String>>
    }
}
