/*
 * Shows the like list for one post by putting MomentLikeFragment in fragment_container and passing
 * the launching Intent's "dynamicId" extra as its argument.
 */
package com.garbetix.lkapp.activity.moment

import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.moment.MomentLikeFragment

import kotlinx.android.synthetic.main.activity_likes_list.*

class LikesListActivity : BaseActivity() {
    private var mDynamicId: Long = 0//动态ID
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes_list)
        initToolBar(toolbar)
        // A missing extra is passed on as 0, so the fragment then receives an id of 0.
        mDynamicId = intent.getLongExtra("dynamicId", 0)
        val bundle = Bundle()
        bundle.putLong("dynamicId",mDynamicId)
        val likeFragment = MomentLikeFragment()
        likeFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, likeFragment)
            .commit()
    }
}
