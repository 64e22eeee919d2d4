/*
 * Dagger component that injects FindDetailActivity's fields. It resolves them from
 * FindDetailModule and from the bindings AppComponent exposes, and caches @ActivityScope objects
 * once per built component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.FindDetailModule
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(FindDetailModule::class), dependencies = arrayOf(AppComponent::class))
interface FindDetailComponent{
    fun inject(activity: FindDetailActivity)
}
