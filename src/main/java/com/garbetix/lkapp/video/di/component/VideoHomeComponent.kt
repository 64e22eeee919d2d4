/*
 * Dagger component that injects VideoHomeModule's view and model into VideoHomeFragment, taking
 * app-wide bindings from the AppComponent that must be supplied when it is built.
 */
package com.garbetix.lkapp.video.di.component

import com.garbetix.lkapp.video.di.module.VideoHomeModule
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoHomeFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [VideoHomeModule::class])
interface VideoHomeComponent {
    fun inject(fragment: VideoHomeFragment)
}
