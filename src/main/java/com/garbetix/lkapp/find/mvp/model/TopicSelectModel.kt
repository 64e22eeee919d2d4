/*
 * Supplies a topic-picking screen with server calls for hot and new topic lists and for a user's
 * search history. Each request method gets FindApi from the repository manager and returns the
 * Retrofit Observable as is. Some methods turn their argument into a JSON request body through
 * RepositoryManager.createBody, while the history delete and lookup calls pass the user id
 * directly.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract
import com.garbetix.lkapp.find.mvp.entity.HistoryList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.garbetix.lkapp.find.mvp.entity.TopicData
import com.garbetix.lkapp.find.mvp.entity.addTopicData
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class TopicSelectModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), TopicSelectContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun getHotTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>> {
        RepositoryManager.createBody(TopicData(userId))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searHotTopic()
    }

    /**
     * The user id is wrapped in TopicData and converted into a request body, which is passed to
     * searNewTopic.
     */
    override fun getNewTopic(userId: String): Observable<BaseReseponse<List<TopicBean>>> {
        val body = RepositoryManager.createBody(TopicData(userId))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searNewTopic(body)
    }

    override fun searHotTopicLlist(userId: String): Observable<BaseReseponse<List<TopicBean>>> {
        RepositoryManager.createBody(TopicData(userId))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searHotTopicLlist()
    }

    /**
     * The user id comes from the stored user info, not from a parameter. If getUserInfo returns
     * null or its userId is null, the safe call yields null, and toString() turns that into the
     * text "null", which is then sent.
     */
    override fun addHistory(content: String): Observable<BaseReseponse<List<TopicBean>>> {
        val userInfo = UserManager.getUserInfo()
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).addHistory(RepositoryManager.createBody(addTopicData(content,(userInfo?.userId).toString())))
    }

    /**
     * The id string is passed through without conversion.
     */
    override fun deleteAllHistorySearch(userId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).deleteAllHistorySearch(userId)
    }

    /**
     * toInt() runs before any request is made. For example, "42" becomes 42, but a non-numeric id
     * such as "abc" or an out-of-range one throws NumberFormatException here.
     */
    override fun selectHistorySearchByUserId(userId: String): Observable<BaseReseponse<List<HistoryList>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).selectHistorySearchByUserId(userId.toInt())
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
