/*
 * Declares message-area operations covering counts, assistant chat, follows, message deletion, and
 * password-protected spaces. Each Model method returns an RxJava Observable of BaseReseponse; the
 * View method of the same name takes the unwrapped payload, sometimes reshaped.
 */
package com.garbetix.lkapp.msg.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface MsgContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View : IView {
        fun getMsgCount(data: String)
        /**
         * Takes a MutableList although the Model emits a read-only List, so the caller must
         * convert it.
         */
        fun chatList(data: MutableList<AssistantList>)
        /**
         * The Model emits a PageData wrapper, but this callback takes only a MutableList of
         * UserFriendBean, so the list must be pulled out first.
         */
        fun userFollow(data: MutableList<UserFriendBean>)
        fun applyCount(data: String)
        /**
         * Receives a single AssistantList, matching replayChat's one-item payload rather than a
         * whole list.
         */
        fun replayChat(data: AssistantList)
        fun delMsg(data: String)
        fun privateTips(data: String)
        fun space(data: String)
        /**
         * Adds a list position the Model call lacks, so the caller must keep it until the result
         * arrives.
         */
        fun joinSpace(data: String , position : Int)
        fun setKeyword(data: String)
        fun readMessage(data: String)
    }

    //Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
    interface Model : IModel {
        fun msgCount() : Observable<BaseReseponse<String>>
        fun chatList(pageNumber: Int): Observable<BaseReseponse<List<AssistantList>>>
        /**
         * Only this method takes a type plus userId, and paging here is Int.
         */
        fun userFollow(type: String, userId : String, pageNumber: Int): Observable<BaseReseponse<PageData<UserFriendBean>>>
        fun applyCount(): Observable<BaseReseponse<String>>
        fun replayChat(content: String): Observable<BaseReseponse<AssistantList>>
        fun delMsg(msgId: String): Observable<BaseReseponse<String>>
        fun privateTips(): Observable<BaseReseponse<String>>
        fun space(password: String): Observable<BaseReseponse<String>>
        fun joinSpace(password: String, friendId: String): Observable<BaseReseponse<String>>
        /**
         * Takes the keyword together with the msgId it applies to.
         */
        fun setKeyword(keyword: String, msgId: String): Observable<BaseReseponse<String>>
        fun readMessage() : Observable<BaseReseponse<String>>
    }
}
