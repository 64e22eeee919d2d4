/*
 * Wraps three friend-related requests. The friendship check and the friend request go to FindApi
 * with plain arguments, and applyFriendPop goes to UserApi with a body. No state links the calls,
 * so checking isFriend before calling friendApply is left to the caller.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserTopicData
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class TestModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), TestContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun isFriend(userId: String, friendId: String): Observable<BaseReseponse<Boolean>> {
               // Both ids are passed positionally as userId and then friendId, so callers must
               // keep that order.
               return mRepositoryManager.obtainRetrofitService(FindApi::class.java).isFriend(userId,friendId)
    }

    override fun friendApply(userId: String, content: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).friendApply(userId,content)
    }

    override fun applyFriendPop(userId: String): Observable<BaseReseponse<Boolean>> {
        // The single id is wrapped in UserTopicData, so UserApi receives it as a request body
        // rather than as a parameter.
        val body = RepositoryManager.createBody(UserTopicData(userId))
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).applyFriendPop(body)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
