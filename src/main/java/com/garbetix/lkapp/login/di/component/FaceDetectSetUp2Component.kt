/*
 * Declares the activity-scoped Dagger component for the second face-detect setup screen, joining
 * its module with AppComponent so the activity can be injected.
 */
package com.garbetix.lkapp.login.di.component

import com.garbetix.lkapp.login.di.module.FaceDetectSetUp2Module
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp2Activity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [FaceDetectSetUp2Module::class], dependencies = [AppComponent::class])
interface FaceDetectSetUp2Component {
    fun inject(activity: FaceDetectSetUp2Activity)
}
