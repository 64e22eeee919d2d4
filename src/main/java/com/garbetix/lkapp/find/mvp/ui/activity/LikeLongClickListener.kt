/*
 * A long press on the header's like label opens a 180x42 dp popup anchored to that label, with two
 * entries, public and private. Each entry's icon reflects data.isPublicLike or data.isPrivateLike
 * at the moment the popup opens. Tapping an entry plays the same header Lottie animation as a
 * plain tap when isLike is false. It then calls updateLike with 2 or 1 depending on that entry's
 * flag, plus a third argument of 0 for public or 1 for private, and dismisses the popup.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.animation.Animator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.utils.AppManager
import com.garbetix.lkapp.app.utils.DensityUtil
import com.garbetix.lkapp.app.widget.CustomPopWindow

internal class LikeLongClickListener(private val outer:FindDetailActivity) :View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val extraCoordinate = intArrayOf(0, 0)
        //屏幕宽度
        val widthPixels = DensityUtil.getScreenWidth(outer)
        //获取点赞标签坐标
        outer.headView.findViewById<LinearLayout>(R.id.ll_like).getLocationOnScreen(extraCoordinate)
        //x坐标
        val xPos = extraCoordinate[0]
        // The horizontal offset is the screen width minus the label's x position minus 100 dp, and
        // it is passed negated to showAsDropDown. Example: width 1080 px, xPos 300, and 100 dp
        // converting to 300 px give xoff 480, so the popup gets an x offset of -480.
        val xoff = widthPixels - xPos - DensityUtil.dp2px(outer, 100f)
        val yoff = DensityUtil.dp2px(outer, 0f)
        val popView: View = LayoutInflater.from(outer).inflate(R.layout.item_show_zan_popup, null)
        // The popup is built without background dimming and closes on an outside touch. The object
        // returned by showAsDropDown is kept as pop so both click handlers below can dismiss it.
        val pop: CustomPopWindow = CustomPopWindow.PopupWindowBuilder(outer)
                .size(DensityUtil.dp2px(outer, 180f), DensityUtil.dp2px(outer, 42f))
                .setView(popView)
                .enableBackgroundDark(false)
                .enableOutsideTouchableDissmiss(true)
                .create()
                .showAsDropDown(outer.headView.findViewById<LinearLayout>(R.id.ll_like), -xoff, yoff, Gravity.BOTTOM)
        val likeView: View = popView.findViewById(R.id.like_view)
        val likeImg = popView.findViewById<ImageView>(R.id.like_img)
        val prLikeImg = popView.findViewById<ImageView>(R.id.pr_like_img)
        val prLikeView: View = popView.findViewById(R.id.pr_like_view)
        // Icons are chosen once when the popup opens; they are not updated while it stays visible.
        if(outer.data.isPublicLike){
            likeImg.setImageResource(R.drawable.user_zan_show_popup_icon_2)
        }else{
            likeImg.setImageResource(R.drawable.user_home_fragment_icon_8)
        }
        if(outer.data.isPrivateLike){
            prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_3)

        }else{
            prLikeImg.setImageResource(R.drawable.user_zan_show_popup_icon_4)

        }
        // Public entry. Its animation check uses isLike, the same flag as a plain tap, not
        // isPublicLike.
        likeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!outer.data?.isLike!!) {
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setVisibility(View.VISIBLE)
                            outer.headView.findViewById<ImageView>(R.id.iv_like).setVisibility(View.GONE)
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setImageAssetsFolder("facesearch/")
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setAnimation("dy_like.json")
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).playAnimation()
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                // The listener removes itself here, so each run of the animation
                                // leaves no listener behind on the shared view.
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
                // Sends 2 when isPublicLike is already true, otherwise 1, with 0 marking the
                // public entry. Example: a publicly liked item sends (id, 2, 0). The popup closes
                // only after the request is issued.
                outer.mPresenter?.updateLike(Integer.parseInt(outer.data?.id), if (outer.data?.isPublicLike!!) 2 else 1, 0);
                pop.dissmiss()
            }

        })
        // The private entry mirrors the public one, and its animation is still gated on isLike
        // rather than isPrivateLike.
        prLikeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!outer.data?.isLike!!) {
                    AppManager.getInstance()!!.currentActivity().runOnUiThread(object : Runnable {
                        override fun run() {
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setVisibility(View.VISIBLE)
                            outer.headView.findViewById<ImageView>(R.id.iv_like).setVisibility(View.GONE)
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setImageAssetsFolder("facesearch/")
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).setAnimation("dy_like.json")
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).playAnimation()
                            outer.headView.findViewById<LottieAnimationView>(R.id.start_like_img).addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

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
                // The private entry reads isPrivateLike without !! and passes 1 as the third
                // argument. A privately liked item sends (id, 2, 1); otherwise it sends (id, 1,
                // 1).
                outer.mPresenter?.updateLike(Integer.parseInt(outer.data?.id), if (outer.data.isPrivateLike) 2 else 1, 1);
                pop.dissmiss()
            }

        })
        // Returning true consumes the long press, so the label's ordinary click handler does not
        // also fire when the finger lifts.
        return true
    }

}
