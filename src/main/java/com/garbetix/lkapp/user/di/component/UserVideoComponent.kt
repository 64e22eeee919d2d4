/*
 * Dagger component that fills UserVideoFragment's injected fields from AppComponent and
 * UserVideoModule, caching the fragment-scoped view and model per component instance.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.UserVideoModule
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import dagger.Component

@FragmentScope
@Component(dependencies = [(AppComponent::class)], modules = [(UserVideoModule::class)])
interface UserVideoComponent {
    fun inject(fragment: UserVideoFragment)
}
