/*
 * Declares paged topic-list loading plus like, delete and vote calls, each returning an Observable
 * of BaseReseponse, and three View callbacks that refresh the list or one position. Likes use Int
 * ids and status values, while delete takes a String id.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface UserTopicContract {

    interface Model : IModel {
        // 主页动态列表
        fun getUserTopic(userId: String, type: String, pageIndex: Int): Observable<BaseReseponse<List<HomeRecommentBean>>>

        //更新点赞
        fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>>

        //删除动态
        fun deleteDynamic(id: String): Observable<BaseReseponse<String>>

        // 投票
        fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>>

    }

    interface View : IView {

        /**
         * data may be null; it is the List the Model returns.
         */
        fun refreshTopicList(data: List<HomeRecommentBean>?)

        /**
         * msg is nullable and is tied to a list position, not a dynamic id.
         */
        fun updataLikeStatus(position: Int, msg: String?)

        fun autoRefresh(position: Int)
    }
}
