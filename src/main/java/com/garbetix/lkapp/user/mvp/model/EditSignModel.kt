/*
 * Forwards a user-info edit to the UserApi service and hands back its Observable untouched, with
 * no parsing or caching here. Gson and Application arrive by field injection after construction,
 * so the constructor must not read them.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.contract.EditSignContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * ================================================
 *
 * 更改签名
 *
 * ================================================
 */
@ActivityScope
class EditSignModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), EditSignContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	/**
	 * Both strings go straight to editUserInfo in the same order, and the request only runs once
	 * the returned Observable is subscribed.
	 */
	override fun edit(
		method: String,
		edit: String
	): Observable<BaseReseponse<String>> =
		mRepositoryManager.obtainRetrofitService(UserApi::class.java).editUserInfo(
			method,
			edit
		)

	override fun onDestroy() {
		super.onDestroy()
	}
}
