/*
 * Dagger module supplying FaceResultComponent with the FaceResult contract's view, given at
 * construction, and its model.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.FaceResultContract
import com.garbetix.lkapp.user.mvp.model.FaceResultModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class FaceResultModule(private val view: FaceResultContract.View) {
    @ActivityScope
    @Provides
    fun provideFaceResultView(): FaceResultContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideFaceResultModel(model: FaceResultModel): FaceResultContract.Model {
        return model
    }
}
