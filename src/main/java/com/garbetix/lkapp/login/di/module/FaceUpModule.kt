package com.garbetix.lkapp.login.di.module

import com.garbetix.lkapp.login.mvp.contract.FaceUpContract
import com.garbetix.lkapp.login.mvp.model.FaceUpModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Gives the FaceUp screen's presenter its view (the activity) and its model.
 */
@Module
class FaceUpModule(private val view: FaceUpContract.View) {
    @ActivityScope
    @Provides
    fun provideFaceUpView(): FaceUpContract.View = this.view

    @ActivityScope
    @Provides
    fun provideFaceUpModel(model: FaceUpModel): FaceUpContract.Model = model
}
