/*
 * Passes a page of top-level comments to the dialog when the status is successful and the dialog
 * is non-null. The isLoadMore flag given at construction is forwarded as it is, and
 * dialog.updateList decides what it means.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 评论回调
 */
class CommentObserver(private val dialog: CommentVideoBottomDialog?, private val isLoadMore: Boolean) :
    Observer<BaseReseponse<List<VideoCommentItemBean>>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
        if (reseponse.status == Api.httpSuccessCode && dialog != null) {
            // Null data on a success status throws NullPointerException instead of clearing the
            // list.
            dialog.updateList(isLoadMore, reseponse.data ?: throw NullPointerException())
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}
}
