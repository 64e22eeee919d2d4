/*
 * Binds a FaceDetectSetUp1Contract model and view into BasePresenter and is built by Dagger
 * through its constructor within the activity scope. It makes no requests of its own and receives
 * only the framework's error handler, app manager, application and image loader.
 */
package com.garbetix.lkapp.login.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class FaceDetectSetUp1Presenter @Inject
constructor(model: FaceDetectSetUp1Contract.Model, rootView: FaceDetectSetUp1Contract.View) :
        BasePresenter<FaceDetectSetUp1Contract.Model, FaceDetectSetUp1Contract.View>(model, rootView) {
    // Dagger sets these lateinit fields after the constructor runs, so reading one before
    // injection throws UninitializedPropertyAccessException.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mAppManager: AppManager
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader

    override fun onDestroy() {
        super.onDestroy()
    }
}
