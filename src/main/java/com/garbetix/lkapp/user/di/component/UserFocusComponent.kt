/*
 * Dagger component that fills UserFocusActivity's injected fields from AppComponent and from
 * UserFocusModule, whose activity-scoped providers match this component's scope.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.UserFocusModule
import com.garbetix.lkapp.user.mvp.ui.activity.UserFocusActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(UserFocusModule::class)])
interface UserFocusComponent {
    fun inject(activity: UserFocusActivity)
}
