/*
 * Dagger component that injects MineActivity, drawing on AppComponent's exposed bindings and on
 * MineModule for the activity-scoped view and model.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.MineModule
import com.garbetix.lkapp.user.mvp.ui.activity.MineActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(MineModule::class)])
interface MineComponent {
    fun inject(activity: MineActivity)
}
