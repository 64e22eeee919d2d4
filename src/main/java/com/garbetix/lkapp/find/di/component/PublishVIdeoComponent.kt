/*
 * Dagger component that injects PublishVideoActivity. Its graph joins PublishVideoModule's view
 * and model bindings with those AppComponent exposes, scoped once per component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.PublishVideoModule
import com.garbetix.lkapp.find.mvp.ui.activity.PublishVideoActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(PublishVideoModule::class), dependencies = arrayOf(AppComponent::class))
interface PublishVIdeoComponent{
    fun inject(activity: PublishVideoActivity)
}
