/*
 * Dagger component shared by MatchActivity and MatchNewActivity, both fed from MatchModule and
 * AppComponent.
 */
package com.garbetix.lkapp.find.di.component

import com.garbetix.lkapp.find.di.module.MatchModule
import com.garbetix.lkapp.find.mvp.ui.activity.MatchActivity
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = arrayOf(MatchModule::class), dependencies = arrayOf(AppComponent::class))
interface MatchComponent{
    fun inject(activity: MatchActivity)
    fun inject(activity: MatchNewActivity)
}
