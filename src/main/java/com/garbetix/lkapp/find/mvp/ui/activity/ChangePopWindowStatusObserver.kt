/*
 * Observes a BaseReseponse<String> stream but discards the subscription, every emitted value and
 * completion; only an error has an effect, its stack trace printed.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.garbetix.lkapp.app.base.BaseReseponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class ChangePopWindowStatusObserver : Observer<BaseReseponse<String>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<String>) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
