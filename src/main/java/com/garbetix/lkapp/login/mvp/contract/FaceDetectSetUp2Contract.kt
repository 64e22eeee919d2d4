/*
 * Defines a face-verification step. The model uploads face URLs and submits images for matching.
 * The view gets either the match with its files or an error message.
 */
package com.garbetix.lkapp.login.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.login.mvp.eneity.FaceUpData
import com.garbetix.lkapp.login.mvp.eneity.MFaceMatch
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView
import io.reactivex.Observable
import java.io.File

interface FaceDetectSetUp2Contract {

    interface View : IView {
        fun toHome()
        fun authSuccess(data:MFaceMatch,fileList: ArrayList<File>)

        fun authFail(errorMsg:String)
    }

    interface Model : IModel {

        fun uploadFaceUrl(list: List<String>?):Observable<BaseReseponse<String>>
        /**
         * Takes a nullable token and the images to compare.
         */
        fun authBaidu(accessToke:String?,list: ArrayList<FaceUpData>):Observable<MFaceMatch>
    }
}
