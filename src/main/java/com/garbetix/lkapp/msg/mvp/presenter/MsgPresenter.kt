/*
 * Presenter for the message screen that turns each view request into one network call through
 * MsgContract.Model and hands the result back to MsgContract.View. Every public method follows the
 * same path: call the model, apply RxUtils.io_main, bind the stream to the view's lifecycle, then
 * sort the response envelope. A status equal to Api.httpSuccessCode goes to the matching view
 * callback. Any other status sends msg to showMessage, and stream errors also go to showMessage.
 * The presenter keeps no state of its own between calls, so requests are independent and their
 * results may reach the view in any order.
 */
package com.garbetix.lkapp.msg.mvp.presenter

import android.app.Application
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.utils.RxUtils
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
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
 * Scoped to the fragment component, so a single presenter instance serves one fragment and its
 * injected graph.
 */
@FragmentScope
class MsgPresenter @Inject
/**
 * Dagger builds the presenter with this constructor; BasePresenter keeps the arguments as mModel
 * and mRootView, which every request method below reads.
 */
constructor(model: MsgContract.Model, rootView: MsgContract.View) :
    BasePresenter<MsgContract.Model, MsgContract.View>(model, rootView) {
    // These fields are filled by member injection after construction, hence lateinit; reading one
    // before injection throws UninitializedPropertyAccessException.
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager

    // Unlike most String endpoints here, there is no "1" substitute: on a success status, data
    // must be non-null or the !! throws inside onNext.
    fun getMsgCount() {
        // bindToLifecycle ties the subscription to mRootView, so a response arriving after the
        // view is torn down is not delivered to it.
        mModel.msgCount()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                // The Disposable is not kept; cancellation relies entirely on the lifecycle
                // binding composed above.
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.getMsgCount(t.data!!)
                    } else {
                        // The failure branch also asserts msg is non-null, so a non-success
                        // envelope without a msg throws instead of showing text.
                        mRootView.showMessage(t.msg!!)
                    }
                }

                // Transport and parse failures are printed here and reported to the view through
                // showMessage.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                // Completion is ignored; the view is told only about data, server messages or
                // errors.
                override fun onComplete() {

                }

            })
    }

    // Same envelope handling as getMsgCount, but a success with null data is mapped to the literal
    // "1" instead of failing.
    fun privateTips() {
        mModel.privateTips()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Trace: a success envelope with data null calls privateTips("1"), while
                        // one with data "0" calls privateTips("0").
                        if (t.data == null){
                            mRootView.privateTips("1")
                        }else{
                            mRootView.privateTips(t.data!!)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // The Elvis fallback covers exceptions created without a message, so
                    // showMessage always receives a non-null string.
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // position is never sent to the model; the anonymous observer captures it and returns it with
    // the result. Overlapping calls therefore each report their own position.
    fun joinSpace(password: String, friendId: String, position: Int) {
        mModel.joinSpace(password, friendId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            // Null data on success becomes "1", paired with the captured position,
                            // e.g. joinSpace("1", 3) for a call made with position 3.
                            mRootView.joinSpace("1",position)
                        }else{
                            mRootView.joinSpace(t.data!!,position)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // Sends only the password; a success with null data reaches the view as space("1").
    fun space(password: String) {
        mModel.space(password)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            mRootView.space("1")
                        }else{
                            mRootView.space(t.data!!)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // No arguments are sent; the view receives the server string, or "1" when data is null on
    // success.
    fun readMessage() {
        mModel.readMessage()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            mRootView.readMessage("1")
                        }else{
                            mRootView.readMessage(t.data!!)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // msgId goes only to the model, and the view callback gets just the returned data. The view
    // therefore cannot tell from this callback alone which id was deleted.
    fun delMsg(msgId: String) {
        mModel.delMsg(msgId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            // A success with null data is reported as delMsg("1"), matching the
                            // other String endpoints.
                            mRootView.delMsg("1")
                        }else{
                            mRootView.delMsg(t.data!!)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // keyword and msgId are forwarded in this order without checks; the view gets the returned
    // string or "1".
    fun setKeyword(keyword: String, msgId: String) {
        mModel.setKeyword(keyword, msgId)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            mRootView.setKeyword("1")
                        }else{
                            mRootView.setKeyword(t.data!!)
                        }

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // The presenter does not track pages; the caller supplies pageNumber each time and must
    // advance it itself.
    fun chatList(pageNumber:Int) {
        mModel.chatList(pageNumber)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<List<AssistantList>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<List<AssistantList>>) {
                    if (t.status == Api.httpSuccessCode) {
                        // toMutableList builds a new list, so the view may change it without
                        // touching the response object; data must be non-null on success.
                        mRootView.chatList(t.data!!.toMutableList())
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // Returns a single AssistantList rather than a list; on success data must be non-null for the
    // !! to pass.
    fun replayChat(content:String) {
        mModel.replayChat(content)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<AssistantList>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<AssistantList>) {
                    if (t.status == Api.httpSuccessCode) {
                        mRootView.replayChat(t.data!!)
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // Follows the same "1" substitution for null data on success as the other String endpoints.
    fun applyCount() {
        mModel.applyCount()
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<String>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<String>) {
                    if (t.status == Api.httpSuccessCode) {
                        if (t.data == null){
                            mRootView.applyCount("1")
                        }else{
                            mRootView.applyCount(t.data!!)
                        }
                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // Only type and pageNumber come from the caller; the model's middle argument is always the
    // literal "1".
    fun userFollow(type: String, pageNumber: Int) {
        mModel.userFollow(type, "1",pageNumber)
            .compose(RxUtils.io_main())
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(object : Observer<BaseReseponse<PageData<UserFriendBean>>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: BaseReseponse<PageData<UserFriendBean>>) {
                    if (t.status == Api.httpSuccessCode) {
                        // Only the list field of PageData reaches the view; any other PageData
                        // fields are dropped here.
                        mRootView.userFollow(t.data!!.list)

                    } else {
                        mRootView.showMessage(t.msg!!)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    mRootView.showMessage(e.message ?: e.toString())
                }

                override fun onComplete() {

                }

            })
    }

    // Adds nothing; teardown is left entirely to BasePresenter.onDestroy.
    override fun onDestroy() {
        super.onDestroy()
    }
}
