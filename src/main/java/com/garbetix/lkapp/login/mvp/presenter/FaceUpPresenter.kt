/*
 * Binds a FaceUpContract model and view into BasePresenter, built by Dagger per activity scope. It
 * defines no requests or logic, and only holds the field-injected error handler, app manager,
 * application and image loader.
 */
package com.garbetix.lkapp.login.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.login.mvp.contract.FaceUpContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class FaceUpPresenter @Inject
constructor(model: FaceUpContract.Model, rootView: FaceUpContract.View) :
        BasePresenter<FaceUpContract.Model, FaceUpContract.View>(model, rootView) {
    // Filled by Dagger member injection after construction, so reading a field before injection
    // throws.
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
