/*
 * Shows the video home screen as two swipeable pages under a tab strip: a recommendation feed and
 * a group list. The Dagger component injects the presenter. initData then builds the page list,
 * wires the ViewPager and tabs, and recolours the tab text on each page change. When the fragment
 * is hidden or shown, it passes that to its child pages by hand, pausing them or restarting
 * playback.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelectActivity
import com.garbetix.lkapp.find.mvp.ui.adapter.VpAdapter
import com.garbetix.lkapp.video.di.component.DaggerVideoHomeComponent
import com.garbetix.lkapp.video.di.module.VideoHomeModule
import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract
import com.garbetix.lkapp.video.mvp.presenter.VideoHomePresenter
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils

import java.util.ArrayList

class VideoHomeFragment : AppFragment<VideoHomePresenter>(), VideoHomeContract.View {
    /**
     * Index 0 must stay the VideoRecommendFragment, because onHiddenChanged casts it. It is
     * assigned in initData, so onHiddenChanged before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fmList: ArrayList<Fragment>

    companion object {
        fun newInstance(): VideoHomeFragment {
            return VideoHomeFragment()
        }
    }

    /**
     * The module is given this fragment as the View, so the presenter it builds reports back here.
     */
    override fun setupFragmentComponent(appComponent: AppComponent) {
        DaggerVideoHomeComponent
                .builder()
                .appComponent(appComponent)
                .videoHomeModule(VideoHomeModule(this))
                .build()
                .inject(this)
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_video_home, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Pages are added in tab order. The titles passed to setViewPager must match this list
        // one-to-one.
        fmList = ArrayList()
        fmList.add(VideoRecommendFragment.newInstance())
        fmList.add(VideoListFragment.newInstance(VideoListFragment.TYPE_GROUP))
        // childFragmentManager makes both pages children of this fragment, so they are hidden and
        // shown with it.
        mRootView.findViewById<ViewPager>(R.id.vp_container).adapter = VpAdapter(childFragmentManager!!, fmList)
        mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setViewPager(mRootView.findViewById<ViewPager>(R.id.vp_container), arrayOf("推荐", "圈子"))

        // Selected and unselected colours are the same, so the tabs differ in no colour. White
        // suits page 0, which shows first.
        mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextSelectColor(ContextCompat.getColor(context!!, R.color.colorFFFFFF))
        mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextUnselectColor(ContextCompat.getColor(context!!, R.color.colorFFFFFF))
        mRootView.findViewById<ViewPager>(R.id.vp_container).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Example: swiping to position 1 makes all tab text black, and swiping back to 0 makes
            // it white again. The selected page then gets onResume.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextSelectColor(ContextCompat.getColor(context!!, R.color.colorFFFFFF))
                    mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextUnselectColor(ContextCompat.getColor(context!!, R.color.colorFFFFFF))
                } else if (position == 1) {
                    mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextSelectColor(ContextCompat.getColor(context!!, R.color.color000000))
                    mRootView.findViewById<SlidingTabLayout>(R.id.tab_layout).setTextUnselectColor(ContextCompat.getColor(context!!, R.color.color000000))
                }
                // This calls the method directly and does not move the child through a lifecycle
                // change.
                fmList[position].onResume()
            }

        })


        mRootView.findViewById<ImageView>(R.id.iv_nearBy).setOnClickListener {
        }
        // The search icon opens TopicSelectActivity.
        mRootView.findViewById<ImageView>(R.id.iv_search).setOnClickListener { actionStart(TopicSelectActivity::class.java) }
    }

    /**
     * Child pages in a ViewPager do not get this callback on their own, so it is forwarded to the
     * feed page here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("tag", "----------  hide " + hidden)
        (fmList[0] as VideoRecommendFragment).onHiddenChanged(hidden)
        // Hiding pauses both pages whatever page is current. Showing restarts playback only when
        // the feed page, index 0, is current; the group page is not resumed here.
        if (hidden) {
            fmList[0].onPause()
            fmList[1].onPause()
        } else {
            if (mRootView.findViewById<ViewPager>(R.id.vp_container).currentItem == 0) {
                (fmList[0] as VideoRecommendFragment).startVideoPlay()
            }
        }
    }

    /**
     * Of the contract callbacks from here on, only showMessage and launchActivity do anything; the
     * rest are empty.
     */
    override fun setData(data: Any?) {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showMessage(message: String) {
        // Messages from the presenter appear as a snackbar.
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        // Activity launches go through ArmsUtils instead of this fragment's own startActivity.
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {

    }
}
