/*
 * Subscribes to a string response and discards it: onNext, onSubscribe and onComplete do nothing,
 * and errors are only printed.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.BaseReseponse

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class UpdateVideoPageObserver :
        Observer<BaseReseponse<String>> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
    }

    override fun onComplete() {
    }

}
