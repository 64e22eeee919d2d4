/*
 * Drives a screen that shows a face-analysis result for an image and lets the user send a friend
 * request or change a follow. Each method sends a model request, runs it through the RxUtils
 * transformer and the view's lifecycle binding, and reports the outcome to the view. Only
 * getFacrResult shows messages. friendApply and addFollow call the view only on a success status
 * and do nothing on errors or other statuses.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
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
class FaceResultPresenter @Inject constructor(model: FaceResultContract.Model, rootView: FaceResultContract.View) :
    BasePresenter<FaceResultContract.Model, FaceResultContract.View>(model, rootView) {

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

    fun getFacrResult(imgUrl:String){
        mModel.getFacrResult(imgUrl)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<userFaceVoFirt>>(mRootView))
            .subscribe(object :Observer<BaseReseponse<userFaceVoFirt>>{
                override fun onSubscribe(d: Disposable) {
                }

                // On success the data is passed straight to the view, even if it is null. Any
                // other status shows the message, and a null msg becomes the text "null" through
                // toString.
                override fun onNext(t: BaseReseponse<userFaceVoFirt>) {
                    when(t.status){
                        Api.httpSuccessCode ->{
                            mRootView.showFaceResult(t.data)
                        }
                        else ->{
                            mRootView.showMessage(t.msg.toString())
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {
                }

            })
    }

    fun friendApply(userId: String, content: String) {
        mModel.friendApply(userId,content)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>>{
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: BaseReseponse<String>) {
                    // A success with no data still notifies the view, using "1" as the value. For
                    // example, a response whose status equals httpSuccessCode and whose data is
                    // null calls friendApply("1").
                    if (t.status == Api.httpSuccessCode){
                        if (t.data== null)
                            mRootView.friendApply("1")
                        else
                            mRootView.friendApply(t.data!!)
                    }
                }

                // Failures end here without any callback, so the view gets neither a result nor a
                // message when the request errors.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * status is passed on as given. The result handling matches friendApply, substituting "1" when
     * a successful response has no data.
     */
    fun addFollow(userId: String, otherId: String, status: String) {
        mModel.addFollow(userId,otherId,status)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>>{
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode){
                        if (t.data== null)
                            mRootView.addFollow("1")
                        else
                            mRootView.addFollow(t.data!!)
                    }
                }

                // As in friendApply, an error produces no view callback.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }


}
