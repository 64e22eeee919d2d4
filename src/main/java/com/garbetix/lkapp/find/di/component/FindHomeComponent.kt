/*
 * Dagger component that injects FindHomeFragment and HomeFragment. Both draw on FindHomeModule and
 * AppComponent's exposed bindings, with @FragmentScope objects cached per component instance.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.FindHomeModule
import com.garbetix.lkapp.find.mvp.ui.fragment.FindHomeFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.HomeFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import dagger.Component

@FragmentScope
@Component(modules = arrayOf(FindHomeModule::class), dependencies = arrayOf(AppComponent::class))
interface FindHomeComponent {
    /**
     * Scoped objects belong to one component instance, so fragments injected by separate
     * components never share them.
     */
    fun inject(fragment: FindHomeFragment)
    fun inject(fragment: HomeFragment)
}
