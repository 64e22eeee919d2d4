/*
 * Shows one image from a URL, following the same steps as MaxImageFragment but inflating
 * fragment_select_max_img. newInstance puts the URL under "imageUrl". initData, which needs the
 * view from initView to exist, loads it with Glide into the layout's img_viewpager. showMessage
 * shows a long toast and launchActivity starts activities through ArmsUtils, while the other IView
 * callbacks do nothing.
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

class SelectMaxImageFragment : AppFragment<IPresenter?>(), IView, View.OnClickListener {

    companion object {
        /**
         * Arguments written here survive recreation of the fragment, and initData depends on
         * finding "imageUrl" in them.
         */
        fun newInstance(imageUrl:String): SelectMaxImageFragment {
            val fragment = SelectMaxImageFragment()
            val args = Bundle()
            args.putString("imageUrl",imageUrl)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupFragmentComponent(appComponent: AppComponent) {
    }

    /**
     * Passing false leaves attaching the inflated layout to the container.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_max_img, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Fails if called before the view exists or while detached from an activity.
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
