/*
 * Handles the main activity's requests: user info from UserApi; a sign string and notification
 * counts from CommonApi; and location lookup, update check, token, message count and apply count
 * from FindApi. Each method returns the service call's Observable without subscribing or mapping,
 * so callers choose the threads and handle errors. Only the notification count sends a body, built
 * from NotifyCount.
 */
package com.garbetix.lkapp.find.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.contract.MainContract
import com.garbetix.lkapp.find.mvp.entity.APPLocation
import com.garbetix.lkapp.find.mvp.entity.NotifyCount
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Activity-scoped, so the building component reuses one instance for its lifetime.
 */
@ActivityScope
class MainModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), MainContract.Model {

    override fun getUserInfo(): Observable<BaseReseponse<UserInfoBean>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).authUserInfo()
    }

    override fun getIMUserSign(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).userSign()
    }

    /**
     * Builds the same NotifyCount body as FindHomeModel.selectUserNotifyCount, with userId first
     * and sourceType second.
     */
    override fun selectUserNotifyCount(userId: String, sourceType: String): Observable<BaseReseponse<String>> {
        val body = RepositoryManager.createBody(NotifyCount(userId, sourceType))
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).selectUserNotifyCount(body)
    }

    /**
     * lat and lgt are passed through as strings without parsing or checking, so the caller decides
     * their format.
     */
    override fun getLocation(lat: String, lgt: String): Observable<BaseReseponse<APPLocation>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getLocation(lat, lgt)
    }

    override fun isUpdate(): Observable<BaseReseponse<Update>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).isUpdate()
    }

    override fun getStsToken(): Observable<BaseReseponse<Stoken>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).getStsToken()
    }

    /**
     * The count comes back as a String inside the wrapper; converting it to a number is left to
     * the caller.
     */
    override fun msgCount(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).msgCount()
    }

    override fun applyCount(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(FindApi::class.java).applyCount()
    }

    /**
     * Filled by field injection after the constructor; being lateinit, it throws if read before
     * then.
     */
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }
}
