/*
 * Pages through a fixed list of views, adding each one to the pager when shown and removing it
 * when dropped. The view itself is the page key.
 */
package com.garbetix.lkapp.adapter.tools

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A ViewPager over a fixed list of views (a moment's photos). */
class MViewPagerAdapter(private val views: List<View>) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view still attached to another parent is detached first, since addView throws on a
        // view that already has a parent.
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
