/*
 * Declares the activity-scoped component that joins FaceUpModule with the app-wide AppComponent
 * and injects the FaceUp activity.
 */
package com.garbetix.lkapp.login.di.component

import com.garbetix.lkapp.login.di.module.FaceUpModule
import com.garbetix.lkapp.login.mvp.ui.activity.FaceUpActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [FaceUpModule::class], dependencies = [AppComponent::class])
interface FaceUpComponent {
    fun inject(activity: FaceUpActivity)
}
