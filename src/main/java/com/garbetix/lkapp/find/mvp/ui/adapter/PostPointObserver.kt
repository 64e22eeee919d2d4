/*
 * Observes a BaseReseponse<String> request and ignores every event except errors, whose stack
 * trace it prints.
 */
package com.garbetix.lkapp.find.mvp.ui.adapter

import com.garbetix.lkapp.app.base.BaseReseponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PostPointObserver : Observer<BaseReseponse<String>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<String>) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
