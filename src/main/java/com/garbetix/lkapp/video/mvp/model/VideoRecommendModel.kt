/*
 * Implements the recommend model by fetching VideoApi from the repository manager in every call
 * and returning that endpoint's Observable unchanged. getVideoList and getUserList make the same
 * VideoApi calls as VideoListModel, so the two models stay in step only if both are edited. No
 * method here uses the injected Gson or Application.
 */
package com.garbetix.lkapp.video.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.video.VideoApi
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@FragmentScope
class VideoRecommendModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager), VideoRecommendContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application


    override fun getVideoList(pageIndex: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>> {
        // The leading 1 is fixed; only the page index changes between calls.
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getRecommendVideoList(1,pageIndex)
    }

    override fun videoDetail(id: Int): Observable<BaseReseponse<HomeRecommentBean>> {
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).videoDetail(id)
    }

    override fun getUserList(userId: String, pageNumber: Int): Observable<BaseReseponse<MutableList<HomeRecommentBean>>> {
        return mRepositoryManager.obtainRetrofitService(VideoApi::class.java).getUserList(userId, pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
