/*
 * Dagger component shared by FaceNewSearchActivity and FaceSearchActivity; each inject overload,
 * chosen by argument type, fills fields from AppComponent bindings and FaceSearchModule's view and
 * model.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.FaceSearchModule
import com.garbetix.lkapp.user.mvp.ui.activity.FaceNewSearchActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(FaceSearchModule::class)])
interface FaceSearchComponent {
    fun inject(activity: FaceNewSearchActivity)
    fun inject(activity: FaceSearchActivity)
}
