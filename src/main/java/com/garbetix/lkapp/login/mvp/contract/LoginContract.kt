/*
 * The model fetches user info and an IM signature as wrapped responses. The view navigates either
 * home or to an edit screen.
 */
package com.garbetix.lkapp.login.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable

interface LoginContract {

    interface View : IView {

        fun toHome()

        fun toEdit()

    }

    interface Model : IModel {

        fun getUserInfo() : Observable<BaseReseponse<UserInfoBean>>

        fun getIMUserSign():Observable<BaseReseponse<String>>

    }
}
