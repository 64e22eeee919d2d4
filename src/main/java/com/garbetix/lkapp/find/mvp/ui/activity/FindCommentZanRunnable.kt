/*
 * Runs 500 ms after a top-level comment's like animation starts and shows the static icon again,
 * set to the liked image.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.R

internal class FindCommentZanRunnable(private val likeRunnable: FindCommentLikeRunnable) : Runnable {
    override fun run() {
        likeRunnable.clickListener.iv_zan.visibility = View.VISIBLE
        likeRunnable.clickListener.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
    }

}
