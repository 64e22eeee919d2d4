/*
 * Dagger component that fills FindListFragment's injected fields from FindListModule and the
 * bindings AppComponent exposes. It caches @FragmentScope objects per component instance.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.FindListModule
import com.garbetix.lkapp.find.mvp.ui.fragment.FindListFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import dagger.Component

@FragmentScope
@Component(modules = arrayOf(FindListModule::class), dependencies = arrayOf(AppComponent::class))
interface FindListComponent {
    fun inject(fragment: FindListFragment)
}
