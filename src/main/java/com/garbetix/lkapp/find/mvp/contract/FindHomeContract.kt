/*
 * Contract for a home screen that loads several independent data sets: match avatars by gender, a
 * notify count, a feed, banners by location, hot topics and a nearby list. Every Model call
 * returns an RxJava Observable. All but updateLocation wrap their payload in BaseReseponse;
 * updateLocation emits a bare String and has no View method. getNearList's ArrayList fits the
 * nullable List that updateList takes. Every other call has a View method of the same name.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.entity.NearByListBean
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import com.garbetix.lkapp.user.mvp.entity.HomeUserMatchAvater
import com.garbetix.lkapp.video.entity.HomeHotTopic
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

import java.util.ArrayList

interface FindHomeContract {
    interface View : IView {
        fun getMatchAvatars(data: HomeUserMatchAvater)

        fun updateList(data: List<NearByListBean>?)

        fun selectUserNotifyCount(data: String)

        fun findFeed(data: List<FindFeedBean>)

        fun homeBannerList(data: List<bannerBean>)

        fun topicHotSearchList(data:List<HomeHotTopic>)
    }

    interface Model : IModel {
        fun getMatchAvatars(gender: String): Observable<BaseReseponse<HomeUserMatchAvater>>
        fun selectUserNotifyCount(userId: String, sourceType: String): Observable<BaseReseponse<String>>
        fun findFeed(): Observable<BaseReseponse<List<FindFeedBean>>>
        fun homeBannerList(location: String): Observable<BaseReseponse<List<bannerBean>>>
        fun topicHotSearchList(): Observable<BaseReseponse<List<HomeHotTopic>>>
        fun updateLocation(): Observable<String>
        fun getNearList(gender: String): Observable<BaseReseponse<ArrayList<NearByListBean>>>
    }
}
