/*
 * Runs the app's update check and routes the outcome to SettingContract.View. isUpdate()
 * subscribes to the model's isUpdate() stream, with the subscription tied to mRootView's
 * lifecycle. Each response becomes either a message or a call to the view's isUpdate(data). Stream
 * errors and non-success statuses both end in a message, not an exception.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.user.mvp.contract.SettingContract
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
 * Settings screens: asks the server whether a newer app version exists.
 */
@ActivityScope
class SettingPresenter @Inject constructor(model: SettingContract.Model, rootView: SettingContract.View) :
    BasePresenter<SettingContract.Model, SettingContract.View>(model, rootView) {

    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mAppManager: AppManager

    /**
     * An update goes to the view; no update (no data) only tells the user the app is current.
     */
    fun isUpdate() {
        // onSubscribe keeps no Disposable, so ending the subscription is left to the lifecycle
        // binding.
        mModel.isUpdate()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<Update>>(mRootView))
            .subscribe(object : Observer<BaseReseponse<Update>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<Update>) {
                    // A response whose status differs from Api.httpSuccessCode shows the server's
                    // msg without looking at data.
                    if (t.status == Api.httpSuccessCode) {
                        val data = t.data
                        // Three cases count as no update: missing data, an empty linkUrl, or a
                        // linkUrl equal to noUpdate. For example, linkUrl noUpdate shows the
                        // message, while any other non-empty link goes to the view.
                        if (data == null || data.linkUrl.isEmpty() || data.linkUrl == "noUpdate") {
                            mRootView.showMessage("已是最新版本")
                        } else {
                            mRootView.isUpdate(data)
                        }
                    } else {
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // Any stream error ends here with a logged stack trace and a fixed message.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage("检查更新失败")
                }

                override fun onComplete() {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
