/*
 * Applies a public or private like result to a video row. The like view stays unclickable while
 * the request runs. Success updates the item's flags and count and redraws the row, and failure
 * shows the server message as a toast.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.video.entity.HomeRecommentBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ToggleLikeObserver(private val adapter: FindVideoListFragment.FindVideoListAdapter, private val viewHolder: FindVideoListFragment.FindVideoListAdapter.ViewHolder, private val type: Int, private val item: HomeRecommentBean, private val position: Int) : Observer<BaseReseponse<String>> {
    override fun onSubscribe(d: Disposable) {
        viewHolder.zan_view.isClickable = false
    }

    override fun onNext(reseponse: BaseReseponse<String>) {
        viewHolder.zan_view.isClickable = true
        if (reseponse.status == Api.httpSuccessCode) {
            // Type 0 toggles the public like and any other type toggles the private one. The two
            // are exclusive, and isLike follows whichever was just toggled. The count changes only
            // when isLike itself changes. Example: with a public like and count 5, a private like
            // gives isPrivateLike true and isPublicLike false, isLike stays true and the count
            // stays 5.
            if (type == 0) {
                item.isPublicLike = !item.isPublicLike
                item.isPrivateLike = false
                if (item.isLike != item.isPublicLike) {
                    item.isLike = item.isPublicLike
                    if (item.isLike) item.likeQuantity++ else item.likeQuantity--
                }
            } else {
                item.isPrivateLike = !item.isPrivateLike
                item.isPublicLike = false
                if (item.isLike != item.isPrivateLike) {
                    item.isLike = item.isPrivateLike
                    if (item.isLike) item.likeQuantity++ else item.likeQuantity--
                }
            }
            adapter.fragment.mAdapter!!.notifyItemChanged(position, "0")
        } else {
            adapter.fragment.toastShort("" + reseponse.msg)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        viewHolder.zan_view.isClickable = true
        adapter.fragment.toastShort("" + e.message)
    }

    override fun onComplete() {
        viewHolder.zan_view.isClickable = true
    }

}
