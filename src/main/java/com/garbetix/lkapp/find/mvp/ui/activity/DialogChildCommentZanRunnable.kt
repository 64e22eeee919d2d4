/*
 * Runs 500 ms after the reply like animation starts and shows the static icon again, set to the
 * liked image.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import com.garbetix.lkapp.R

internal class DialogChildCommentZanRunnable(private val likeRunnable: DialogChildCommentLikeRunnable) : Runnable {
    override fun run() {
        likeRunnable.clickListener.holder.iv_zan.visibility = View.VISIBLE
        likeRunnable.clickListener.holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
    }

}
