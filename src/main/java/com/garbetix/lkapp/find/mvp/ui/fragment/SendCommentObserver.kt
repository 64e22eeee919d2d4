/*
 * Handles the server reply to a posted comment. When the status equals Api.httpSuccessCode, the
 * returned comment goes to the top of the list and the dialog adapter is redrawn. Any other status
 * is dropped without notice, and errors are only printed.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SendCommentObserver(
        private val mList: MutableList<VideoCommentItemBean>,
        private val adapter: CommentVideoBottomDialog.DialogCommentAdapter
) :
        Observer<BaseReseponse<VideoCommentItemBean>> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(reseponse: BaseReseponse<VideoCommentItemBean>) {
        if (reseponse.status == Api.httpSuccessCode) {
            // A successful reply must carry data, or the !! throws here. Index 0 puts the newest
            // comment first.
            mList.add(0, reseponse.data!!)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onComplete() {
    }

}
