/*
 * Dagger component that injects TempMsgActivity from TempMsgModule and AppComponent bindings,
 * caching ActivityScope bindings per component instance.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.TempMsgModule
import com.garbetix.lkapp.msg.mvp.ui.activity.TempMsgActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

@ActivityScope
@Component(modules = [TempMsgModule::class], dependencies = [AppComponent::class])
interface TempMsgComponent {
    fun inject(activity: TempMsgActivity)
}
