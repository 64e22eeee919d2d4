/*
 * Contract for publishing a video post with images and an STS token. By payload type, postImg's
 * List<String> fits updatePic. The single-String results of postVideoUrl and PostVideo fit
 * updateVideo and updateSuccess, and getStsToken's Stoken fits the View method of the same name.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.garbetix.lkapp.find.mvp.entity.Stoken
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

interface PublishVideoContract {
    interface View : IView {
        fun updatePic(data: List<String>?)

        fun updateSuccess(data: String?)
        fun updateVideo(data:String?)
        fun getStsToken(data: Stoken)
    }

    interface Model : IModel {
        fun postImg(picList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<List<String>>>
        /**
         * This takes a list of multipart parts but returns one String, while postImg returns a
         * String list.
         */
        fun postVideoUrl(picList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<String>>
        fun PostVideo(uploadData: PostDynamic): Observable<BaseReseponse<String>>
        fun getStsToken(): Observable<BaseReseponse<Stoken>>
    }
}
