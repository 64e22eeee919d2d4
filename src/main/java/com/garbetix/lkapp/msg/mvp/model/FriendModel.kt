/*
 * Fragment-scoped model for FriendContract. Each method forwards its arguments unchanged to one
 * FindApi endpoint, fetched from the inherited repository manager on every call, and returns the
 * resulting Observable without subscribing. Friend requests are accepted or rejected by id, listed
 * page by page, and counted, and the friend list comes back as APPUserInfo items.
 */
package com.garbetix.lkapp.msg.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.FriendapplyList
import com.garbetix.lkapp.msg.mvp.contract.FriendContract
import com.garbetix.lkapp.msg.mvp.ui.side.APPUserInfo
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class FriendModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FriendContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun agreefriend(id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).agreefriend(id)
    }

    override fun rejectfriend(id: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).rejectfriend(id)
    }

    // Both pageNumber and userId are Ints here and pass straight through, unlike FindMsgModel,
    // where paging values travel as Strings inside a request body.
    override fun applyList(pageNumber: Int, userId: Int): Observable<BaseReseponse<FriendapplyList>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).applyList(pageNumber, userId)
    }

    override fun applyCount(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).applyCount()
    }

    override fun friendList(): Observable<BaseReseponse<List<APPUserInfo>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).friendList()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
