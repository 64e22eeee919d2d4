/*
 * Fetches three notification lists and a notification count for a user, and sends follow requests,
 * each through the matching model method. Every method follows one path: the model's Observable is
 * composed with RxUtils.io_main(), bound to the view's lifecycle, then subscribed by an inline
 * Observer that compares the response status with Api.httpSuccessCode. On success the payload goes
 * to the view method of the same name (for follow, only the list position); otherwise the server
 * msg is shown. The three list loaders also hide loading and show the error text on failure, while
 * followUser and selectUserNotifyCount only print the stack trace.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

@ActivityScope
class FindMsgPresenter
@Inject
constructor(model: FindMsgContract.Model, rootView: FindMsgContract.View) :
    BasePresenter<FindMsgContract.Model, FindMsgContract.View>(model, rootView) {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    fun selectUserZNotifyList(
        userId: String,
        sourceType: String, pageNumber: String, isRefresh: Boolean
    ) {
        // userId, sourceType and pageNumber go to the model unchanged. isRefresh never reaches the
        // model; it is only handed back to the view along with the data.
        mModel.selectUserZNotifyList(userId, sourceType, pageNumber)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<ZantList>>> {
                override fun onComplete() {

                }

                // The Disposable is not kept, so the stream's lifetime rests on the lifecycle
                // binding composed above.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<List<ZantList>>) {
                    // Success is judged by status alone. The data is then forwarded without any
                    // check for emptiness, and the view decides how to show it.
                    if (t.status == Api.httpSuccessCode) {
                        val data = t.data
                        mRootView.selectUserZNotifyList(data, isRefresh)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                // Failures are logged, then the view is told to stop loading and shown the error.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.hideLoading()
                    mRootView.showMessage(e.message.toString())
                }
            })
    }

    fun selectUserFNotifyList(
        userId: String,
        sourceType: String, pageNumber: String, isRefresh: Boolean
    ) {
        // Same flow as selectUserZNotifyList, but it calls the model's F variant and delivers
        // FollowtList items to mRootView.selectUserFNotifyList.
        mModel.selectUserFNotifyList(userId, sourceType, pageNumber)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<FollowtList>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<List<FollowtList>>) {
                    if (t.status == Api.httpSuccessCode) {
                        val data = t.data
                        mRootView.selectUserFNotifyList(data, isRefresh)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.hideLoading()
                    mRootView.showMessage(e.message.toString())
                }
            })
    }

    fun selectUserNoCtifyList(
        userId: String,
        sourceType: String, pageNumber: String, isRefresh: Boolean
    ) {
        // Same flow again, this time delivering CommentList items to
        // mRootView.selectUserNoCtifyList.
        mModel.selectUserNoCtifyList(userId, sourceType, pageNumber)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<CommentList>>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<List<CommentList>>) {
                    if (t.status == Api.httpSuccessCode) {
                        val data = t.data
                        mRootView.selectUserNoCtifyList(data, isRefresh)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.hideLoading()
                    mRootView.showMessage(e.message.toString())
                }
            })
    }

    fun followUser(userId: String, status: String, position: Int) {
        // position is never sent to the model. It is only returned to mRootView.followUser when
        // the request succeeds, and the String payload is ignored.
        mModel.followUser(userId, status)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.followUser(position)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                // Unlike the list loaders, a failed follow is only printed: loading is not hidden
                // and no message is shown.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    fun selectUserNotifyCount(userId: String, sourceType: String) {
        // The same sourceType is echoed back to the view with the count, so one view callback can
        // serve several source types.
        mModel.selectUserNotifyCount(userId, sourceType)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // A successful response without data is reported as the count "0". For
                        // example, status equal to Api.httpSuccessCode with data null makes the
                        // view receive (sourceType, "0").
                        if (t.data == null) {
                            mRootView.selectUserNotifyCount(sourceType, "0")
                        } else {
                            mRootView.selectUserNotifyCount(sourceType, t.data!!)
                        }

                    } else {
                        // t.msg.toString() is used here, so a null msg is shown as the text
                        // "null".
                        mRootView.showMessage(t.msg.toString())
                    }
                }

                // On failure only the stack trace is printed, and the view receives no count call.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    override fun
            // Only delegates to BasePresenter; the subscriptions above end through their lifecycle
            // binding, not here.
            onDestroy() {
        super.onDestroy()
    }
}
