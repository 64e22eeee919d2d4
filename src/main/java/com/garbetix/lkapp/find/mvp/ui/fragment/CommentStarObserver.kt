/*
 * Applies a confirmed like or unlike to a top-level comment. After a success status it flips
 * isLike, moves likeQuantity one step in the new direction and refreshes only that row in the
 * dialog's comment adapter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommentStarObserver(private val item: VideoCommentItemBean, private val adapter: CommentVideoBottomDialog.DialogCommentAdapter?, private val position: Int) : Observer<BaseReseponse<String>> {
    /**
     * Each of the four callbacks dismisses the shared progress dialog, this one included, so it is
     * closed whichever way the request ends.
     */
    override fun onSubscribe(d: Disposable) {
        ProgressDialog.dismiss()
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
        ProgressDialog.dismiss()
        if (reseponse.status == Api.httpSuccessCode) {
            item.isLike = !item.isLike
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
