/*
 * Dagger component that injects MainActivity using MainModule plus AppComponent's exposed
 * bindings. @ActivityScope objects are created once per component instance.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.MainModule
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(MainModule::class), dependencies = arrayOf(AppComponent::class))
interface MainComponent{
    fun inject(activity: MainActivity)
}
