/*
 * Receives a page of child comments from an RxJava request, appends it to a list shared with the
 * child comment adapter, then redraws that adapter. Non-success statuses are dropped and errors
 * are only printed.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.widget.CommentVideoBottomDialog
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChildCommentObserver(private val dialog: CommentVideoBottomDialog?, private val mList: MutableList<VideoCommentItemBean>, private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter?) : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
        if (reseponse.status == Api.httpSuccessCode) {
            if (dialog != null) {
                // Items are appended, not replaced, so earlier replies stay. The adapter shows the
                // new rows only if it reads this same list. On success, data must not be null or
                // the !! throws.
                mList.addAll(reseponse.data!!)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }

}
