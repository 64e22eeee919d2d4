/*
 * Model for the user focus contract with no remote calls; the Gson and Application fields are
 * lateinit, so reading them before Dagger injects members throws
 * UninitializedPropertyAccessException.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.user.mvp.contract.UserFocusContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@ActivityScope
class UserFocusModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), UserFocusContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun onDestroy() {
		super.onDestroy()
	}
}
