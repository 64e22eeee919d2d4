/*
 * Binds the screen's two contract types: the view is fixed when the module is constructed, and the
 * model contract maps to the concrete model Dagger builds. Both bindings are activity-scoped, so
 * one component yields one of each.
 */
package com.garbetix.lkapp.login.di.module

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp1Model
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Gives the FaceDetectSetUp1 screen's presenter its view (the activity) and its model.
 */
@Module
class FaceDetectSetUp1Module(private val view: FaceDetectSetUp1Contract.View) {
    @ActivityScope
    @Provides
    fun provideFaceDetectSetUp1View(): FaceDetectSetUp1Contract.View = this.view

    @ActivityScope
    @Provides
    fun provideFaceDetectSetUp1Model(model: FaceDetectSetUp1Model): FaceDetectSetUp1Contract.Model = model
}
