/*
 * Takes the server's reply to a posted video comment. On the success status it puts the returned
 * comment at the front of the shared list and redraws the dialog's adapter. Any other status is
 * ignored, and errors only print their stack trace.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SendCommentObserver(
    private val mList: MutableList<VideoCommentItemBean>,
    private val adapter: CommentVideoBottomDialog.DialogCommentAdapter
) : Observer<BaseReseponse<VideoCommentItemBean>> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
        if (reseponse.status == Api.httpSuccessCode) {
            // Index 0 makes the new comment show first.
            mList.add(0, reseponse.data!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
