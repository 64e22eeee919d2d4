/*
 * Activity-scoped model that gives the login presenter two remote calls, one for user info and one
 * for a sign string. Each method gets its Retrofit service from the repository manager and returns
 * the Observable unsubscribed, so threading and error handling are left to the caller.
 */
package com.garbetix.lkapp.login.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.login.mvp.contract.LoginContract
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@ActivityScope
class LoginModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager),LoginContract.Model {

    @Inject
    lateinit var mGson: Gson

    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Uses UserApi, not CommonApi, and passes no arguments, so any identity must come from how
     * that service is set up.
     */
    override fun getUserInfo(): Observable<BaseReseponse<UserInfoBean>> {
        return mRepositoryManager.obtainRetrofitService(UserApi::class.java).authUserInfo()
    }

    /**
     * Gets the IM sign as a string through CommonApi; this call does not depend on getUserInfo
     * having run first.
     */
    override fun getIMUserSign(): Observable<BaseReseponse<String>> {
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java).userSign()
    }
}
