/*
 * Dagger component that injects TopicSelectActivity from TopicSelectModule plus AppComponent.
 * TopicSelectContract bindings resolve once per built component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.TopicSelectModule
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelectActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(TopicSelectModule::class), dependencies = arrayOf(AppComponent::class))
interface TopicSelectComponent {
    fun inject(activity: TopicSelectActivity)
}
