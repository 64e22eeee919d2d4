/*
 * Supplies the video publishing screen with four network calls: image and video parts go to
 * CommonApi, while the token fetch and the final post go to FindApi. Each method only builds and
 * returns the Retrofit Observable, so the caller decides the order of uploads, token fetch and
 * post. The class keeps no state of its own.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import java.util.ArrayList

import javax.inject.Inject

import okhttp3.MultipartBody

@ActivityScope
class PublishVideoModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(
    repositoryManager
), PublishVideoContract.Model {
    /**
     * Both this field and mApplication are filled by field injection after construction, and
     * reading either one before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var application: Application

    @Inject
    lateinit var mGson: Gson

    @Inject
    lateinit var mApplication: Application

    /**
     * Uses the same FindApi.postDynamic endpoint as text posts, so only the contents of uploadData
     * set a video post apart.
     */
    override fun PostVideo(uploadData: PostDynamic): Observable<BaseReseponse<String>> {
        val body = RepositoryManager.createBody(uploadData)
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).postDynamic(body)
    }

    override fun postImg(picList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<List<String>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).postImg(picList)
    }

    override fun postVideoUrl(videoList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).postVideoUrl(videoList)
    }

    override fun getStsToken(): Observable<BaseReseponse<Stoken>> {
      return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getStsToken()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
