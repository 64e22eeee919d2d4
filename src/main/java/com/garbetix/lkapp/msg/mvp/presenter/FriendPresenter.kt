/*
 * Runs friend-related requests through the injected model and hands their results to the
 * fragment's view. Each public method takes an Observable from the model, passes it through
 * RxUtils.io_main(), binds it to the view's lifecycle and subscribes an anonymous Observer. In
 * onNext a status equal to Api.httpSuccessCode sends the data to the matching view callback; any
 * other status shows the server's msg instead. The methods share no state and can be called in any
 * order.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.msg.mvp.contract.FriendContract
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.RxLifecycleUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import javax.inject.Inject

/**
 * Scoped with FragmentScope, so the component that builds this presenter supplies the model and
 * view through the constructor.
 */
@FragmentScope
class FriendPresenter @Inject constructor(model: FriendContract.Model, rootView: FriendContract.View)
    : BasePresenter<FriendContract.Model, FriendContract.View>(model, rootView) {

    /**
     * The four lateinit fields are filled by field injection after construction, so reading any of
     * them earlier throws UninitializedPropertyAccessException.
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
     * 好友申请列表
     */
    fun applyList(pageNumber: Int, userId: Int, isRefre: Boolean) {
        // Only pageNumber and userId go to the model; isRefre is never sent and is only handed
        // back to view.applyList together with the list.
        mModel.applyList(pageNumber, userId)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<FriendapplyList>>{
                    override fun onNext(t: BaseReseponse<FriendapplyList>) {
                        if (t.status == Api.httpSuccessCode){
                            mRootView.applyList(t.data!!, isRefre)
                        }else{
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    // Transport and parsing errors are logged here; the view is told to stop
                    // loading and is shown the error message.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // onNext never calls hideLoading, so of this class's methods only
                        // applyList's error path tells the view to stop loading; the message falls
                        // back to toString() when the throwable has no message.
                        mRootView.hideLoading()
                        mRootView.showMessage(e.message ?: e.toString())
                    }

                    // The Disposable is not kept; ending the subscription is left to the lifecycle
                    // binding composed above.
                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * Asks the model for the pending-application count, which the view receives as a string.
     */
    fun applyCount() {
        mModel.applyCount()
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>>{
                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode){
                            // A success with null data is still reported, as the string "1"; for
                            // example a body with the success status and no data calls
                            // view.applyCount("1").
                            if (t.data == null){
                                mRootView.applyCount("1")
                            }else{
                                mRootView.applyCount(t.data!!)
                            }
                        }else{
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    // Failures here are only printed; the view gets no message and no hideLoading
                    // call.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * 好友列表
     */
    fun friendList() {
        // Fetches the friend list in one request, with no page or user arguments, and passes the
        // parsed list straight to the view.
        mModel.friendList()
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<List<APPUserInfo>>>{
                    override fun onNext(t: BaseReseponse<List<APPUserInfo>>) {
                        if (t.status == Api.httpSuccessCode){
                            mRootView.friendList(t.data!!)
                        }else{
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    // As with applyCount, errors are printed only and the view is not informed.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * 同意好友请求
     */
    fun agreefriend(id : String){
        // Sends the application id as a string; the view receives agreefriend on success, using
        // "1" when the response carries no data.
        mModel.agreefriend(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>>{
                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode){
                            if (t.data == null){
                                mRootView.agreefriend("1")
                            }else{
                                mRootView.agreefriend(t.data!!)
                            }
                        }else{
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    // Errors are printed only, so the view gets no callback if the request fails.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * 拒绝好友请求
     */
    fun rejectfriend(id : String){
        // Same flow as agreefriend, but the model's reject call is used and the result goes to
        // view.rejectfriend, again with "1" for a success without data.
        mModel.rejectfriend(id)
                .compose(RxUtils.io_main())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(object : Observer<BaseReseponse<String>>{
                    override fun onNext(t: BaseReseponse<String>) {
                        if (t.status == Api.httpSuccessCode){
                            if (t.data == null){
                                mRootView.rejectfriend("1")
                            }else{
                                mRootView.rejectfriend(t.data!!)
                            }
                        }else{
                            mRootView.showMessage(t.msg!!)
                        }
                    }

                    override fun onComplete() {

                    }

                    // Errors are printed only; the view is not told the rejection failed.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

}
