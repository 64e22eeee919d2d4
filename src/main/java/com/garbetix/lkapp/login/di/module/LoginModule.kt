package com.garbetix.lkapp.login.di.module

import com.garbetix.lkapp.login.mvp.contract.LoginContract
import com.garbetix.lkapp.login.mvp.model.LoginModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Gives the Login screen's presenter its view (the activity) and its model.
 */
@Module
class LoginModule(private val view: LoginContract.View) {
    @ActivityScope
    @Provides
    fun provideLoginView(): LoginContract.View = this.view

    @ActivityScope
    @Provides
    fun provideLoginModel(model: LoginModel): LoginContract.Model = model
}
