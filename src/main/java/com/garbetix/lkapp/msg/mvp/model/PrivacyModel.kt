/*
 * Fragment-scoped model for PrivacyContract that forwards space-management calls to FindApi and
 * returns their Observables unsubscribed. It removes a user from a space, deletes a space, and
 * changes a space's password, each keyed by the spaceId the caller passes.
 */
package com.garbetix.lkapp.msg.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class PrivacyModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), PrivacyContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    // Argument order matters here: userId comes first and spaceId second, matching
    // FindApi.removeSpace. Swapping them still compiles because both are Strings.
    override fun removeSpace(userId: String, spaceId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).removeSpace(userId, spaceId)
    }

    override fun delSpace(spaceId: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).delSpace(spaceId)
    }

    override fun updatePassword(spaceId: String, password: String): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).updatePassword(spaceId, password)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
