/*
 * Declares the activity-scoped Dagger component for the first face-detect setup screen, combining
 * its module with the app-wide AppComponent to inject that activity.
 */
package com.garbetix.lkapp.login.di.component

import com.garbetix.lkapp.login.di.module.FaceDetectSetUp1Module
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [FaceDetectSetUp1Module::class], dependencies = [AppComponent::class])
interface FaceDetectSetUp1Component {
    fun inject(activity: FaceDetectSetUp1Activity)
}
