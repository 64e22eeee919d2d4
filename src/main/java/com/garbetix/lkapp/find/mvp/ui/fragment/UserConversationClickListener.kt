/*
 * Starts a chat with a feed user by copying the FindFeedBean's id, avatar and nickname into a
 * KimUserBriefly.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment

import android.view.View
import com.garralin.kim.bean.KimUserBriefly
import com.garbetix.lkapp.find.mvp.entity.FindFeedBean
import com.garbetix.lkapp.find.mvp.ui.activity.ConversationActivity
import kotlin.jvm.internal.Ref

internal class UserConversationClickListener(
    private val adapter: HomeFragment.UserAdapter,
    private val data: Ref.ObjectRef<*>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val user = KimUserBriefly()
        user.userId = (data.element as FindFeedBean).userId
        user.avatar = (data.element as FindFeedBean).avatar
        user.nickname = (data.element as FindFeedBean).nickname
        // Only "0" maps to 0; any other value, such as "2" or null, maps to 1.
        user.gender = if ((data.element as FindFeedBean).gender != "0") 1 else 0
        ConversationActivity.startConversation(adapter.context, user)
    }
}
