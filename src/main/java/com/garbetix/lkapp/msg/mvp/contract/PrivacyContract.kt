/*
 * Declares space-management operations, each a Model request returning an RxJava Observable of
 * BaseReseponse<String>, with a View callback of the same name receiving the String payload.
 */
package com.garbetix.lkapp.msg.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface PrivacyContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun updatePassword(data: String)
        fun delSpace(data: String)
        fun removeSpace(data: String)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        fun updatePassword(spaceId: String, password: String): Observable<BaseReseponse<String>>
        fun delSpace(spaceId: String): Observable<BaseReseponse<String>>
        /**
         * Alone among these calls, it takes a userId along with the spaceId.
         */
        fun removeSpace(userId: String, spaceId: String): Observable<BaseReseponse<String>>
    }
}
