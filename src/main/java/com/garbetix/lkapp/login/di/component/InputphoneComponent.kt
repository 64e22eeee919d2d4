/*
 * Declares the activity-scoped component that joins InputphoneModule with AppComponent;
 * DaggerInputphoneComponent implements it and fills the activity's presenter.
 */
package com.garbetix.lkapp.login.di.component

import com.garbetix.lkapp.login.di.module.InputphoneModule
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [InputphoneModule::class], dependencies = [AppComponent::class])
interface InputphoneComponent {
    fun inject(activity: InputphoneActivity)
}
