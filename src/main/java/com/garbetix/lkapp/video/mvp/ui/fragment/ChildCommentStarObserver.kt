/*
 * Applies the server's answer to a like or unlike on a reply comment. On success it flips the
 * item's like flag, moves the count by one and redraws only that row; every callback dismisses the
 * progress dialog.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChildCommentStarObserver(private val item: VideoCommentItemBean,
                          private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter,
                          private val position: Int) : Observer<BaseReseponse<String>> {
    override fun onComplete() {
        ProgressDialog.dismiss()
    }

    override fun onSubscribe(d: Disposable) {
        ProgressDialog.dismiss()
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
        ProgressDialog.dismiss()
        if (reseponse.status == Api.httpSuccessCode) {
            // The flag is flipped first, so its new value picks the direction: false with 5 likes
            // becomes true with 6, and true with 6 becomes false with 5.
            item.isLike = !item.isLike

            item.likeQuantity = if (item.isLike) {
                item.likeQuantity + 1
            } else {
                item.likeQuantity - 1
            }
            // A non-null payload lets the adapter rebind part of the row instead of the whole
            // item.
            adapter.notifyItemChanged(position,"1")
        }
    }

    override fun onError(e: Throwable) {
        ProgressDialog.dismiss()
        e.printStackTrace()
    }

}
