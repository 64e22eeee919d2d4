/*
 * Supplies the network calls behind a user's topic feed: loading a page of topics, deleting a
 * dynamic, casting a vote and changing a like. Each method gets the Retrofit service from the
 * repository manager when called and returns the Observable, so a request runs only once the
 * caller subscribes. Topic listing reads the cached login from UserManager to pick an endpoint, so
 * it needs a logged-in user; the other calls use no shared state.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.contract.UserTopicContract
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class UserTopicModel @Inject
constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), UserTopicContract.Model {


    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mGson: Gson

    override fun onDestroy() {
        super.onDestroy()
    }

    // Picks the endpoint by comparing the requested id with the cached user's id as strings. With
    // a cached id of 42, a userId of "42" calls meTopicList and drops the id, while "43" calls
    // userTopicList with it. When no user info is cached, it throws KotlinNullPointerException
    // before any request is built.
    override fun getUserTopic(
        userId: String,
        type: String,
        pageIndex: Int
    ): Observable<BaseReseponse<List<HomeRecommentBean>>> {
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            // The logged-in user's own topics come from a separate endpoint
            return if (userId == userInfo.userId.toString()) {
                mRepositoryManager.obtainRetrofitService(UserApi::class.java)
                    .meTopicList(type, pageIndex)
            } else {
                mRepositoryManager.obtainRetrofitService(UserApi::class.java)
                    .userTopicList(userId, type, pageIndex)

            }
        } else
            throw KotlinNullPointerException()
    }

    override fun deleteDynamic(id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java)
            .deleteDynamic(id)
    }

    override fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVote(optionId)
    }

    override fun updateLike(
        dynamicId: Int,
        status: Int,
        type: Int
    ): Observable<BaseReseponse<String>> {

        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).postDynamicStart(dynamicId,status,type)
    }

}
