/*
 * Handles the public-like button in the long-press popup. It sends a type 0 request for the
 * captured row, with status 2 only when the row already has a public like and 1 otherwise, and
 * then dismisses the popup.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View
import com.garbetix.lkapp.app.widget.CustomPopWindow
import com.garbetix.lkapp.video.entity.HomeRecommentBean

internal class TopicDetailPublicLikeClickListener(private val fragment:TopicDetailFragment, private val data:HomeRecommentBean, private val position: Int, private val pop:CustomPopWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!data.isLike) {
            fragment.findListAdapter.notifyItemChanged(position, "3")
        }
        fragment.updateLike(position, data.id.toInt(), if (data.isPublicLike) 2 else 1, 0)
        pop.dissmiss()
    }
}
