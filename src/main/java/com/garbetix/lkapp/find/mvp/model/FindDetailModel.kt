/*
 * Handles the network calls for the dynamic detail screen. Each method gets a Retrofit service
 * from the injected repository manager and returns that endpoint's Observable unchanged, so no
 * request is sent until a caller subscribes. Most calls go to FindApi, but reporting and deleting
 * go to UserApi. The class keeps no state between calls apart from its injected fields.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.FindDetailContract
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Activity-scoped, so the component that builds it hands out one instance for its whole lifetime.
 */
@ActivityScope
class FindDetailModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FindDetailContract.Model {

    override fun dynamicDetail(Id: String): Observable<BaseReseponse<HomeRecommentBean>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicDetail(Id)
    }

    override fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicVote(optionId)
    }

    /**
     * The four strings go into AddReport in the order they arrive, and
     * RepositoryManager.createBody turns it into the request body. Swapping arguments at a call
     * site sends them in the wrong fields, with no error.
     */
    override fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String): Observable<BaseReseponse<String>> {
        val bean = AddReport(reportId, abuseType, sourceType, sourceUserId)
        val body = RepositoryManager.createBody(bean)
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addReport(body)
    }

    /**
     * Filled by field injection after the constructor runs. Because it is lateinit, reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Only dynamicId and the named pageSize argument are passed, so every other parameter of
     * dynamicCommentList takes its declared default.
     */
    override fun getComment(dynamicId: Int, pageIndex: Int): Observable<BaseReseponse<List<VideoCommentItemBean>>> {
        // pageIndex is bound by name to the parameter that FindApi sends as "pageNumber".
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .dynamicCommentList(dynamicId, pageSize = pageIndex)
    }

    override fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .postDynamicStart(dynamicId, status, type)
    }

    /**
     * The first and last arguments are fixed at 1 and 10 on every call; only dynamicId and
     * pageIndex come from the caller.
     */
    override fun replayList(dynamicId: Int, pageIndex: Int): Observable<BaseReseponse<List<VideoCommentItemBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).replayList(1, dynamicId, pageIndex, 10)
    }

    /**
     * Sends the constant "1" ahead of the caller's id, status and userid.
     */
    override fun updateCommentLike(id: String, status: String, userid: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).dynamicCommentStart("1", id, status, userid)
    }

    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(userId, status)
    }

    override fun deleteDynamic(Id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).deleteDynamic(Id)
    }

}
