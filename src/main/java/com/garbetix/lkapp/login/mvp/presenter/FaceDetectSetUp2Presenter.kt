/*
 * Runs two network calls through the injected model and reports their results to the view.
 * authBaidu sends an access token and a list of face entries, then gives the match result to the
 * view along with a file list that the model never receives. uploadFaceUrl sends a list of strings
 * and either moves the view to the home screen or shows a message, depending on the response
 * status. Both streams pass through the RxUtils.io_main transformer and are then bound to the
 * view's lifecycle, so each subscription ends with the view.
 */
package com.garbetix.lkapp.login.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract
import com.garbetix.lkapp.login.mvp.eneity.FaceUpData
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatch
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class FaceDetectSetUp2Presenter @Inject
constructor(model: FaceDetectSetUp2Contract.Model, rootView: FaceDetectSetUp2Contract.View) :
        BasePresenter<FaceDetectSetUp2Contract.Model, FaceDetectSetUp2Contract.View>(model, rootView) {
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

    // accessToke may be null and goes to the model unchanged; fileList is only carried through to
    // authSuccess, so the view gets back the same files once the match arrives.
    fun authBaidu(accessToke: String?, list: ArrayList<FaceUpData>, fileList: ArrayList<File>) {
        mModel.authBaidu(accessToke, list).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object : Observer<MFaceMatch> {
            // The Disposable is not stored, because the lifecycle binding already ends the
            // subscription.
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: MFaceMatch) {
                mRootView.authSuccess(t,fileList)
            }

            // A failed match is printed and handed to the view, which shows its message.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                mRootView.authFail(e.message ?: e.toString())
            }

            override fun onComplete() {

            }
        })
    }

    // A null list is passed to the model as is; only a success status in onNext sends the view
    // home, and completion alone does nothing.
    fun uploadFaceUrl(list: List<String>?) {
        mModel.uploadFaceUrl(list).compose(RxUtils.io_main()).compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(object :Observer<BaseReseponse<String>>{
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: BaseReseponse<String>) {
                // Only an exact match with Api.httpSuccessCode counts as success, and every other
                // status falls through to showing the message.
                if (t.status == Api.httpSuccessCode) {
                    mRootView.toHome()
                } else {
                    // If msg is nullable and null, Kotlin's toString() shows the literal text
                    // "null".
                    mRootView.showMessage(t.msg.toString())
                }

            }

            // Network or parse failures are printed and their message is shown to the user.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                mRootView.showMessage(e.message ?: e.toString())
            }

            override fun onComplete() {

            }

        })
    }
}
