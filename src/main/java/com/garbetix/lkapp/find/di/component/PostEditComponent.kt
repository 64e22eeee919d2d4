/*
 * Dagger component that injects PostEditActivity from PostEditModule plus AppComponent.
 * PostEditContract bindings resolve to one instance per built component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.PostEditModule
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(PostEditModule::class), dependencies = arrayOf(AppComponent::class))
interface PostEditComponent{
    fun inject(activity: PostEditActivity)
}
