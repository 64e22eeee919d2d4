/*
 * Dagger component that injects SearchTopicFragment and SearchUserFragment from SearchModule plus
 * AppComponent.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.SearchModule
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchTopicFragment
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchUserFragment
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(SearchModule::class), dependencies = arrayOf(AppComponent::class))
interface SearchComponent {
    fun inject(fragment: SearchTopicFragment)
    fun inject(fragment: SearchUserFragment)
}
