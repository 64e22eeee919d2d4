/*
 * Dagger component that injects TopicSelect2Activity from TopicSelect2Module plus AppComponent.
 * TopicSelect2Contract bindings resolve once per built component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.TopicSelect2Module
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(TopicSelect2Module::class), dependencies = arrayOf(AppComponent::class))
interface TopicSelect2Component {
    fun inject(activity: TopicSelect2Activity)
}
