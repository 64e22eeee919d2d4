/*
 * Contract for a topic picker with hot, new and history lists; every Model call takes only a
 * userId. Every View method takes an isHot Boolean before its nullable payload, and no Model
 * method takes that flag, so the caller supplies it. getHotTopic and getNewTopic have no View
 * method of their own, but they return the List<TopicBean> type that addHistory and
 * searHotTopicLlist take.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.HistoryList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface TopicSelectContract {
    interface View : IView {
        fun addHistory(isHot: Boolean, data: List<TopicBean>?)
        fun searHotTopicLlist(isHot: Boolean, data: List<TopicBean>?)
        fun selectHistorySearchByUserId(isHot: Boolean, data: List<HistoryList>?)
        fun deleteAllHistorySearch(isHot: Boolean, data: String?)
    }

    interface Model : IModel {
        fun getHotTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>>
        fun getNewTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>>
        /**
         * addHistory returns a List<TopicBean> rather than a confirmation String, and the View's
         * addHistory takes that list.
         */
        fun addHistory(userId: String): Observable<BaseReseponse<List<TopicBean>>>
        fun searHotTopicLlist(userId: String): Observable<BaseReseponse<List<TopicBean>>>
        fun selectHistorySearchByUserId(userId: String): Observable<BaseReseponse<List<HistoryList>>>
        /**
         * This is the only call here with a String payload, and it fits deleteAllHistorySearch's
         * nullable String parameter.
         */
        fun deleteAllHistorySearch(userId: String): Observable<BaseReseponse<String>>
    }
}
