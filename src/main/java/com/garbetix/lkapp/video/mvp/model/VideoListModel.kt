/*
 * Implements the list model by getting Retrofit service interfaces from the repository manager and
 * sending each call to one endpoint, returning its Observable unchanged. Simple calls pass their
 * arguments straight through. addReport, selectUserNotifyCount and topicFollowList first wrap
 * their arguments in an entity and turn it into a RequestBody with RepositoryManager.createBody.
 * Calls use VideoApi, FindApi, UserApi or CommonApi depending on the action. The injected Gson and
 * Application are the only state, and no method here reads them.
 */
package com.garbetix.lkapp.video.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.entity.NotifyCount
import com.garbetix.lkapp.find.mvp.entity.UserHomeTopicData
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.SquareCircleTopicBean
import com.garbetix.lkapp.video.mvp.contract.VideoListContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject
import okhttp3.RequestBody

@FragmentScope
class VideoListModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager), VideoListContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application
    /**
     * Sends a fixed first argument of 1 with the page index; VideoRecommendModel.getVideoList
     * makes the identical call.
     */
    override fun getVideoList(pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>> {
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getRecommendVideoList(1,pageIndex)
    }

    override fun getUserList(
        userId: String,
        pageNumber: Int
    ): Observable<BaseReseponse<MutableList<HomeRecommentBean>>> {
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getUserList(userId, pageNumber)
    }

    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(userId, status)
    }

    override fun getSocial(
        type: Int?,
        pageIndex: Int
    ): Observable<BaseReseponse<MutableList<HomeRecommentBean>>> {
        // Maps type to an endpoint: 2 goes to getMomentsLocal and 3 to getSocial. Every other
        // value, including 1 and null, goes to getMomentsRecommend. For example, type 5 at page 2
        // requests getMomentsRecommend(2).
        return when(type){
            1 -> mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getMomentsRecommend(pageIndex)
            2 -> mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getMomentsLocal(pageIndex)
            3 -> mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getSocial(pageIndex)
            else -> mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getMomentsRecommend(pageIndex)
        }
    }

    override fun deleteDynamic(id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).deleteDynamic(id)
    }

    override fun deleteByVideoId(userId: String, videoId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).deleteByVideoId(userId,videoId)
    }

    override fun addReport(reportId: String,
                           abuseType: String,
                           sourceType: String,
                           sourceUserId: String):
            Observable<BaseReseponse<String>> {
        // AddReport gets the four values in parameter order; all are Strings, so a swapped
        // argument still compiles.
        val body: RequestBody = RepositoryManager.createBody(AddReport(reportId,abuseType,sourceType,sourceUserId))
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addReport(body)
    }

    override fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVote(optionId)
    }
    override fun selectUserNotifyCount(
        userId: String, sourceType: String): Observable<BaseReseponse<String>> {
        // Both values go through the NotifyCount entity and createBody instead of being passed as
        // separate endpoint arguments.
        val body: RequestBody = RepositoryManager.createBody(NotifyCount(userId, sourceType))
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).
        selectUserNotifyCount(body)
    }

    override fun topicFollowList(userId: String, otherId: String): Observable<BaseReseponse<MutableList<SquareCircleTopicBean>>> {
        // userId and otherId are wrapped in UserHomeTopicData in that order before being sent as
        // the body.
        val body: RequestBody = RepositoryManager.createBody(UserHomeTopicData(userId, otherId))
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).topicFollowList(body)
    }

    /**
     * Each method fetches its service when called and keeps no reference, so cleanup is left
     * entirely to BaseModel.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
