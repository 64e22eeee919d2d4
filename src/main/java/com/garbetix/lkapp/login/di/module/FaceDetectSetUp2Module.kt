/*
 * Maps both contract types for this screen: the view is whatever object the module was constructed
 * with, and the model contract is the concrete model Dagger builds. Activity scope keeps a single
 * instance of each per component.
 */
package com.garbetix.lkapp.login.di.module

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp2Model
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Gives the FaceDetectSetUp2 screen's presenter its view (the activity) and its model.
 */
@Module
class FaceDetectSetUp2Module(private val view: FaceDetectSetUp2Contract.View) {
    @ActivityScope
    @Provides
    fun provideFaceDetectSetUp2View(): FaceDetectSetUp2Contract.View = this.view

    @ActivityScope
    @Provides
    fun provideFaceDetectSetUp2Model(model: FaceDetectSetUp2Model): FaceDetectSetUp2Contract.Model = model
}
