/*
 * Contract for a main screen that loads counts, user info, a location lookup, an IM user
 * signature, update info and an STS token. Every Model method returns an Observable of
 * BaseReseponse and has a View method of the same name, except msgCount, which pairs with
 * getMsgCount. View.getIMUserSign takes no argument, so the String signature from the Model is not
 * passed through this interface.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.APPLocation
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface MainContract {
    interface View : IView {
        fun applyCount(data: String)

        fun getUserInfo(data: UserInfoBean)

        fun selectUserNotifyCount(data: String)

        fun getMsgCount(data: String)

        fun getLocation(data: APPLocation)

        fun getIMUserSign()

        fun isUpdate(data: Update)

        fun getStsToken(data: Stoken)
    }

    interface Model : IModel {
        fun applyCount(): Observable<BaseReseponse<String>>

        fun getUserInfo(): Observable<BaseReseponse<UserInfoBean>>

        fun selectUserNotifyCount(userId: String, sourceType: String): Observable<BaseReseponse<String>>

        fun msgCount(): Observable<BaseReseponse<String>>

        /**
         * Latitude and longitude are passed as Strings, so any number formatting has to happen
         * before this call.
         */
        fun getLocation(lat: String, lgt: String): Observable<BaseReseponse<APPLocation>>

        fun getIMUserSign(): Observable<BaseReseponse<String>>

        fun isUpdate(): Observable<BaseReseponse<Update>>
        fun getStsToken(): Observable<BaseReseponse<Stoken>>
    }
}
