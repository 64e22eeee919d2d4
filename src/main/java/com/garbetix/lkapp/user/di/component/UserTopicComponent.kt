/*
 * Dagger component for UserTopicFragment, combining AppComponent bindings with UserTopicModule;
 * both carry fragment scope, which Dagger requires to agree at compile time.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.UserTopicModule
import com.garbetix.lkapp.user.mvp.ui.fragment.UserTopicFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import dagger.Component

@FragmentScope
@Component(dependencies = [(AppComponent::class)], modules = [(UserTopicModule::class)])
interface UserTopicComponent {
    fun inject(fragment: UserTopicFragment)
}
