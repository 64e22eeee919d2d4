/*
 * Shows the comment row's like icon again as the liked image, 500 ms after the animation starts.
 */
package com.garbetix.lkapp.app.widget

import android.view.View

import com.garbetix.lkapp.R

/**
 * 评论点赞动画开始后延时显示点赞图标
 */
internal class CommentZanShowRunnable(private val runnable: CommentStarAnimationRunnable): Runnable {
    override fun run() {
        runnable.listener.holder.iv_zan.visibility = View.VISIBLE
        runnable.listener.holder.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
    }

}
