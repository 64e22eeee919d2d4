/*
 * Contract for a topic page. The page loads in two parts: a top section as one TopicTopDetailBean,
 * and a bottom section as a paged HomeRecommentBean list chosen by type and pageIndex. The row
 * actions follow FindListContract, and the follow and like callbacks carry a position.
 * followTopic, postVote and voteCancel on the Model have no View method.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface TopicDetailContract {
    interface View : IView {
        fun refreshTopicTop(data: TopicTopDetailBean?)
        /**
         * data is a non-null List here, unlike FindListContract.showListData, so callers must pass
         * an empty list rather than null.
         */
        fun refreshTopicBottom(data: List<HomeRecommentBean>, refresh: Boolean)
        fun updateFollowUser(position: Int)
        fun updataLikeStatus(position: Int, msg: String?, type: Int)
        fun addReport(data: String)
        fun deleteDynamic(data: String)
    }

    interface Model : IModel {
        fun followUser(userId: String, status: String): Observable<BaseReseponse<String>>
        fun getTopicTopData(
            userId: String,
            topicId: String
        ): Observable<BaseReseponse<TopicTopDetailBean>>

        /**
         * Paging is by pageIndex, not by the pageSize that getRecommendList takes.
         */
        fun getTopicBottomData(
            userId: String,
            topicId: String,
            type: Int,
            pageIndex: Int
        ): Observable<BaseReseponse<List<HomeRecommentBean>>>

        fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>>

        fun followTopic(
            userId: String,
            topicId: String,
            status: String
        ): Observable<BaseReseponse<String>>

        fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String): Observable<BaseReseponse<String>>
        fun deleteDynamic(dynamicId: String): Observable<BaseReseponse<String>>

        fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>>

        fun voteCancel(optionId: Int): Observable<BaseReseponse<Any>>
    }
}
