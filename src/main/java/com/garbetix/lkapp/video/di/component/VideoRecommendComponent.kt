/*
 * Dagger component that shares VideoRecommendModule across one fragment and two activities,
 * injecting each with a VideoRecommendContract view and model, with app-wide bindings from the
 * required AppComponent.
 */
package com.garbetix.lkapp.video.di.component

import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity
import com.garbetix.lkapp.video.di.module.VideoRecommendModule
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoRecommendFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [VideoRecommendModule::class])
interface VideoRecommendComponent {
    fun inject(fragment: VideoRecommendFragment)
    fun inject(fragment: VideoDetailsActivity)
    fun inject(fragment: VideoPlayActivity)
}
