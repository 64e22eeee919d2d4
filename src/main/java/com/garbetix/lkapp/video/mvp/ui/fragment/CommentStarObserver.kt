/*
 * Applies the server's answer to a like or unlike on a top-level comment. On success it flips the
 * flag, moves the count by one and redraws only that row; every callback dismisses the progress
 * dialog.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommentStarObserver(
    private val item: VideoCommentItemBean, private val adapter: CommentVideoBottomDialog.DialogCommentAdapter, private val position: Int
) : Observer<BaseReseponse<String>> {
    override fun onComplete() {
        ProgressDialog.dismiss()
    }

    override fun onSubscribe(d: Disposable) {
        ProgressDialog.dismiss()
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
        ProgressDialog.dismiss()
        if (reseponse.status == Api.httpSuccessCode) {
            item.isLike = !item.isLike
            // The flag is already flipped, so true means one was just added: 9 likes becomes 10,
            // and unliking 10 gives 9.
            item.likeQuantity = if (item.isLike) {
                item.likeQuantity + 1
            } else {
                item.likeQuantity - 1
            }
            // The payload asks for a partial rebind of this row rather than a full one.
            adapter.notifyItemChanged(position,"1")
        }
    }

    override fun onError(e: Throwable) {
        ProgressDialog.dismiss()
        e.printStackTrace()
    }
}
