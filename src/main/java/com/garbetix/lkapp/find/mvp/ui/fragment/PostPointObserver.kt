/*
 * Ignores the result of a request whose response is not used, and only prints the stack trace of
 * any error so the failure is still handled.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.BaseReseponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PostPointObserver : Observer<BaseReseponse<String>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(stringBaseReseponse: BaseReseponse<String>) {}
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}

}
