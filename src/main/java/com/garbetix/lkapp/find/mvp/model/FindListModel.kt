/*
 * Serves the list fragment's requests for recommendations, likes, topic and user follows, votes,
 * deletion, banners, view tracking and reports. Each method obtains FindApi, UserApi or CommonApi
 * from the repository manager and returns the endpoint Observable as it is. Three methods build a
 * request body through RepositoryManager.createBody: one from FollowTopicBean, one from Point and
 * one from AddReport. The liking, following, voting, deleting and reporting methods make the same
 * endpoint calls as their counterparts in FindDetailModel, so an endpoint change must be applied
 * to both classes.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.FindListContract
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.entity.FollowTopicBean
import com.garbetix.lkapp.find.mvp.entity.Point
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@FragmentScope
class FindListModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FindListContract.Model {

    /**
     * recommendList always receives 0 as its first argument, and the caller's pageSize is passed
     * to it by name.
     */
    override fun getRecommendList(type: Int, pageSize: Int): Observable<BaseReseponse<List<HomeRecommentBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).recommendList(0, pageSize = pageSize)
    }

    override fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java)
            .postDynamicStart(dynamicId, status, type)
    }

    /**
     * userId, topicId and status are packed into FollowTopicBean positionally, so the order at the
     * call site decides which field each value fills.
     */
    override fun followTopic(userId: String, topicId: String, status: String): Observable<BaseReseponse<String>> {
        val bean = FollowTopicBean(userId, topicId, status)
        val body = RepositoryManager.createBody(bean)
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicTopicFollow(body)
    }

    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(userId, status)
    }

    /**
     * The payload is typed Any, so callers can rely only on the wrapper, not on any particular
     * data shape.
     */
    override fun voteCancel(optionId: Int): Observable<BaseReseponse<Any>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVoteCancel(optionId)
    }

    override fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVote(optionId)
    }

    override fun deleteDynamic(Id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).deleteDynamic(Id)
    }

    override fun getBannerList(location: String): Observable<BaseReseponse<List<bannerBean>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).getBannerList(location)
    }

    /**
     * Builds the Point body inline from userId, resourceId and resourceType in that order and
     * posts it to CommonApi.
     */
    override fun buriedPoint(userId: String, resourceId: String, resourceType: String): Observable<BaseReseponse<String>>{
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).buriedPoint(RepositoryManager.createBody(Point(userId, resourceId, resourceType)))

    }

    /**
     * Packs the four strings into AddReport positionally before converting them to a body for
     * UserApi.addReport.
     */
    override fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String): Observable<BaseReseponse<String>> {
        val bean = AddReport(reportId, abuseType, sourceType, sourceUserId)
        val body = RepositoryManager.createBody(bean)
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addReport(body)
    }

    /**
     * Populated by field injection once the constructor has run; as lateinit it throws if read
     * earlier.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }
}
