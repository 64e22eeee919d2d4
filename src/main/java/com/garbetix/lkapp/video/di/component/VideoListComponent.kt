/*
 * Dagger component that injects three list fragments from one VideoListModule, so each gets a
 * VideoListContract view and model, with app-wide bindings taken from the AppComponent required at
 * build time.
 */
package com.garbetix.lkapp.video.di.component

import com.garbetix.lkapp.find.mvp.ui.fragment.FindVideoListFragment
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoListFragment
import com.garbetix.lkapp.video.di.module.VideoListModule
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [VideoListModule::class])
interface VideoListComponent {
    /**
     * The inject overloads differ only by parameter type, so the fragment's exact class selects
     * which one applies.
     */
    fun inject(fragment: UserVideoListFragment)
    fun inject(fragment: VideoListFragment)
    fun inject(fragment: FindVideoListFragment)
}
