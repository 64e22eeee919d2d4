/*
 * Dagger component that injects NotificationActivity's fields; its activity scope must match the
 * scope on NotificationModule's provider methods, or Dagger rejects the graph at compile time.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.NotificationModule
import com.garbetix.lkapp.user.mvp.ui.activity.NotificationActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(NotificationModule::class)])
interface NotificationComponent {
    fun inject(activity: NotificationActivity)
}
