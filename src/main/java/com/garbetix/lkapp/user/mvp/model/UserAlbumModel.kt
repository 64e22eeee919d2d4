/*
 * Model for the user album contract that sends no requests itself; it only carries the repository
 * manager and the field-injected Gson and Application, scoped to one activity.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

@ActivityScope
class UserAlbumModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), UserAlbumContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun onDestroy() {
		super.onDestroy()
	}
}
