/*
 * Dagger component that injects TopicDetailActivity and TopicDetailFragment from TopicDetailModule
 * plus AppComponent.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.TopicDetailModule
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity
import com.garbetix.lkapp.find.mvp.ui.fragment.TopicDetailFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(TopicDetailModule::class), dependencies = arrayOf(AppComponent::class))
interface TopicDetailComponent {
    fun inject(activity: TopicDetailActivity)
    fun inject(fragment: TopicDetailFragment)
}
