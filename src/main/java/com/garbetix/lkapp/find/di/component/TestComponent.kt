/*
 * Dagger component that injects ChatActivity, ChatSettingActivity, EditUserNameActivity and
 * SearchMsgActivity, all through TestModule and AppComponent.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.TestModule
import com.garbetix.lkapp.find.mvp.ui.activity.ChatActivity
import com.garbetix.lkapp.find.mvp.ui.activity.ChatSettingActivity
import com.garbetix.lkapp.find.mvp.ui.activity.EditUserNameActivity
import com.garbetix.lkapp.find.mvp.ui.activity.SearchMsgActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(TestModule::class), dependencies = arrayOf(AppComponent::class))
interface TestComponent {
    /**
     * Each activity receives TestContract bindings only from the TestModule instance passed to the
     * component it builds. Scoped objects are cached by that component alone.
     */
    fun inject(activity: ChatActivity)
    fun inject(activity: ChatSettingActivity)
    fun inject(activity: EditUserNameActivity)
    fun inject(activity: SearchMsgActivity)
}
