/*
 * Has the same location pair as FindHomeContract: updateLocation emits a bare String with no View
 * method, and getNearList's ArrayList fits the nullable ArrayList that updateList takes.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface NearByContract {
    interface View : IView {
        fun updateList(data: ArrayList<NearByListBean>?)
    }

    interface Model : IModel {
        fun updateLocation(): Observable<String>

        fun getNearList(gender: String): Observable<BaseReseponse<ArrayList<NearByListBean>>>
    }
}
