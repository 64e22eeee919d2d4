/*
 * Builds the notification-related requests for FindMsgContract and hands them to Retrofit services
 * taken from the inherited repository manager. The three list queries share one path: their
 * arguments are packed into a NotifyList, turned into a request body by
 * RepositoryManager.createBody, and posted through FindApi. The count query instead uses a
 * NotifyCount body and CommonApi. Every method returns the service's Observable unchanged, so the
 * request runs only when the presenter subscribes, and errors reach it through that stream.
 */
package com.garbetix.lkapp.msg.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.CommentList
import com.garbetix.lkapp.find.mvp.entity.FollowtList
import com.garbetix.lkapp.find.mvp.entity.NotifyCount
import com.garbetix.lkapp.find.mvp.entity.NotifyList
import com.garbetix.lkapp.find.mvp.entity.ZantList
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class FindMsgModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FindMsgContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun selectUserZNotifyList(userId: String, sourceType: String, pageNumber: String): Observable<BaseReseponse<List<ZantList>>> {
        // NotifyList takes pageNumber before sourceType, the reverse of this method's parameter
        // order, with the fixed string "10" in the third slot. The two sibling list methods build
        // the same body, so a change here belongs in all three.
        val requestBody = RepositoryManager.createBody(NotifyList(userId, pageNumber, "10", sourceType))
        return this.mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .selectUserZNotifyList(requestBody)
    }

    override fun selectUserNoCtifyList(userId: String, sourceType: String, pageNumber: String): Observable<BaseReseponse<List<CommentList>>> {
        val requestBody = RepositoryManager.createBody(NotifyList(userId, pageNumber, "10", sourceType))
        return this.mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .selectUserNoCtifyList(requestBody)
    }

    override fun selectUserFNotifyList(userId: String, sourceType: String, pageNumber: String): Observable<BaseReseponse<List<FollowtList>>> {
        val requestBody = RepositoryManager.createBody(NotifyList(userId, pageNumber, "10", sourceType))
        return this.mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .selectUserFNotifyList(requestBody)
    }

    // Unlike the list methods, this builds no body: userId and status go to FindApi.userFollow as
    // plain arguments.
    override fun followUser(userId: String, status: String): Observable<BaseReseponse<String>> {
        return this.mRepositoryManager.obtainRetrofitService(FindApi::class.java)
                .userFollow(userId, status)
    }


    override fun selectUserNotifyCount(userId: String, sourceType: String): Observable<BaseReseponse<String>> {
        val requestBody = RepositoryManager.createBody(NotifyCount(userId, sourceType))
        return this.mRepositoryManager.obtainRetrofitService(CommonApi::class.java)
                .selectUserNotifyCount(requestBody)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
