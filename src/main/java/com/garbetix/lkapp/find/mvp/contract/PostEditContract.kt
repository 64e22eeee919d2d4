/*
 * postImg uploads a list of multipart image parts and returns a list of Strings, which is the type
 * updatePic takes. postDynamic sends a PostDynamic body, and the View has no method for its String
 * result.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.PostDynamic
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

interface PostEditContract {
    interface View : IView {
        fun updatePic(data: List<String>?)
    }

    interface Model : IModel {
        fun postImg(picList: ArrayList<MultipartBody.Part>): Observable<BaseReseponse<List<String>>>

        fun postDynamic(uploadData: PostDynamic): Observable<BaseReseponse<String>>
    }
}
