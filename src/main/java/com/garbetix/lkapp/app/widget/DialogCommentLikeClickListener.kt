/*
 * Handles a tap on the like control of a top-level comment in the bottom dialog. If the comment is
 * not yet liked, it plays a one-shot animation over the like icon. In every case it then passes
 * the comment id and a status to the dialog's onVideoStar callback. It never changes item.isLike
 * itself, so the status reflects the value at the moment of the tap.
 */
package com.garbetix.lkapp.app.widget

import android.animation.Animator
import android.os.Handler
import android.view.View
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.video.entity.VideoCommentItemBean

internal class DialogCommentLikeClickListener(private val adapter: CommentVideoBottomDialog.DialogCommentAdapter,
                                                     private val item: VideoCommentItemBean,
                                                     private val holder: CommentVideoBottomDialog.DialogCommentAdapter.ViewHolder,
                                                     private val position: Int
                                                    ) : View.OnClickListener {
    override fun onClick(view: View) {

        // Only an unliked comment gets the animation; an already liked one skips straight to the
        // callback.
        if (!item.isLike) {

            AppManager.getInstance()!!.currentActivity().runOnUiThread(Runnable {
                holder!!.start_like_img.setVisibility(View.VISIBLE)
                holder!!.iv_zan.setVisibility(View.INVISIBLE)
                holder!!.start_like_img.setImageAssetsFolder("facesearch/")
                holder!!.start_like_img.setAnimation("light_comment_like_icon.json")
                holder!!.start_like_img.playAnimation()
                // The Handler is created inside the UI-thread runnable, so after 500 ms the static
                // icon is restored on that thread with the liked image.
                Handler().postDelayed({
                    holder!!.iv_zan.setVisibility(View.VISIBLE)
                    holder!!.iv_zan.setImageResource(R.mipmap.ic_comment_zan)
                }, 500)
                // The listener removes itself on end or cancel, so later taps on a recycled holder
                // do not stack listeners.
                holder!!.start_like_img.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        holder!!.start_like_img.setVisibility(View.GONE)
                        holder!!.start_like_img.removeAnimatorListener(this)

                    }

                    override fun onAnimationCancel(animation: Animator) {
                        holder!!.start_like_img.removeAnimatorListener(this)

                    }

                    override fun onAnimationStart(animation: Animator) {


                    }
                })
            })
        }

        // status is "2" when item.isLike is true and "1" otherwise; for example, tapping an
        // unliked comment sends "1".
        adapter.bottomDialog.onDialogCallBack!!.onVideoStar(id = item.commentId,
                    status = if (item.isLike) "2" else "1", adapter = adapter,
                    item = item, position = position!!)
        }


}
