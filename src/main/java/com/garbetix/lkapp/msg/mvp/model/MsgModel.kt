/*
 * Fragment-scoped model backing MsgContract. Every method is a one-line pass-through that obtains
 * FindApi from the inherited repository manager and returns the endpoint's Observable, so no
 * request is sent until the presenter subscribes. The calls cover message counts and tips, a paged
 * chat list with replies, setting a keyword and deleting by message id, marking messages read,
 * password-based space access, the friend-application count and a paged follow list. Gson and
 * Application are injected but no method here reads them.
 */
package com.garbetix.lkapp.msg.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.AssistantList
import com.garbetix.lkapp.find.mvp.entity.PageData
import com.garbetix.lkapp.find.mvp.entity.UserFriendBean
import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class MsgModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MsgContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun msgCount(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).msgCount()
    }

    override fun privateTips(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).privateTips()
    }

    override fun chatList(pageNumber: Int): Observable<BaseReseponse<List<AssistantList>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).chatList(pageNumber)
    }

    // The reply content is sent as is, and the endpoint answers with a single AssistantList, the
    // same element type that chatList pages through.
    override fun replayChat(content: String): Observable<BaseReseponse<AssistantList>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).replayChat(content)
    }

    override fun setKeyword(keyword: String, msgId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).setKeyword(keyword, msgId)
    }

    override fun delMsg(msgId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).delMsg(msgId)
    }

    override fun readMessage(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).readMessage()
    }

    override fun joinSpace(password: String, friendId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).joinSpace(password, friendId)
    }

    override fun space(password: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).space(password)
    }

    // Calls the same FindApi.applyCount endpoint as FriendModel.applyCount, so both fragments read
    // the count from one source.
    override fun applyCount(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).applyCount()
    }

    // This three-argument userFollow is a different FindApi method from the two-argument one that
    // FindMsgModel.followUser calls. It returns a PageData of UserFriendBean rather than a String.
    override fun userFollow(type: String, location: String, pageNumber: Int): Observable<BaseReseponse<PageData<UserFriendBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).userFollow(type, location, pageNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
