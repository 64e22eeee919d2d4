/*
 * Dagger component shared by three settings activities, each injected through its own overload
 * from AppComponent bindings and SettingModule's view and model.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.SettingModule
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.PrivatySettingActivity
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(SettingModule::class)])
interface SettingComponent {
    /**
     * Every overload draws on the same SettingContract view and model bindings, so all three
     * activities are wired against one contract.
     */
    fun inject(activity: FaceSettingActivity)
    fun inject(activity: PrivatySettingActivity)
    fun inject(activity: SettingActivity)
}
