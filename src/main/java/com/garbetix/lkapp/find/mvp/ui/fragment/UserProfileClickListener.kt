/*
 * Opens a feed user's profile, passing the FindFeedBean's userId through toString under the
 * "userId" key, read from the ObjectRef box at click time.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.os.Bundle
import android.view.View
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.user.mvp.ui.activity.UserActivity
import kotlin.jvm.internal.Ref

internal class UserProfileClickListener(
    private val adapter: HomeFragment.UserAdapter,
    private val data: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bundle = Bundle()
        bundle.putString("userId", (data.element as FindFeedBean).userId.toString())
        adapter.fragment.actionStart(UserActivity::class.java, bundle)
    }
}
