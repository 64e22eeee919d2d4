/*
 * Model for the notification contract that defines no requests; Dagger builds it through the
 * injected constructor and then fills the Gson and Application fields, one instance per activity
 * scope.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.user.mvp.contract.NotificationContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@ActivityScope
class NotificationModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), NotificationContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun onDestroy() {
		super.onDestroy()
	}
}
