/*
 * Fragment-scoped injected model with no data methods; it only holds Gson and Application and
 * passes onDestroy to BaseModel.
 */
package com.garbetix.lkapp.video.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@FragmentScope
class VideoHomeModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager), VideoHomeContract.Model {
    /**
     * These fields are filled after construction, so the constructor must not read them.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }

}
