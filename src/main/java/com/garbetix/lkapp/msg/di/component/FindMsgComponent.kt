/*
 * Dagger component shared by FindMsgActivity and three fragments, built from FindMsgModule and
 * AppComponent bindings. Because FindMsgModule holds one View, every target injected through one
 * component instance receives that same View and the same scoped Model.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.FindMsgModule
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindCommentMsgFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindFollowMsgFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindZanMsgFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

@ActivityScope
@Component(modules = [FindMsgModule::class], dependencies = [AppComponent::class])
interface FindMsgComponent {
    fun inject(activity: FindMsgActivity)
    /**
     * The overloads differ only by parameter type, so Dagger chooses the one matching the static
     * type passed in.
     */
    fun inject(activity: FindCommentMsgFragment)
    fun inject(activity: FindFollowMsgFragment)
    fun inject(activity: FindZanMsgFragment)
}
