/*
 * friendApply sends content to a userId, applyFriendPop returns a Boolean for one userId, and
 * isFriend checks a userId/friendId pair. View.applyFriendPop takes both the Boolean and the
 * userId, so the View knows which user the answer is for, although the Model response carries only
 * the Boolean.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface TestContract {
    interface View : IView {
        fun friendApply(data: String)

        fun applyFriendPop(data: Boolean, userId: String)

        fun isFriend(data: Boolean)
    }

    interface Model : IModel {
        fun friendApply(userId: String, content: String): Observable<BaseReseponse<String>>

        fun applyFriendPop(userId: String): Observable<BaseReseponse<Boolean>>

        fun isFriend(
            userId: String,
            friendId: String
        ): Observable<BaseReseponse<Boolean>>
    }
}
