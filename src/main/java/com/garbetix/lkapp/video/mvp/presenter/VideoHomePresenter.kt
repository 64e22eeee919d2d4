/*
 * Presenter for the video home screen that Dagger provides per fragment scope, holding the model
 * and view through BasePresenter and adding no requests of its own.
 */
package com.garbetix.lkapp.video.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@FragmentScope
class VideoHomePresenter @Inject constructor(
    model: VideoHomeContract.Model, rootView: VideoHomeContract.View
) : BasePresenter<VideoHomeContract.Model, VideoHomeContract.View>(model, rootView) {

    /**
     * These fields are set by member injection after the constructor returns, so any read inside
     * the constructor would throw.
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
}
