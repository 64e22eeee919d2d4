/*
 * Dagger component that injects FriendListActivity and FriendApplyListActivity. It is marked
 * FragmentScope to match FriendModule's provides methods, since Dagger rejects scoped bindings
 * whose scope differs from their component's.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.FriendModule
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendApplyListActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendListActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(modules = [FriendModule::class], dependencies = [AppComponent::class])
interface FriendComponent {
    fun inject(activity: FriendListActivity)
    fun inject(activity: FriendApplyListActivity)
}
