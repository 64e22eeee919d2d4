/*
 * Hosts a HottestFragment inside a FrameLayout given the id R.id.frameLayout. It passes section 1
 * and this fragment's "topicId" argument.
 */
package com.garbetix.lkapp.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garbetix.lkapp.R
import com.garbetix.lkapp.fragment.BaseFragment

/**
 * A topic's latest moments: the topic feed (HottestFragment) in section 1, for the topic in the
 * "topicId" argument.
 */
class LatestTopicFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.frameLayout }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = Bundle()
        bundle.putInt("setction", 1)
        // Missing arguments, or a missing "topicId" key, pass a topicId of 0.
        bundle.putLong("topicId", arguments?.getLong("topicId") ?: 0)
        addFragment(R.id.frameLayout, HottestFragment(), bundle)
    }
}
