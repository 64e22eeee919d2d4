/*
 * Declares a lookup by image URL plus follow and friend-request calls on the Model side, each
 * returning an Observable of BaseReseponse, and View callbacks that take each payload type,
 * userFaceVoFirt or String.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FaceResultContract {

    interface Model : IModel {
        fun getFacrResult(imgUrl: String): Observable<BaseReseponse<userFaceVoFirt>>
        fun addFollow(userId: String, otherId: String,status:String): Observable<BaseReseponse<String>>

        fun friendApply(userId: String, content: String): Observable<BaseReseponse<String>>
    }

    interface View : IView {
        /**
         * The argument is nullable, so implementations must handle a missing userFaceVoFirt.
         */
        fun showFaceResult(data: userFaceVoFirt?)
        fun addFollow(data:String)

        fun friendApply(data: String)
    }
}
