/*
 * Gathers the remote calls behind a user's home page: profile, album list and album edits, album
 * visibility, auth image, blocking, friend requests and removal, reports, follows and
 * private-space checks. Each method obtains the UserApi Retrofit service from the repository
 * manager and returns its Observable unchanged, so nothing is sent until it is subscribed. Calls
 * that carry a structured payload build a small entity and pass it through createBody, while the
 * rest pass plain arguments. It is fragment-scoped, so each fragment component gets its own
 * instance.
 */
package com.garbetix.lkapp.user.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.find.mvp.entity.AddReport
import com.garbetix.lkapp.find.mvp.entity.Apply
import com.garbetix.lkapp.user.UserApi
import com.garbetix.lkapp.user.mvp.contract.UserHomeContract
import com.garbetix.lkapp.user.mvp.entity.UpdateAlbumAuthData
import com.garbetix.lkapp.user.mvp.entity.UserAlbumBean
import com.garbetix.lkapp.user.mvp.entity.UserInfoBean
import com.garbetix.lkapp.user.mvp.entity.UserTopicData
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import javax.inject.Inject

@FragmentScope
class UserHomeModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), UserHomeContract.Model {
	@Inject
	lateinit var mGson: Gson
	@Inject
	lateinit var mApplication: Application

	override fun getUserData(
		userId: String
	): Observable<BaseReseponse<UserInfoBean>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).authUserInfo(
		)
	}

	override fun getAlbumList(
		userId: String
	): Observable<BaseReseponse<MutableList<UserAlbumBean>>> {
		// The user id is wrapped in UserTopicData so the album list endpoint gets it as a body;
		// applyFriendPop below reuses the same wrapper.
		val them = UserTopicData(userId)
		val body = RepositoryManager.createBody(them)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).userAlbumList(
			body
		)
	}

	override fun updateAlbum(
		path: String, id: String
	): Observable<BaseReseponse<UserAlbumBean>> {
		// Path and id become one UserAlbumBean that is sent as the body, and the response carries
		// a UserAlbumBean as well.
		val album = UserAlbumBean(path, id)
		val body = RepositoryManager.createBody(album)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).albumSave(
			body
		)
	}

	override fun updateAlbumAuth(
		type: String
	): Observable<BaseReseponse<UserAlbumBean>> {
		val them = UpdateAlbumAuthData(type)
		val body = RepositoryManager.createBody(them)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).updateAlbumAuth(
			body
		)
	}

	override fun getAuthImage(userId: String): Observable<BaseReseponse<String>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).getAuthImg(
			userId
		)
	}

	override fun addBlackFriend(
		friend: String, userId: String
	): Observable<BaseReseponse<String>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addBlackFriend(
			friend, userId
		)
	}

	override fun delBlack(
		userId: String
	): Observable<BaseReseponse<String>> {
		// The second argument is fixed at 0, so this method only ever sends that one status to
		// setBlackStatus.
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).setBlackStatus(
			userId, 0
		)
	}

	override fun friendApply(
		userId: String,
		content: String
	): Observable<BaseReseponse<String>> {
		val apply = Apply(userId, content)
		val body = RepositoryManager.createBody(apply)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).friendApply(
			body
		)
	}

	override fun applyFriendPop(userId: String): Observable<BaseReseponse<Boolean>> {
		val them = UserTopicData(userId)
		val body = RepositoryManager.createBody(them)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).applyFriendPop(
			body
		)
	}

	override fun addReport(
		reportId: String,
		abuseType: String,
		sourceType: String,
		sourceUserId: String
	): Observable<BaseReseponse<String>> {
		// The four report fields are sent together as one AddReport body. All four are Strings, so
		// swapping arguments at a call site still compiles but puts values in the wrong fields.
		val addReport = AddReport(reportId, abuseType, sourceType, sourceUserId)
		val body = RepositoryManager.createBody(addReport)
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).addReport(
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

	override fun delFriend(userId: String): Observable<BaseReseponse<String>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).delFriend(
			userId
		)
	}

	override fun checkPrivateFriend(
		friendId: String
	): Observable<BaseReseponse<Boolean>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).checkPrivateFriend(
			friendId
		)
	}

	/**
	 * The password is passed to checkSpace as a plain argument next to the user id, not inside a
	 * request body.
	 */
	override fun checkSpace(
		userId: String, password: String
	): Observable<BaseReseponse<String>> {
		return mRepositoryManager.obtainRetrofitService(UserApi::class.java).checkSpace(
			userId, password
		)
	}

	override fun onDestroy() {
		super.onDestroy()
	}
}
