/*
 * Provides a topic-selection screen with its server calls. Each request method gets the FindApi
 * Retrofit service from the injected repository manager and returns that service's Observable
 * unchanged, so subscribing, threading and error handling are left to the caller. Nothing is
 * cached between calls.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract
import com.garbetix.lkapp.find.mvp.entity.CheckWords
import com.garbetix.lkapp.find.mvp.entity.InsertWords
import com.garbetix.lkapp.find.mvp.entity.SearchResultBean
import com.garbetix.lkapp.find.mvp.entity.SearchTopicData
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.entity.TopicData
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

/**
 * Activity scope gives one instance per activity component. The lateinit fields are filled by
 * field injection after construction, so reading them during construction would throw.
 */
@ActivityScope
class TopicSelect2Model @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), TopicSelect2Contract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun getHotTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>> {
        RepositoryManager.createBody(TopicData(userId))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searHotTopic()
    }

    /**
     * The user id and the typed text travel together in one SearchTopicData object as the request
     * argument. Matches come back as a list of SearchResultBean.
     */
    override fun search(userId: String, content: String): Observable<BaseReseponse<List<SearchResultBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searchTopic(SearchTopicData(userId, content))
    }

    /**
     * The text is sent wrapped in CheckWords, and the reply's payload is a plain String that the
     * caller must interpret.
     */
    override fun checkWords(words: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).checkSensitiveWords(CheckWords(words))

    }

    /**
     * Same shape as checkWords, but the text is wrapped in InsertWords and sent to the insert
     * endpoint.
     */
    override fun insertWords(words: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).insertSensitiveWords(InsertWords(words))
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
