/*
 * Gives the nearby screen's presenter two network calls. Each one asks the repository manager for
 * the FindApi Retrofit service and returns its Observable unchanged. No state is kept between
 * calls, and nothing is sent until a caller subscribes.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.NearByContract
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import java.util.ArrayList

import javax.inject.Inject

@ActivityScope
class NearByModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), NearByContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    /**
     * The gender string goes straight to FindApi.nearByList with no checking, so an empty value is
     * sent as it is.
     */
    override fun getNearList(gender: String): Observable<BaseReseponse<ArrayList<NearByListBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).nearByList(gender)
    }

    override fun updateLocation(): Observable<String> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).updateLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
