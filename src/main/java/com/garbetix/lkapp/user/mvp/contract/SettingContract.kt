/*
 * Pairs a parameterless Model query emitting BaseReseponse<Update> with a View callback that takes
 * the Update non-null, so a caller must unwrap it first.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.Update
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface SettingContract {

    interface Model : IModel {
        fun isUpdate(): Observable<BaseReseponse<Update>>
    }

    interface View : IView {
        fun isUpdate(data: Update)
    }
}
