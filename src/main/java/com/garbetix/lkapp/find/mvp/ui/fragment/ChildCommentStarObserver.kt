/*
 * Applies the result of liking or unliking a child comment. On success it flips the item's like
 * flag, moves its count one step and redraws that single row. Every callback dismisses the shared
 * progress dialog.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChildCommentStarObserver(private val item: VideoCommentItemBean, private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter?, private val position: Int) : Observer<BaseReseponse<String>> {
    override fun onSubscribe(d: Disposable) {
        ProgressDialog.dismiss()
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
        ProgressDialog.dismiss()
        if (reseponse.status == Api.httpSuccessCode) {
            item.isLike = !item.isLike
            // Example: isLike false with likeQuantity 10 becomes true with 11. The change is made
            // only after the server reports success, so a failed request leaves the row as it was.
            // The "1" payload lets the adapter do a partial rebind.
            if (item.isLike) item.likeQuantity++ else item.likeQuantity--
            adapter!!.notifyItemChanged(position, "1")
        }
    }

    override fun onError(e: Throwable) {
        ProgressDialog.dismiss()
        e.printStackTrace()
    }

    override fun onComplete() {
        ProgressDialog.dismiss()
    }

}
