/*
 * Dagger component that injects ContactActivity from ContactModule plus what AppComponent exposes,
 * with ActivityScope caching scoped bindings per component instance.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.ContactModule
import com.garbetix.lkapp.msg.mvp.ui.activity.ContactActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope

import dagger.Component

@ActivityScope
@Component(modules = [ContactModule::class], dependencies = [AppComponent::class])
interface ContactComponent {
    fun inject(activity: ContactActivity)
}
