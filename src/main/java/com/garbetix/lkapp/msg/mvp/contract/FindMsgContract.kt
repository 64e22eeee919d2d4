/*
 * Pairs notification-list operations between View callbacks and Model requests. Each Model method
 * returns an RxJava Observable of BaseReseponse, and most View methods share a Model method's name
 * and take its payload type.
 */
package com.garbetix.lkapp.msg.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FindMsgContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView{
        /**
         * Data is nullable, so implementations must handle a missing list; isRefresh separates a
         * reload from an appended page.
         */
        fun selectUserFNotifyList(data : List<FollowtList>?,isRefresh : Boolean)
        fun selectUserZNotifyList(data : List<ZantList>?,isRefresh : Boolean)
        fun selectUserNoCtifyList(data : List<CommentList>?,isRefresh : Boolean)
        /**
         * Unlike the Model call, this also receives a type string alongside the count.
         */
        fun selectUserNotifyCount(type: String,data : String)
        /**
         * Gets a list position rather than the Model's String payload, so the caller must track
         * which item was followed.
         */
        fun followUser(position: Int)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel{
        /**
         * The page number is passed as a String here, unlike the Int pages in the other contracts.
         */
        fun selectUserFNotifyList(userId : String,sourceType : String,pageNumber : String) :
                Observable<BaseReseponse<List<FollowtList>>>
        fun selectUserZNotifyList(userId : String,sourceType : String,pageNumber : String) :
                Observable<BaseReseponse<List<ZantList>>>
        fun selectUserNoCtifyList(userId : String,sourceType : String,pageNumber : String) :
                Observable<BaseReseponse<List<CommentList>>>
        fun selectUserNotifyCount(userId : String,sourceType : String) :
                Observable<BaseReseponse<String>>
        fun followUser(userId : String,status : String) : Observable<BaseReseponse<String>>
    }
}
