/*
 * Runs the search screen's requests against FindApi. Topic and user searches send their inputs as
 * a request body built by RepositoryManager.createBody, while following a user passes plain
 * arguments. Each call returns the Retrofit Observable directly, and the class keeps no state
 * between searches.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.SearchContract
import com.garbetix.lkapp.find.mvp.entity.SearchData
import com.garbetix.lkapp.find.mvp.entity.SearchUserData
import com.garbetix.lkapp.find.mvp.entity.SearchUserList
import com.garbetix.lkapp.find.mvp.entity.TopicBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class SearchModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), SearchContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun searchTopicTitle(userId: String, content: String): Observable<BaseReseponse<List<TopicBean>>> {
        val body = RepositoryManager.createBody(SearchData(userId, content))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searchTopicTitle(body)
    }

    override fun searchUserByNickName(userId: String, content: String, pageNumber: String): Observable<BaseReseponse<List<SearchUserList>>> {
        // SearchUserData takes content before userId, the reverse of SearchData, and its last
        // value is fixed at "10" for every call. So a call with pageNumber "2" sends "2" and "10"
        // alongside the text and the user id.
        val body = RepositoryManager.createBody(SearchUserData(content, userId, pageNumber, "10"))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).searchUserByNickName(body)
    }

    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {

        // Arguments go to userFollow unchanged, in the order userId, status, and not wrapped in a
        // body.
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(userId,status)
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
