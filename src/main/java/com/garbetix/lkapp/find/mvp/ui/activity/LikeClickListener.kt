/*
 * Handles a tap on the like button. When the current item is not yet liked, it plays a one-shot
 * Lottie animation in the header in place of the static like icon. It then always sends updateLike
 * to the presenter: 2 when data.isLike is already true, otherwise 1, with a third argument of 0.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.AppManager

internal class LikeClickListener(private val outer: FindDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only the animation depends on isLike; the presenter call below runs in both cases.
        // isLike is read with !!, so a null value throws.
        if (!outer.data?.isLike!!) {
            // Posted through the activity that AppManager reports as current, which need not be
            // outer itself.
            AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                override fun run() {
                    outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setVisibility(View.VISIBLE)
                    outer.headView.findViewById<ImageView>(R.id.iv_like).setVisibility(View.GONE)
                    outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setImageAssetsFolder("facesearch/")
                    outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setAnimation("dy_like.json")
                    outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).playAnimation()
                    // The listener is attached after playAnimation and removes itself when the
                    // animation ends, so each tap's listener is cleared and listeners do not pile
                    // up on the shared view.
                    outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {
                        }

                        // Restores the resting state: the Lottie view is hidden and iv_like is
                        // shown again.
                        override fun onAnimationEnd(animation: Animator?) {
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setVisibility(View.GONE)
                            outer.headView.findViewById<ImageView>(R.id.iv_like).setVisibility(View.VISIBLE)
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).removeAnimatorListener(this)

                        }

                        override fun onAnimationCancel(animation: Animator?) {

                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }

                    })
                }

            })
        }
        // parseInt throws if the id is null or not numeric. Example: a liked item sends (id, 2,
        // 0); an unliked one sends (id, 1, 0).
        outer.mPresenter?.updateLike(Integer.parseInt(outer.data?.id), if (outer.data?.isLike!!) 2 else 1, 0);
    }
}
