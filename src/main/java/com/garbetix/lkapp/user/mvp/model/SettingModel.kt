/*
 * Supplies the settings screen with a single remote call, the app update check.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.FindApi
import com.garbetix.lkapp.find.mvp.entity.Update
import com.garbetix.lkapp.user.mvp.contract.SettingContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@ActivityScope
class SettingModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), SettingContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	/**
	 * Uses FindApi rather than a user service, takes no arguments, and returns the service
	 * Observable as is, so any decision about the Update payload is made by the subscriber.
	 */
	override fun isUpdate(): Observable<BaseReseponse<Update>> {
		return mRepositoryManager.obtainRetrofitService(FindApi::class.java).isUpdate()
	}

	override fun onDestroy() {
		super.onDestroy()
	}
}
