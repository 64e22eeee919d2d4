/*
 * Supplies three remote calls for a face-search result screen: the face search itself by image
 * URL, a friend application and a follow request. Each obtains the UserApi Retrofit service from
 * the repository manager and returns its Observable without transforming it. Error handling and
 * threading therefore belong to whoever subscribes.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.mvp.entity.Apply
import com.garbetix.lkapp.find.mvp.entity.userFaceVoFirt
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

/**
 * ================================================
 *
 * 人脸识别找搭子
 *
 * ================================================
 */
@ActivityScope
class FaceResultModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), FaceResultContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun getFacrResult(
		imgUrl: String
	): Observable<BaseReseponse<userFaceVoFirt>> =
		mRepositoryManager.obtainRetrofitService(UserApi::class.java).faceSearch(
			imgUrl
		)

	override fun friendApply(
		userId: String,
		content: String
	): Observable<BaseReseponse<String>> {
		// The user id and message are packed into an Apply object and converted by createBody, so
		// this endpoint receives them as a request body rather than as separate parameters.
		val apply = Apply(userId, content)
		val body = RepositoryManager.createBody(apply)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).friendApply(
			body
		)
	}

	override fun addFollow(
		userId: String,
		otherId: String,
		status: String
	): Observable<BaseReseponse<String>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addFollow(
			userId,
			otherId,
			status
		)
	}

	override fun onDestroy() {
		super.onDestroy()
	}
}
