/*
 * Sends two network requests through the model and reports each result to the view. Each chain is
 * composed with RxUtils.io_main and bound to the view's lifecycle through RxLifecycleUtils. An
 * inline Observer then compares the response status with Api.httpSuccessCode. The presenter keeps
 * no state of its own between the two calls, so the view decides when each one runs.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Presenter of the video publishing screen: the upload token for the object store, then the
 * moment itself once video and cover are uploaded.
 */
@ActivityScope
class PublishVideoPresenter @Inject constructor(model: PublishVideoContract.Model, rootView: PublishVideoContract.View) :
    BasePresenter<PublishVideoContract.Model, PublishVideoContract.View>(model, rootView) {
    /**
     * Set by field injection only after the constructor has returned, so an init block must not
     * read these lateinit fields.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mApplication: Application

    /**
     * Success needs both the success status and a non-null token. Any other reply shows the
     * server's msg text instead.
     */
    fun getStsToken() {
        mModel.getStsToken().compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Stoken>> {
                // The Disposable is ignored, and ending the stream is left to the lifecycle
                // binding composed above.
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<Stoken>) {
                    // Copying data into a local lets the null check below narrow it to a non-null
                    // Stoken for the view call.
                    val token = t.data
                    if (t.status == Api.httpSuccessCode && token != null) {
                        mRootView.getStsToken(token)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // A failed request only prints the stack trace, so the view receives neither a
                // token nor a message.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    fun PostVideo(uploadData: PostDynamic) {
        mModel.PostVideo(uploadData).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseReseponse<String>) {
                    // Unlike getStsToken, this path checks only the status and passes t.data on
                    // without a null check.
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.updateSuccess(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // Unlike the token request, a failure here is shown to the user as a fixed failure
                // text.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage("发布失败，请重试")
                }

                override fun onComplete() {}
            })
    }
}
