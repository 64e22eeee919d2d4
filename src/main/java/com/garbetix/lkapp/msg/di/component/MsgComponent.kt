/*
 * Dagger component shared by LKAssistantActivity and four fragments, built from MsgModule and
 * AppComponent. Its FragmentScope matches MsgModule, so one component instance hands all its
 * targets the same View and Model.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.MsgModule
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity
import com.garbetix.lkapp.msg.mvp.ui.fragment.ChildFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.FriendFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.MessageFragment
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(modules = [MsgModule::class], dependencies = [AppComponent::class])
interface MsgComponent {
    fun inject(activity: LKAssistantActivity)
    /**
     * Fragments are injected through the same overloaded name; Dagger resolves each call by the
     * argument's declared type.
     */
    fun inject(fragment: MsgFragment)

    fun inject(fragment: FriendFragment)
    fun inject(fragment: ChildFragment)

    fun inject(fragment: MessageFragment)
}
