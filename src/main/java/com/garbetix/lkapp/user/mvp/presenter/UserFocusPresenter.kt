/*
 * Hands its model and view to BasePresenter and holds four framework services set after
 * construction; no requests or other logic live here.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.user.mvp.contract.UserFocusContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Followings screen; its fragments make their own requests, so it only ties the screen to its model.
 */
@ActivityScope
class UserFocusPresenter @Inject constructor(model: UserFocusContract.Model, rootView: UserFocusContract.View) :
    BasePresenter<UserFocusContract.Model, UserFocusContract.View>(model, rootView) {

    /**
     * These lateinit fields are filled only after the constructor returns. Touching one earlier,
     * such as in an init block, throws UninitializedPropertyAccessException.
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
     * Only defers to BasePresenter's teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
