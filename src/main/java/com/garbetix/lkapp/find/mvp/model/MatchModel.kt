/*
 * Supplies the match screen's requests, each a direct FindApi call obtained through the repository
 * manager and returned as an unmodified Observable. The methods cover starting a match, listing
 * past matches, reading a match count, fetching a user list and checking whether two users
 * matched. No request bodies are built, and nothing is cached between calls.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.MatchContract
import com.garbetix.lkapp.find.mvp.entity.MatchNewBean
import com.garbetix.lkapp.user.mvp.entity.UserMatch
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@ActivityScope
class MatchModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MatchContract.Model {

    /**
     * userId and gender are forwarded positionally to FindApi.match, so their order must match
     * that signature.
     */
    override fun getMatch(userId: String, gender: String): Observable<BaseReseponse<MatchNewBean>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).match(userId, gender)
    }

    override fun getMatchList(userId: String): Observable<BaseReseponse<List<MatchNewBean>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getMatchList(userId)
    }

    /**
     * The count comes back typed as Int inside the wrapper.
     */
    override fun getUserMatchNum(userId: String): Observable<BaseReseponse<Int>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getUserMatchNum(userId)
    }

    override fun getVirtualUserList(): Observable<BaseReseponse<List<UserMatch>>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getVirtualUserList()
    }

    /**
     * The argument order matters: the current userId goes first and matchUserId second.
     */
    override fun isMatchSuccess(userId: String, matchUserId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).isMatchSuccess(userId, matchUserId)
    }

    /**
     * Field-injected after construction; reading it before injection throws because it is
     * lateinit.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }
}
