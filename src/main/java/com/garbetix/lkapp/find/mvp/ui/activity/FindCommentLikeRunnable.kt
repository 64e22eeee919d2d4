/*
 * Plays the like animation on a top-level comment row. It shows the Lottie view over the hidden
 * static icon. The static icon comes back after 500 ms, and the Lottie view is hidden at the end.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.os.Handler
import android.view.View

internal class FindCommentLikeRunnable(val clickListener: FindCommentLikeClickListener) : Runnable {
    override fun run() {
        clickListener.start_like_img.visibility = View.VISIBLE
        clickListener.iv_zan.visibility = View.INVISIBLE
        clickListener.start_like_img.setImageAssetsFolder("facesearch/")
        clickListener.start_like_img.setAnimation("light_comment_like_icon.json")
        clickListener.start_like_img.playAnimation()
        // This Handler uses the UI looper because run() is called through runOnUiThread.
        Handler().postDelayed(FindCommentZanRunnable(this), 500)
        // Removing earlier listeners keeps repeated taps from stacking end-listeners on the same
        // view.
        clickListener.start_like_img.removeAllAnimatorListeners()
        clickListener.start_like_img.addAnimatorListener(FindCommentZanAnimatorListener(this))
    }

}
