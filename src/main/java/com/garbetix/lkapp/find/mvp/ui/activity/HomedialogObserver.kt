/*
 * Shows the HomeBannerDialog for a fetched PopupWindBean when data is non-null, passing a
 * HomedialogClickListener that keeps the whole response; otherwise nothing appears, and errors
 * only print.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.PopupWindBean
import com.garbetix.lkapp.msg.mvp.ui.dialog.HomeBannerDialog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class HomedialogObserver(val activity: MainActivity) : Observer<BaseReseponse<PopupWindBean>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<PopupWindBean>) {
        if (reseponse.data != null) {
            HomeBannerDialog.showDialog(activity, reseponse.data!!, HomedialogClickListener(this, reseponse))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
