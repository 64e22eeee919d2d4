/*
 * Provides the home fragment's data requests. Each method fetches a Retrofit service through the
 * repository manager and returns the endpoint call untransformed as a cold Observable. The feed,
 * banner, avatar, hot-topic and notification-count requests use CommonApi, and the nearby list and
 * location update use FindApi. Only the notification count builds a request body, from a
 * NotifyCount holding userId and sourceType in that order.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.NotifyCount
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Fragment-scoped: the fragment's component reuses one instance for as long as that component
 * lives.
 */
@FragmentScope
class FindHomeModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FindHomeContract.Model {

    override fun selectUserNotifyCount(userId: String, sourceType: String): Observable<BaseReseponse<String>> {
        val body = RepositoryManager.createBody(NotifyCount(userId, sourceType))
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).selectUserNotifyCount(body)
    }
    override fun findFeed(): Observable<BaseReseponse<List<FindFeedBean>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).findFeed()
    }

    override fun homeBannerList(location: String): Observable<BaseReseponse<List<bannerBean>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).homeBannerList(location)
    }

    override fun getMatchAvatars(gender: String): Observable<BaseReseponse<HomeUserMatchAvater>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).getMatchAvatars(gender)
    }


    override fun topicHotSearchList(): Observable<BaseReseponse<List<HomeHotTopic>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).topicHotSearchList()
    }

    /**
     * The response is typed as an ArrayList, not a List, so callers receive a mutable list type
     * straight from the endpoint.
     */
    override fun getNearList(gender: String): Observable<BaseReseponse<ArrayList<NearByListBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).nearByList(gender)
    }

    /**
     * Unlike every other method here, the result is a bare String, not a BaseReseponse. Callers
     * therefore get no wrapper fields to check and must read the raw value themselves.
     */
    override fun updateLocation(): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).updateLocation()
    }

    /**
     * Field-injected after construction; reading it before injection throws because it is
     * lateinit.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }
}
