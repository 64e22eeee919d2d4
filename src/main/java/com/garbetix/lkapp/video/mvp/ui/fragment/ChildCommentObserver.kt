/*
 * Appends a page of reply comments, delivered over RxJava, to a list shared with the child-comment
 * adapter, then redraws that adapter. The dialog is never called here; it only has to be non-null
 * for a successful result to be applied.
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
class ChildCommentObserver(
    private val dialog: CommentVideoBottomDialog?,
    private val mList: MutableList<VideoCommentItemBean>,
    private val adapter: CommentVideoBottomDialog.DialogChildCommentAdapter
) :
    Observer<BaseReseponse<List<VideoCommentItemBean>>> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
        if (reseponse.status == Api.httpSuccessCode && dialog != null) {
            // Appends rather than replaces, so each loaded page extends what is already shown;
            // null data on a success status throws NullPointerException.
            mList.addAll(reseponse.data ?: throw NullPointerException())
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {}
}
