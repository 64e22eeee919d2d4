package com.garbetix.lkapp.login.di.module

import com.garbetix.lkapp.login.mvp.contract.InputphoneContract
import com.garbetix.lkapp.login.mvp.model.InputphoneModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Gives the Inputphone screen's presenter its view (the activity) and its model.
 */
@Module
class InputphoneModule(private val view: InputphoneContract.View) {
    @ActivityScope
    @Provides
    fun provideInputphoneView(): InputphoneContract.View = this.view

    @ActivityScope
    @Provides
    fun provideInputphoneModel(model: InputphoneModel): InputphoneContract.Model = model
}
