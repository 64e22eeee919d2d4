/*
 * Supplies the network calls for a user's video page: paging that user's videos, deleting one
 * video and loading topics. Each method obtains the UserApi service from the repository manager
 * and returns the Observable without subscribing to it. getUserTopic uses the same rule as the
 * topic model, sending the logged-in user's own id to a separate endpoint.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.contract.UserVideoContract
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.UserVideoListBean
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class UserVideoModel @Inject
constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), UserVideoContract.Model {


    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mGson: Gson

    override fun onDestroy() {
        super.onDestroy()
    }

    // Both ids are passed to the service unchanged, and nothing here checks that the video belongs
    // to userId.
    override fun deleteByVideoId(
        userId: String,
        videoId: String
    ): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java)
            .deleteByVideoId(userId, videoId)
    }

    override fun getUserVideo(
        userId: String,
        pageNumber: Int
    ): Observable<BaseReseponse<List<UserVideoListBean>>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java)
            .getUserVideo(userId, pageNumber)
    }

    // The ids must match as exact strings, so "42" picks meTopicList for a cached id of 42, but "
    // 42" or "042" goes to userTopicList. When no user info is cached, this throws instead of
    // returning an Observable.
    override fun getUserTopic(userId: String, type: String, pageIndex: Int): Observable<BaseReseponse<List<HomeRecommentBean>>> {
        val userInfo = UserManager.getUserInfo()
        if (userInfo != null) {
            // The logged-in user's own topics come from a separate endpoint
            return if (userId == userInfo.userId.toString()) {
                mRepositoryManager.obtainRetrofitService(UserApi::class.java).meTopicList(type, pageIndex)
            } else {
                mRepositoryManager.obtainRetrofitService(UserApi::class.java).userTopicList(userId,type, pageIndex)

            }
        } else
            throw KotlinNullPointerException()
    }
}
