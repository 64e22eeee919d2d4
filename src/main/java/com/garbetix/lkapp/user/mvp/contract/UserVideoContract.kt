/*
 * Declares paged video and topic list loading plus video deletion, with View callbacks that
 * receive each list with an isLoadMore flag, or a deleted item's position. getUserTopic has the
 * same signature as in UserTopicContract.
 */
package com.garbetix.lkapp.user.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.UserVideoListBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface UserVideoContract {

    interface Model : IModel {
        fun deleteByVideoId(userId: String, videoId: String): Observable<BaseReseponse<String>>

        //用户视频列表
        fun getUserVideo(userId: String, pageNumber: Int): Observable<BaseReseponse<List<UserVideoListBean>>>

    //主页动态列表
        fun getUserTopic(userId: String, type: String, pageIndex: Int): Observable<BaseReseponse<List<HomeRecommentBean>>>

    }

    interface View : IView {
        /**
         * The isLoadMore flag lets one callback tell a first page from a further page.
         */
        fun refreshTopicList(data: List<HomeRecommentBean>?, isLoadMore: Boolean)
        /**
         * Takes the list position and the nullable String payload, not the video id.
         */
        fun deleteByVideoId(position: Int, data: String?)
        fun getUserVideo(data: List<UserVideoListBean>?, isLoadMore: Boolean)
    }
}
