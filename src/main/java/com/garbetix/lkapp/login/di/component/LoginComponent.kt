/*
 * Declares the activity-scoped component combining LoginModule and AppComponent;
 * DaggerLoginComponent implements it and injects the login activity.
 */
package com.garbetix.lkapp.login.di.component

import com.garbetix.lkapp.login.di.module.LoginModule
import com.garbetix.lkapp.login.mvp.ui.activity.LoginActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(modules = [LoginModule::class], dependencies = [AppComponent::class])
interface LoginComponent {
    fun inject(activity: LoginActivity)
}
