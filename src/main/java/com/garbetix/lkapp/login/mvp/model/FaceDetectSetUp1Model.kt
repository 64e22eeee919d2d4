/*
 * Activity-scoped model for FaceDetectSetUp1Contract that makes no requests. It only gets Gson and
 * Application through injection and leaves cleanup to BaseModel.
 */
package com.garbetix.lkapp.login.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@ActivityScope
class FaceDetectSetUp1Model @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager),FaceDetectSetUp1Contract.Model {

    /**
     * Lateinit, so reading it before injection fills it throws.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }

}
