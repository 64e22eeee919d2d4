/*
 * Contract for choosing a topic: hot topics, a search, and inserting and checking words.
 * getHotTopic's List<TopicBean> fits refreshList, and search's list fits searchResult.
 * insertWordResult takes a String named words, and checkWords has no View method.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface TopicSelect2Contract {
    interface View : IView {
        fun searchResult(data: List<SearchResultBean>?)
        fun refreshList(data: List<TopicBean>?)
        fun insertWordResult(words: String)
    }

    interface Model : IModel {
        fun getHotTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>>
        fun search(userId: String, content: String): Observable<BaseReseponse<List<SearchResultBean>>>
        fun insertWords(words: String): Observable<BaseReseponse<String>>
        fun checkWords(words: String): Observable<BaseReseponse<String>>
    }
}
