/*
 * Presenter pairing ContactContract's model and view, with an injected error handler, Application,
 * image loader and app manager. It sends no requests of its own, and on destroy it only defers to
 * BasePresenter.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.msg.mvp.contract.ContactContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class ContactPresenter
@Inject
constructor(model: ContactContract.Model, rootView: ContactContract.View) :
    BasePresenter<ContactContract.Model, ContactContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    override fun onDestroy() {
        super.onDestroy()
    }
}
