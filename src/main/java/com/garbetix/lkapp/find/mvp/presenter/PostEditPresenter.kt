/*
 * Backs the post-editing screen with two requests through PostEditContract.Model. uploadPic sends
 * multipart image parts and returns the server's list of strings to the view via updatePic.
 * postDynamic submits a PostDynamic and, on success, signals a refresh through LiveDataBus and
 * then closes the view. The presenter does not link the two calls, so any ordering between them is
 * left to the view.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.LiveDataBus
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.PostEditContract
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.ui.fragment.FindListFragment
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import okhttp3.MultipartBody

@ActivityScope
class PostEditPresenter @Inject constructor(model: PostEditContract.Model, rootView: PostEditContract.View)
    : BasePresenter<PostEditContract.Model, PostEditContract.View>(model, rootView) {
    /**
     * These fields are injected after construction; reading them earlier throws
     * UninitializedPropertyAccessException.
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


    /**
     * The parts are sent in a single request, and on success the server's List<String> goes to
     * updatePic in the order the server returns it.
     */
    fun uploadPic(picList: ArrayList<MultipartBody.Part>) {
        mModel.postImg(picList).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .compose(RxUtils.io_main())
            .subscribe(object : Observer<BaseReseponse<List<String>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(it: BaseReseponse<List<String>>) {
                    // Any status other than Api.httpSuccessCode shows the server message, and
                    // updatePic is not called.
                    if (it.status == Api.httpSuccessCode) {
                        mRootView.updatePic(it.data)
                    } else {
                        mRootView.showMessage(it.msg.toString())
                    }
                }


                // Upload failures are only printed, so the view keeps whatever state it had before
                // the upload.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })


    }

    /**
     * The PostDynamic is sent exactly as the caller built it, and the stream is bound to the
     * view's lifecycle.
     */
    fun postDynamic(uploadData: PostDynamic) {
        mModel.postDynamic(uploadData).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // The refresh code is posted on the FindListFragment.key_refresh channel
                        // before the screen closes, so observers of that key are told to reload.
                        // LiveData's postValue delivers it on the main thread.
                        LiveDataBus.get().with(FindListFragment.key_refresh).postValue(FindListFragment.key_refresh_code)
                        mRootView.killMyself()
                    } else {
                        // On failure the screen stays open and shows t.msg, so the user can retry.
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }


}
