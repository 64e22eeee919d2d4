/*
 * Hosts MomentCommentFragment, the comment list for one post, in fragment_container. onCreate
 * copies the post id, friend id, author id and topic id list from its launching Intent into a
 * Bundle under the same keys. It then passes that Bundle as the fragment's arguments.
 */
package com.garbetix.lkapp.activity.moment

import android.os.Bundle

import com.garbetix.lkapp.R
import com.garbetix.lkapp.activity.BaseActivity
import com.garbetix.lkapp.fragment.moment.MomentCommentFragment

import kotlinx.android.synthetic.main.activity_comment.*

/**
 * 评论列表Activity
 */
class CommentActivity : BaseActivity() {
    private var mDynamicId: Long = 0//动态ID
    private var mFriendId: Long = 0//动态友ID
    private var mUserId: Long = 0//动态发布作者ID

    private var topicsIds: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        initToolBar(toolbar)
        // Missing long extras become 0; a missing "topics" extra gives null, which is passed on as
        // it is.
        mDynamicId = intent.getLongExtra("dynamicId", 0)
        mFriendId = intent.getLongExtra("friendId", 0)
        mUserId = intent.getLongExtra("userId", 0)
        topicsIds = intent.getStringArrayListExtra("topics")
        val bundle = Bundle()
        bundle.putLong("dynamicId", mDynamicId)
        bundle.putLong("friendId", mFriendId)
        bundle.putLong("userId", mUserId)
        bundle.putStringArrayList("topics", topicsIds)
        val commentFragment = MomentCommentFragment()
        commentFragment.arguments = bundle
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, commentFragment)
            .commit()

    }


}
