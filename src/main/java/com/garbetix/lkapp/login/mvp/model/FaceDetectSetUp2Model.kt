/*
 * Activity-scoped model behind FaceDetectSetUp2Contract that turns presenter input into CommonApi
 * calls. It gets each Retrofit service from the repository manager and returns the Observable
 * without subscribing, so the caller decides when the request runs.
 */
package com.garbetix.lkapp.login.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.CommonApi
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract
import com.garbetix.lkapp.login.mvp.eneity.FaceUpData
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatch
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import javax.inject.Inject

@ActivityScope
class FaceDetectSetUp2Model @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager),FaceDetectSetUp2Contract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Sends only the first string of the list, so any later entries are ignored.
     */
    override fun uploadFaceUrl(
        list: List<String>?): Observable<BaseReseponse<String>> {
        // A null list fails at the non-null assertion, and an empty list fails at index 0, both
        // before any request is built.
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java)
            .faceAuthentic(list!![0])
    }

    override fun authBaidu(accessToke: String?,
                           list: ArrayList<FaceUpData>): Observable<MFaceMatch> {
        // Serializes the whole list as one JSON array with a new Gson instance, not the injected
        // mGson field.
        val json = Gson().toJson(list)
        // Wraps the JSON as a body with a UTF-8 JSON media type so it is sent as raw JSON and not
        // form fields.
        var targetReqeustBody = RequestBody.create("application/json;charset=UTF-8"
            .toMediaTypeOrNull(), json)
        // The token must be non-null; the assertion throws before the call is made.
        return mRepositoryManager.obtainRetrofitService(CommonApi::class.java)
            .authBaiduFace(accessToke!!, targetReqeustBody)
    }
}
