/*
 * Dagger component that injects NearByActivity from NearByModule plus AppComponent.
 * NearByContract.View and Model resolve to one instance per built component.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.NearByModule
import com.garbetix.lkapp.find.mvp.ui.activity.NearByActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(NearByModule::class), dependencies = arrayOf(AppComponent::class))
interface NearByComponent {
    fun inject(activity: NearByActivity)
}
