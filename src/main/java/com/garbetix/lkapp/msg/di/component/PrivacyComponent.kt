/*
 * Dagger component injecting the two privacy activities from PrivacyModule and AppComponent. Its
 * FragmentScope must stay equal to the scope on PrivacyModule's provides methods, or Dagger fails
 * the build.
 */
package com.garbetix.lkapp.msg.di.component

import com.garbetix.lkapp.msg.di.module.PrivacyModule
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacySettingtActivity
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope

import dagger.Component

@FragmentScope
@Component(modules = [PrivacyModule::class], dependencies = [AppComponent::class])
interface PrivacyComponent {
    fun inject(activity: PrivacySettingtActivity)
    fun inject(activity: PrivacytActivity)
}
