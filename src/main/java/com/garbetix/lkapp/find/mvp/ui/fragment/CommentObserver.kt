/*
 * Forwards a fetched page of top-level comments to the comment dialog's updateList. The isLoadMore
 * flag given at construction is passed through unchanged. Errors are only printed.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommentObserver(private val dialog: CommentVideoBottomDialog?, private val isLoadMore: Boolean) : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
        if (reseponse.status == Api.httpSuccessCode) {
            // A null dialog drops the response. On success, data must not be null or the !!
            // throws.
            if (dialog != null) {
                dialog.updateList(isLoadMore, reseponse.data!!)
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}

}
