/*
 * Runs the network calls for a user home screen and hands their results to the view. Each public
 * method sends one request through mModel and applies RxUtils.io_main and then a binding to
 * mRootView's lifecycle. It reacts only when a response's status equals Api.httpSuccessCode, and
 * then passes the payload, or a fixed default when the payload is null, to the matching view
 * callback. Other statuses get no view call, except in updateAlbumAuth, which reports false.
 * updateAlbum chains into getAlbumList, so one upload causes two requests. Errors are printed or
 * dropped, and only delFriend and checkSpace show a message.
 */
package com.garbetix.lkapp.user.mvp.presenter

import android.app.Application

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.user.mvp.contract.UserHomeContract
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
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
 * FragmentScope makes Dagger share one presenter inside a fragment-scoped component, and the
 * Inject constructor receives the model and view that BasePresenter keeps as mModel and mRootView.
 */
@FragmentScope
class UserHomePresenter @Inject constructor(model: UserHomeContract.Model, rootView: UserHomeContract.View) :
    BasePresenter<UserHomeContract.Model, UserHomeContract.View>(model, rootView) {

    /**
     * These lateinit fields are filled by Dagger member injection after the constructor runs, so
     * reading one before injection throws UninitializedPropertyAccessException.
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
     * 获取用户的基本信息
     * userId : 用户ID
     */
    fun getUserData(userId: String) {
        // The thread switch comes before the lifecycle binding, so results reach mRootView on the
        // main thread and the stream ends with the view's lifecycle instead of calling into a view
        // that is gone.
        mModel.getUserData(userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<UserInfoBean>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<UserInfoBean>) {
                    // Only a success status reaches showTopData, and t.data is passed without a
                    // null check, so the view must accept null.
                    if (t.status == Api.httpSuccessCode)
                        mRootView.showTopData(t.data)
                }

                override fun onComplete() {
                }

            })
    }

    fun applyFriendPop(userId: String) {
        mModel.applyFriendPop(userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Boolean>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<Boolean>) {
                    if (t.status == Api.httpSuccessCode) {
                        // A success with a null payload is read as true, so status success with
                        // data null gives applyFriendPop(true).
                        if (t.data == null) {
                            mRootView.applyFriendPop(true)
                        } else {
                            mRootView.applyFriendPop(t.data!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 加入拉黑
     */
    fun addBlackFriend(friend: String, userId: String) {
        mModel.addBlackFriend(friend, userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            // A null payload on success becomes the string "1"; otherwise the
                            // server's string is passed through unchanged.
                            mRootView.addBlackFriend("1")
                        } else {
                            mRootView.addBlackFriend(t.data!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 获取用户的相册
     */
    fun getAlbumList(userId: String) {
        mModel.getAlbumList(userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<UserAlbumBean>>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<List<UserAlbumBean>>) {
                    if (t.status == Api.httpSuccessCode) {
                        // The list is forwarded as received, so an empty or null list goes
                        // straight to refreshAlbum.
                        mRootView.refreshAlbum(t.data)
                    }
                }

                // Failures here are dropped without a log or any view call, so the album simply
                // stays as it was.
                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * 添加相册图片
     * 以及相册的新增和修改
     */
    fun updateAlbum(path: String, userId: String) {
        mModel.updateAlbum(path, userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<UserAlbumBean>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<UserAlbumBean>) {
                    if (t.status == Api.httpSuccessCode) {
                        // The returned UserAlbumBean is not used; on success the whole album for
                        // the same userId is fetched again, and the view is updated through
                        // getAlbumList's refreshAlbum.
                        getAlbumList(userId)
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 更新相册权限
     */
    fun updateAlbumAuth(type: String, oldString: String) {
        // Only type is sent; oldString is never part of the request and is only handed back to the
        // view along with the outcome flag.
        mModel.updateAlbumAuth(type).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<UserAlbumBean>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<UserAlbumBean>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Unlike the other methods, a non-success status also reaches the view, as
                        // false, so the view learns of both outcomes; a thrown error still reaches
                        // neither branch.
                        mRootView.refreshAlbumAuth(true,oldString)
                    } else {
                        mRootView.refreshAlbumAuth(false,oldString)
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 获取认证状态
     */
    fun getAuthImage(userId: String) {
        mModel.getAuthImage(userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {

                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 申请好友
     */
    fun friendApply(userId: String, content: String) {
        mModel.friendApply(userId,content).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                // Network or parsing errors are dropped here, so the view gets no callback at all
                // when the request fails.
                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // With a null payload the view gets a fixed success text; with a non-null
                        // payload it gets t.msg instead of t.data, asserted non-null.
                        if (t.data == null) {
                            mRootView.friendApply("申请成功")
                        } else {
                            mRootView.friendApply(t.msg!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 删除好友
     */
    fun delFriend(userId: String) {
        mModel.delFriend(userId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                // A thrown error is the only path that shows "删除失败"; a non-success status produces
                // no message.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage("删除失败")
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            // This follows the same choice as friendApply: a fixed text for a null
                            // payload, and the server's msg otherwise.
                            mRootView.delFriend("删除成功")
                        } else {
                            mRootView.delFriend(t.msg!!)
                        }
                    }
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 添加关注
     */
    fun addFollow(userId: String, otherId: String, status: String) {
        // userId, otherId and status are passed to the model in that order, and this presenter
        // does nothing else with them.
        mModel.addFollow(userId, otherId, status).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            // A null payload becomes "1" as in addBlackFriend, so the view gets a
                            // string on every success.
                            mRootView.addFollow("1")
                        } else {
                            mRootView.addFollow(t.data!!)
                        }
                    }
                }

                // Errors are dropped silently, so a failed follow leaves the view unchanged.
                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * 添加举报
     */

    fun addReport(reportId: String, abuseType: String, sourceType: String, sourceUserId: String) {
        mModel.addReport(reportId, abuseType, sourceType, sourceUserId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // The four report arguments go straight to the model, and only a success status
                // reaches addReport.
                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            // A null payload becomes "1" on success.
                            mRootView.addReport("1")
                        } else {
                            mRootView.addReport(t.data!!)
                        }
                    }
                }

                // Failures are dropped silently, so the view gets no report callback when the
                // request fails.
                override fun onError(e: Throwable) {
                }
            })
    }

    fun checkPrivateFriend(friendId: String) {
        mModel.checkPrivateFriend(friendId).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<Boolean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                // A success with a null payload is read as false here, the opposite of
                // applyFriendPop's default of true.
                override fun onNext(t: BaseReseponse<Boolean>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            mRootView.checkPrivateFriend(false)
                        } else {
                            mRootView.checkPrivateFriend(t.data!!)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * 校验隐私空间密码
     */
    fun checkSpace(userId: String, password: String) {
        // The password is passed to the model as given, and this presenter neither stores it nor
        // logs it.
        mModel.checkSpace(userId, password).compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null) {
                            // A null payload on success becomes "1", and a non-null payload is
                            // passed through as the view's result string.
                            mRootView.checkSpace("1")
                        } else {
                            mRootView.checkSpace(t.data!!)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Any thrown error, whatever its cause, shows the same network-check message.
                    mRootView.showMessage("校验失败，请检查网络")
                }
            })
    }

    /**
     * Only delegates to BasePresenter's teardown; this class adds no cleanup of its own.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
