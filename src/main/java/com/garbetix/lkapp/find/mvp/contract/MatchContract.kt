/*
 * Contract for a matching screen: a match count, a success check for a user pair, one match by
 * gender, a match list and a virtual user list. getUserMatchNum on the View takes Int?, so it
 * accepts null even though the Model emits BaseReseponse<Int>. By type, getMatch's single
 * MatchNewBean fits refreshMatch, and getMatchList's list fits the View method of the same name.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.user.mvp.entity.UserMatch
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface MatchContract {
    interface View : IView {
        fun getUserMatchNum(data: Int?)

        fun isMatchSuccess(data: String)

        fun refreshMatch(data: MatchNewBean?)

        fun getMatchList(data: List<MatchNewBean>?)

        fun getVirtualUserList(data: List<UserMatch>?)
    }

    interface Model : IModel {
        fun getUserMatchNum(userId: String): Observable<BaseReseponse<Int>>

        fun isMatchSuccess(userId: String, matchUserId: String): Observable<BaseReseponse<String>>

        fun getMatch(userId: String, gender: String): Observable<BaseReseponse<MatchNewBean>>

        fun getMatchList(userId: String): Observable<BaseReseponse<List<MatchNewBean>>>

        fun getVirtualUserList(): Observable<BaseReseponse<List<UserMatch>>>
    }
}
