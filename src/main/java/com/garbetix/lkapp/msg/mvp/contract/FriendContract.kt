/*
 * Declares friend-list and friend-application operations. Model methods return RxJava Observables
 * wrapped in BaseReseponse; View methods share their names and receive the unwrapped payloads.
 */
package com.garbetix.lkapp.msg.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FriendContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun friendList(data : List<APPUserInfo>)
        /**
         * Receives the whole FriendapplyList object, not a bare list; isRefre separates a reload
         * from a later page.
         */
        fun applyList(data : FriendapplyList, isRefre : Boolean)
        fun agreefriend(data : String)
        fun rejectfriend(data : String)
        fun applyCount(data: String)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel{
        fun friendList() : Observable<BaseReseponse<List<APPUserInfo>>>
        /**
         * Paging and the user both use Int, unlike the String ids that agreefriend and
         * rejectfriend take.
         */
        fun applyList(pageNumber : Int,userId : Int) : Observable<BaseReseponse<FriendapplyList>>
        fun agreefriend(id: String): Observable<BaseReseponse<String>>
        fun rejectfriend(id: String): Observable<BaseReseponse<String>>
        /**
         * Takes no arguments, so whatever identifies the user is not passed here.
         */
        fun applyCount() : Observable<BaseReseponse<String>>
    }
}
