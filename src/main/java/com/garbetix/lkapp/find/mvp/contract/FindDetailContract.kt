/*
 * Contract for the detail screen of one item keyed by dynamicId. Each Model method returns an
 * RxJava Observable of a BaseReseponse envelope, and the View methods take the unwrapped payload
 * types. Some pairs line up by type: dynamicDetail carries a HomeRecommentBean, and getComment's
 * list fits refreshCommentList. postVote is the exception: its Model result carries VoteData, but
 * View.postVote takes no argument.
 */
package com.garbetix.lkapp.find.mvp.contract

import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.VoteData
import com.garbetix.lkapp.find.mvp.ui.adapter.FindCommentAdapter
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import com.jess.arms.mvp.IModel
import com.jess.arms.mvp.IView

import io.reactivex.Observable

interface FindDetailContract {
    interface View : IView {
        fun dynamicDetail(data: HomeRecommentBean)

        fun refreshCommentList(data: List<VideoCommentItemBean>?)

        /**
         * Besides the replies, this takes the page index, the row position and the
         * FindCommentAdapter to update, so the caller says which comment's list a page belongs to.
         */
        fun refreshReply(pageIndex: Int, pos: Int, datas: List<VideoCommentItemBean>?, adapter: FindCommentAdapter)

        fun updateFollowUser()

        fun updateCommentLike(data: String)

        fun addReport(data: String)

        fun deleteDynamic(data: String)

        fun updataLikeStatus(data: String?, type: Int)

        fun postVote()
    }

    interface Model : IModel {
        fun dynamicDetail(dynamicId: String): Observable<BaseReseponse<HomeRecommentBean>>
        fun followUser(userId: String, status: String): Observable<BaseReseponse<String>>
        /**
         * Comment and reply paging take the dynamic id as an Int, while dynamicDetail and
         * deleteDynamic take it as a String.
         */
        fun getComment(dynamicId: Int, pageIndex: Int): Observable<BaseReseponse<List<VideoCommentItemBean>>>
        fun updateCommentLike(userId: String, id: String, status: String): Observable<BaseReseponse<String>>
        fun replayList(dynamicId: Int, pageIndex: Int): Observable<BaseReseponse<List<VideoCommentItemBean>>>
        fun addReport(
            reportId: String,
            abuseType: String,
            sourceType: String,
            sourceUserId: String
        ): Observable<BaseReseponse<String>>

        fun deleteDynamic(dynamicId: String): Observable<BaseReseponse<String>>
        /**
         * status and type are plain Ints, and View.updataLikeStatus also takes a type Int next to
         * the nullable response string.
         */
        fun updateLike(dynamicId: Int, status: Int, type: Int): Observable<BaseReseponse<String>>

        fun postVote(optionId: Int): Observable<BaseReseponse<VoteData>>
    }
}
