/*
 * Reacts to the home banner list fetched for MainActivity. A null or empty list hides banner_view.
 * Otherwise it sets the activity's isBanner flag, shows banner_view only while curFmIndex is 1,
 * loads the first bannerBean's image into banner_home with Glide, and attaches a
 * HomeMindialogClickListener for that bean. Later elements are never used, and errors only print a
 * stack trace.
 */
package com.garbetix.lkapp.find.mvp.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.find.mvp.entity.bannerBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

internal class HomeMindialogObserver(val activity: MainActivity) : Observer<BaseReseponse<List<bannerBean>>> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(reseponse: BaseReseponse<List<bannerBean>>) {
        if (reseponse.data != null) {
            val data = reseponse.data
            // Returns before isBanner is set, so an empty list leaves that flag unchanged.
            if (data!!.isEmpty()) {
                activity.findViewById<RelativeLayout>(R.id.banner_view).visibility = View.GONE
                return
            }
            activity.isBanner = true
            // Visibility follows the current tab: with curFmIndex 0 the view stays hidden even
            // though isBanner is now true.
            if (activity.curFmIndex == 1) {
                activity.findViewById<RelativeLayout>(R.id.banner_view).visibility = View.VISIBLE
            } else {
                activity.findViewById<RelativeLayout>(R.id.banner_view).visibility = View.GONE
            }
            // The holder passes the first bean to the click listener, which reads it back when the
            // image is tapped.
            val bean = Ref.ObjectRef<bannerBean>()
            bean.element = data!![0]
            Glide.with(activity).asBitmap().load(bean.element.imgUrl).into(activity.findViewById<ImageView>(R.id.banner_home))
            activity.findViewById<ImageView>(R.id.banner_home).setOnClickListener(HomeMindialogClickListener(this, bean))

        } else {
            activity.findViewById<RelativeLayout>(R.id.banner_view).visibility = View.GONE
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }
}
