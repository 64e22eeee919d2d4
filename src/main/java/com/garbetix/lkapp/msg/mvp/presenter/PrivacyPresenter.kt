/*
 * Forwards three space requests from the view to the model (remove with a user id and space id,
 * delete, and password update) and reports each outcome back through a view callback of the same
 * name. All three use one pipeline: the model's observable of a BaseReseponse<String> is composed
 * with RxUtils.io_main(), bound to the view's lifecycle, and then subscribed. A response whose
 * status equals Api.httpSuccessCode goes to the matching view method, and any other status goes to
 * showMessage. Stream errors also end in showMessage.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * Dagger builds this presenter through the constructor, and FragmentScope shares one instance
 * within a fragment-scoped component.
 */
@FragmentScope
class PrivacyPresenter @Inject
constructor(model: PrivacyContract.Model, rootView: PrivacyContract.View) : BasePresenter<PrivacyContract.Model, PrivacyContract.View>(model, rootView) {
    // These lateinit fields are set by Dagger member injection after the constructor runs, so
    // reading one earlier throws UninitializedPropertyAccessException.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    // Passes both ids to the model unchanged and hands the server's data string to
    // mRootView.removeSpace.
    fun removeSpace(userId: String, spaceId: String) {
        mModel.removeSpace(userId, spaceId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    // No Disposable is kept here because the lifecycle binding above ends the
                    // stream when the view's lifecycle ends.
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: BaseReseponse<String>) {
                        // Only an exact match with Api.httpSuccessCode counts as success, and
                        // every other status is shown as text.
                        if (t?.status==Api.httpSuccessCode) {
                            if (t.data == null) {
                                // A successful response with null data still reaches the view as
                                // "1", so the callback always gets a non-null string; for example,
                                // data "ok" gives removeSpace("ok") and null data gives
                                // removeSpace("1").
                                mRootView.removeSpace("1")
                            } else {
                                mRootView.removeSpace(t.data!!)
                            }
                        } else {
                            // With a non-success status the msg field is shown as is, and no
                            // success callback runs.
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // Network and parsing errors are printed and shown to the view as a message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // An exception with a null message falls back to toString(), so the user
                        // still sees the exception class name.
                        mRootView.showMessage(e.message ?: e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    // Follows the same flow as removeSpace but sends only the space id and reports through
    // mRootView.delSpace, again with "1" in place of null data.
    fun delSpace(spaceId: String) {
        mModel.delSpace(spaceId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t?.status==Api.httpSuccessCode) {
                            if (t.data == null) {
                                mRootView.delSpace("1")
                            } else {
                                mRootView.delSpace(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // Errors are logged and shown to the view as a message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mRootView.showMessage(e.message ?: e.toString())
                    }

                    override fun onComplete() {}

                })
    }

    // Sends the space id and the new password to the model, and on success passes the data, or "1"
    // when it is null, to mRootView.updatePassword.
    fun updatePassword(spaceId: String, password: String) {
        mModel.updatePassword(spaceId, password)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle<BaseReseponse<String>>(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseReseponse<String>) {
                        if (t?.status==Api.httpSuccessCode) {
                            if (t.data == null) {
                                mRootView.updatePassword("1")
                            } else {
                                mRootView.updatePassword(t.data!!)
                            }
                        } else {
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    // Errors are logged and shown to the view as a message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        mRootView.showMessage(e.message ?: e.toString())
                    }

                    override fun onComplete() {}
                })
    }

    // Adds nothing beyond the base presenter's own teardown.
    override fun onDestroy() {
        super.onDestroy()
    }
}
