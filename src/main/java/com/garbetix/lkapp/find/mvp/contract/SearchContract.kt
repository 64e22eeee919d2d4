/*
 * Contract for searching topics by title and users by nickname, and for following users found by
 * the search. The user search takes its page number as a String. The View gets an isLoading flag
 * along with each result list.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface SearchContract {
    interface View : IView {
        fun searchTopicTitle(data: List<TopicBean>)

        fun searchUserByNickName(data: List<SearchUserList>, isLoading: Boolean)

        /**
         * The Model's followUser takes only userId and status, so the row position passed here has
         * to be kept by the caller.
         */
        fun followUser(position: Int)
    }

    interface Model : IModel {
        fun searchTopicTitle(userId: String, content: String): Observable<BaseReseponse<List<TopicBean>>>
        fun searchUserByNickName(
            userId: String,
            content: String,
            pageNumber: String
        ): Observable<BaseReseponse<List<SearchUserList>>>

        fun followUser(userId: String, status: String): Observable<BaseReseponse<String>>
    }
}
