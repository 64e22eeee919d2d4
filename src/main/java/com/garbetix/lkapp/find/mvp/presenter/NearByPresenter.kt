/*
 * Loads nearby users and sends the location through NearByContract.Model. getDataList follows the
 * shared pattern: a lifecycle-bound request, a status check against Api.httpSuccessCode, then
 * either the list goes to updateList or the message goes to showMessage. updateLocation starts the
 * model's location request, and none of its results reach the view.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.annotation.SuppressLint
import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.NearByContract
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class NearByPresenter @Inject constructor(model: NearByContract.Model, rootView: NearByContract.View)
    : BasePresenter<NearByContract.Model, NearByContract.View>(model, rootView) {
    /**
     * These fields are field-injected after construction and must not be read before injection
     * completes.
     */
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

    @SuppressLint("CheckResult")
    fun getDataList(gender: String) {
        // The gender value is passed straight to getNearList, and the stream is bound to the view
        // so that results stop once the view is destroyed.
        mModel.getNearList(gender).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<ArrayList<NearByListBean>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<ArrayList<NearByListBean>>) {
                    // On success the whole ArrayList<NearByListBean> replaces what updateList
                    // receives; any other status shows t.msg instead.
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.updateList(t.data)
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // Failures are only printed, so the view receives no message for them.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {

                }

            })
    }

    @SuppressLint("CheckResult")
    fun updateLocation(gender: String) {
        // The model call takes no arguments, and the request runs through the same threading and
        // lifecycle composition as getDataList.
        mModel.updateLocation().compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                }

                // The String result is ignored, so completing the request changes nothing in the
                // view.
                override fun onNext(t: String) {
                }

            })
    }


}
