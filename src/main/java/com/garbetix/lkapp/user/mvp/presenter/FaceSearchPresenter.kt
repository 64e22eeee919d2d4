/*
 * Holds a FaceSearchContract model and view through BasePresenter and receives four framework
 * services as injected fields, adding no calls of its own.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Face search screens; the screens make their own requests, so it only ties them to their model.
 */
@ActivityScope
class FaceSearchPresenter @Inject constructor(model: FaceSearchContract.Model, rootView: FaceSearchContract.View) :
    BasePresenter<FaceSearchContract.Model, FaceSearchContract.View>(model, rootView) {

    /**
     * FaceSearchPresenter_Factory sets these four lateinit fields after the constructor returns,
     * so reading any of them during construction throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mAppManager: AppManager

    /**
     * Only defers to BasePresenter; the injected fields are not cleared here.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
