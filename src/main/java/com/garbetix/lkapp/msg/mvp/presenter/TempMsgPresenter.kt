/*
 * Activity-scoped presenter for its contract's view that holds only injected dependencies and
 * issues no requests of its own. The model and view pass straight to BasePresenter, and the four
 * lateinit fields are filled by Dagger member injection after construction.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class TempMsgPresenter @Inject
constructor(model: TempMsgContract.Model, rootView: TempMsgContract.View) : BasePresenter<TempMsgContract.Model, TempMsgContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    // Defers all cleanup to BasePresenter.
    override fun onDestroy() {
        super.onDestroy()
    }
}
