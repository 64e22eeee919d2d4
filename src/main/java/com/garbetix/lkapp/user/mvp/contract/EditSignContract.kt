/*
 * Pairs a Model call that takes an edit as two strings and emits a BaseReseponse<String> with a
 * View callback taking one String.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface EditSignContract {
    interface Model : IModel {
        fun edit(method: String, edit: String):
                Observable<BaseReseponse<String>>
    }

    interface View : IView {
        fun result(edit: String)
    }
}
