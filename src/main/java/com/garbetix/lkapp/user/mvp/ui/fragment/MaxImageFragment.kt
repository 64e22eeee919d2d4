/*
 * Shows a single image, loaded from a URL, full size in its own layout. newInstance stores the URL
 * in the arguments under "imageUrl", and initData reads it back and loads it with Glide into
 * img_viewpager. initData reaches the view through view!!, so it must run after initView has
 * returned the inflated layout. Of the IView callbacks, only showMessage (a long toast) and
 * launchActivity (via ArmsUtils) act.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.utils.ToastUtils
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

class MaxImageFragment : AppFragment<IPresenter?>(), IView, View.OnClickListener {

    companion object {
        /**
         * Create the fragment only through this factory, since initData asserts that the arguments
         * and the "imageUrl" entry exist.
         */
        fun newInstance(imageUrl:String): MaxImageFragment {
            val fragment = MaxImageFragment()
            val args = Bundle()
            args.putString("imageUrl",imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {}

    /**
     * The layout is inflated without attaching, leaving the container to add it.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_max_img, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The activity and view must be present, and the key must match the one newInstance
        // writes.
        Glide.with(activity!!)
            .load(arguments!!.getString("imageUrl"))
            .into(view!!.findViewById<ImageView>(R.id.img_viewpager))
    }

    override fun setData(data: Any?){

    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun onClick(v: View?) {
    }

    override fun killMyself() {
    }

    override fun onResume() {
        super.onResume()
    }

}
