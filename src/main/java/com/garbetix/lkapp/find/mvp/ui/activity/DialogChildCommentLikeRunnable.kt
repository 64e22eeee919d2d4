/*
 * Plays the like animation in the holder's Lottie view over the hidden static icon. After 500 ms
 * it shows the static icon again, and it hides the Lottie view when the animation ends.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Handler
import android.view.View

internal class DialogChildCommentLikeRunnable(val clickListener: DialogChildCommentLikeClickListener) : Runnable {
    override fun run() {
        clickListener.holder.start_like_img.visibility = View.VISIBLE
        clickListener.holder.iv_zan.visibility = View.INVISIBLE
        clickListener.holder.start_like_img.setImageAssetsFolder("facesearch/")
        clickListener.holder.start_like_img.setAnimation("light_comment_like_icon.json")
        clickListener.holder.start_like_img.playAnimation()
        // Handler() binds to the calling thread's looper, which is the UI thread because this runs
        // through runOnUiThread.
        Handler().postDelayed(DialogChildCommentZanRunnable(this), 500)
        // Clearing old listeners first means a reused holder ends up with just one end-listener.
        clickListener.holder.start_like_img.removeAllAnimatorListeners()
        clickListener.holder.start_like_img.addAnimatorListener(DialogChildCommentZanAnimatorListener(this))
    }

}
