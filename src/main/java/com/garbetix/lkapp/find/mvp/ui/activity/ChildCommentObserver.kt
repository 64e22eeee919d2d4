/*
 * Takes one page of reply comments from an RxJava stream, appends it to the shared reply list and
 * refreshes the dialog's reply adapter so the new rows appear. A non-success status leaves the
 * list unchanged, and errors are only printed.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity.DialogChildCommentAdapter
import com.garbetix.lkapp.video.entity.VideoCommentItemBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ChildCommentObserver(private val mList: MutableList<VideoCommentItemBean>, private val adapter: DialogChildCommentAdapter?) : Observer<BaseReseponse<List<VideoCommentItemBean>>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }

    override fun onNext(reseponse: BaseReseponse<List<VideoCommentItemBean>>) {
        if (reseponse.status == Api.httpSuccessCode) {
            val data = reseponse.data
            // Appends rather than replaces, so each loaded page follows the replies already shown.
            mList.addAll(data!!)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
