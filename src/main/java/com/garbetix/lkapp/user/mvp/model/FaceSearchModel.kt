/*
 * Model for the face-search screen that holds the repository manager and the field-injected Gson
 * and Application, and issues no requests itself. One instance lives per activity scope, and
 * onDestroy simply defers to BaseModel.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import javax.inject.Inject

/**
 * ================================================
 *
 * 人脸识别找搭子
 *
 * ================================================
 */
@ActivityScope
class FaceSearchModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FaceSearchContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun onDestroy() {
		super.onDestroy()
	}
}
