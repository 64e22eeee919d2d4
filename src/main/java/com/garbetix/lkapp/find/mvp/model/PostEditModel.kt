/*
 * Backs the post-editing screen with two independent uploads: image parts go to the shared
 * CommonApi, and the finished post goes to FindApi. The two calls share no state, so any use of
 * the strings returned by postImg inside the post has to be arranged by the caller before
 * postDynamic.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.PostEditContract
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import java.util.ArrayList

import javax.inject.Inject

import okhttp3.MultipartBody

@ActivityScope
class PostEditModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), PostEditContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun postImg(picList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<List<String>>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).postImg(picList)
    }

    override fun postDynamic(uploadData: PostDynamic): Observable<BaseReseponse<String>> {
        // The PostDynamic object is turned into a request body by RepositoryManager.createBody
        // rather than sent as separate parameters.
        val body = RepositoryManager.createBody(uploadData)
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).postDynamic(body)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
