/*
 * Collects the topic detail screen's network calls: the topic header, its paged list of posts,
 * likes, follows, votes, deletion and reports. Most calls go to FindApi, while deleteDynamic and
 * addReport go to UserApi. The header and the list are separate requests keyed by the same userId
 * and topicId, so the caller must issue both. Requests with several fields are wrapped by
 * RepositoryManager.createBody, and single values are passed as plain arguments.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.entity.FollowTopicBean
import com.garbetix.lkapp.find.mvp.entity.TopicDetailBottomData
import com.garbetix.lkapp.find.mvp.entity.TopicDetailTopData
import com.garbetix.lkapp.find.mvp.entity.TopicTopDetailBean
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class TopicDetailModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), TopicDetailContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun getTopicTopData(userId: String, topicId: String): Observable<BaseReseponse<TopicTopDetailBean>> {
        // Fetches the header data only; the list of posts under it comes from getTopicBottomData.
        val body = RepositoryManager.createBody(TopicDetailTopData(userId, topicId))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).topicTopDetail(body)
    }

    override fun getTopicBottomData(userId: String, topicId: String, type: Int, pageIndex: Int): Observable<BaseReseponse<List<HomeRecommentBean>>> {
        // Only userId, topicId, type and pageIndex vary per call; the page size is the default one.
        val body = RepositoryManager.createBody(TopicDetailBottomData(userId, topicId, type, pageIndex))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).topicBottomDetail(body)
    }

    override fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>> {
        // dynamicId, status and type are passed positionally to FindApi.postDynamicStart, so their
        // order must match that method.
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).postDynamicStart(dynamicId, status, type)
    }

    override fun followTopic(userId: String, topicId: String, status: String): Observable<BaseReseponse<String>> {
        // FollowTopicBean is built in the order userId, topicId, status, and unlike followUser the
        // topic follow travels as a body.
        val body = RepositoryManager.createBody(FollowTopicBean(userId, topicId, status))
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicTopicFollow(body)
    }

    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(userId, status)
    }

    override fun voteCancel(optionId: Int): Observable<BaseReseponse<Any>> {
        // The payload type is Any, so callers get no typed result data beyond the wrapper.
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVoteCancel(optionId)
    }

    override fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>> {
        // Unlike voteCancel, a cast vote returns a VoteData payload.
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVote(optionId)
    }

    override fun deleteDynamic(Id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).deleteDynamic(Id)
    }


    override fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String): Observable<BaseReseponse<String>> {
        // AddReport fields are positional in the order reportId, abuseType, sourceType,
        // sourceUserId. Swapping two of these strings still compiles but sends mismatched fields.
        val body = RepositoryManager.createBody(AddReport(reportId, abuseType, sourceType, sourceUserId))
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addReport(body)
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
