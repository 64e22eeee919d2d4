/*
 * Dagger component that injects UserHomeFragment; it uses fragment scope, matching UserHomeModule,
 * so the scoped view and model are cached per component instance.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.UserHomeModule
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import dagger.Component

@FragmentScope
@Component(dependencies = [(AppComponent::class)], modules = [(UserHomeModule::class)])
interface UserHomeComponent {
    fun inject(fragment: UserHomeFragment)
}
