/*
 * Friend-related network calls for a view behind TestContract, each fetched through the model and
 * passed to the view. All three methods share one pipeline: the model's observable is composed
 * with RxUtils.io_main(), bound to the view's lifecycle, and then subscribed. A response whose
 * status equals Api.httpSuccessCode passes its data to a view callback, with a fixed default when
 * the data is null. Any other status shows the response message instead, and stream errors are
 * only printed.
 */
package com.garbetix.lkapp.find.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.contract.TestContract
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
 * Dagger keeps one instance of this presenter per activity-scoped component.
 */
@ActivityScope
class TestPresenter @Inject constructor(
    model: TestContract.Model,
    rootView: TestContract.View,
) : BasePresenter<TestContract.Model, TestContract.View>(model, rootView) {

    /**
     * Dagger sets these lateinit fields by member injection after the constructor has run, so
     * reading them inside the constructor throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mApplication: Application

    @Inject
    lateinit var mImageLoader: ImageLoader

    @Inject
    lateinit var mAppManager: AppManager

    /**
     * 检测该用户是否是自己的好友
     *
     * @param userId 用户ID
     */
    fun isFriend(userId: String, friendId: String) {
        // Thread switching comes before the lifecycle binding, so the view can dispose of the
        // request when it is torn down.
        mModel.isFriend(userId, friendId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Boolean?>> {
                override fun onSubscribe(d: Disposable) {}
                // A successful response with null data counts as not a friend, so the view always
                // receives a Boolean.
                override fun onNext(t: BaseReseponse<Boolean?>) {
                    if (t.status == Api.httpSuccessCode)
                        if (t.data == null)
                            mRootView.isFriend(false)
                        else
                            mRootView.isFriend(t.data!!)
                    else
                        mRootView.showMessage(t.msg!!)
                }

                // Network failures produce no view callback, so the view is left waiting without
                // any message.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
                override fun onComplete() {}
            })
    }

    /**
     * 发起方申请好友
     *
     * @param userId 用户ID
     */
    fun friendApply(userId: String, content: String) {
        // Same response handling as isFriend, but the payload is a String result.
        mModel.friendApply(userId, content)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: BaseReseponse<String?>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null)
                            // When a successful response has no data, the view receives "1" as the
                            // default result.
                            mRootView.friendApply("1")
                        else
                            mRootView.friendApply(t.data!!)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
                override fun onComplete() {}
            })
    }

    /**
     * 好友添加弹框
     */
    fun applyFriendPop(userId: String) {
        // The userId is passed back to the view with the result, so the callback knows which user
        // it applies to.
        mModel.applyFriendPop(userId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Boolean?>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: BaseReseponse<Boolean?>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Null data on success defaults to true here, the opposite of the default
                        // in isFriend.
                        if (t.data == null)
                            mRootView.applyFriendPop(true, userId)

                        else
                            mRootView.applyFriendPop(t.data!!, userId)
                    } else
                        mRootView.showMessage(t.msg!!)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    /**
     * This override only delegates to BasePresenter and adds no cleanup of its own.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
