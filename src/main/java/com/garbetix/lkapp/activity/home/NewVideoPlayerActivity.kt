/*
 * Hosts a UserVideoPlayerFragment and passes it the intent's "json" parcelable list, its
 * "position" (default 0) and "userId" as arguments. It also ties the screen's pull-to-refresh to
 * that fragment. On a pull, the fragment is asked whether it can refresh; if so, it refreshes and
 * the callback stops the spinner.
 */
package com.garbetix.lkapp.activity.home

import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.shortvideo.UserVideoPlayerFragment

/**
 *  新视频播放器
 */
class NewVideoPlayerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newvideoplayer)
        var toolBar=findViewById<Toolbar>(R.id.toolbar)
        initToolBar(toolBar)
        var json=intent.getParcelableArrayListExtra<Parcelable>("json")
        var position=intent.getIntExtra("position",0)
        var userId=intent.getStringExtra("userId")
        val userVadioFragment = UserVideoPlayerFragment()
        val bundle = Bundle()
        bundle.putParcelableArrayList("json", json)
        bundle.putInt("position", position)
        bundle.putString("userId", userId)
        // Hands the refresh layout to the fragment before it is added.
        userVadioFragment.setRefView(findViewById(R.id.swipeRefreshLayout))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.setOnRefreshListener {
                if (userVadioFragment.canRef()) {
                    userVadioFragment.refFragment {
                        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false
                    }
                } else{
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnTouchListener { _,_ -> false }
                }
            }
        }
        // Added only after the arguments and the refresh listener are in place.
        addFragment(R.id.frame_layout_fragment, userVadioFragment, bundle)

    }
}
