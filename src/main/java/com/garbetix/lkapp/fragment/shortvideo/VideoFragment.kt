/*
 * Hosts three feed fragments in one container and switches between them. select styles the tabs
 * and creates a feed on first use; it then hides and pauses the feed that was shown and shows and
 * resumes the chosen one. The pull-to-refresh listener reads current, the state it shares with
 * select, to ask the shown feed to reload and to stop the spinner through the callback it passes.
 */
package com.garbetix.lkapp.fragment.shortvideo

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment

/**
 * The video tab of the main screen: three vertical feeds (follow, same city, recommend), one shown
 * at a time under a tab bar; pulling down on the first video reloads the shown feed.
 */
class VideoFragment : BaseFragment() {

    /**
     * Each feed is created on its first selection and kept for later switches.
     */
    private var followedFragment: FollowedFragment? = null
    private var sameCityVideoFragment: SameCityVideoFragment? = null
    private var recommendVideoFragment: RecommendVideoFragment? = null
    private var current: Fragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = listOf<TextView>(view.findViewById(R.id.tv_follow), view.findViewById(R.id.tv_same_city),
            view.findViewById(R.id.tv_recommend))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index, tabs) } }
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipe.setOnRefreshListener {
            // The feed gets this callback to end the spinner when its reload is done; with no
            // known feed shown, the spinner stops at once.
            val done = { swipe.isRefreshing = false }
            when (val shown = current) {
                is FollowedFragment -> shown.refFragment(done)
                is SameCityVideoFragment -> shown.refFragment(done)
                is RecommendVideoFragment -> shown.refFragment(done)
                else -> done()
            }
        }
        // Starts on the follow feed; the other two are not created until their tabs are tapped.
        select(0, tabs)
    }

    private fun select(index: Int, tabs: List<TextView>) {
        tabs.forEachIndexed { i, tab ->
            tab.textSize = if (i == index) 22f else 18f
            tab.typeface = Typeface.defaultFromStyle(if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
        val existing: Fragment? = when (index) {
            0 -> followedFragment
            1 -> sameCityVideoFragment
            else -> recommendVideoFragment
        }
        val next: Fragment = existing ?: when (index) {
            0 -> FollowedFragment().also { followedFragment = it }
            1 -> SameCityVideoFragment().also { sameCityVideoFragment = it }
            else -> RecommendVideoFragment().also { recommendVideoFragment = it }
        }
        // The first switch from tab 0 to tab 1 hides and pauses the follow feed, and the same-city
        // feed, still null, is created and added. Selecting the tab already shown skips both
        // steps.
        current?.let {
            if (it !== next) {
                hideFragment(it)
                it.onPause()
            }
        }
        if (existing == null) {
            add(next)
        } else if (existing !== current) {
            showFragment(existing)
            existing.onResume()
        }
        current = next
        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Each feed's setRefView, given the layout, decides whether pull-to-refresh is enabled
        // while that feed is shown.
        swipe.isEnabled = when (next) {
            is FollowedFragment -> next.setRefView(swipe)
            is SameCityVideoFragment -> next.setRefView(swipe)
            is RecommendVideoFragment -> next.setRefView(swipe)
            else -> false
        }
    }

    private fun add(fragment: Fragment) {
        addFragment(R.id.frameLayout_video, fragment, null)
    }
}
